/*
 * Draws styled features onto a Graphics2D. renderStyledFeature sends a point feature without a
 * shape to renderStyledPoint. It draws any other feature's shape with its style, first building
 * the shape from the geometry through the context's transform when needed. Every path resolves
 * styles in the same order: the feature's own style, then its named style, then a default. Point
 * markers are sized and turned per feature, and their drawn boxes go into the context's
 * rendered-marker array. Labels go through TextLabeler.
 */
package oracle.sdovis;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.style.StyleText;
import oracle.spatial.geometry.JGeometry;

/**
 * Draws styled features on the map: a feature's shape with its style, a point feature's marker at
 * its device point (turned by its orientation and sized by its marker size), and its label.
 */
public class VectorRenderer
{
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /** True when the feature's geometry bounds meet the window (or it has no geometry bounds). */
  public static boolean visible(StyledFeatureI sf, Rectangle2D window)
  {
    // The bounds are read as [minX, minY, maxX, maxY], so this is an overlap test that includes
    // edges: bounds (5, 5, 10, 10) pass against a window from x 10 to 20, since 10 >= 10.
    double[] m = sf.getGeomMBR();
    // With no window, or bounds that are missing or too short, the feature is drawn rather than
    // dropped.
    if (window == null || m == null || m.length < 4)
      return true;
    return m[2] >= window.getMinX() && m[0] <= window.getMaxX() && m[3] >= window.getMinY()
        && m[1] <= window.getMaxY();
  }

  /** The device point of a point feature: its point, else its geometry's point on the map. */
  public static Point2D getPointOfPointFeature(StyledFeatureI sf, VisContext vc)
  {
    // A feature's own point is taken as already in device pixels and is not transformed.
    if (sf.getPoint() != null)
      return sf.getPoint();
    JSDOGeometry g = sf.getGeometry();
    if (g == null)
      return null;
    Point2D p = g.getJavaPoint();
    if (p == null)
      return null;
    // Without a context or transform, the geometry's point comes back in data units,
    // untransformed.
    return vc != null && vc.getAffineXF() != null ? vc.getAffineXF().transform(p, null) : p;
  }

  /**
   * Resolves the drawing style in a fixed order: the feature's own style object, then the style of
   * its style name looked up for its data source, then the default style for its geometry type.
   */
  private static Style featureStyle(StyledFeatureI sf, VisContext vc)
  {
    Style sty = sf.getFeatureStyle();
    if (sty == null)
      sty = MapMaker.getStyleWithName(sf.getFeatureStyleName(), sf.getDataSource(), vc);
    if (sty == null)
      sty = StyleFactory.getDefaultStyle(sf.getGeomType());
    return sty;
  }

  /**
   * Draws the marker at the point, of the feature's marker size when it has one, else of the
   * marker's size on the map, else of the default size, turned by the feature's orientation; the
   * marker's box is kept as drawn.
   */
  public static void drawMarkerOnPoint(Graphics2D g2, StyleMarker sty, StyledFeatureI sf, Point2D pt,
                                       VisContext vc, int defaultWidth, int defaultHeight)
      throws StyleNotApplicableException
  {
    int w = defaultWidth, h = defaultHeight;
    StyleModifiers mods = null;
    // A positive feature marker size wins over everything else; it sets both width and height and
    // is passed to the style as modifiers, so the marker is drawn at that size.
    if (sf.getMarkerStyleSize() > 0) {
      w = h = sf.getMarkerStyleSize();
      MarkerStyleModifiers mm = new MarkerStyleModifiers();
      mm.setWidth(w);
      mm.setHeight(h);
      mods = mm;
    } else {
      // Otherwise the style's pixel size on this map is used. When that gives no marker modifiers,
      // the style's desired size is used if positive, else the defaults. The chosen width and
      // height also size the recorded box.
      mods = sty.convertToPixelSize(vc);
      if (mods instanceof MarkerStyleModifiers) {
        w = ((MarkerStyleModifiers) mods).getWidth();
        h = ((MarkerStyleModifiers) mods).getHeight();
      } else if (sty.getDesiredWidth() > 0) {
        w = sty.getDesiredWidth();
        h = sty.getDesiredHeight();
      }
    }
    // An orientation of 0 leaves the style's own orientation as it is.
    if (sf.getMarkerStyleOrientation() != 0)
      sty.setOrientation((float) sf.getMarkerStyleOrientation());
    // The finally block removes the turn set for this feature from the style object, even when
    // apply throws.
    try {
      sty.apply(vc, g2, (float) pt.getX(), (float) pt.getY(), mods);
    } finally {
      sty.resetOrientation();
    }
    // The box is centered on the point with integer halves: a 9 by 9 marker at (100, 50) is
    // recorded from (96, 46), 9 wide and 9 high.
    if (vc != null && vc.getRenderedMarkerCRArray() != null)
      vc.getRenderedMarkerCRArray().insert(pt.getX() - w / 2, pt.getY() - h / 2, w, h);
  }

