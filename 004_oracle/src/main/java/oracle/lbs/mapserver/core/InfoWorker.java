package oracle.lbs.mapserver.core;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.SRSCache;
import oracle.sdovis.Theme;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.util.JDBCUtil;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The InfoWorker deals with info retrieval requests, for both direct and
 * non-direct requests.
 */
public class InfoWorker {
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
	
	// variables for workspace manager support
	private static String wspName        = null;
	private static String wspSavedPoint  = null;
	private static String wspDate        = null;
	private static String wspDateFormat  = "mmddyyyyhh24miss";
	private static String wspDateNlsparam= null;
	private static boolean wspTimestamp  = false;
	
	/**
	 * The entry point to process info_request.<br>
	 * 
	 * @param xmlReqDoc
	 *            the request document containing an &lt;info_request&gt; element
	 * @return string content of query result, in xml format if the format is
	 *         "strict", otherwise plain text
	 */
	public static synchronized String process(Document xmlReqDoc) throws OMSException, IOException {
		NodeList nl = xmlReqDoc.getElementsByTagName("info_request");
		Node elem = nl.item(0);
		Node theme = null;
		String format = "strict";
		String datasrc = null;
		String type = "direct";

		String value = null;
		String tName = null; // for theme name if type is not "direct"

		// 1. check "type" attribute : "direct" or other
		value = XMLDOMParser.getAttribute(elem, "type");
		if (value != null && value.length() > 0)
			type = value;

		// 2. get datasource; connection details of the request are not used
		datasrc = XMLDOMParser.getAttribute(elem, "datasource");
		if (datasrc == null || datasrc.length() == 0) {
			log.warning("Dynamic JDBC data source is no longer allowed.");
			throw new OMSException(MSBundle.getMsg("MAPVIEWER-00023"));
		}

		// 3. check "format" attribute, the default is assigned to "strict"
		value = XMLDOMParser.getAttribute(elem, "format");
		if (value != null && value.length() > 0)
			format = value;

		//
		// support for workspace manager
		//
		wspName = XMLDOMParser.getAttribute(elem, "workspace_name");
		if(wspName!=null && wspName.trim().length()<1)
			wspName = null;
		
        wspSavedPoint = XMLDOMParser.getAttribute(elem, "workspace_savepoint");
        if(wspSavedPoint!=null && wspSavedPoint.trim().length()<1)
        	wspSavedPoint = null;
        
        wspDate = XMLDOMParser.getAttribute(elem, "workspace_date");
        if(wspDate!=null && wspDate.trim().length()<1)
        	wspDate   = null;
        
        wspDateFormat = XMLDOMParser.getAttribute(elem, "workspace_date_format");
        if (wspDateFormat==null || (wspDateFormat!=null && wspDateFormat.trim().length()<1))
        	wspDateFormat = "mmddyyyyhh24miss";
        
        wspDateNlsparam = XMLDOMParser.getAttribute(elem, "workspace_date_nlsparam");
        if(wspDateNlsparam!=null && wspDateNlsparam.trim().length()<1)
        	wspDateNlsparam = null;
        
        String wspDateTswtz = XMLDOMParser.getAttribute(elem, "workspace_date_tswtz");
        wspTimestamp = false;
        if(wspDateTswtz!=null && wspDateTswtz.length()>0 && 
        		wspDateTswtz.trim().equalsIgnoreCase("true"))
        	wspTimestamp=true;
        
        

		// 4. now it is time to loop and evaluate this info request
		String[][] rows = null;
		try {
		if (type.equals("direct")) // direct info request
		{
			// check if this req is disabled.
			if (RealWorker.getConfig().disableDirectInfoReq) {
				log.warning("direct info request is disabled. Please check MapViewer config.");
				throw new OMSException("Direct info_request denied by server. "
						+"Please check MapViewer config.");
			}
			String query = elem.getFirstChild().getNodeValue();
			rows = processDirectInfoRequest(datasrc, query, null);
		} else // non-direct info request
		{
			// process particular type of non-direct info request, and retrieve
			// the DB result back
			rows = processAdvancedInfoRequest(datasrc, elem);

			// and see if there is a theme child
			// if so, then try its name or table name
			NodeList themeList = xmlReqDoc.getElementsByTagName("theme");
			if (themeList != null && themeList.getLength() > 0) {
				Node themeNode = themeList.item(0);
				tName = XMLDOMParser.getAttribute(themeNode, "name");
				if (tName == null || tName.length() == 0)
					tName = XMLDOMParser.getAttribute(themeNode, "table");
			} else
				tName = null;
		}
		} finally {
			wspName = null;
			wspSavedPoint = null;
			wspDate = null;
			wspDateFormat = "mmddyyyyhh24miss";
			wspDateNlsparam = null;
			wspTimestamp = false;
		}

		if (rows == null)
			return null;
		else if (format.equals("strict"))
			return convert2XSQL(rows, tName);
		else
			return convert2Plain(rows);
	}

