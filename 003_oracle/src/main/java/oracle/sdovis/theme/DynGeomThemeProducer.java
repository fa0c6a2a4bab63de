/*
 * prepareData wraps the theme's query in a spatial filter when needed, binds the theme's
 * parameters and then the filter's, and runs the query on a connection borrowed from the data
 * source. toFeature turns each row into a StyledFeature, filling the inherited features list.
 * setBindingVariable is static, and GeoRasterThemeProducer binds its parameters through it too.
 * The connection is returned in the finally block whether the query succeeds or fails, and any
 * SQLException is rethrown as a DataException.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import oracle.mapviewer.share.Field;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.query.SDOBoxFilter;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of a dynamic (JDBC) theme: the rows of its query, kept to those whose geometry meets
 * the query window unless the query is used as it is, each made a styled feature of the theme's
 * style with its label and its other columns as attributes. A geometry comes from the spatial
 * column, or from the X and Y columns of a point theme.
 */
public class DynGeomThemeProducer extends LocalThemeDataProducer
{
  protected Object[] bindingParameters;

  public DynGeomThemeProducer(Theme t)
  {
    this(t, null);
  }

  public DynGeomThemeProducer(Theme t, Object[] bindingParameters)
  {
    super(t);
    this.bindingParameters = bindingParameters;
  }

  /** Binds the value at the position by its type; a geometry is stored as a database object. */
  public static void setBindingVariable(Connection conn, PreparedStatement ps, Object v, int idx)
      throws SQLException
  {
    // A null is bound as a VARCHAR null, and a JGeometry is converted with JGeometry.store on the
    // same connection. A plain java.util.Date becomes a Timestamp, so its time of day is kept.
    // java.sql.Date, Timestamp and all other values go to setObject unchanged.
    if (v == null)
      ps.setNull(idx, Types.VARCHAR);
    else if (v instanceof JGeometry)
      ps.setObject(idx, JGeometry.store(conn, (JGeometry) v));
    else if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Timestamp))
      ps.setTimestamp(idx, new java.sql.Timestamp(((java.util.Date) v).getTime()));
    else
      ps.setObject(idx, v);
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    DynGeomThemeDefinition def = (DynGeomThemeDefinition) owner.getDefinition();
    // The definition's data source wins; the theme's is the fallback.
    String ds = def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName();
    String sql = def.getQuery();
    SDOBoxFilter box = null;
    // The box filter is skipped for passthrough queries, for themes without a spatial column, and
    // for a window that is null or that MapMaker.isSpecial accepts.
    if (!def.isPassthrough() && def.getSpatialColumn() != null && queryWin != null
        && !MapMaker.isSpecial(queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY())) {
      box = new SDOBoxFilter(ds, def.getSpatialColumn());
      box.setFilterBox(queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY(),
                       def.getSrid());
      // The user query becomes a subquery, so the predicate can refer to the spatial column by
      // name whatever the query's own WHERE clause holds.
      sql = "SELECT * FROM (" + sql + ") WHERE " + box.getSpatialPredicate();
    }
    features.clear();
    Connection conn = null;
    try {
      conn = DSUtil.getDBConnection(ds, vc);
      try (PreparedStatement ps = conn.prepareStatement(sql)) {
        // User parameters take positions 1 to n. The filter's placeholders come after them in the
        // wrapped SQL, which is why box.prepare is called after this loop.
        for (int i = 0; bindingParameters != null && i < bindingParameters.length; i++)
          setBindingVariable(conn, ps, bindingParameters[i], i + 1);
        if (box != null)
          box.prepare(ps);
        // A fetch size of zero or less leaves the driver's default.
        if (def.getFetchSize() > 0)
          ps.setFetchSize(def.getFetchSize());
        try (ResultSet rs = ps.executeQuery()) {
          ResultSetMetaData md = rs.getMetaData();
          while (rs.next())
            features.add(toFeature(rs, md, def, ds, vc));
        }
      }
    } catch (SQLException e) {
      throw new DataException(e);
    } finally {
      if (conn != null)
        DSUtil.closeDBConnection(conn, ds);
    }
    return features.size();
  }

  private StyledFeature toFeature(ResultSet rs, ResultSetMetaData md, DynGeomThemeDefinition def,
                                  String ds, VisContext vc)
      throws SQLException
  {
    StyledFeature sf = new StyledFeature();
    JGeometry g;
    // With both X and Y columns, a point is built from them in the theme's SRID; otherwise the
    // spatial column is loaded, which needs getSpatialColumn to be set.
    if (def.getPointXColumn() != null && def.getPointYColumn() != null)
      g = new JGeometry(rs.getDouble(def.getPointXColumn()), rs.getDouble(def.getPointYColumn()), def.getSrid());
    else
      g = JGeometry.load(JDBCUtil.getOracleSTRUCT(rs, rs.findColumn(def.getSpatialColumn())));
    // A row whose geometry loads as null still becomes a feature, just without a geometry or a
    // shape.
    if (g != null)
      sf.setGeometry(JSDOGeometry.recast(g));
    if (def.getKeyColumn() != null)
      sf.setID(rs.getString(def.getKeyColumn()));
    sf.setFeatureStyleName(def.getFeatureStyleName());
    if (def.getLabelColumn() != null)
      sf.setLabel(rs.getString(def.getLabelColumn()));
    sf.setLabelStyleName(def.getLabelStyleName());
    java.util.ArrayList<Field> attrs = new java.util.ArrayList<Field>();
    // Every column except the spatial one becomes an attribute; Oracle datums and structs are
    // skipped. Numbers are stored as doubles, so an integer 7 becomes 7.0, and everything else is
    // stored as its string.
    for (int i = 1; i <= md.getColumnCount(); i++) {
      String name = md.getColumnLabel(i);
      if (name.equalsIgnoreCase(def.getSpatialColumn()))
        continue;
      Object v = rs.getObject(i);
      if (v instanceof oracle.sql.Datum || v instanceof java.sql.Struct)
        continue;
      Field f = v instanceof Number ? new Field(((Number) v).doubleValue()) : new Field(v == null ? null : v.toString());
      f.setName(name);
      attrs.add(f);
    }
    sf.setRenderableAttributes(attrs.toArray(new Field[attrs.size()]));
    sf.setDataSource(ds);
    sf.setThemeName(owner.getName());
    // A shape is built only when there is both a geometry and a transform.
    if (g != null && vc != null && vc.getAffineXF() != null)
      sf.buildShapeFromGeometry(vc.getAffineXF());
    return sf;
  }
}
