package oracle.lbs.mapcache.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import oracle.lbs.mapcache.util.Util;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.ds.JavaDBDataSource;
import oracle.sdovis.util.JDBCUtil;
import oracle.sdovis.util.XMLDOMParser;
import oracle.sql.CLOB;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a helper class to load configuration for tile server from the following sources: <ol>
 * <li>tileserver directory under application private directory</li>
 * <li>user_sdo_cached_maps from configured database storages(datasources)</li>
 * <li>tile layer definitions of map catalog data sources</li> </ol>
 * This class is only for loading cache configuration, not intended for saving cache configuration.<br>
 * Cache adapter jar unpacking is done here.
 */
public class ConfigLoader
{
	public static final String CONFIG_FILE_NAME = "mapCacheServerConfig.xml";

	private static Logger log = LogFactory.getLogger(
			LogFactory.LoggerEnum.MAPCACHE_SERVER);

	/**
	 * Map adapter root path.
	 */
	public static String adapterRoot = null;

	/**
	 * loads tile server configurations as following: <br>
	 *   - private application directory -tileserver folder<br>
	 *   - user_sdo_cached_maps table in the data sources known to the server <br>
	 *   - predefined cache configurations
	 *
	 * @param privateRootFolder the application private directory of the web application.
	 */
	public static CacheServerConfig loadCacheConfigs(String privateRootFolder) throws OMSException
	{	
		// Points at tileserver/ here. loadExtConfigs resets it to tileserver/mapadapters/.
		adapterRoot = privateRootFolder + "tileserver" +
					File.separator;

		// Shared CacheServerConfig state is cleared first, so the sources below are added to an
		// empty registry on every call.
		CacheServerConfig.clear();

		//load master config file
		CacheServerConfig masterConfig = loadMasterConfig(privateRootFolder);

		//load configurations and adapter jars from the map adapter folder
		loadExtConfigs(privateRootFolder);

		//load map tile layer configurations registered in metadata tables of data sources
		loadDBConfigs(masterConfig);

		PredefinedCacheConfigList.init();

		// Falls back to tilecache/ under the private root only when the loading steps above left
		// no default.
		if(CacheServerConfig.defaultCacheRoot == null)
		{
			CacheServerConfig.defaultCacheRoot =
					privateRootFolder + "tilecache" +
						File.separator;
		}


		return masterConfig;
	}	
	
	public static WMTSConfig loadWMTSConfigs(String privateRootFolder) throws OMSException
	{
		String strFile = privateRootFolder + "conf" + File.separatorChar + 
							"wmtsConfig.xml";
		File fileXML = new File(strFile);
		if (!fileXML.exists()) {
			/**
			 * if WMTS configuration file does not exist, this means all tile layers of all 
			 *  data sources will be accessible to WMTS request.
			 */
			log.info("WMTS config file [" + strFile + 
					"] does not exist, so all tile layers of all data sources will be accessible to WMTS request.");
			// A null result means WMTS access is not restricted to any tile layer list.
			return null;
		}
		return new WMTSConfig(privateRootFolder);
	}
	/**
	 * This method is for loading map cache layer configurations registered in table
	 *   user_sdo_cached_maps of given data source.
	 *
	 * @param ds the data source.
	 * @return the list of CacheInstanceConfig objects, each corresponding to a 
	 *   map cache layer found.
	 */
	public static ArrayList loadConfigsFromDataSource(String ds) throws OMSException
	{
		return loadConfigsFromDataSource(ds, null);
	}
	
	/**
	 * The data source here is a MapCatalogDS.
	 * 
	 * @param ds the name of the catalog data source.
	 * @return the list of CacheInstanceConfig objects, or null if no tile layer definition was found.
	 * @throws OMSException
	 */
	public static ArrayList loadConfigsFromCatalogDS(String ds) throws OMSException
	{
		ArrayList configList = new ArrayList(10);
		//ds is the name of the MapCatalogDS.
		CatalogDataSource cds = (CatalogDataSource) DSManager.get(ds);
		Document tlDoc = cds.getTileLayersDocument();
		// A missing document and a missing tag list both return null. Layers whose definition
		// fails to parse are skipped, which can leave an empty list.
		if(tlDoc == null)
		{
			//No tile layer definition was found for this catalog data source.
			log.warning("No tile layer definition was found for data source: " + ds);
			return null;
		}
		
		NodeList list = tlDoc.getElementsByTagName("tilelayer");
		if (list == null)
		{
			return null;
		}

		Node tlNode = null;
		for (int i = 0; i < list.getLength(); i++)
		{
			tlNode = list.item(i);

			String name = XMLDOMParser.getSubElementValue(tlNode, "name");
			XMLDOMParser.getSubElementValue(tlNode, "description");
			
			//Extract the DOM document for the tile layer definition.
			String xmlDef = XMLDOMParser.getSubElementValue(tlNode, "definition");
			Document doc = PredefinedCacheConfigList.parseString(xmlDef);
			if(doc == null)
			{
				log.severe(MSBundle.getMsg( "MAPVIEWER-04026" ) + xmlDef);
				continue;
			}
			/**
			 * Creates the CacheInstanceConfig object based on the input DOM document.
			 * for MapCatalog case, this object's datasource is the MapCatalogDS.
			 */
			CacheInstanceConfig conf = CacheServerConfig.loadDBConfig(doc, ds, name, true, null, null, true, null);
			if(conf != null)
			{
				configList.add(conf);
			}
		}
		return configList;
	}
	
