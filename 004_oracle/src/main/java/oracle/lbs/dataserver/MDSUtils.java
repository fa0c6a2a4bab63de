/*
 * Turns an incoming map data HTTP request into a MapDataRequest, builds the JSON error body sent
 * back on failure, and filters a FeatureGroup against non-spatial data rows. The servlet-level
 * getRequest takes the domain from the path info and checks for gzip support, then passes the
 * parameter map to the map-based overloads, which fill one MapDataRequest field by field.
 * filterFeaturesByNsdp runs an NsDpHandler, indexes its rows by upper-cased key and keeps only the
 * features whose key, found by getKeyColumnValue, is in that index. The only shared state is the
 * static logger.
 */
package oracle.lbs.dataserver;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.FeatureDescriptor;
import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SimpleFeatureI;
import oracle.mapviewer.share.ext.NSDataSet;
import oracle.mapviewer.share.ext.NSRow;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SharedUtils;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.stream.JsonUtils;
import oracle.sdovis.util.Util;

public class MDSUtils {
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    /**
     * Entry point for a wrapped servlet request. The domain comes from the original request's path
     * info, while parameters come from the wrapper's own parameter map. Which parser runs depends
     * on whether an xml_request parameter is present.
     */
    public static MapDataRequest getRequest(MPHttpServletRequest request) throws Exception {
        HttpServletRequest originalRequest = request.getOriginalRequest();

        MapDataRequest mdr;
        // Only one leading and one trailing slash are removed, so "/roads/" becomes "roads" but
        // "//roads" becomes "/roads". A request with no path info is rejected before any parameter
        // is read.
        String domain = originalRequest.getPathInfo();
        if (domain == null)
            throw new IllegalArgumentException("Missing required domain path info in the request.");
        if (domain.startsWith("/"))
            domain = domain.substring(1);
        // make sure the path info does not end with a '/'
        if (domain.endsWith("/"))
            domain = domain.substring(0, domain.length() - 1);

        // check if the client supports gzip
        boolean gzipSupported = false;
        // Header names are compared case-insensitively because clients send them in any case.
        // Values are lower-cased and searched for the substring, so "GZIP, deflate" also counts.
        // The break leaves only the inner loop; later headers are still scanned, which does not
        // change the result.
        Enumeration names = originalRequest.getHeaderNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // find if the client supports gzip
            if ("accept-encoding".equalsIgnoreCase(name)) {
                Enumeration values = originalRequest.getHeaders(name);
                if (values != null) {
                    while (values.hasMoreElements()) {
                        String value = (String) values.nextElement();
                        if (value != null) {
                            value = value.toLowerCase();
                            if (value.indexOf("gzip") >= 0) {
                                gzipSupported = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Servlet parameter maps hold String arrays as values, which is why every lookup below
        // casts to String[] and reads element 0.
        Map map = request.getParameterMap();
        if (map.containsKey("xml_request")) // this is an XML request
            mdr = getRequestFromXML(map, domain);
        else
            mdr = getRequest(map, domain);

        // The null check skips the gzip flag when the chosen parser yields no request object.
        if (mdr != null)
            mdr.setGzipSupported(gzipSupported);

        return mdr;
    }

    private static MapDataRequest getRequestFromXML(Map map, String domain) {

        // TODO - xml support

        return null;
    }

    /**
     * Convenience overload that fills a fresh MapDataRequest.
     */
    public static MapDataRequest getRequest(Map map, String domain) throws Exception {
        MapDataRequest mdr = new MapDataRequest();
        return getRequest(map, domain, mdr);
    }

    /**
     * Fills the supplied request from the parameter map and returns the same instance. Only the
     * first value of each parameter is used, and a parameter that is absent leaves the matching
     * field untouched.
     */
    public static MapDataRequest getRequest(Map map, String domain, MapDataRequest mdr) throws Exception {
        mdr.setDomain(domain);
        // The domain doubles as the data source name; the paramnum block below passes this value
        // to the binding-parameter conversion.
        mdr.setDataSource(domain);

        if (map.get("help") != null) {
            // A help request returns at once with only domain and data source set, so every other
            // parameter is ignored.
            mdr.setHelpOnly(true);
            return mdr;
        }

        if (map.get("ssid") != null) {
            String[] ssid = (String[]) map.get("ssid");
            mdr.setSessionId(ssid[0]);
        }


        //<editor-fold defaultstate="collapsed" desc="t">
        // get the theme name
        if (map.get("t") != null) {
            String[] themeNames = (String[]) map.get("t");
            mdr.setThemeName(themeNames[0]);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="applicationID">
        // log the application id
        if (map.get("applicationID") != null) {
            String[] appIds = (String[]) map.get("applicationID");
            if (appIds != null && appIds.length > 0) {
                String appId = appIds[0].trim();
                if (appId.length() > 0) {
                    log.info("Application ID: " + appId);
                }
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="strict">
        // get strict flag
        if (map.get("strict") != null) {
            String[] strictValues = (String[]) map.get("strict");
            mdr.setStrictFlag(strictValues[0]);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="to_srid">
        // to_srid
        if (map.get("to_srid") != null) {
            String[] toSridValues = (String[]) map.get("to_srid");
            // The replace removes the two-character sequence backslash-n, not a real newline. For
            // example, "  4326\n" typed literally becomes "4326" and parses to 4326. A real
            // newline is removed only by trim when it sits at either end.
            String strTmp = toSridValues[0].trim().replace("\\n", "");
            try {
                mdr.setTargetSrid(Integer.parseInt(strTmp));
            } catch (Exception ex) {
                // Every numeric parse failure in this method is reported the same way: the
                // localized MAPVIEWER-07141 message with the parameter name in brackets. The
                // locale is whatever mdr holds at this point, because nothing here sets one.
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [to_srid]");
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="bbox">
        // bbox
        if (map.get("bbox") != null) {
            String[] bboxStr = (String[]) map.get("bbox");
            try {
                // Any exception from parseBBox2D, whatever its cause, becomes the bbox error
                // below.
                double[] temp = SharedUtils.parseBBox2D(bboxStr[0]);
                mdr.setQueryBox(temp);
            } catch (Exception ex) {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [bbox]");
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="bbox_srid">
        // bbox_srid
        if (map.get("bbox_srid") != null) {
            String[] bboxSrid = (String[]) map.get("bbox_srid");
            try {
                mdr.setQueryBoxSrid(Integer.parseInt(bboxSrid[0]));
            } catch (Exception ex) {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [bbox_srid]");
            }
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="jdbc_srid">
        // jdbc_srid
        if (map.get("jdbc_srid") != null) {
            String[] jdbcSrid = (String[]) map.get("jdbc_srid");
            try {
                mdr.setJdbcSrid(Integer.parseInt(jdbcSrid[0]));
            } catch (Exception ex) {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [jdbc_srid]");
            }
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="seq">
        if (map.get("seq") != null) {
            String[] seqId = (String[]) map.get("seq");
            mdr.setSequenceId(seqId[0]);
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="sql">

        // only return the sql, along with the geom col & base table
        if (map.get("sql") != null) {
            // geom_col, geom_type, base_table and id_col are read here only when sql is given. The
            // topology block reads geom_col and base_table again, so with both present they are
            // set twice to the same values.
            String[] sql = (String[]) map.get("sql");
            mdr.setThemeSqlQuery(sql[0]);
            // geom_col
            if (map.get("geom_col") != null) {
                String[] geomValues = (String[]) map.get("geom_col");
                mdr.setGeomColumn(geomValues[0]);
            }
            // geom_type
            if (map.get("geom_type") != null) {
                String[] geomValues = (String[]) map.get("geom_type");
                mdr.setGeomType(geomValues[0]);
            }
            // base_table
            if (map.get("base_table") != null) {
                String[] baseTableValues = (String[]) map.get("base_table");
                mdr.setBaseTable(baseTableValues[0]);
            }
            // id_col
            if (map.get("id_col") != null) {
                String[] idColValues = (String[]) map.get("id_col");
                mdr.setKeyColumn(idColValues[0]);
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="asis">
        // asis flag
        if (map.get("asis") != null) {
            String[] asis = (String[]) map.get("asis");
            // Only t, y, true and yes (any case) mean true; anything else, such as "1" or "on",
            // gives false.
            mdr.setRunQueryAsis("t".equalsIgnoreCase(asis[0]) || "y".equalsIgnoreCase(asis[0]) || "true".equalsIgnoreCase(asis[0]) || "yes".equalsIgnoreCase(asis[0]));
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="digits after dp">
        // digits after decimal point
        if (map.get("dadp") != null) {
            String[] dadp = (String[]) map.get("dadp");
            try {
                mdr.setDigitsAfterDP(Integer.parseInt(dadp[0]));
            } catch (Exception ex) {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [dadp]");
            }
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="include style info">
        // include style info
        if (map.get("include_style_info") != null) {
            String[] incStyleInfo = (String[]) map.get("include_style_info");
            boolean res = "t".equalsIgnoreCase(incStyleInfo[0]) || "y".equalsIgnoreCase(incStyleInfo[0]) || "true".equalsIgnoreCase(incStyleInfo[0]) || "yes".equalsIgnoreCase(incStyleInfo[0]);
            mdr.setIncludeStyleInfo(res);
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="include label box info">
        // include label box info
        if (map.get("include_label_box") != null) {
            String[] incLabelBox = (String[]) map.get("include_label_box");
            boolean res = "t".equalsIgnoreCase(incLabelBox[0]) || "y".equalsIgnoreCase(incLabelBox[0]) || "true".equalsIgnoreCase(incLabelBox[0]) || "yes".equalsIgnoreCase(incLabelBox[0]);
            mdr.setIncludeLabelBox(res);
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="paramnum">
        if (map.get("paramnum") != null) {
            // paramnum names how many positional parameters follow as param1..paramN. Optional
            // paramtypeN and sqltypeN go along with each. A zero or negative count sets no
            // parameters at all.
            int pNum = 0;
            try {
                String[] pNumValues = (String[]) map.get("paramnum");
                pNum = Integer.parseInt(pNumValues[0]);

                if (pNum <= 0) {
                    pNum = 0;
                }
                if (pNum > 0) {
                    Object[] parameters = new Object[pNum];
                    for (int i = 0; i < pNum; i++) {
                        // Names are 1-based, so slot i of the array reads "param" + (i + 1).
                        String[] paramValues = (String[]) map.get("param" + (i + 1));
                        String[] paramTypeValues = (String[]) map.get("paramtype" + (i + 1));
                        String[] sqlTypeValues = (String[]) map.get("sqltype" + (i + 1));
                        // A missing paramtypeN or sqltypeN is passed as null. The raw value and
                        // the data source are handed to foiUtil for conversion into a bind value.
                        parameters[i] = foiUtil.getBindingParameter(
                                paramValues[0],
                                (paramTypeValues == null) ? null : paramTypeValues[0],
                                (sqlTypeValues == null) ? null : sqlTypeValues[0],
                                mdr.getDataSource());
                    }
                    mdr.setParameters(parameters);
                }
            } catch (Exception ex) {
                // Any failure drops the whole list, not just the bad entry. For example,
                // paramnum=2 with only param1 makes paramValues null at i=1, the dereference
                // throws, and parameters end up null. A non-numeric paramnum ends the same way.
                mdr.setParameters(null);
            }
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="nsdp">
        if (map.get("nsdp") != null) {
            String[] nsdp = (String[]) map.get("nsdp");
            // The NSDP value is JSON text. Nothing here catches a parse failure, so one would
            // leave this method through its throws clause.
            NsDpInfo nsdpObj = foiUtil.parseJsonNSDP(nsdp[0]);
            mdr.setNsdp(nsdpObj);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="workspace">
        if (map.get("workspace") != null) {
            String[] wksp = (String[]) map.get("workspace");
            mdr.setWorkspace(wksp[0]);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="format">
        if (map.get("format") != null) {
            String[] fmt = (String[]) map.get("format");
            mdr.setFormat(fmt[0]);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="topology">
        if (map.get("topology") != null) {
            // The topology block can carry face, edge and node id lists together; each is optional
            // and set independently.
            String[] topo = (String[]) map.get("topology");
            mdr.setTopology(topo[0]);

            // geom_col
            if (map.get("geom_col") != null) {
                String[] geomValues = (String[]) map.get("geom_col");
                mdr.setGeomColumn(geomValues[0]);
            }
            // base_table
            if (map.get("base_table") != null) {
                String[] baseTableValues = (String[]) map.get("base_table");
                mdr.setBaseTable(baseTableValues[0]);
            }


            // It is possible to query with all types of topo features at once.
            // So all ids are optionnal in the parameters.
            // Face Ids
            if (map.get("face_ids") != null) {
                String[] faceIdValues = (String[]) map.get("face_ids");
                // Ids are comma-separated, and an entry that does not parse becomes 0 instead of
                // failing the request. For example, "12,abc,7" gives [12, 0, 7]. An empty or null
                // split leaves the face ids unset.
                ArrayList idsStr = Util.splitBy(faceIdValues[0], ",");
                if (idsStr != null && idsStr.size() > 0) {
                    int[] ids = new int[idsStr.size()];
                    for (int i = 0; i < idsStr.size(); i++) {
                        try {
                            ids[i] = Integer.parseInt(idsStr.get(i).toString());
                        } catch (Exception ex) {
                            ids[i] = 0;
                        }
                    }
                    mdr.setFaceIds(ids);
                }
            }
            // Edge Ids
            if (map.get("edge_ids") != null) {
                // Same parsing rule as face_ids: unparsable entries become 0.
                String[] edgeIdValues = (String[]) map.get("edge_ids");
                ArrayList idsStr = Util.splitBy(edgeIdValues[0], ",");
                if (idsStr != null && idsStr.size() > 0) {
                    int[] ids = new int[idsStr.size()];
                    for (int i = 0; i < idsStr.size(); i++) {
                        try {
                            ids[i] = Integer.parseInt(idsStr.get(i).toString());
                        } catch (Exception ex) {
                            ids[i] = 0;
                        }
                    }
                    mdr.setEdgeIds(ids);
                }
            }
            // Node Ids
            if (map.get("node_ids") != null) {
                // Same parsing rule as face_ids: unparsable entries become 0.
                String[] nodeIdValues = (String[]) map.get("node_ids");
                ArrayList idsStr = Util.splitBy(nodeIdValues[0], ",");
                if (idsStr != null && idsStr.size() > 0) {
                    int[] ids = new int[idsStr.size()];
                    for (int i = 0; i < idsStr.size(); i++) {
                        try {
                            ids[i] = Integer.parseInt(idsStr.get(i).toString());
                        } catch (Exception ex) {
                            ids[i] = 0;
                        }
                    }
                    mdr.setNodeIds(ids);
                }
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="allow_null_geometry">
        if (map.get("allow_null_geometry") != null) {
            try {
                // Boolean.parseBoolean gives true only for "true" in any case. Unlike asis, the
                // values t, y and yes give false here.
                mdr.setAllowNullGeometry(Boolean.parseBoolean(((String[]) map.get("allow_null_geometry"))[0]));
            } catch (Exception ex) {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [allow_null_geometry]");
            }
        }
        
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="simplify, threshold">
        if (map.get("simplify") != null) {
            try {
                // Errors here are ignored and the flag keeps its prior value.
                mdr.setSimplifyRequested(Boolean.parseBoolean(((String[]) map.get("simplify"))[0]));
            } catch (Exception e) {
            }

            // threshold and simplifyAlgorithm are read only when simplify is present at all, even
            // if simplify parsed as false. An invalid number means the setter is never called, so
            // the earlier value stays.
            if (map.get("threshold") != null) {
                try {
                    mdr.setSimplifyThreshold(Double.parseDouble(((String[]) map.get("threshold"))[0]));
                } catch (NumberFormatException e) {
                    // not a valid double, so just go with default
                }
            }

            if (map.get("simplifyAlgorithm") != null) {
                try {
                    mdr.setSimplifyAlgorithm(Integer.parseInt(((String[]) map.get("simplifyAlgorithm"))[0]));
                } catch (NumberFormatException e) {
                    //- not a valid int, so just go with default
                }
            }
        }
        //</editor-fold>

        return mdr;
    }

    /**
     * Builds {"mds_error": {"message": ..., "details": "..."}}. The exception must not be null,
     * because getMessage is called before any check.
     */
    public static StringBuilder generateJsonErrorObj(Throwable exception, String message, Locale locale) {
        String rootCause = exception.getMessage();
        // The message falls back in order: the given message, then the exception's message, then
        // the localized MAPVIEWER-07139 text.
        if (message == null) {
            message = rootCause;
        }
        if (message == null) {
            message = MSBundle.getMsg("MAPVIEWER-07139", locale);
        }
        // The encoded message is appended as it is, with no quotes added. The details text, by
        // contrast, is wrapped in quotes below and is not passed through JsonUtils.encode.
        message = JsonUtils.encode(message.trim());
        StringBuilder sb = new StringBuilder();
        sb.append("{\"mds_error\":\n");
        sb.append(" {\"message\":" + message + ",\n");
        // The "MAPVIEWER-07140: " prefix is removed so that only the message text goes into
        // details.
        sb.append("  \"details\":\"" + MSBundle.getMsg("MAPVIEWER-07140", locale).replace("MAPVIEWER-07140: ", "") + "\"}\n}");
        return sb;
    }

    /**
     * Filter features by NSDP.
     *
     * @param input input feature group, ref type is returned when filter not
     * applied.
     * @param nsdp NSDP filter info.
     * @return output feature group, could be same or filtered based on nsdp
     * filter info.
     */
    public static FeatureGroup filterFeaturesByNsdp(FeatureGroup input, NsDpInfo nsdp) {

        // With no NSDP, or when unmatched features are to be shown, the same input object is
        // returned and nothing is copied.
        if (nsdp == null || (nsdp.isShowUnmatched())) {
            return input;
        } else {
            // waitForThread must finish before getData is called; reading earlier could see no
            // data. If any step fails, the catch logs the error and returns the unfiltered input.
            NsDpHandler handler = new NsDpHandler(nsdp);
            handler.startThread();
            try {
                handler.waitForThread();
                NSDataSet nsd = handler.getData();
                if (nsd == null) {
                    log.warning("No non-spatial data found during NSDP filtering.");
                    return input;
                }

                // The output keeps the input's name, type, table, id and spatial attribute, SRID
                // and workspace, so callers can use it in place of the input.
                FeatureDescriptor featureType = input.getType();
                FeatureGroup output = new FeatureGroup(input.getName());
                output.setBaseTable(input.getBaseTable());
                output.setIdAttribute(input.getIdAttribute());
                output.setIsGeodeticSrid(input.isGeodeticSrid());
                output.setSpatialAttribute(input.getSpatialAttribute());
                output.setSrid(input.getSrid());
                output.setWorkspace(input.getWorkspace());
                output.setType(featureType);

                int numFeats = input.size();
                int numNsd = nsd.size();

                // create hash table
                HashMap index = new HashMap((int) (numNsd * 1.2));
                NSRow[] data = nsd.getRows();
                if (data == null) {
                    data = new NSRow[0];
                }
                for (int i = 0; i < data.length; i++) {
                    NSRow row = data[i];
                    Field keyAttr = row.getKeyAttribute();
                    if (keyAttr == null) {
                        // key attribute should not be null
                        log.warning("cannot find a primary key attribute.");
                    } else {
                        // The key is the value's string form upper-cased, so matching ignores
                        // case. A null value becomes the text "null". For a duplicate key the
                        // later row replaces the earlier one and a warning is logged. Rows with no
                        // key attribute are skipped.
                        String key = "" + keyAttr.getValue();
                        Object previous = index.put(key.toUpperCase(), row);
                        if (previous != null) {
                            log.warning("duplicate NSRow found: " + key);
                        }
                    }
                }
                // Join column on the feature side; its value is matched against the row keys
                // above.
                String regionKeyCol = nsdp.getJoinColumnSpatial();
                for (int i = 0; i < numFeats; i++) {
                    SimpleFeatureI feature = input.get(i);
                    if (feature != null) {
                        String featureKey = getKeyColumnValue(feature, regionKeyCol, featureType);
                        if (featureKey != null) {
                            featureKey = featureKey.toUpperCase();
                            // Only the presence of a key matters; no row data is attached to the
                            // feature. Kept features stay in input order.
                            if (index.containsKey(featureKey)) {
                                output.addFeature(feature);
                            }
                        }
                    }
                }

                return output;
            } catch (Exception ex) {
                log.severe(ex.getMessage());
                return input;
            }
        }

    }

    /**
     * Returns the value of the attribute named regionKeyCol, or the feature's own key when no
     * attribute has that name. It returns null when the feature has no attributes, and the caller
     * then drops that feature.
     */
    private static String getKeyColumnValue(SimpleFeatureI sf, String regionKeyCol, FeatureDescriptor featureType) {
        Field[] attrs = sf.getAttributes();
        if (attrs == null || attrs.length == 0) {
            return null;
        } else {
            for (int i = 0; i < attrs.length; i++) {
                Field attr = attrs[i];
                String colName = attr.getName();
                if (colName == null) {
                    // A nameless attribute takes its name from the descriptor's attribute type at
                    // the same index, then from its display name. This relies on attributes and
                    // attribute types sharing positions.
                    colName = featureType.getAttributeTypes()[i].getName();
                }
                if (colName == null) {
                    colName = featureType.getAttributeTypes()[i].getDisplayName();
                }

                // The column name compares case-insensitively. The match returns attr.toString(),
                // not the raw value that the row keys are built from.
                if (regionKeyCol.equalsIgnoreCase(colName)) {
                    // find the matched key value
                    return "" + attr.toString();
                }
            }
            return sf.getKey();
        }
    }
}