	/**
	 * Verify the direct query and execute it. The srid is used for determining
	 * if the non-point geometry should be normalized (only when using 9i).
	 * 
	 * 
	 */
	public static String[][] processDirectInfoRequest(String host, String port, String sid, String user,
			String passwd, String mode, String query, String srid) throws OMSException {
		String dataSrc = null;

		// check if this req is disabled.
		if (RealWorker.getConfig().disableDirectInfoReq) {
			log.warning("direct info request is disabled. Please check MapViewer config.");
			throw new OMSException("Direct info_request denied by server. "
					+"Please check MapViewer config.");
		}

		try  {
			dataSrc = XMLHelper4Mapper.getOrRegisterDS(host, port, sid, user, passwd, mode);
		} catch(Exception ex) {
			log.severe(MSBundle.getMsg("MAPVIEWER-00023"));
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00023"));
		}
		
		return processDirectInfoRequest(dataSrc, query, srid);
	}

	
	/**
	 * Verify the direct query and execute it. srid is used for determining if
	 * the non-point geometry should be normalized (only when using 9i).
	 * 
	 * 
	 * @param dataSrc
	 * @param query
	 * @param srid
	 * @return
	 * @throws OMSException
	 */
	public static synchronized String[][] processDirectInfoRequest(String dataSrc, String query, String srid)
			throws OMSException {
		
		if (!Util.isQueryAllowed(query)) {
			log.severe(MSBundle.getMsg("MAPVIEWER-00024"));
            throw new OMSException("This type of query in info_request is not allowed.");
		}
		
		boolean isGeodetic = false;
		try {
			int _srid = Integer.parseInt(srid);
			SRSCache srsCache = DSManager.getSRSCache(dataSrc);
			isGeodetic = (srsCache != null) ? srsCache.isGeodetic(_srid) : false;
		} catch(Exception e) {
		}
			
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		log.finest("Processing <info_request> : " + query);
		try {
			conn = DSUtil.getDBConnection(dataSrc, null);
			if (conn.isClosed()) {
				log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
                throw new OMSException("error obtaining connection!");
			}
			conn.setAutoCommit(false);

			/*
			 * The info query may carry an alternative for 9i with geodetic
			 * data, separated by a marker :
			 * <default-query>_GeTiC_PrE9i_<9i-geodetic-query>
			 */
			int idx = query.indexOf("_GeTiC_PrE9i_");
			if (idx > 0) {
				boolean is9i = Util.is9i(conn);
				if (is9i && isGeodetic) {
					query = query.substring(idx + "_GeTiC_PrE9i_".length(), query.length());
				} else
					query = query.substring(0, idx);
			}

			if(wspName!=null) {
				gotoWorkspace(conn, wspName, wspSavedPoint, wspDate, wspDateFormat, wspDateNlsparam, wspTimestamp);
			}
			
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			return processResultSet(rs);

		} 
		catch (Exception e){
			log.log(Level.SEVERE, e.getMessage(), e);
			throw new OMSException("error while processing info_request.", e);
		}
		finally {
			if(wspName!=null) {
				try {
					gotoWorkspace(conn,  "LIVE", null, null, null, null, false);
				} catch(Exception ex){
				}
			}
			try { if (rs != null) rs.close(); } catch (Exception e) { }
			try { if (stmt != null) stmt.close(); } catch (Exception e) { }
			try { if (conn != null) conn.close(); } 
			catch (Exception ex) { log.log(Level.SEVERE, ex.getMessage(), ex);	}
		}
	}

