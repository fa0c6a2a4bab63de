/*
 * prepareData builds a query over the image and MBR columns, may wrap it in an SDOBoxFilter
 * predicate, and fills two parallel lists: the image bytes and their bounds. The two are always
 * added together, so an index in one matches the other. The lists are protected, so subclasses
 * such as GeoRasterThemeProducer fill them their own way. getImages and getMBRs return arrays of
 * the lists' current contents.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sdovis.DataException;
import oracle.sdovis.MapMaker;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.query.SDOBoxFilter;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.geometry.JGeometry;

/**
 * The data of an image theme: the images (their bytes) of the rows of its image query, or of its
 * base table, whose MBR column meets the query window (every row when the query is used as it
 * is), with the bounds of each image.
 */
public class ImageThemeProducer extends LocalThemeDataProducer
{
  protected final ArrayList<byte[]> images = new ArrayList<byte[]>();
  protected final ArrayList<double[]> mbrs = new ArrayList<double[]>();

  public ImageThemeProducer(Theme t)
  {
    super(t);
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    ImageThemeDefinition def = (ImageThemeDefinition) owner.getDefinition();
    String ds = def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName();
    String img = def.getImageColumnName(), mbr = def.getMBRColumn();
    String sql = def.getImageQuery() != null ? def.getImageQuery()
        : "SELECT " + img + ", " + mbr + " FROM " + def.getBaseTableName();
    SDOBoxFilter box = null;
    // The box filter is skipped for an ASIS theme and for a window that is null or that
    // MapMaker.isSpecial accepts; the query becomes a subquery so the predicate can use the MBR
    // column by name.
    if (!def.getASIS() && queryWin != null
        && !MapMaker.isSpecial(queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY())) {
      box = new SDOBoxFilter(ds, mbr);
      box.setFilterBox(queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY(), def.getSrid());
      sql = "SELECT * FROM (" + sql + ") WHERE " + box.getSpatialPredicate();
    }
    images.clear();
    mbrs.clear();
    Connection conn = null;
    try {
      conn = DSUtil.getDBConnection(ds, vc);
      try (PreparedStatement ps = conn.prepareStatement(sql)) {
        if (box != null)
          box.prepare(ps);
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next()) {
            Object o = rs.getObject(img);
            // A Blob is read whole from position 1, since JDBC counts from 1; a byte array is used
            // as it is; any other type gives null, and the row is dropped.
            byte[] bytes = o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length())
                         : o instanceof byte[] ? (byte[]) o : null;
            JGeometry g = JGeometry.load(JDBCUtil.getOracleSTRUCT(rs, rs.findColumn(mbr)));
            // Rows without image bytes or without an MBR geometry are skipped before either list
            // grows, so the two lists stay aligned.
            if (bytes == null || g == null)
              continue;
            images.add(bytes);
            mbrs.add(g.getMBR());
          }
        }
      }
    } catch (SQLException e) {
      throw new DataException(e);
    } finally {
      if (conn != null)
        DSUtil.closeDBConnection(conn, ds);
    }
    return images.size();
  }

  /** The bytes of each image fetched. */
  public byte[][] getImages()
  {
    // Each call builds a new outer array, but the byte arrays inside are the stored ones.
    return images.toArray(new byte[images.size()][]);
  }

  /** The bounds minx, miny, maxx, maxy of each image fetched. */
  public double[][] getMBRs()
  {
    return mbrs.toArray(new double[mbrs.size()][]);
  }

  public void destroy()
  {
    images.clear();
    mbrs.clear();
    super.destroy();
  }
}
