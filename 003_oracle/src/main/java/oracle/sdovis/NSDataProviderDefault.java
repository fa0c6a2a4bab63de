/*
 * Builds non-spatial data sets from whichever source the request parameters name: a delimited text
 * file or URL, or an XML document given inline, by URL or as a local file. Text sources go through
 * getDataFromReader and buildRow. XML sources are all turned into a string for buildFromXml, which
 * reads the headings and then each row through getRowFromXML. Every path logs failures and returns
 * null rather than throwing, and rows that cannot be parsed are dropped one by one. init keeps no
 * state, so one instance can serve any number of requests.
 */
package oracle.sdovis;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.ext.NSDataProvider;
import oracle.mapviewer.share.ext.NSDataSet;
import oracle.mapviewer.share.ext.NSRow;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.StylingRule;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Default non-spatial data provider.
 */
public class NSDataProviderDefault implements NSDataProvider {
    private static Logger log = LogFactory
            .getLogger(LogFactory.LoggerEnum.SDOVIS);

    // NSDataProvider interface
    public boolean init(Properties params) {
        return true;
    }

    /**
     * Parameters are checked in the fixed order file, url, xml, xml_url, xml_file; the first one
     * present wins and the rest are ignored. Null is returned when none is present.
     */
    public NSDataSet buildDataSet(Hashtable params) {
        String file = (String) params.get("file");
        if (file != null)
            return readFromFile(file);

        String url = (String) params.get("url");
        if (url != null)
            return readFromUrl(url);

        String data = (String) params.get("xml");
        if (data != null)
            return buildFromXml(data);

        String xmlUrl = (String) params.get("xml_url");
        if (xmlUrl != null)
            return buildFromXmlUrl(xmlUrl);

        String xmlFile = (String) params.get("xml_file");
        if (xmlFile != null)
            return buildFromXmlFile(xmlFile);

        log
                .severe("Must supply either 'file', 'url', or 'xml' for default NS data provider.");
        return null;
    }

    public void destroy() {
    }

    /** Read a set of rows from the given reader */
    protected NSDataSet getDataFromReader(BufferedReader in) throws IOException {
        String[] colNames = null;
        String line = in.readLine();
        String delimiter = line.substring(0, 1);
        if (line.length() > 2) {
            line = line.substring(2);
            if (line != null && line.length() > 1) {  // the rest of the
                // first line is
                // column names
                colNames = line.split(Pattern.quote(delimiter));
            }
        }

        Vector rows = new Vector();
        // Each remaining line becomes one row; empty or unparsable lines are skipped.
        while ((line = in.readLine()) != null) {
            NSRow row = buildRow(line, delimiter, colNames);
            if (row != null) {
                rows.add(row);
            }
        }

        NSDataSet res = new NSDataSet(rows);
        return res;
    }