	/**
	 * Handle specific type of (non-direct) information request. Currently the
	 * several supported queries are: <br>
	 * 1. query_within_radius <br>
	 * 2. query_at_point <br>
	 * 3. query_nn <br>
	 * 4. query_within_area <br>
	 * 5. query_within_rectangle <br>
	 * 6. query_transform_srid <br>
	 * 
	 * This function will transform the non-direct request into direct one
	 * (which might be NN in some cases), then process the database query by
	 * calling processDirectInfoRequest().
	 * 
	 * @return result rows, the first row holding the column names.
	 */
	public static String[][] processAdvancedInfoRequest(String dataSrc, Node elem) throws OMSException {
		Node qelem, telem;
		String table = null, geomCol = null, srid = null;
		String name, cols, coords, extraCondition;
		String querytype = null;
		String numRowsStr = null; // when numResults exists, we have at
													// most so many rows retrieved.

		// 1. find out the sub-element <query>
		qelem = XMLDOMParser.getSubElementStartsWith(elem, "query_"); // query_xxx

		// 2. find out the sub-element <theme>
		telem = XMLDOMParser.getSubElement(elem, "theme");

		querytype = qelem.getNodeName();
		
		// 2.1 handle reprojection
		if ("query_transform_srid".equals(querytype)) {
			if (dataSrc == null || dataSrc.length() == 0) {
				throw new OMSException(MSBundle.getMsg("MAPVIEWER-00021"));
			}

			// get in-SRID from <query_transform_srid in_srid="">
			String inSRID = XMLDOMParser.getAttribute(qelem, "in_srid");
			if (inSRID == null || inSRID.length() == 0)
				throw new OMSException("Must specify input SRID for different projections");

			// get out-SRID from <query> -> out_srid
			String outSRID = XMLDOMParser.getAttribute(qelem, "out_srid");
			if (outSRID == null || outSRID.length() == 0) {
				String themename = XMLDOMParser.getAttribute(telem, "name");
				if (themename == null || themename.length() <= 0)
					throw new OMSException("Missing theme name or table/column names in info request.");
				String[] tc = findTablenColumn(dataSrc, themename);
				outSRID = tc[2];
			}

			// get coordinates from <query>...</query>, like:
			// <query>1520857.200000,2361970.600000</query>
			coords = qelem.getFirstChild().getNodeValue();
			if (coords == null || coords.length() == 0) {
				throw new OMSException("Missing coordinate string in info request with spatial predicate.");
			}

			// peel off the 2d-coords from coords string
			ArrayList<String> coordList = Util.splitBy(coords, ",");

			double x = Double.parseDouble((String) coordList.get(0));
			double y = Double.parseDouble((String) coordList.get(1));
			return processSRIDConversion(dataSrc, inSRID, outSRID, x, y);
		}

		// 3. get attribute columns, name to access, table.
		// If table/geometry column are not given, the theme name is used
		// to retrieve them, so the attributes and the geometry are
		// required to be in the same table.
		cols = XMLDOMParser.getAttribute(telem, "attr_columns");
		if (cols == null || cols.length() == 0)
			throw new OMSException("Missing 'attr_columns' parameter in info request.");

		name = XMLDOMParser.getAttribute(telem, "name");
		table = XMLDOMParser.getAttribute(telem, "table");
		geomCol = XMLDOMParser.getAttribute(telem, "geom_column");

		if (table != null && table.length() > 0 && geomCol != null && geomCol.length() > 0) {
			// this is from the <theme /> within <info_request>
			srid = XMLDOMParser.getAttribute(telem, "srid");
			if (srid != null && srid.length() > 0)
				srid = srid.trim();

			log.finest("geom_column=" + geomCol + ", table=" + table + ", srid=" + srid);
		} else {
			if (name == null || name.length() <= 0)
				throw new OMSException("Missing theme name or table/column names in info request.");
			if (dataSrc == null || dataSrc.length() == 0)
				throw new OMSException("Missing data source name in info request.");

			// retrieve the table/geometry column of the predefined theme
			String[] tc = findTablenColumn(dataSrc, name);
			table = tc[0];
			geomCol = tc[1];

			// also try to see whether <info_request srid=..> is specified
			// otherwise, make it default to the SRID of the theme.
			srid = XMLDOMParser.getAttribute(elem, "srid");
			if (srid != null && srid.length() > 0)
				srid = srid.trim();
			else
				srid = tc[2];
		}

		// 4. extra condition : like "cur_date > hiredate"
		extraCondition = XMLDOMParser.getAttribute(telem, "extra_condition");

		// 5. check number of rows wanted
		if (!"query_nn".equals(querytype) && !"query_within_radius".equals(querytype)) {
			// sdo_nn and sdo_within_distance have different definition of
			// result "limit",
			// it is intended to be a kind of "batch_size"
			// therefore, it needs "batch_size", so leave it alone

			numRowsStr = XMLDOMParser.getAttribute(telem, "numResults");
			if (numRowsStr != null && numRowsStr.length() > 0) {
				if (extraCondition != null)
					extraCondition += (" AND ROWNUM <= " + numRowsStr);
				else
					extraCondition = (" ROWNUM <= " + numRowsStr);
			}
		}

		// 6. get coordinates from <query>...</query>, like:
		// <query>5.123, -2.350</query>
		coords = qelem.getFirstChild().getNodeValue();
		if (coords == null || coords.length() == 0) {
			throw new OMSException("Missing coordinate string in info request with spatial predicate.");
		}
		coords = coords.trim();

		// 7. finally, all ok, so let's roll over
		String qtype = qelem.getNodeName();
		String query = null;

		if ("query_within_radius".equals(qtype)) {
			String radius = XMLDOMParser.getAttribute(qelem, "radius");
			String unit = XMLDOMParser.getAttribute(qelem, "unit");
			if (unit == null || unit.length() < 1)
				unit = "meter";
			query = doWithinRadius(cols, table, geomCol, srid, radius, unit, coords, extraCondition);
		} else if ("query_at_point".equals(qtype)) {
			query = doAtPoint(cols, table, geomCol, srid, coords, extraCondition);
		} else if ("query_nn".equals(qtype)) {
			String k = XMLDOMParser.getAttribute(qelem, "k");
			// enable specification of spatial_index if one exists
			String spatialIdx = XMLDOMParser.getAttribute(qelem, "spatial_index");
			// can also specify no_index if one just want to avoid
			// a bad index
			String noIdx = XMLDOMParser.getAttribute(qelem, "no_index");
			query = doNN(cols, table, geomCol, srid, coords, k, spatialIdx, noIdx, extraCondition);
		} else if ("query_within_area".equals(qtype)) {
			query = doWithinArea(cols, table, geomCol, srid, coords, extraCondition);
		} else if ("query_within_rectangle".equals(qtype)) {
			query = doWithinRectangle(cols, table, geomCol, srid, coords, extraCondition);
		} else {
			throw new OMSException("unknown type of non-direct information request.");
		}

		log.finer("[" + qtype + "] " + query);
		return processDirectInfoRequest(dataSrc, query, srid);
	}

