/*
 * Finds a theme's extent by looking up its base table and geometry column in the theme
 * definitions. It then reads every geometry in that table and grows one box around their bounding
 * rectangles.
 */
package oracle.lbs.webmapserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.ds.DSUtil;

/**
 * Helpers of the WMS front end.
 */
public class WMSUtils {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.WMS);

  /**
   * The box (minX, minY, maxX, maxY) of all geometries of a predefined geometry theme, read from
   * its base table; null when the theme or its data cannot be read, or it has no geometry.
   */
  public static double[] getPredefinedGeomThemeBBOX(String theme, String dataSource) {
    Connection conn = null;
    try {
      // The connection comes from DSUtil and goes back to it in the finally block on every path,
      // including the early returns.
      conn = DSUtil.getDBConnection(dataSource, null);
      if (conn == null)
        return null;
      String table = null, column = null;
      // Theme names match without regard to case; when no row matches, the method returns null.
      try (PreparedStatement ps = conn.prepareStatement(
               "SELECT BASE_TABLE, GEOMETRY_COLUMN FROM USER_SDO_THEMES WHERE UPPER(NAME) = ?")) {
        ps.setString(1, theme.toUpperCase());
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next()) {
            table = rs.getString(1);
            column = rs.getString(2);
          }
        }
      }
      if (table == null || column == null)
        return null;
      double[] box = null;
      // table and column are names from the theme's definition
      try (PreparedStatement ps = conn.prepareStatement("SELECT " + column + " FROM " + table);
           ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          JSDOGeometry g = JSDOGeometry.loadFromDB(rs.getBytes(1));
          // Rows whose geometry does not load are skipped, so a table with no usable geometry
          // yields a null box.
          if (g == null)
            continue;
          double[] m = g.getMBR();
          // The MBR is read as all minimums followed by all maximums. For 2-D that is [minX, minY,
          // maxX, maxY] with d = 2. For 3-D, d = 3, and the z values are skipped.
          int d = m.length / 2;
          if (box == null)
            box = new double[] {m[0], m[1], m[d], m[d + 1]};
          else {
            box[0] = Math.min(box[0], m[0]);
            box[1] = Math.min(box[1], m[1]);
            box[2] = Math.max(box[2], m[d]);
            box[3] = Math.max(box[3], m[d + 1]);
          }
        }
      }
      return box;
    }
    catch (Exception e) {
      // Any failure, such as a missing table, is logged at fine level and reported as null.
      log.fine("no box for theme " + theme + ": " + e.getMessage());
      return null;
    }
    finally {
      DSUtil.closeDBConnection(conn, dataSource);
    }
  }
}