    /**
     * The reader is closed in finally whether parsing succeeds or not, and any exception,
     * including a missing file, is logged and yields null.
     */
    protected NSDataSet readFromFile(String file) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            return getDataFromReader(in);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {}
        }
        return null;
    }

    protected NSDataSet readFromUrl(String url) {
        BufferedReader in = null;
        InputStream is = null;
        try {
            URL urlObj = new URL(url);
            is = urlObj.openStream();
            InputStreamReader isr;
            isr = new InputStreamReader(urlObj.openStream());
            in = new BufferedReader(isr);
            return getDataFromReader(in);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            try {
                if (is != null) is.close();
                if (in != null) in.close();
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * The first field is kept as a string and marked as the key, and every later field must parse
     * as a double. One bad value, as in A,12,x, drops the whole row with a warning. Columns beyond
     * the header list stay unnamed, and split discards trailing empty fields, so A,5,, yields two
     * fields.
     */
    protected NSRow buildRow(String line, String delimiter, String[] colNames) {
        if (line == null || line.length() < 1)
            return null;

        String[] flds = line.split(Pattern.quote(delimiter));
        if (flds == null || flds.length == 0)
            return null;

        Field[] row = new Field[flds.length];
        Field field = new Field(flds[0]);
        field.setKey(true);
        if (colNames != null && colNames.length > 0)
            field.setName(colNames[0]);
        row[0] = field;
        for (int i = 1; i < flds.length; i++) {
            try {
                double number = Double.parseDouble(flds[i]);
                field = new Field(number);
                if (colNames != null && colNames.length > i)
                    field.setName(colNames[i]);
                row[i] = field;
            } catch (Exception e) {
                log.warning("invalid row field (key=" + flds[0] + ")");
                return null;
            }
        }
        return new NSRow(row);
    }

    // support building data set from an xml string given as the "xml"
    // parameter of buildDataSet.
    protected NSDataSet buildFromXml(String doc) {
        // parse and build into NSDataSet
        log.finest("Beginning of NSDP XML:\n" + doc);
        log.finest("\nEnd of NSDP XML.");
        XMLDOMParser parser = null;
        try {
            parser = new XMLDOMParser();
            if (!parser.parse(doc)) {
                log.warning("Cannot parse the nsdp xml data document.");
                return null;
            }

            Node root = parser.getElementNode("nsdp_xml");
            if (root == null) {
                log.warning("root node <nsdp_xml> not found in xml doc.");
                return null;
            }

            String meta = XMLDOMParser.getAttribute(root, "meta");

            Node rrnode = XMLDOMParser.getSubElement(root, "rendering");
            RenderingRule[] rr = null;
            if (rrnode != null) {
                rr = StylingRule.getRenderRules(parser, rrnode);
            }

            Node table = XMLDOMParser.getSubElement(root, "table");
            ArrayList rows = XMLDOMParser.getSubElements(table, "tr");
            Node ths = (Node) rows.get(0);
            ArrayList heads = XMLDOMParser.getSubElements(ths, "th");
            if (heads == null || heads.size() == 0) {
                log
                        .warning("must specify column headings using <th> element as first row.");
                return null;
            }

            String[] columnHeaderIDs = new String[heads.size()];
            String[] columnHeaderNames = new String[heads.size()];
            String[] types = new String[heads.size()];
            // A heading without a type attribute defaults to string for the first column and
            // number for the rest. Its text is the display name and also the field name, unless an
            // id attribute overrides the name.
            for (int i = 0; i < heads.size(); i++) {
                Node th = (Node) heads.get(i);
                columnHeaderNames[i] = XMLDOMParser.getElementValue(th);
                columnHeaderIDs[i] = columnHeaderNames[i];
                String type = XMLDOMParser.getAttribute(th, "type");
                if (type == null) {
                    if (i > 0)
                        type = "number";
                    else
                        type = "string";
                }
                types[i] = type;
                String id = XMLDOMParser.getAttribute(th, "id");
                if (id != null && id.length() > 0)
                    columnHeaderIDs[i] = id;
            }
            Vector res = new Vector();
            // Starts at 1 to skip the heading row, and rows that come back null are left out.
            for (int i = 1; i < rows.size(); i++) {
                Node row = (Node) rows.get(i);
                NSRow dataRow = getRowFromXML(parser, row, columnHeaderIDs,
                        columnHeaderNames, types);
                if (dataRow != null)
                    res.add(dataRow);
            }

            NSDataSet ds = new NSDataSet(res);
            if (rr != null)
                ds.setCustomRenderingRules(rr);
            if (meta != null && meta.length() > 0)
                ds.setMetadata(meta);
            return ds;
        } catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if (parser != null)
                parser.close();
        }
        return null;
    }

    /**
     * Each td is converted by the type of the heading at the same position. A row with more cells
     * than headings throws on the types array, is caught below and comes back null.
     */
    protected NSRow getRowFromXML(XMLDOMParser parser, Node row,
            String[] columnHeadIDs, String[] columnHeaderNames, String[] types) {
        ArrayList cols = XMLDOMParser.getSubElements(row, "td");
        Field[] fields = new Field[cols.size()];
        for (int i = 0; i < fields.length; i++) {
            try {
                Field field = null;
                Node td = (Node) cols.get(i);
                String col = XMLDOMParser.getElementValue(td);
                String type = types[i];
                // Number or double cells parse to a double and integer cells to a long; an
                // unparsable value is logged and kept as 0, while an empty cell becomes NODATA.
                // Any other type keeps the text as is, and only a missing value becomes NODATA.
                if ("number".equalsIgnoreCase(type)
                        || "double".equalsIgnoreCase(type)) {
                    double doubleValue = 0;
                    if (col != null && col.length() > 0) {
                        try {
                            doubleValue = Double.parseDouble(col);
                        } catch (Exception ex) {
                            log.warning("cannot parse numeric cell value.");
                        }
                        field = new Field(doubleValue);
                    } else {
                        field = new Field();
                        field.setNoData();
                    }
                } else if ("integer".equalsIgnoreCase(type)) {
                    long longValue = 0;
                    if (col != null && col.length() > 0) {
                        try {
                            longValue = Long.parseLong(col);
                        } catch (Exception ex) {
                            log.warning("cannot parse numeric cell value.");
                        }
                        field = new Field(longValue);
                    } else {
                        field = new Field();
                        field.setNoData();
                    }
                } else {
                    if (col == null) {
                        field = new Field();
                        field.setNoData();
                    } else {
                        field = new Field(col);
                    }
                }
                if (i == 0) {
                    field.setKey(true);
                    if (field.isNoData())
                        log.warning("NSDP key column contains NODATA!");
                }
                if (columnHeadIDs != null && columnHeadIDs.length > i)
                    field.setName(columnHeadIDs[i]);
                if (columnHeaderNames != null && columnHeaderNames.length > i)
                    field.setDisplayName(columnHeaderNames[i]);
                // Every attribute of the td is passed on as flattened name and value pairs, so two
                // attributes give an array of four strings.
                NamedNodeMap attrs = td.getAttributes();
                if (attrs != null && attrs.getLength() > 0) {
                    String[] pairs = new String[attrs.getLength() * 2];
                    for (int k = 0; k < attrs.getLength(); k++) {
                        Node attr = attrs.item(k);
                        pairs[k * 2] = attr.getNodeName();
                        pairs[k * 2 + 1] = attr.getNodeValue();
                    }
                    field.setContexts(pairs);
                }
                fields[i] = field;
            } catch (Exception e) {
                log.warning("invalid row  (key=" + fields[0] + ")");
                log
                        .log(Level.WARNING,
                                "exception when getting a row from XML.", e);
                return null;
            }
        }
        return new NSRow(fields);
    }

    protected NSDataSet buildFromXmlUrl(String url) {
        // The downloaded bytes are decoded as UTF-8; a null download yields null.
        byte[] bytes = Util.readBinaryFromURL(url);
        if (bytes != null) {
            // parse and build into NSDataSet
            try {
                String doc = new String(bytes, "UTF-8");
                return buildFromXml(doc);
            } catch (Exception e) {
                log.log(Level.SEVERE, e.getMessage(), e);
                return null;
            }
        }
        return null;
    }

    protected NSDataSet buildFromXmlFile(String file) {
        byte[] bytes = null;
        // read local file
        try {
            // Read errors and decoding errors are logged and give null, as does a null byte array.
            bytes = Util.readFile(file);
        } catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }

        // parse and build into NSDataSet
        if (bytes != null) {
            try {
                String doc = new String(bytes, "UTF-8");
                return buildFromXml(doc);
            } catch (Exception e) {
                log.log(Level.SEVERE, e.getMessage(), e);
                return null;
            }
        }
        return null;
    }
}
