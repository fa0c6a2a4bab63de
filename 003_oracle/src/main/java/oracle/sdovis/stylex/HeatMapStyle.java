/*
 * Holds the settings of a heat map, read from its XML definition: color stops, spotlight radius
 * and unit, grid sample factor, algorithm and container theme. The heat map renderer uses them to
 * draw the map itself. Every feature-drawing apply throws StyleNotApplicableException, so the
 * style draws only its legend, a horizontal gradient through the color stops. convertToPixelSize
 * turns a ground-unit radius into pixels for the current map and passes it on in
 * HeatMapStyleModifiers.
 */
package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.stylex.HeatMapStyleModel;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.ModelStyle;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Heat map style: the points of a theme are spread over a grid by a spotlight of a radius and
 * colored along the color stops (the drawing itself is the heat map renderer's); as a legend it
 * shows the gradient of its colors.
 * <pre>
 * &lt;AdvancedStyle&gt;&lt;HeatMapStyle&gt;
 *   &lt;color_stops num_steps="256"&gt;#0000ff,#00ff00,#ff0000&lt;/color_stops&gt;
 *   &lt;spot_light_radius&gt;2km&lt;/spot_light_radius&gt;
 *   &lt;grid_sample_factor&gt;2&lt;/grid_sample_factor&gt;
 *   &lt;algorithm&gt;1&lt;/algorithm&gt;
 *   &lt;container_theme&gt;STATES&lt;/container_theme&gt;
 * &lt;/HeatMapStyle&gt;&lt;/AdvancedStyle&gt;
 * </pre>
 */
public class HeatMapStyle extends ModelStyle<HeatMapStyleModel> implements AdvancedStyle
{
  static final long serialVersionUID = 1L;

  public HeatMapStyle()
  {
    bean = new HeatMapStyleModel();
  }

  public HeatMapStyle(StyleModel model)
  {
    setModel(model);
  }

  public HeatMapStyle(Document doc) throws StyleException
  {
    // A setting that is missing or blank keeps the model's own value. Any parse failure, such as a
    // non-numeric grid sample factor, turns into a StyleException.
    bean = new HeatMapStyleModel();
    try {
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
      elem = XMLDOMParser.getSubElement(elem, "HeatMapStyle");
      String stops = XMLDOMParser.getSubElementValue(elem, "color_stops");
      if (stops != null && stops.trim().length() > 0) {
        // The stops are comma separated and each one is trimmed. They keep the order given, which
        // is the left-to-right order of the legend.
        ArrayList parts = Util.splitBy(stops.trim(), ",");
        Color[] c = new Color[parts.size()];
        for (int i = 0; i < c.length; i++)
          c[i] = StyleUtils.getColor(((String) parts.get(i)).trim());
        bean.setColorStops(c);
      }
      // The parsed size gives its value and unit separately, and the model keeps both so the
      // radius can be converted for each map.
      SizeDefinition r = SizeDefinition.parse(XMLDOMParser.getSubElementValue(elem, "spot_light_radius"));
      if (r != null) {
        bean.setSpotLightRadius(r.getValue());
        bean.setSpotLightRadiusUnit(r.getUnit());
      }
      String f = XMLDOMParser.getSubElementValue(elem, "grid_sample_factor");
      if (f != null && f.trim().length() > 0)
        bean.setGridSampleFactor(Integer.parseInt(f.trim()));
      String m = XMLDOMParser.getSubElementValue(elem, "algorithm");
      if (m != null && m.trim().length() > 0)
        bean.setMethod(Integer.parseInt(m.trim()));
      String ct = XMLDOMParser.getSubElementValue(elem, "container_theme");
      if (ct != null && ct.trim().length() > 0)
        bean.setContainerThemeName(ct.trim());
    } catch (Exception e) {
      throw new StyleException("Invalid HeatMap style definition.");
    }
  }

  public void setModel(StyleModel model)
  {
    if (!(model instanceof HeatMapStyleModel))
      throw new IllegalArgumentException("Not a HeatMapStyleModel instance.");
    bean = (HeatMapStyleModel) model;
  }

  /** The spotlight radius in pixels on the current map, when it is given in ground units. */
  public StyleModifiers convertToPixelSize(VisContext vc)
  {
    // A throwaway size of 0 in the model's unit serves only to ask whether that unit is pixels. In
    // that case no conversion is needed and null is returned.
    String unit = bean.getSpotLightRadiusUnit();
    if (new SizeDefinition(0, unit).isPixelUnit())
      return null;
    HeatMapStyleModifiers mods = new HeatMapStyleModifiers();
    // StyleLine.toPixels scales the ground radius using the given VisContext, so the result holds
    // for that map only.
    mods.setSpotLightRadius(StyleLine.toPixels(bean.getSpotLightRadius(), unit, vc));
    return mods;
  }

  public int getMaxLegendWidth(Graphics2D g, int fontSize)
  {
    // Four font sizes wide to leave room for the gradient, for example 48 pixels at font size 12.
    return 4 * fontSize;
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("HeatMapStyle is drawn by the heat map renderer.");
  }

  /** Draws the gradient of the color stops across the rectangle. */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    Color[] c = bean.getColorStops();
    // With no stops, the rectangle is left unpainted and no error is raised.
    if (c == null || c.length == 0)
      return;
    // n stops make n-1 bands of equal width. With one stop the divisor is 1, and a single band of
    // that color fills the rectangle. For a width of 90 and 4 stops, step is 30 and the bands
    // start at 0, 30 and 60.
    double step = rect.getWidth() / Math.max(c.length - 1, 1);
    for (int i = 0; i < c.length; i++) {
      // The last stop has no next stop, so it blends into itself. Its band starts at the right
      // edge, and Math.min below clips it to zero width.
      Color next = i + 1 < c.length ? c[i + 1] : c[i];
      double x0 = rect.getX() + i * step;
      g.setPaint(new GradientPaint((float) x0, 0f, c[i], (float) (x0 + step), 0f, next));
      g.fill(new Rectangle2D.Double(x0, rect.getY(), Math.min(step, rect.getMaxX() - x0), rect.getHeight()));
    }
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("HeatMapStyle is drawn by the heat map renderer.");
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver cr, Field[] values, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("HeatMapStyle is drawn by the heat map renderer.");
  }
}
