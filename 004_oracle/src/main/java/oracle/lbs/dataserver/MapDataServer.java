/*
 * Answers a map data request with the features of one data source as a GeoJSON feature collection,
 * read either from a predefined theme's base table or from a query that the request supplies.
 * process checks the data source, then builds a SELECT either from the theme's table and geometry
 * column (found by themeTable) or by wrapping the query. It appends an SDO_FILTER box condition
 * when a box is given, binds the query's own parameters and then the box's SRID and four
 * ordinates, and streams the rows through SpatialQueryRunner into the JSON text. The configuration
 * is one static value set by setMDSConfigFromMaster and copied into an instance when it is built
 * and on restart, so a later change reaches an existing instance only through restart. Edit
 * requests are always answered with an XML error.
 */
package oracle.lbs.dataserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SimpleFeature;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.stream.SpatialQueryRunner;

/**
 * The map data server behind MapDataServlet: the features of a predefined theme (or of a query,
 * where the data source allows JDBC themes) of a data source, within a box, as a GeoJSON feature
 * collection.
 */
public class MapDataServer {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /** The settings of the main configuration file, used when the server has no mds.xml. */
  private static MDSConfig configFromMaster = null;

  private MDSConfig config;

  /**
   * Fails unless the map server's own configuration is loaded; the data server's configuration is
   * taken as it stands and may still be null.
   */
  public MapDataServer() throws OMSException {
    if (RealWorker.getConfig() == null)
      throw new OMSException("The map server configuration is not loaded.");
    config = configFromMaster;
  }

  public static void setMDSConfigFromMaster(MDSConfig mdsConfig) {
    configFromMaster = mdsConfig;
  }

  public void restart() {
    config = configFromMaster;
  }

  public void destroy() {
    config = null;
  }

  /** The features of the request as JSON, or the parameters' help as text. */
  public StringBuilder process(MapDataRequest req) throws Exception {
    // The help text is returned before the data source is looked at, so a help request needs no
    // valid data source.
    if (req.helpOnly)
      return new StringBuilder(
          "Map data server: GET <data source>?t=<theme> [&bbox=minx,miny,maxx,maxy&bbox_srid=<srid>]\n"
          + " or ?sql=<query>&geom_col=<column> [&id_col=<column>&paramnum=n&param1=...]\n"
          + " [&dadp=<digits after the decimal point>] [&callback_id=<JSONP callback>]");
    String ds = req.getDataSource();
    // An empty or unregistered name is rejected before any connection is opened.
    if (ds == null || ds.length() == 0 || DSManager.get(ds) == null)
      throw new MDSValidationException("Unknown data source: " + ds);

    String query, geomColumn;
    String[] keys = req.getKeyColumn() == null ? null : new String[] {req.getKeyColumn()};
    // Every path after this point returns the connection in the finally block, including the
    // validation failures thrown inside the try.
    Connection conn = DSUtil.getDBConnection(ds, null);
    if (conn == null)
      throw new MDSValidationException("Not a database data source: " + ds);
    try {
      if (req.getThemeName() != null) {
        String[] t = themeTable(conn, req.getThemeName());
        if (t == null)
          throw new MDSValidationException("Unknown theme: " + req.getThemeName());
        // the table and column names come from the theme's definition
        query = "SELECT * FROM " + t[0];
        geomColumn = t[1];
      }
      else if (req.getThemeSqlQuery() != null) {
        if (!RealWorker.getConfig().isJDBCThemeBasedFOIAllowed(ds))
          throw new MDSValidationException("Queries are not allowed on data source " + ds);
        if (req.getGeomColumn() == null)
          throw new MDSValidationException("A query needs its geometry column (geom_col).");
        // The query becomes a derived table so that a condition on its geometry column can follow;
        // when a box is given, the condition added below names it q.
        query = "SELECT * FROM (" + req.getThemeSqlQuery() + ")";
        geomColumn = req.getGeomColumn();
      }
      else
        throw new MDSValidationException("Missing theme name (t) or query (sql).");

      double[] box = req.getQueryBox();
      // The box is an optimized rectangle whose SRID and minx, miny, maxx, maxy ordinates are left
      // as placeholders, e.g. SELECT * FROM (query) q WHERE SDO_FILTER(geom, SDO_GEOMETRY(2003, ?,
      // NULL, ...)) = 'TRUE'.
      if (box != null)
        query += (req.getThemeName() != null ? " WHERE " : " q WHERE ") + "SDO_FILTER(" + geomColumn
            + ", SDO_GEOMETRY(2003, ?, NULL, SDO_ELEM_INFO_ARRAY(1,1003,3),"
            + " SDO_ORDINATE_ARRAY(?,?,?,?))) = 'TRUE'";
      PreparedStatement ps = conn.prepareStatement(query);
      int n = 1;
      // Placeholders are numbered in text order: a query with two parameters binds them at 1 and
      // 2, the SRID at 3 and the box at 4 to 7. A theme query has no placeholders of its own, so
      // request parameters are never bound for it.
      Object[] params = req.getThemeName() == null ? req.getParameters() : null;
      for (int i = 0; params != null && i < params.length; i++)
        ps.setObject(n++, params[i]);
      if (box != null) {
        // An SRID of 0 or less is bound as SQL NULL, giving a box without a coordinate system.
        if (req.getQueryBoxSrid() > 0)
          ps.setInt(n++, req.getQueryBoxSrid());
        else
          ps.setNull(n++, java.sql.Types.INTEGER);
        for (int i = 0; i < 4; i++)
          ps.setDouble(n++, box[i]);
      }
      SpatialQueryRunner runner = new SpatialQueryRunner(ps, geomColumn, keys, 100);
      // Only 1 to 9 digits are passed on; any other value leaves the runner's own precision.
      if (req.getDigitsAfterDP() > 0 && req.getDigitsAfterDP() < 10)
        runner.setGeoJsonCoordPrecision(req.getDigitsAfterDP());
      StringBuilder sb = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
      boolean first = true;
      while (runner.hasNext()) {
        SimpleFeature f = runner.next();
        // A comma goes before every feature but the first; no rows give just the opening and the
        // closing of the collection.
        if (!first)
          sb.append(',');
        first = false;
        sb.append('\n');
        runner.toGeoJsonFeature(f, sb, false, false);
      }
      ps.close();
      sb.append("\n]}");
      return sb;
    }
    finally {
      DSUtil.closeDBConnection(conn, ds);
    }
  }

  /** The base table and geometry column of a predefined theme; null for an unknown theme. */
  private static String[] themeTable(Connection conn, String theme) throws SQLException {
    // Both sides are upper-cased, so the theme name matches in any letter case; of several
    // matching rows only the first is used.
    try (PreparedStatement ps = conn.prepareStatement(
             "SELECT BASE_TABLE, GEOMETRY_COLUMN FROM USER_SDO_THEMES WHERE UPPER(NAME) = ?")) {
      ps.setString(1, theme.toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? new String[] {rs.getString(1), rs.getString(2)} : null;
      }
    }
  }

  /**
   * An edit request (XML). Editing the data sources' tables is not part of this server, so each
   * is answered with an error element.
   */
  public StringBuilder processEditRequest(MPHttpServletRequest request, String xml) {
    // Only the first 80 characters of the request are logged; xml must not be null, as its length
    // is read.
    log.warning("edit request refused: " + (xml.length() > 80 ? xml.substring(0, 80) : xml));
    return new StringBuilder("<?xml version=\"1.0\"?><edit_response><error>")
        .append("Edit requests are not supported by this map data server.")
        .append("</error></edit_response>");
  }
}