	/**
	 * Convert the result set (from database) into a two dimensional string
	 * array.
	 * 
	 */
	public static String[][] processResultSet(ResultSet rs) throws SQLException {
		int colCount = 0;
		String[] row = null; // one row in the result table
		Vector<String[]> rowList = new Vector<String[]>(); // contain all result
															// rows from DB,
															// each is a row.

		ResultSetMetaData rsmd = rs.getMetaData();
		colCount = rsmd.getColumnCount();

		// put column name in the first row
		row = new String[colCount];
		for (int i = 0; i < colCount; i++)
			row[i] = rsmd.getColumnName(i + 1);
		rowList.add(row);

		while (rs.next()) {
			row = new String[colCount];
			for (int i = 1; i < colCount + 1; i++) {
				try {
					row[i - 1] = rs.getString(i);
				} catch (Exception e) {
					log.log(Level.WARNING, e.getMessage(), e);
					continue;
				}
			}
			rowList.add(row);
		} // for (; rs.next(); )

		String[][] rows = new String[rowList.size()][];
		for (int i = 0; i < rowList.size(); i++)
			rows[i] = (String[]) rowList.get(i);

		return rows;
	}

	/**
	 * Generate String from result table (plain text format), a space follows
	 * each column, ",\n" separates rows
	 */
	public static String convert2Plain(String[][] rows) throws IOException {
		StringBuffer sb = new StringBuffer(1024);

		for (int i = 0; i < rows.length; i++) {
			String[] row = rows[i];
			for (int k = 0; k < row.length; k++)
				sb.append(row[k] + " ");
			sb.append(",\n");
		}

		return sb.toString();
	}