	/**
	 * This method is for loading map cache layer configurations registered in table
	 *   user_sdo_cached_maps of given data source.
	 *
	 * @param ds the data source.
	 * @param basemap filter by names of basemaps.
	 * @return the list of CacheInstanceConfig objects, each corresponding to a 
	 *   map cache layer found.
	 */
	public static ArrayList loadConfigsFromDataSource(String ds, String basemap) throws OMSException
	{
		HashMap dataMap = new HashMap();
		// A null, empty or whitespace-only basemap means no filter. Otherwise the name is
		// upper-cased to match the bound where clause.
		if(basemap != null && basemap.trim().length() != 0)
		{
			basemap = basemap.toUpperCase();
		}
		else
		{
			basemap = null;
		}
		
		// Catalog data sources read tile layers from their document instead of SQL. Any other
		// source that is not a DBDataSource yields null, not an empty list.
		DataSourceI dsi = DSManager.get(ds);
		if(dsi instanceof CatalogDataSource)
		{
			return loadConfigsFromCatalogDS(ds);
		}
		
		if(!(dsi instanceof DBDataSource))
		{
			return null;
		}
		
		
		String sql = "select NAME, DESCRIPTION, IS_INTERNAL, BASE_MAP,"
				+ " DEFINITION, MAP_ADAPTER, IS_ONLINE, TILES_TABLE"
				+ " from user_sdo_cached_maps" +
				(basemap != null? " where base_map=?" : "") +
				 " order by name";
		if(dsi instanceof JavaDBDataSource)
		{
			sql = "select NAME, DESCRIPTION, IS_INTERNAL, BASE_MAP,"
				+ " DEFINITION, MAP_ADAPTER, IS_ONLINE, TILES_TABLE"
				+ " from user_sdo_cached_maps" +
				(basemap != null? " where base_map=?" : "") +
				 " order by name";
		}
		

		ArrayList configList = new ArrayList(10);

		Connection conn = null;
		try
		{	
			conn = DSUtil.getDBConnection(ds, null);
			
			if (conn == null)
			{
				log.warning("Failed to get a DB connection.");
				return null;
			}
			conn.setAutoCommit(false);
			
			final int RETRY = 3;
			final int TIMEOUT = 5000;

			PreparedStatement stmt = null;
			ResultSet rset = null;

			boolean shouldRetry = true;
			// Up to RETRY (3) attempts run, with a TIMEOUT (5000 ms) sleep before the second and
			// third, so at most about 10 s is spent waiting. The loop goes on only while the catch
			// below sets shouldRetry again.
			for (int ti = 0; ti < RETRY && shouldRetry; ti++)
			{
			   if (ti > 0)
			   {
			      try
			      {
			         // add timeout interval to reduce retry impact
			         Thread.sleep(TIMEOUT);
			      }
			      catch (Exception ee)
			      {      }
			   }
			   try
			   {
			      // Cleared at the start of every attempt, so a pass that ends without an
			      // SQLException stops the loop after one run.
			      shouldRetry = false;

			      stmt = conn.prepareStatement(sql);			      
			      
			      if(basemap != null)
			    	  stmt.setString(1, basemap.toUpperCase());
			      
			      rset = stmt.executeQuery();
			      while (rset.next())
			      {
				    String name = rset.getString(1);
				    // Any value other than "YES" in any case, null included, counts as false. Line
				    // 278 follows the same rule.
				    boolean isInternal = "YES".equalsIgnoreCase(rset.getString(3));
				    String baseMap = rset.getString(4);
				    Clob definition = rset.getClob(5);
				    Blob adapter = rset.getBlob(6);
				    boolean isOnLine = "YES".equalsIgnoreCase(rset.getString(7));
				    String tilesTable = rset.getString(8);
	
				    String defStr = readStringFromCLOB(definition);
				    
				    Document doc = Util.parseXMLString(defStr);
				    // An unparsable definition is logged and only that row is skipped.
				    if(doc == null)
				    {
						 log.severe(MSBundle.getMsg( "MAPVIEWER-04026" ) + defStr);
						 continue;
				    }
				    
				    log.info("MapTileServer: loading map tile layer definition, name: " + name + ", dsrc: " + ds);
					CacheInstanceConfig conf = CacheServerConfig.loadDBConfig(
							doc, ds, name, isInternal, baseMap, adapter, isOnLine, tilesTable);
					if(conf != null)
					{
						configList.add(conf);
					}
					log.info("MapTileServer: done loading map tile layer definition, name: " + name + ", dsrc: " + ds);
			      }
			   }
			   catch (SQLException se)
			   {
			      int code = se.getErrorCode();

			      // error code 54: retry unless this was the last attempt
			      if (code == 54 &&
			          ti < RETRY - 1)
			      {
			         shouldRetry = true;
			      }
			      else
			      {
			         log.warning("Cannot load map cache config from database." + "(" + ds + ")");
			         log.log(Level.FINEST, se.getMessage(), se);
			         break;
			      }
			   }
			   finally
			   {
			      try
			      {
			         if (rset != null)
			         {
			            rset.close();
			         }
			      }
			      catch (Exception e)
			      { }

			      try
			      {
			         if (stmt != null)
			         {
			            stmt.close();
			         }
			      }
			      catch (Exception e)
			      { }
			   }
			}
		}
		catch (SQLException se)
		{	
			log.severe(MSBundle.getMsg( "MAPVIEWER-04002" ) + "(" + ds + ")");
			log.log( Level.SEVERE, se.getMessage(), se );
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch (Exception e)
			{
				log.severe(MSBundle.getMsg( "MAPVIEWER-04002" ));
				log.log( Level.SEVERE, e.getMessage(), e );
			}
		}
		
		return configList;
	}

