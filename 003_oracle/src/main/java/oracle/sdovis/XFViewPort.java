package oracle.sdovis;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The transform from a data window (y up) to a device window (y down). Strict maps the data
 * window onto the whole device window, each axis with its own scale; otherwise one scale keeps
 * the data's aspect and the data window is centered in the device window.
 */
public class XFViewPort {
  Rectangle2D dataView;
  Rectangle2D deviceView;
  boolean strict = false;

  public void setStrict(boolean strict) {
    this.strict = strict;
  }

  public void setDataView(Rectangle2D r) {
    dataView = r;
  }

  public void setDeviceView(Rectangle2D r) {
    deviceView = r;
  }

  public AffineTransform getAffineTransform() {
    double sx = deviceView.getWidth() / dataView.getWidth();
    double sy = deviceView.getHeight() / dataView.getHeight();
    double dx = 0, dy = 0;
    if (!strict) {
      double s = Math.min(sx, sy);
      dx = (deviceView.getWidth() - dataView.getWidth() * s) / 2;
      dy = (deviceView.getHeight() - dataView.getHeight() * s) / 2;
      sx = sy = s;
    }
    AffineTransform at = new AffineTransform();
    at.translate(deviceView.getMinX() + dx, deviceView.getMaxY() - dy);
    at.scale(sx, -sy);
    at.translate(-dataView.getMinX(), -dataView.getMinY());
    return at;
  }
}
