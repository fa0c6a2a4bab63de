/*
 * Builds an AffineTransform from a data rectangle onto a device rectangle, flipping y so the
 * data's minimum y lands at the device window's bottom edge. inverse maps a device point back
 * through that transform. Each call rebuilds the transform from the current fields, so both views
 * must be set first.
 */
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
  double dataScaleOnX = 1.0;

  public void setStrict(boolean strict) {
    this.strict = strict;
  }

  public void setDataView(Rectangle2D r) {
    dataView = r;
  }

  public void setDeviceView(Rectangle2D r) {
    deviceView = r;
  }

  /** How many times wider than a unit of y a unit of x is drawn (1: the same). */
  public void setDataScaleOnX(double f) {
    dataScaleOnX = f;
  }

  public AffineTransform getAffineTransform() {
    // Strict example: data 100 by 50 onto device 200 by 200 gives sx = 2 and sy = 4.
    double sx = deviceView.getWidth() / (dataView.getWidth() * dataScaleOnX);
    double sy = deviceView.getHeight() / dataView.getHeight();
    double dx = 0, dy = 0;
    // Not strict: the smaller scale is used for both axes, and the leftover space is split evenly.
    // In the example, s = 2, dx = 0 and dy = (200 - 100) / 2 = 50.
    if (!strict) {
      double s = Math.min(sx, sy);
      dx = (deviceView.getWidth() - dataView.getWidth() * s) / 2;
      dy = (deviceView.getHeight() - dataView.getHeight() * s) / 2;
      sx = sy = s;
    }
    AffineTransform at = new AffineTransform();
    // Applied to a point in reverse order: shift the data minimum to the origin, scale with y
    // negated, then move to the device's bottom-left. Strict data (0, 0) lands at (0, 200) and
    // (100, 50) at (200, 0).
    at.translate(deviceView.getMinX() + dx, deviceView.getMaxY() - dy);
    at.scale(sx * dataScaleOnX, -sy);
    at.translate(-dataView.getMinX(), -dataView.getMinY());
    return at;
  }

  /** The data point (x, y) at the device point. */
  public void inverse(int[] device, double[] data) {
    inverse(device[0], device[1], data);
  }

  /** The data point (x, y) at the device point. */
  public void inverse(float[] device, double[] data) {
    inverse(device[0], device[1], data);
  }

  private void inverse(double x, double y, double[] data) {
    try {
      java.awt.geom.Point2D p = getAffineTransform().inverseTransform(new java.awt.geom.Point2D.Double(x, y), null);
      data[0] = p.getX();
      data[1] = p.getY();
    } catch (java.awt.geom.NoninvertibleTransformException e) {
      // A transform that cannot be inverted, such as one with a zero scale from a zero-sized
      // device view, yields NaN for both coordinates.
      data[0] = data[1] = Double.NaN;
    }
  }
}
