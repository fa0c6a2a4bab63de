package oracle.sdovis;

import java.awt.geom.Rectangle2D;

/**
 * A map projection that the renderer applies to longitude/latitude data as it draws (a
 * graticule, say).
 */
public interface Proj
{
  /** The projected x, y of the longitude and latitude in degrees; null where it has none. */
  double[] project(double lon, double lat);

  /** The outline of the projected world as a closed line of x, y; null when it has none. */
  double[] getBoundingGeom();

  /** The parallel of the latitude as a line of x, y, a point every density degrees; null when it is not drawn. */
  double[] getParallel(double lat, double density);

  /** The query window that the projected window of the device shows. */
  Rectangle2D getBoundingBox(Rectangle2D queryWindow, Rectangle2D deviceView);
}
