/*
 * Reads a network's links and nodes from the database into the inherited features list.
 * prepareData looks up the link and node tables and their geometry columns in the network metadata
 * by the upper-cased network name. It then calls fetch once per styled table on a single
 * connection, which it always closes. fetch builds a SELECT with an optional spatial box
 * predicate, loads each row's geometry and makes it a styled feature under the rule's style and
 * label. prepareData returns the feature count.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.MapMaker;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.query.SDOBoxFilter;
import oracle.sdovis.style.StylingRule;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of a network theme: the links, then the nodes, of the network (their tables as the
 * network metadata names them) within the query window. The first styling rule styles and labels
 * the links, the second the nodes; without a rule for them the nodes are not drawn.
 */
public class NetworkThemeProducer extends LocalThemeDataProducer
{
  public NetworkThemeProducer(Theme t)
  {
    super(t);
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    NetworkThemeDefinition def = (NetworkThemeDefinition) owner.getDefinition();
    // The definition's data source wins; the theme's own is the fallback.
    String ds = def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName();
    StylingRule[] rules = def.getStylingRules();
    // Cleared first, so features never carry over from an earlier call.
    features.clear();
    Connection conn = null;
    try {
      conn = DSUtil.getDBConnection(ds, vc);
      String[] tables = null;
      try (PreparedStatement ps = conn.prepareStatement(
               "SELECT LINK_TABLE_NAME, LINK_GEOM_COLUMN, NODE_TABLE_NAME, NODE_GEOM_COLUMN"
               + " FROM USER_SDO_NETWORK_METADATA WHERE NETWORK = ?")) {
        ps.setString(1, def.getNetworkName().toUpperCase());
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next())
            tables = new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)};
        }
      }
      // Only the first metadata row is read; no row means the network is not known to the
      // connected schema.
      if (tables == null)
        throw new DataException("network not found [" + def.getNetworkName() + "]");
      // When k is 0, the link table and column (tables[0], tables[1]) go with rules[0]; when k is
      // 1, the node table and column (tables[2], tables[3]) go with rules[1]. A single rule
      // fetches only links, and null rules fetch nothing.
      for (int k = 0; k < 2 && rules != null && k < rules.length; k++)
        fetch(conn, ds, tables[2 * k], tables[2 * k + 1], rules[k], queryWin, def, vc);
    } catch (SQLException e) {
      throw new DataException(e);
    } finally {
      if (conn != null)
        DSUtil.closeDBConnection(conn, ds);
    }
    return features.size();
  }

  /** Adds the rows of the table within the window as features of the rule's style and label. */
  private void fetch(Connection conn, String ds, String table, String geomCol, StylingRule rule,
                     Rectangle2D win, NetworkThemeDefinition def, VisContext vc)
      throws SQLException
  {
    String sql = "SELECT * FROM " + table;
    SDOBoxFilter box = null;
    // A null or special window adds no spatial predicate, so every row of the table is read.
    if (win != null && !MapMaker.isSpecial(win.getMinX(), win.getMinY(), win.getMaxX(), win.getMaxY())) {
      box = new SDOBoxFilter(ds, geomCol);
      box.setFilterBox(win.getMinX(), win.getMinY(), win.getMaxX(), win.getMaxY(), def.getSrid());
      sql += " WHERE " + box.getSpatialPredicate();
    }
    try (PreparedStatement ps = conn.prepareStatement(sql)) {
      if (box != null)
        box.prepare(ps);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          StyledFeature sf = new StyledFeature();
          JGeometry g = JGeometry.load(JDBCUtil.getOracleSTRUCT(rs, rs.findColumn(geomCol)));
          // Rows with a null geometry are skipped and not counted.
          if (g == null)
            continue;
          sf.setGeometry(JSDOGeometry.recast(g));
          // The row's first column becomes the feature ID, whatever the table's layout.
          sf.setID(rs.getString(1));
          sf.setFeatureStyleName(rule.getFeatureStyleName());
          if (rule.getLabelColumn() != null)
            sf.setLabel(rs.getString(rule.getLabelColumn()));
          sf.setLabelStyleName(rule.getLabelStyleName());
          sf.setDataSource(ds);
          sf.setThemeName(owner.getName());
          // The device-space shape is built only when the context has a transform.
          if (vc != null && vc.getAffineXF() != null)
            sf.buildShapeFromGeometry(vc.getAffineXF());
          features.add(sf);
        }
      }
    }
  }
}
