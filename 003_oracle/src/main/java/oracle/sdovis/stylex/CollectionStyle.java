/*
 * Draws a feature with a list of member styles, one after another in their order. The constructor
 * reads each member's name and optional shape hint from the XML definition into the model.
 * resolveStyles must then look each name up before drawing, because every apply skips a member
 * that is still unresolved. Members marked POINT are drawn as markers at the feature's label
 * point, or at the center of its shape's bounds when there is none. The other members get the
 * feature's shape, and only the last of them gets the label.
 */
package oracle.sdovis.stylex;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.stylex.CollectionStyleModel;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.ModelStyle;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A style made of other styles, each drawn on the feature in turn: on its shape, or, for a member
 * whose shape is POINT, as a marker at the feature's label point or center.
 * <pre>
 * &lt;AdvancedStyle&gt;&lt;CollectionStyle&gt;
 *   &lt;style name="C.RED"/&gt;&lt;style name="M.STAR" shape="POINT"/&gt;
 * &lt;/CollectionStyle&gt;&lt;/AdvancedStyle&gt;
 * </pre>
 */
public class CollectionStyle extends ModelStyle<CollectionStyleModel> implements AdvancedStyle
{
  static final long serialVersionUID = 1L;

  public CollectionStyle()
  {
    bean = new CollectionStyleModel();
  }

  /**
   * Any failure while reading, such as a missing element or a member without a name, surfaces as a
   * StyleException. A blank shape attribute is stored as null, so that member is drawn on the
   * shape.
   */
  public CollectionStyle(Document doc) throws StyleException
  {
    bean = new CollectionStyleModel();
    try {
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
      elem = XMLDOMParser.getSubElement(elem, "CollectionStyle");
      ArrayList members = XMLDOMParser.getSubElements(elem, "style");
      for (int i = 0; i < members.size(); i++) {
        Node m = (Node) members.get(i);
        String shape = XMLDOMParser.getAttribute(m, "shape");
        bean.addStyle(XMLDOMParser.getAttribute(m, "name").trim(),
                      shape == null || shape.trim().length() == 0 ? null : shape.trim(), null);
      }
    } catch (Exception e) {
      throw new StyleException("Invalid Collection style definition.");
    }
  }

  public void setModel(StyleModel model)
  {
    if (!(model instanceof CollectionStyleModel))
      throw new IllegalArgumentException("Not a CollectionStyleModel instance.");
    bean = (CollectionStyleModel) model;
  }

  /** Looks the member styles up by their names; false when one is not found. */
  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // A found style must also resolve its own members for the result to stay true. A name that is
    // not found leaves its slot null, and every apply skips that slot.
    boolean ok = true;
    for (int i = 0; i < bean.getNumberOfStyles(); i++) {
      if (bean.getStyle(i) != null)
        continue;
      Style s = Util.getStyle(bean.getStyleName(i), sc, dynaStyles);
      if (s == null)
        ok = false;
      else
        ok &= s.resolveStyles(sc, dynaStyles);
      bean.setStyle(i, s);
    }
    return ok;
  }

  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // Clearing every slot first makes resolveStyles look all names up again instead of keeping the
    // styles it found before.
    for (int i = 0; i < bean.getNumberOfStyles(); i++)
      bean.setStyle(i, null);
    return resolveStyles(sc, dynaStyles);
  }

  public int getMaxLegendWidth(Graphics2D g, int fontSize)
  {
    // A fixed width of three font sizes, for example 36 pixels at font size 12.
    return 3 * fontSize;
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    // Each resolved member draws at the same point, so later members paint over earlier ones.
    for (int i = 0; i < bean.getNumberOfStyles(); i++)
      if (bean.getStyle(i) != null)
        ((Style) bean.getStyle(i)).apply(vc, g, x, y, stymods);
  }

  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    for (int i = 0; i < bean.getNumberOfStyles(); i++)
      if (bean.getStyle(i) != null)
        ((Style) bean.getStyle(i)).apply(vc, g, rect, stymods);
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver cr, Field[] values, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    // labelIdx ends at the last resolved member that is not drawn as a point. For three members
    // where only the second is POINT, it ends at 2. When every member is a point it stays -1, and
    // no member gets the label.
    int labelIdx = -1;
    for (int i = 0; i < bean.getNumberOfStyles(); i++)
      if (bean.getStyle(i) != null && !CollectionStyleModel.POINT_SHAPE.equalsIgnoreCase(bean.getStyleShape(i)))
        labelIdx = i;
    for (int i = 0; i < bean.getNumberOfStyles(); i++) {
      Style s = (Style) bean.getStyle(i);
      if (s == null)
        continue;
      if (CollectionStyleModel.POINT_SHAPE.equalsIgnoreCase(bean.getStyleShape(i))) {
        Point2D p = labelPoint;
        // Without a label point the marker goes to the center of the shape's bounds, for example
        // (15, 25) for bounds from (10, 20) to (20, 30).
        if (p == null) {
          Rectangle2D b = shp.getBounds2D();
          p = new Point2D.Double(b.getCenterX(), b.getCenterY());
        }
        s.apply(vc, g, (float) p.getX(), (float) p.getY(), stymods);
      } else {
        // the label goes with the last resolved shape member only, so it is drawn once
        boolean last = i == labelIdx;
        s.apply(vc, g, shp, gtype, last ? label : null, labelPoint, cr, values, stymods);
      }
    }
  }
}