	/**
	 * Generate String from result table in XSQL format.
	 */
	public static String convert2XSQL(String[][] rows, String tName) {
		StringBuffer sb = new StringBuffer(512);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (tName == null || tName.length() == 0)
			sb.append("  <ROWSET>\n");
		else
			sb.append("  <ROWSET name=\"" + tName + "\" >\n");

		String[] colName = rows[0];

		for (int i = 1; i < rows.length; i++) {
			String[] colValues = rows[i];
			sb.append("    <ROW num=\"" + i + "\">\n");
			for (int k = 0; k < colValues.length; k++)
				sb.append("      <" + colName[k] + ">" + colValues[k] + "</" + colName[k] + ">\n");
			sb.append("    </ROW>\n");
		}

		sb.append("  </ROWSET>\n");
		return sb.toString();
	}

	/**
	 * Builds a sdo_within_distance query around the point given by coords.
	 * If coords holds a single comma, it is just a point : x,y. If srid is
	 * empty, NULL is used for the SRID.
	 */
	static String doWithinRadius(String cols, String table, String geomCol, String srid, String radius,
			String theUnit, String coords, String extraCondition) {
		// add a trailing null as z coordinate for a 2D point
		if (coords.indexOf(',') == coords.lastIndexOf(','))
			coords = coords + ",null";

		extraCondition = (extraCondition == null || extraCondition.length() == 0) ? "" : (" AND " + extraCondition);
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT " + cols);
		sb.append(" FROM " + table + " WHERE \n");
		sb.append(" sdo_within_distance(" + geomCol + ", \n mdsys.sdo_geometry(2001, "
				+ ((srid == null || srid.length() == 0) ? "null" : ("" + srid))
				+ ", \n mdsys.sdo_point_type(" + coords + "), null,null), \n " + " 'unit=" + theUnit
				+ " distance=" + radius + "') = 'TRUE'" + extraCondition);

		return sb.toString();
	}

	/**
	 * Builds a sdo_relate (ANYINTERACT) query at the point given by coords.
	 * If coords holds a single comma, it is just a point : x,y. If srid is
	 * empty, NULL is used for the SRID.
	 */
	static String doAtPoint(String cols, String table, String geomCol, String srid, String coords,
			String extraCondition) {
		// add a trailing null as z coordinate for a 2D point
		if (coords.indexOf(',') == coords.lastIndexOf(','))
			coords = coords + ",null";

		extraCondition = (extraCondition == null || extraCondition.length() == 0) ? "" : (" AND " + extraCondition);
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT " + cols);
		sb.append(" FROM " + table + " WHERE \n");
		sb.append(" sdo_relate(" + geomCol + ", \n mdsys.sdo_geometry(2001, "
				+ ((srid == null || srid.length() == 0) ? "null" : ("" + srid))
				+ ", \n mdsys.sdo_point_type(" + coords + "), null,null), \n "
				+ " 'mask=ANYINTERACT querytype=WINDOW') = 'TRUE'" + extraCondition);

		return sb.toString();
	}

	/**
	 * Query that involves a polygon defined window. The given window is always
	 * a polygon. The mask used in sdo_relate is always "INSIDE+COVEREDBY".
	 * If srid is empty, NULL is used for the SRID.
	 */
	public static String doWithinArea(String cols, String table, String geomCol, String srid, String coords,
			String extraCondition) {
		extraCondition = (extraCondition == null || extraCondition.length() == 0) ? "" : (" AND " + extraCondition);
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT " + cols);
		sb.append(" FROM " + table + " WHERE \n");
		sb.append(" sdo_relate(" + geomCol + ", \n mdsys.sdo_geometry(2003, "
				+ ((srid == null || srid.length() == 0) ? "null" : ("" + srid))
				+ ", \n null, mdsys.sdo_elem_info_array(1,1003,1), \n       "
				+ "mdsys.sdo_ordinate_array(" + coords + ")), \n  " + "'mask=INSIDE+COVEREDBY querytype=WINDOW') = 'TRUE'"
				+ extraCondition);

		return sb.toString();
	}

