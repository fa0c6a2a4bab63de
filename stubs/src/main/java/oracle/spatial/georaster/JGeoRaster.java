/*
 * Stand-in for the maker's raster library (not available here): a raster object as the database of
 * the JDBC stand-in holds it, a SQL object (STRUCT) of two attributes: its spatial extent (a
 * geometry object) and its cells as the bytes of an image file (PNG, JPEG, GIF). It gives the
 * extent and the cells; the raster engine itself (pyramids, bands, reprojection) is not rebuilt.
 */
package oracle.spatial.georaster;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

public class JGeoRaster {
  private final JGeometry extent;
  private final byte[] cells;

  public JGeoRaster(STRUCT st) throws SQLException {
    Object[] a = st.getAttributes();
    extent = JGeometry.load((STRUCT) a[0]);
    cells = a[1] instanceof Blob ? ((Blob) a[1]).getBytes(1, (int) ((Blob) a[1]).length()) : (byte[]) a[1];
  }

  public JGeometry getSpatialExtent() {
    return extent;
  }

  /** The cells as an image, row 0 at the top of the extent. */
  public BufferedImage getRasterImage() throws IOException {
    return ImageIO.read(new ByteArrayInputStream(cells));
  }
}
