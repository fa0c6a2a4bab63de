/*
 * Runs a predefined geometry or LRS theme's query and turns each row into a styled feature.
 * prepareData builds a box filter from the query window, except for LRS themes, and hands it to
 * fetch. fetch opens a connection, sets up the theme's cache group, builds and prepares the query
 * with the matching helper, and converts rows through toFeature and loadGeometry. fetch sets
 * geomCache and cacheSrid, and loadGeometry reads them for each row, so they are per-call state
 * shared by these methods.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.Field;
import oracle.sdovis.CacheMgr2;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.cache.CacheGroup;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.query.SDOBoxFilter;
import oracle.sdovis.query.SpatialOp;
import oracle.sdovis.util.JDBCUtil;
import oracle.sdovis.util.TopThemeQueries;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of a predefined geometry theme (or an LRS theme): the rows that its styling rules
 * select from the base table within the query window, each made a styled feature with its
 * geometry, style, label and attribute columns, and its shape on the map. The geometries are kept
 * in the theme's group of the geometry cache (the data source's subregion) by key and map SRID,
 * unless the theme's caching is NONE; each query is reported to the top theme queries.
 */
public class PredGeomThemeProducer extends LocalThemeDataProducer
{
  /** The values bound to the variables of the rules' conditions. */
  protected Object[] bindingParameters;
  /**
   * Set by abort and reset by prepareData. It is volatile, so a write from another thread is seen
   * by the running row loop.
   */
  private volatile boolean aborted = false;
  /** The theme's cache group (null when not cached) and the map SRID of the current fetch. */
  private CacheGroup geomCache;
  private int cacheSrid;

  public PredGeomThemeProducer(Theme t, Object[] bindingParameters)
  {
    super(t);
    this.bindingParameters = bindingParameters;
  }

