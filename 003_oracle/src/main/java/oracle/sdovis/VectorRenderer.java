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
    double[] m = sf.getGeomMBR();
    if (window == null || m == null || m.length < 4)
      return true;
    return m[2] >= window.getMinX() && m[0] <= window.getMaxX() && m[3] >= window.getMinY()
        && m[1] <= window.getMaxY();
  }

  /** The device point of a point feature: its point, else its geometry's point on the map. */
  public static Point2D getPointOfPointFeature(StyledFeatureI sf, VisContext vc)
  {
    if (sf.getPoint() != null)
      return sf.getPoint();
    JSDOGeometry g = sf.getGeometry();
    if (g == null)
      return null;
    Point2D p = g.getJavaPoint();
    if (p == null)
      return null;
    return vc != null && vc.getAffineXF() != null ? vc.getAffineXF().transform(p, null) : p;
  }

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
    if (sf.getMarkerStyleSize() > 0) {
      w = h = sf.getMarkerStyleSize();
      MarkerStyleModifiers mm = new MarkerStyleModifiers();
      mm.setWidth(w);
      mm.setHeight(h);
      mods = mm;
    } else {
      mods = sty.convertToPixelSize(vc);
      if (mods instanceof MarkerStyleModifiers) {
        w = ((MarkerStyleModifiers) mods).getWidth();
        h = ((MarkerStyleModifiers) mods).getHeight();
      } else if (sty.getDesiredWidth() > 0) {
        w = sty.getDesiredWidth();
        h = sty.getDesiredHeight();
      }
    }
    if (sf.getMarkerStyleOrientation() != 0)
      sty.setOrientation((float) sf.getMarkerStyleOrientation());
    try {
      sty.apply(vc, g2, (float) pt.getX(), (float) pt.getY(), mods);
    } finally {
      sty.resetOrientation();
    }
    if (vc != null && vc.getRenderedMarkerCRArray() != null)
      vc.getRenderedMarkerCRArray().insert(pt.getX() - w / 2, pt.getY() - h / 2, w, h);
  }

  /** Draws a point feature: its marker (or its style at the point) and, if asked, its label. */
  public static void renderStyledPoint(Graphics2D g2, StyledFeatureI sf, VisContext vc, boolean withLabel)
      throws StyleNotApplicableException
  {
    Point2D pt = getPointOfPointFeature(sf, vc);
    if (pt == null)
      return;
    Style sty = featureStyle(sf, vc);
    if (sty instanceof StyleMarker)
      drawMarkerOnPoint(g2, (StyleMarker) sty, sf, pt, vc, 9, 9);
    else if (sty != null)
      sty.apply(vc, g2, (float) pt.getX(), (float) pt.getY(), null);
    if (withLabel)
      renderLabel(g2, sf, vc);
  }

  private static void renderLabel(Graphics2D g2, StyledFeatureI sf, VisContext vc)
      throws StyleNotApplicableException
  {
    if (sf.getLabel() == null)
      return;
    Style lsty = sf.getLabelStyle();
    if (lsty == null)
      lsty = MapMaker.getStyleWithName(sf.getLabelStyleName(), sf.getDataSource(), vc);
    if (lsty == null)
      lsty = StyleFactory.getDefaultTextStyle();
    if (lsty instanceof StyleText)
      TextLabeler.applyTextLabel(g2, sf, (StyleText) lsty, sf.getLabel(), false, true, false, vc);
  }

  /**
   * Draws a feature: a point as its marker, any other as its shape (built from its geometry on
   * the map when it has none) with its style and attribute values, then its label.
   */
  public static void renderStyledFeature(Graphics2D g2, StyledFeature sf, VisContext vc)
      throws StyleNotApplicableException
  {
    if (sf.getGeomType() % 10 == JGeometry.GTYPE_POINT && sf.getShape() == null) {
      renderStyledPoint(g2, sf, vc, true);
      return;
    }
    if (!sf.hasRenderableShape() && sf.getGeometry() != null && vc.getAffineXF() != null)
      sf.buildShapeFromGeometry(vc.getAffineXF());
    if (sf.getShape() == null) {
      log.finest("feature " + sf.getID() + " has no shape to draw");
      return;
    }
    Style sty = featureStyle(sf, vc);
    if (sty != null)
      sty.apply(vc, g2, sf.getShape(), sf.getGeomType(), null, null, null,
                sf.getRenderableAttributes(), null);
    renderLabel(g2, sf, vc);
  }
}
