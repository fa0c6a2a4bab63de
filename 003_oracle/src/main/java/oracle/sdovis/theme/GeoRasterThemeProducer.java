/*
 * prepareData runs the theme's query, or a select of the raster column from its table, binding
 * parameters through DynGeomThemeProducer.setBindingVariable, and hands each non-null raster to
 * addRaster. addRaster clips the raster's image to the window and stores the clip in rendered
 * under the current size of the inherited mbrs list, then appends the clip's bounds. As a result,
 * each key in rendered is the index of its bounds in getMBRs. The count returned is the number of
 * clips kept.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sdovis.DataException;
import oracle.sdovis.MapMaker;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.JDBCUtil;
import oracle.spatial.georaster.JGeoRaster;

/**
 * The data of a GeoRaster theme: for each raster object of the theme whose extent meets the
 * query window, the image of its cells within the window (by the raster's position, from 0) and
 * the bounds of that image.
 */
public class GeoRasterThemeProducer extends ImageThemeProducer
{
  protected Object[] bindingParameters;
  /**
   * Keyed by the index of the matching bounds in mbrs, and cleared together with it.
   */
  private final HashMap<Integer, BufferedImage> rendered = new HashMap<Integer, BufferedImage>();

  public GeoRasterThemeProducer(Theme t)
  {
    this(t, null);
  }

  public GeoRasterThemeProducer(Theme t, Object[] bindingParameters)
  {
    super(t);
    this.bindingParameters = bindingParameters;
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    GeoRasterThemeDefinition def = (GeoRasterThemeDefinition) owner.getDefinition();
    String ds = def.getDataSourceName() != null ? def.getDataSourceName() : owner.getDataSourceName();
    String sql = def.getQuery() != null ? def.getQuery()
        : "SELECT " + def.getGeoRasterColumn() + " FROM " + def.getGeoRasterTable();
    rendered.clear();
    mbrs.clear();
    Connection conn = null;
    try {
      conn = DSUtil.getDBConnection(ds, vc);
      try (PreparedStatement ps = conn.prepareStatement(sql)) {
        for (int i = 0; bindingParameters != null && i < bindingParameters.length; i++)
          DynGeomThemeProducer.setBindingVariable(conn, ps, bindingParameters[i], i + 1);
        try (ResultSet rs = ps.executeQuery()) {
          // Without a column name, the first column of the query is read.
          int col = def.getGeoRasterColumn() == null ? 1 : rs.findColumn(def.getGeoRasterColumn());
          while (rs.next()) {
            if (rs.getObject(col) != null)
              addRaster(new JGeoRaster(JDBCUtil.getOracleSTRUCT(rs, col)), queryWin);
          }
        }
      }
    } catch (SQLException | IOException e) {
      throw new DataException(e);
    } finally {
      if (conn != null)
        DSUtil.closeDBConnection(conn, ds);
    }
    return rendered.size();
  }

  /** Keeps the cells of the raster within the window (all for the unbounded window), if any. */
  private void addRaster(JGeoRaster gr, Rectangle2D win) throws IOException
  {
    double[] e = gr.getSpatialExtent().getMBR();
    BufferedImage img = gr.getRasterImage();
    if (img == null)
      return;
    // Ground size of one cell: extent width over image width, and extent height over image height.
    double px = (e[2] - e[0]) / img.getWidth(), py = (e[3] - e[1]) / img.getHeight();
    int c0 = 0, c1 = img.getWidth(), r0 = 0, r1 = img.getHeight();
    if (win != null && !MapMaker.isSpecial(win.getMinX(), win.getMinY(), win.getMaxX(), win.getMaxY())) {
      // Window edges become cell indexes, rounded outward and clamped to the image, with rows
      // counted down from maxy. For an extent of 0..100 by 0..100 over a 100x100 image and a
      // window of x 10.5..20, y 70..80, columns 10..20 and rows 20..30 are kept.
      c0 = Math.max(0, (int) Math.floor((win.getMinX() - e[0]) / px));
      c1 = Math.min(img.getWidth(), (int) Math.ceil((win.getMaxX() - e[0]) / px));
      r0 = Math.max(0, (int) Math.floor((e[3] - win.getMaxY()) / py));
      r1 = Math.min(img.getHeight(), (int) Math.ceil((e[3] - win.getMinY()) / py));
      // A window that misses the raster leaves nothing to keep.
      if (c0 >= c1 || r0 >= r1)
        return;
    }
    // The key is taken before the bounds are added, so both land at the same index.
    rendered.put(mbrs.size(), img.getSubimage(c0, r0, c1 - c0, r1 - r0));
    // Bounds are recomputed from the rounded cell edges, so they can be slightly wider than the
    // window; miny uses r1 because rows run downward.
    mbrs.add(new double[] {e[0] + c0 * px, e[3] - r1 * py, e[0] + c1 * px, e[3] - r0 * py});
  }

  /** The image of each raster kept, by its position; getMBRs gives their bounds. */
  public HashMap getRenderedImages()
  {
    return rendered;
  }

  public void destroy()
  {
    rendered.clear();
    super.destroy();
  }
}