	/**
	 * Query that involves a rectangular defined window. If srid is empty,
	 * NULL is used for the SRID.
	 */
	public static String doWithinRectangle(String cols, String table, String geomCol, String srid, String coords,
			String extraCondition) {
		extraCondition = (extraCondition == null || extraCondition.length() == 0) ? "" : (" AND " + extraCondition);
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT " + cols);
		sb.append(" FROM " + table + " WHERE \n");
		sb.append(" sdo_relate(" + geomCol + ", \n mdsys.sdo_geometry(2003, "
				+ ((srid == null || srid.length() == 0) ? "null" : ("" + srid))
				+ ", \n null, mdsys.sdo_elem_info_array(1,1003,3), \n       "
				+ "mdsys.sdo_ordinate_array(" + coords + ")), \n  " + "'mask=INSIDE+COVEREDBY querytype=WINDOW') = 'TRUE'"
				+ extraCondition);

		// alternative query after the 9i marker, using a viewport
		// transform of the window into the given SRID
		sb.append("_GeTiC_PrE9i_");
		sb.append("SELECT " + cols);
		sb.append(" FROM " + table + " WHERE \n");
		sb.append(" sdo_relate(" + geomCol + ", \n"
				+ "MDSYS.SDO_CS.VIEWPORT_TRANSFORM(\n"
				+ "MDSYS.SDO_GEOMETRY( 2003, 0, NULL, \n"
				+ "MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3), \n" + "MDSYS.SDO_ORDINATE_ARRAY(" + coords + ")), " + srid
				+ " ), \n  " + "'mask=INSIDE+COVEREDBY querytype=WINDOW') = 'TRUE'" + extraCondition);

		return sb.toString();
	}

	/**
	 * NN query is special in that, "k" is consumed by sdo_nn. Optional index
	 * hints can be given by spatialIdx and noIdx.
	 */
	public static String doNN(String cols, String table, String geomCol, String srid, String coords, String k,
			String spatialIdx, String noIdx, String extraCondition) {
		// add a trailing null as z coordinate for a 2D point
		if (coords.indexOf(',') == coords.lastIndexOf(','))
			coords = coords + ",null";

		extraCondition = (extraCondition == null || extraCondition.length() == 0) ? "" : (" AND " + extraCondition);

		// now, hints !
		String hint = null;
		if (spatialIdx != null && spatialIdx.length() > 0 && noIdx != null && noIdx.length() > 0)
			hint = "/*+ INDEX(" + table + " " + spatialIdx + ") NO_INDEX(" + table + "  " + noIdx + ")*/";
		else if (spatialIdx != null && spatialIdx.length() > 0)
			hint = "/*+ INDEX(" + table + " " + spatialIdx + ")*/";
		else if (noIdx != null && noIdx.length() > 0)
			hint = "/*+ NO_INDEX(" + table + "  " + noIdx + ")*/";
		else
			hint = "";

		// params and filter
		String nRes = null;
		if (extraCondition != null && extraCondition.length() != 0) {
			int _k = (k != null && k.length() > 0) ? (Integer.parseInt(k)) : 1;
			nRes = ("'sdo_batch_size=" + _k * 5 + "'");
			extraCondition = (extraCondition + " AND ROWNUM < " + (_k + 1));
		} else {
			int _k = (k != null && k.length() > 0) ? (Integer.parseInt(k)) : 1;
			nRes = ("'sdo_batch_size=" + _k + "'");
			extraCondition = (" AND ROWNUM < " + (_k + 1));
		}

		// sql
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT " + hint + " " + cols);
		sb.append(" FROM " + table + " WHERE \n");
		sb.append(" sdo_nn(" + geomCol + ", \n mdsys.sdo_geometry(2001, "
				+ ((srid == null || srid.length() == 0) ? "null" : ("" + srid))
				+ ", \n mdsys.sdo_point_type(" + coords + "), null,null), " + nRes + " ) = 'TRUE'" + extraCondition);

		return sb.toString();
	}