  /**
   * Draws a point feature: its marker (or its style at the point) and, if asked, its label; a
   * style that does not apply to it is logged.
   */
  public static void renderStyledPoint(Graphics2D g2, StyledFeatureI sf, VisContext vc, boolean withLabel)
  {
    Point2D pt = getPointOfPointFeature(sf, vc);
    // A feature with no point, and no geometry point, draws nothing and logs nothing.
    if (pt == null)
      return;
    try {
      Style sty = featureStyle(sf, vc);
      // Markers without a size of their own fall back to 9 by 9 pixels.
      if (sty instanceof StyleMarker)
        drawMarkerOnPoint(g2, (StyleMarker) sty, sf, pt, vc, 9, 9);
      else if (sty != null)
        sty.apply(vc, g2, (float) pt.getX(), (float) pt.getY(), null);
      // The label comes after the point's style. A StyleNotApplicableException from either step
      // skips the rest, and it is logged with the feature id instead of being rethrown.
      if (withLabel)
        renderLabel(g2, sf, vc);
    } catch (StyleNotApplicableException e) {
      log.warning("feature " + sf.getID() + ": " + e.getMessage());
    }
  }

  private static void renderLabel(Graphics2D g2, StyledFeatureI sf, VisContext vc)
      throws StyleNotApplicableException
  {
    // labelStyledFeature is an instance method, so a new renderer is made. It is called with no
    // coordinate buffer and without forced, once or upside-down drawing.
    new VectorRenderer().labelStyledFeature(g2, sf, null, false, false, false, vc);
  }

  /** Makes the renderer ready for a map: the transform of the context's windows, when it has none. */
  public void prepare(VisContext vc)
  {
    // An existing transform is kept; a transform is built only when both windows are present.
    if (vc.getAffineXF() == null && vc.getQueryWindow() != null && vc.getDeviceWindow() != null)
      vc.setScale(vc.getQueryWindow(), vc.getDeviceWindow());
  }

  /**
   * Draws the feature's label with its label style (else the default text style), forced or not,
   * once for each text or not, upside down or not; coords is room for the path's points.
   */
  public void labelStyledFeature(Graphics2D g2, StyledFeatureI sf, float[] coords, boolean forced,
                                 boolean once, boolean upsideDown, VisContext vc)
      throws StyleNotApplicableException
  {
    // A feature without label text draws nothing, even when it has a label style.
    if (sf.getLabel() == null)
      return;
    Style lsty = sf.getLabelStyle();
    if (lsty == null)
      lsty = MapMaker.getStyleWithName(sf.getLabelStyleName(), sf.getDataSource(), vc);
    if (lsty == null)
      lsty = StyleFactory.getDefaultTextStyle();
    // A label style that is not a text style is skipped without a warning.
    if (lsty instanceof StyleText)
      TextLabeler.applyTextLabel(g2, sf, (StyleText) lsty, sf.getLabel(), forced, once, upsideDown, vc);
  }

  /**
   * Draws a feature: a point as its marker, any other as its shape (built from its
   * geometry on the map when it has none) with its style and attribute values. Returns the device
   * point at which to label a shape (the center of its bounds), null for a point.
   */
  public static Point2D renderStyledFeature(Graphics2D g2, StyledFeatureI sf, VisContext vc)
      throws StyleNotApplicableException
  {
    // The modulo keeps the last digit of the type, so 2001 and 3001 both give 1. A point that
    // already has a shape falls through and is drawn as a shape, and a label point is then
    // returned for it.
    if (sf.getGeomType() % 10 == JGeometry.GTYPE_POINT && sf.getShape() == null) {
      renderStyledPoint(g2, sf, vc, false);
      return null;
    }
    // The shape is built only when none is renderable, a geometry exists and the context has a
    // transform. vc must be non-null whenever this test gets as far as the transform.
    if (!sf.hasRenderableShape() && sf.getGeometry() != null && vc.getAffineXF() != null)
      sf.buildShapeFromGeometry(vc.getAffineXF());
    // A missing shape is logged at the finest level only, and no exception is raised.
    if (sf.getShape() == null) {
      log.finest("feature " + sf.getID() + " has no shape to draw");
      return null;
    }
    Style sty = featureStyle(sf, vc);
    if (sty != null)
      sty.apply(vc, g2, sf.getShape(), sf.getGeomType(), null, null, null,
                sf.getRenderableAttributes(), null);
    // The label point is the center of the shape's bounds in the shape's own coordinates: bounds
    // at (10, 20), 30 wide and 40 high, give (25, 40).
    Rectangle2D b = sf.getShape().getBounds2D();
    return new Point2D.Double(b.getCenterX(), b.getCenterY());
  }
}