  /** Fetches the features within the query window (all of them for the unbounded window). */
  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    // Reset on every call so that an abort of an earlier fetch does not stop this one.
    aborted = false;
    SpatialOp op = null;
    ThemeDefinition td = owner.getDefinition();
    // LRS themes never get a box filter here, so their helper is asked for the unfiltered query.
    if (queryWin != null && !(td instanceof LRSThemeDefinition)
        && !MapMaker.isSpecial(queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY())) {
      SDOBoxFilter box = new SDOBoxFilter(dataSource(), ((PredGeomThemeDefinition) td).getGeomColumn());
      // the window is in the map's SRID (the database transforms it to the data's)
      box.setFilterBox(queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY(),
                       td.getSrid() > 0 && vc.getMasterSRID() > 0 ? vc.getMasterSRID() : td.getSrid());
      op = box;
    }
    List<StyledFeatureI> l = fetch(op, vc);
    // The list is replaced only after fetch succeeds, so a DataException leaves the previous
    // features in place.
    features.clear();
    features.addAll(l);
    return features.size();
  }

  private String dataSource()
  {
    ThemeDefinition td = owner.getDefinition();
    return td.getDataSourceName() != null ? td.getDataSourceName() : owner.getDataSourceName();
  }

  /**
   * The features that the rules select and that the spatial operator (null for none) keeps, with
   * their shapes on the map of the context.
   */
  public List<StyledFeatureI> fetch(SpatialOp op, VisContext vc) throws DataException
  {
    String ds = dataSource();
    ThemeDefinition td = owner.getDefinition();
    ArrayList<StyledFeatureI> result = new ArrayList<StyledFeatureI>();
    Connection conn = null;
    long start = System.currentTimeMillis();
    try {
      conn = DSUtil.getDBConnection(ds, vc);
      // The product name decides whether rows are cached and which query form the helpers build.
      boolean oracle = conn.getMetaData().getDatabaseProductName().toUpperCase().indexOf("ORACLE") >= 0;
      // other databases key the rows by a constant for ROWID: nothing to cache by
      int caching = ((PredGeomThemeDefinition) td).getCachingMode();
      // Caching mode 3 or a non-Oracle database means no cache group. The group is named by the
      // upper-cased data source and theme name, and its last argument is true only for mode 2.
      geomCache = oracle && caching != 3
          ? CacheMgr2.createGeomGroup(ds.toUpperCase(), td.getName().toUpperCase(), 0, caching == 2) : null;
      // Keys carry this SRID, so the same row fetched for maps in different SRIDs is cached
      // separately.
      cacheSrid = vc == null ? 0 : vc.getMasterSRID();
      PreparedStatement ps;
      String query;
      if (td instanceof LRSThemeDefinition) {
        LRSThemeQueryHelper h = new LRSThemeQueryHelper((LRSThemeDefinition) td);
        query = h.buildQueryString(op == null, vc, oracle);
        ps = h.prepare(conn, query, bindingParameters, vc);
      } else {
        PredGeomThemeQueryHelper h = new PredGeomThemeQueryHelper((PredGeomThemeDefinition) td);
        query = h.buildQueryString(op == null, op, vc, oracle);
        ps = h.prepare(conn, query, op, bindingParameters, vc);
      }
      // A fetch size of 0 or less leaves the driver's default.
      if (td.getFetchSize() > 0)
        ps.setFetchSize(td.getFetchSize());
      try (ResultSet rs = ps.executeQuery()) {
        ResultSetMetaData md = rs.getMetaData();
        // Checked once per row; an abort ends the loop, and the rows converted so far are still
        // returned and reported.
        while (rs.next() && !aborted)
          result.add(toFeature(rs, md, ds, vc));
      } finally {
        // The helper created the statement outside the try-with-resources, so it is closed here.
        ps.close();
      }
      // Records the elapsed time and the SQL text; this is reached only when the query succeeded.
      TopThemeQueries.add(System.currentTimeMillis() - start, owner.getName(), ds, query, result.size() + " features");
    } catch (SQLException e) {
      throw new DataException(e);
    } finally {
      if (conn != null)
        DSUtil.closeDBConnection(conn, ds);
    }
    return result;
  }

  private static String literal(String s)
  {
    // A style value that is null, empty, or the text null in any case becomes a real null.
    return s == null || s.equalsIgnoreCase("null") || s.length() == 0 ? null : s;
  }

  /**
   * A row of the theme query: key, geometry, feature style, label, label style, label function
   * (the label is kept when it is positive), rule, then the attribute columns.
   */
  private StyledFeatureI toFeature(ResultSet rs, ResultSetMetaData md, String ds, VisContext vc)
      throws SQLException
  {
    StyledFeature sf = new StyledFeature();
    sf.setID(rs.getString(1));
    JGeometry g = loadGeometry(sf, rs);
    sf.setFeatureStyleName(literal(rs.getString(3)));
    String label = rs.getString(4);
    // When column 6 cannot be read as a number, fn stays 0, which hides the label.
    double fn = 0;
    try {
      fn = rs.getDouble(6);
    } catch (SQLException e) {
      fn = 0;
    }
    if (label != null && fn > 0)
      sf.setLabel(label);
    sf.setLabelStyleName(literal(rs.getString(5)));
    int n = md.getColumnCount();
    // Columns 1 to 7 are the fixed ones; only columns from 8 onward become attributes, so a
    // 10-column result gives three fields.
    if (n > 7) {
      Field[] attrs = new Field[n - 7];
      for (int i = 8; i <= n; i++) {
        Object v = rs.getObject(i);
        // Numbers are stored as doubles and anything else as its string form, with null staying
        // null; each field takes its column label as its name.
        Field f = v instanceof Number ? new Field(((Number) v).doubleValue()) : new Field(v == null ? null : v.toString());
        f.setName(md.getColumnLabel(i));
        attrs[i - 8] = f;
      }
      sf.setRenderableAttributes(attrs);
    }
    sf.setDataSource(ds);
    sf.setThemeName(owner.getName());
    // The shape is built only for a row with a geometry and a context with a transform.
    if (g != null && vc != null && vc.getAffineXF() != null)
      sf.buildShapeFromGeometry(vc.getAffineXF());
    return sf;
  }

  /**
   * Gives the feature its geometry: the cached one of its key, else the second column's (then
   * cached, its size taken as that of its ordinates, or of its point, and element info).
   */
  protected JGeometry loadGeometry(StyledFeature sf, ResultSet rs) throws SQLException
  {
    // The key joins the ID and the map SRID, so ID 17 for SRID 200 gives 17@200.
    String key = sf.getID() + "@" + cacheSrid;
    // There is no lookup without a cache group or without an ID.
    JGeometry g = geomCache == null || sf.getID() == null ? null : (JGeometry) geomCache.get(key);
    if (g == null) {
      g = JGeometry.load(JDBCUtil.getOracleSTRUCT(rs, 2));
      if (g != null && geomCache != null && sf.getID() != null)
        geomCache.put(key, g, 64 + (g.getOrdinatesArray() == null ? 24 : 8L * g.getOrdinatesArray().length)
                              + (g.getElemInfo() == null ? 0 : 4L * g.getElemInfo().length));
    }
    if (g != null)
      sf.setGeometry(JSDOGeometry.recast(g));
    return g;
  }

  public void abort()
  {
    // Only the row loop in fetch reads this; nothing else is interrupted.
    aborted = true;
  }
}
