/*
 * Reads the rows of a style table through a StyleTable query and writes them to a file as
 * formatted JAXB XML made of StyleInstance entries. main registers an Oracle JDBC data source
 * under DS_NAME from the command-line arguments, optionally replaces the table name, calls
 * exportToXmlFile and then removes the data source. exportToXmlFile expects that registration to
 * exist, because it builds its StyleTable on DS_NAME. The JAXB context is static state shared by
 * every instance.
 */
package oracle.sdovis.metastore.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.metastore.style.jaxb.StyleInstance;
import oracle.sdovis.metastore.style.jaxb.StyleType;
import oracle.sdovis.metastore.style.jaxb.Styles;
import oracle.sdovis.style.StyleTable;
import oracle.sdovis.util.Base64OutputStream;

/**
 * 
 * Utility class to export styles to an XML file.
 * 
 */
public class StyleExporter
{
	static private Logger			log				= LogFactory
															.getLogger(LogFactory.LoggerEnum.SDOVIS);

	/**
	 * Null until the first constructor builds it; later instances reuse it.
	 */
	static private JAXBContext		jc				= null;

	private String					styleTableName	= "user_sdo_styles";

	static String					DS_NAME			= "StyleExporter_temp_ds";

	public StyleExporter()
	{
		try
		{
			if (jc == null)
			{
				jc = javax.xml.bind.JAXBContext.newInstance(
						"oracle.sdovis.metastore.style.jaxb", this.getClass()
								.getClassLoader());
			}
		} catch (JAXBException je)
		{
			// Turns the checked JAXB failure into an unchecked one, so callers of the constructor
			// handle no checked exception.
			throw new IllegalArgumentException(
					"Cannot initialize StyleExporter.", je);
		}
	}

	/**
	 * 
	 * export styles to an XML file.
	 * 
	 * @param file
	 *            the file name
	 * @return the number styles exported. 0 if failed
	 */
	public int exportToXmlFile(String file)
	{
		Styles styleList = new Styles();

		StyleTable st = null;

		st = new StyleTable(DS_NAME, styleTableName);
		try
		{
			st.query("select * from " + styleTableName);

			int n = 0;
			while (st.next())
			{
				StyleInstance s = new StyleInstance();

				s.setName(st.getName());

				String type = StyleUtils.getTypeNameFromCode(st.getType());
				if (type == null)
				{
					// A skipped style is not counted, because n is only incremented further down.
					continue; // skip the styles of unknown type.
				}
				s.setType(StyleType.fromValue(type));
				s.setDescription(st.getDescription());
				s.setDefinition(st.getDefinition().toString());

				// When image data is present, it is stored Base64-encoded as text. If encoding
				// throws an IOException, the style is still added, just without an image.
				byte[] img = st.getImageData();

				if (img != null)
				{
					try
					{
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						Base64OutputStream bo = new Base64OutputStream(bytes,
								false);
						bo.write(img);
						bo.flush();
						s.setImage(bytes.toString());
						bo.close();
					} catch (IOException ioe)
					{

					}
				}
				n++;
				styleList.getStyleInstance().add(s);
			}

			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
					new Boolean(true));
			// The stream is closed in the finally block even if marshalling fails.
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				marshaller.marshal(styleList, out);
			} finally
			{
				out.close();
			}

			return n;
		} catch (Exception e)
		{
			// Any failure here, such as in the query, in opening the file or in marshalling,
			// yields 0 even if some rows were already read.
			log.log(Level.WARNING, e.getMessage(), e);
			return 0;
		} finally
		{
			try
			{
				// Runs on success and on failure; an SQLException from closing is ignored.
				st.closeQuery();
			} catch (SQLException e)
			{
			}
		}
	}

	public static void main(String[] args)
	{
		StyleExporter se = new StyleExporter();

		// Six arguments use the default table; a seventh names another style table.
		if (args.length != 6 && args.length != 7)
		{
			System.out
					.println("Usage: java oracle.sdovis.metastore.util.StyleExporter <host> <sid> <port> <user> <password> <output-file>\n Or \n       java oracle.sdovis.metastore.util.StyleExporter <host> <sid> <port> <user> <password> <output-file> <style_table> ");
			System.exit(1);
		}

		if (args.length == 7)
		{
			se.styleTableName = args[6];
		}

		log.fine("metadata table: " + se.styleTableName);

		try
		{
			System.out.println("connecting to " + args[0] + "...");
			// The usage text lists sid before port, so args[2] (port) is passed ahead of args[1]
			// (sid).
			DSManager.registerOracleJdbcDS(DS_NAME, args[0], args[2], args[1],
					args[3], args[4],
					"thin", 3);
			System.out.println("connected.");
			int n = se.exportToXmlFile(args[5]);

			log.info(n + " styles exported.");
			DSManager.remove(DS_NAME);
		} catch (Exception e)
		{
			log.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