	/*
	 * creates the tileserver folder if needed and builds the master
	 * configuration for the specified folder.
	 */
	private static CacheServerConfig loadMasterConfig(String privateRootFolder)
		throws OMSException
	{
		String configRoot = privateRootFolder + "tileserver"
					          + File.separator;
		if(!new File(configRoot).exists())
		{
			//create tileserver dir under private root folder
			Util.createDirectory(configRoot);			
		}
		
		String logRoot = privateRootFolder + "log" +
				File.separator;		
		return new CacheServerConfig(privateRootFolder, configRoot, logRoot);
	}	

	/*
	 * loads cache configuration from the tables in every data source
	 */
	private static void loadDBConfigs(CacheServerConfig serverConfig) throws OMSException
	{
		/*
		 * loads all configurations of data sources.
		 */
		if(oms.server == null)
		{
			return;
		}
		
		String[] dsList = oms.server.listDataSourceNames();
		if (dsList != null)
		{
			for (int i = 0; i < dsList.length; i++)
			{
				ArrayList configs = loadConfigsFromDataSource(dsList[i]);
				CacheServerConfig.addCacheInstanceConfigs(configs);								
			}
		}		
	}

	/*
	 * loads cache configurations from the map adapter folder
	 */
	private static void loadExtConfigs(String privateRootFolder)
	{
		adapterRoot =  privateRootFolder + "tileserver"
		           + File.separator + "mapadapters"
				   + File.separator;

		//check jar files in the adapter folder.

		File f = new File(adapterRoot);
		if (f.exists() && f.isDirectory())
		{
			File[] files = f.listFiles();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					File file = files[i];
					if (isJarFile(file))
					{
						if (shouldUnpackJarFile(file))
						{
							String dir = unpackJarFile(adapterRoot, file);
							// On a failed unpack this entry is skipped. A jar that needs no
							// unpacking stays a plain file and is skipped below, while its earlier
							// unpack folder is loaded as its own directory entry.
							file = null;
							if (dir != null)
								file = new File(dir);
						}
					}

					if (file != null && file.isDirectory())
					{
						String path = file.getAbsolutePath();

						if (!path.endsWith(File.separator))
							path += File.separator;

						// Only folders holding CONFIG_FILE_NAME are loaded. An OMSException skips
						// that folder alone, and the rest still load.
						if ( (new File(path + CONFIG_FILE_NAME)).exists())
						{
							try
							{
								//the folder contains mapCacheServerConfig.xml
								CacheServerConfig.loadConfig(path);
							}
							catch (OMSException oe)
							{
								log.log(Level.WARNING, oe.getMessage(), oe);
								//load next
							}
						}

					}
				}
			}
		}
	}

	private static String unpackJarFile(String root, File f)
	{
		try
		{
			// Drops the last four characters (".jar"), e.g. "adapters/x.jar" gives "adapters/x/".
			// isJarFile is checked before this is called.
			String dirName = f.toString().substring(0, f.toString().length() - 4) + File.separator;

			log.info("Unpacking jar file " + f.toString() + ".");

			Util.createDirectory(dirName);

			JarFile jar = new JarFile(f);
			for (Enumeration entries = jar.entries(); entries.hasMoreElements(); )
			{
				ZipEntry entry = (ZipEntry) entries.nextElement();

				System.out.println(entry.getName());
				if (entry.isDirectory())
				{
					Util.createDirectory(dirName + entry.getName());
				}
				else
				{
					FileOutputStream fo = new FileOutputStream(dirName + entry.getName());
					InputStream fi = jar.getInputStream(entry);

					byte[] bytes = new byte[1024];
					// Copies 1024 bytes at a time until read returns 0 or -1.
					for (int cnt = fi.read(bytes); cnt > 0; cnt = fi.read(bytes))
					{
						fo.write(bytes, 0, cnt);
					}
					fo.flush();
					fo.close();
					fi.close();
				}
			}

			return dirName;
		}
		catch (Exception e)
		{
			log.log(Level.WARNING, e.getMessage(), e);
			log.warning("Error in unpacking jar file. (" + f.getAbsolutePath() + ")");
		}
		return null;
	}

	/*
	 * check if jar file needs to be unpacked
	 * This is done by checking both jar file time stamp and file content existence.
	 */
	private static boolean shouldUnpackJarFile(File f)
	{
		String dirName = f.toString().substring(0, f.toString().length() - 4) + File.separator;
		File dir = new File(dirName);

		// The jar is skipped when its unpack folder exists and is newer than the jar, meaning it
		// was unpacked after the jar last changed.
		if (dir.exists() && dir.isDirectory() && f.lastModified() < dir.lastModified())
		{
			return false;
		}

		try
		{
			JarFile jar = new JarFile(f);
			for (Enumeration entries = jar.entries(); entries.hasMoreElements(); )
			{
				ZipEntry entry = (ZipEntry) entries.nextElement();

				// Only an entry named exactly CONFIG_FILE_NAME counts, so the file must sit at the
				// jar root. A jar that cannot be opened is never unpacked.
				if (CONFIG_FILE_NAME.equals(entry.getName()))
				{
					return true;
				}
			}
		}
		catch (IOException e)
		{
			return false;
		}

		return false;
	}

	private static boolean isJarFile(File f)
	{
		String name = f.toString();
		// Needs at least four characters before taking the last four, so shorter names cannot make
		// substring fail.
		if (name.length() > 3)
		{
			return ".JAR".equalsIgnoreCase(name.substring(name.length() - 4));
		}

		return false;
	}

	/**
	 * Reads Java String from database CLOB. 
	 * @return Java String. If clob is null, an empty string is returned.
	 * @throws SQLException
	 */
	public static String readStringFromCLOB(Clob lob) throws SQLException
	{
		if (lob == null)
			return "";

		// CLOB positions are 1-based. The whole value is read in one call, with the length cast to
		// int.
		return lob.getSubString(1, (int)lob.length());
	}

	/**
	 * Writes a Java String to database CLOB. Errors while writing are logged.
	 * @throws SQLException
	 */
	public static void writeStringToCLOB(String str, Clob lob, boolean isOrcl) throws SQLException
	{    
		Writer writer  = null;
		try
		{
			if(isOrcl)
			{
				//For Oracle Driver.
				CLOB clob = JDBCUtil.safeCastCLOB(lob);
				// Cut to zero length first, so an older, longer value leaves no text after the new
				// string.
				clob.truncate(0);
		
				writer = clob.setCharacterStream(1);
				writer.write(str);
			}
			else
			{	
				//For other Driver.
				log.finest("Writing clob to string.");
				
				writer = lob.setCharacterStream(1);
				writer.write(str);	
			}
		}
		catch(Exception ioe)
		{
			log.severe(MSBundle.getMsg( "MAPVIEWER-04028" ));
			log.log(Level.SEVERE, ioe.getMessage(), ioe);
		}
		finally
		{
			try
			{
				writer.flush();
				writer.close();				
			}
			catch(Exception e){}
		}
	}	
}