	/**
	 * Load the predefined theme from the data source, to retrieve its base
	 * table and geom column. The 3rd elem is SRID.
	 */
	private static String[] findTablenColumn(String datasrc, String theme) throws OMSException {
		DBMapMaker dbmm = (DBMapMaker) RealWorker.getFreeMapMaker(datasrc);

		if (dbmm == null)
			throw new OMSException(MSBundle.getMsg("MAPVIEWER-00002"));

		try {
			dbmm.getVisContext().setMasterDataSourceName(datasrc);

			if (dbmm.addPredefinedTheme(theme, 0, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY) == null)
				throw new OMSException(MSBundle.getMsg("MAPVIEWER-00004"));

			Theme t = dbmm.getTheme(theme);
			String[] tc = new String[3];
			PredGeomThemeDefinition pd = (PredGeomThemeDefinition) t.getDefinition();
			tc[0] = pd.getBaseTable();
			tc[1] = pd.getGeomColumn();

			tc[2] = (t.getSRID() == 0) ? "null" : ("" + t.getSRID());
			log.finest("predefined theme " + theme + ": basetable=" + tc[0] + ", geomcol=" + tc[1]);
			return tc;
		} catch (Exception ex) {
			throw new OMSException("exception while obtaining theme info.", ex);
		} finally {
			dbmm.removeAllThemes();
			RealWorker.freeMapMaker(dbmm);
		}
	}

	public static String[][] processSRIDConversion(String dataSrc, String inSRID, String outSRID, double x, double y)
			throws OMSException {
		String[][] result = null;

		double[] coords = processPointSRIDConversion(dataSrc, inSRID, outSRID, x, y);

		if (coords != null) {
			result = new String[2][2];
			result[0][0] = "coord_X";
			result[0][1] = "coord_Y";
			result[1][0] = coords[0] + "";
			result[1][1] = coords[1] + "";
		}

		return result;
	}

	/**
	 * Transform a point from one SRID to another, as for
	 * "query_transform_srid". For example :
	 * <query_transform_srid in_srid="8307" out_srid="4326" >
	 * 1520857.200000,2361970.600000 </query_transform_srid>
	 * 
	 * @throws OMSException
	 */
	private static double[] processPointSRIDConversion(String dataSrc, String inSRID, String outSRID, double x,
			double y) throws OMSException {
		double[] result = null;

		if ((inSRID != null && outSRID != null) && !inSRID.equals(outSRID) && !inSRID.equals("0")
				&& !outSRID.equals("0")) {
			int _inSRID = Integer.parseInt(inSRID);
			int _outSRID = Integer.parseInt(outSRID);

			JGeometry geomIn = JGeometry.createPoint(new double[]{x, y}, 2, _inSRID);

			String query = "select sdo_cs.transform(\n"
					+ "MDSYS.SDO_GEOMETRY(2001, ?, MDSYS.SDO_POINT_TYPE(?,?,null), null, null), ?)\n"
					+ "from dual";

			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;

			try {
				conn = DSUtil.getDBConnection(dataSrc, null);
				if (conn.isClosed()) {
					log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
	                throw new OMSException("error obtaining connection!");
				}
				STRUCT st = null;

				stmt = conn.prepareStatement(query);
				stmt.setInt(1, _inSRID);
				stmt.setDouble(2, x);
				stmt.setDouble(3, y);
				stmt.setInt(4, _outSRID);

				rs = stmt.executeQuery();
				if (!rs.next())
					return result;

				st = JDBCUtil.getOracleSTRUCT(rs, 1);
				JGeometry geom = JGeometry.load(st);
				double[] mbr = geom.getPoint();

				return mbr;
			} 
			catch (Exception e){
				log.log(Level.SEVERE, e.getMessage(), e);
				result = null;
				throw new OMSException("error while processing info_request.", e);
			}
			finally {
				try { if (rs != null) rs.close(); } catch (Exception e) { }
				try { if (stmt != null) stmt.close(); } catch (Exception e) { }
				try { if (conn != null) conn.close(); } 
				catch (Exception ex) { log.log(Level.SEVERE, ex.getMessage(), ex);	}
			}
		}

		log.warning("For same SRIDs or undefined SRIDs, the input values are returned.");
		result = new double[2];
		result[0] = x;
		result[1] = y;

		return result;
	}

	/**
	 * Convert a geometry using its SRID to a geometry with an output SRID.
	 * 
	 * @param dataSrc
	 * @param geometry
	 * @param outSRID
	 * @return
	 * @throws OMSException
	 */
	public static JGeometry processSRIDConversion(String dataSrc, JGeometry geometry, int outSRID) throws OMSException {
		if (geometry == null)
			return null;

		if (geometry.getSRID() > 0 && outSRID > 0) {
			if (geometry.isPoint()) {
				double[] coords = geometry.getPoint();
				double[] result = processPointSRIDConversion(dataSrc, geometry.getSRID() + "", outSRID + "", coords[0], coords[1]);
				if (result == null)
					return null;
				return new JGeometry(result[0], result[1], outSRID);
			} else {
				String query = "select sdo_cs.transform(:1,:2) from dual";

				Connection conn = null;
				PreparedStatement stmt = null;
				ResultSet rs = null;
				log.finest("Processing <info_request> : " + query);

				try {
					conn = DSUtil.getDBConnection(dataSrc, null);
					if (conn.isClosed()) {
						log.severe(MSBundle.getMsg("MAPVIEWER-00045"));
	                    throw new OMSException("error obtaining connection!");
					}
					STRUCT st = null;
					stmt = conn.prepareStatement(query);
					STRUCT obj = null;
					Object[] descs = Util.createDBGeomDescriptors(conn);
					obj = JGeometry.store(geometry, conn, descs);
					stmt.setObject(1, obj);
					stmt.setInt(2, outSRID);
					rs = stmt.executeQuery();
					if (!rs.next())
						return null;
					st = JDBCUtil.getOracleSTRUCT(rs, 1);
					JGeometry geom = JGeometry.load(st);
					log.finest("Geometry transformed coordinates.");
					return geom;
				} 
				catch (Exception e){
					log.log(Level.SEVERE, e.getMessage(), e);
					throw new OMSException("error while processing info_request.", e);
				}
				finally {
					try { if (rs != null) rs.close(); } catch (Exception e) { }
					try { if (stmt != null) stmt.close(); } catch (Exception e) { }
					try { if (conn != null) conn.close(); } 
					catch (Exception ex) { log.log(Level.SEVERE, ex.getMessage(), ex); }
				}
			}
		}
		log.warning("For same SRIDs or undefined SRIDs, the input values are returned.");
		return geometry; 
	}

	
	/**
	 * Support for Workspace Manager operation.
	 * 
	 * @param conn
	 * @param wspName
	 * @param wspSavedPoint
	 * @param wspDate
	 * @param wspDateFormat
	 * @param wspDateNlsParam
	 * @param wspDateTsWtz
	 * @return
	 * @throws OMSException
	 */
	private static boolean gotoWorkspace(Connection conn, String wspName, String wspSavedPoint, String wspDate,
			String wspDateFormat, String wspDateNlsParam, boolean wspDateTsWtz) throws OMSException {
		if(conn==null)
			return false;
		
		// to do a workspace switch:
		// (1) get to the right workspace
		// (2) get to the right time point (date or savepoint) of the workspace
		
		CallableStatement callstmt = null;
		
		if (wspName != null) {
			try {
				String callexe = "{ call dbms_wm.GotoWorkspace(?) }";

				callstmt = conn.prepareCall(callexe);
				callstmt.setString(1, wspName);
				callstmt.execute();
				callstmt.close();

				if (wspDate != null) {
					// GotoDate(date, format [, nlsparam], tsWtz)
					callexe = "{ call dbms_wm.GotoDate(?,?";
					if (wspDateNlsParam != null)
						callexe += (",?," + wspDateTsWtz + ")");
					else
						callexe += ("," + "null" + "," + wspDateTsWtz + ")");
					callexe += " }";
					callstmt = conn.prepareCall(callexe);
					callstmt.setString(1, wspDate);
					callstmt.setString(2, wspDateFormat);
					if (wspDateNlsParam != null)
						callstmt.setString(3, wspDateNlsParam);
					callstmt.execute();
					callstmt.close();
					return true;
				}

				// otherwise switch to a save point, if given
				if (wspSavedPoint != null) {
					callexe = "{ call dbms_wm.GotoSavepoint(?) }";
					callstmt = conn.prepareCall(callexe);
					callstmt.setString(1, wspSavedPoint);
					callstmt.execute();
					callstmt.close();
				}

				return true;
			} catch (Exception ex) {
				throw new OMSException(ex.getMessage());
			} finally {
				try {
					if (callstmt != null) {
						callstmt.close();
						callstmt = null;
					}
				} catch (Exception e) {
				}
			}
		}

		return false;
	}
	
}
