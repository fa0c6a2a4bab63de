/*
 * Draws one small bar chart per feature from the feature's attribute values, with its size, scale
 * and bar colors read from an AdvancedStyle/BarChartStyle document or set as a model. All drawing
 * goes through drawBars. The feature apply centers the chart on a point and reserves its box with
 * the conflict resolver, the legend apply feeds it a fixed staircase of values, and the two
 * overloads that carry no values always refuse. The model is the only state, and the legend swaps
 * a copy in for a single call.
 */
package oracle.sdovis.stylex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.stylex.BarChartStyleModel;
import oracle.mapviewer.share.stylex.PieSliceInfo;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.ModelStyle;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleModifiers;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Bar chart style: at a feature's label point (or the center of its shape) a chart of one bar for
 * each value column, in the bar's color, scaled between the minimum and maximum value (shared by
 * all features when given, else the feature's own largest value).
 * <pre>
 * &lt;AdvancedStyle&gt;&lt;BarChartStyle width="30" height="20" share_scale="true" min_value="0" max_value="100"&gt;
 *   &lt;Bar name="MALE" color="#0000ff"/&gt;&lt;Bar name="FEMALE" color="#ff0000"/&gt;
 * &lt;/BarChartStyle&gt;&lt;/AdvancedStyle&gt;
 * </pre>
 */
public class BarChartStyle extends ModelStyle<BarChartStyleModel> implements AdvancedStyle
{
  static final long serialVersionUID = 1L;

  public BarChartStyle()
  {
    bean = new BarChartStyleModel();
  }

  public BarChartStyle(Document doc) throws StyleException
  {
    bean = new BarChartStyleModel();
    try {
      Node elem = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
      elem = XMLDOMParser.getSubElement(elem, "BarChartStyle");
      String w = XMLDOMParser.getAttribute(elem, "width"), h = XMLDOMParser.getAttribute(elem, "height");
      if (w != null && w.trim().length() > 0)
        bean.setWidth(Integer.parseInt(w.trim()));
      if (h != null && h.trim().length() > 0)
        bean.setHeight(Integer.parseInt(h.trim()));
      // Without share_scale, both bounds stay as the new model had them; with it, a missing or
      // non-numeric min_value or max_value fails like any other error in this block.
      if ("true".equalsIgnoreCase(XMLDOMParser.getAttribute(elem, "share_scale"))) {
        bean.setMinValue(Double.parseDouble(XMLDOMParser.getAttribute(elem, "min_value").trim()));
        bean.setMaxValue(Double.parseDouble(XMLDOMParser.getAttribute(elem, "max_value").trim()));
      }
      ArrayList bars = XMLDOMParser.getSubElements(elem, "Bar");
      PieSliceInfo[] psi = new PieSliceInfo[bars.size()];
      for (int i = 0; i < psi.length; i++) {
        Node b = (Node) bars.get(i);
        psi[i] = new PieSliceInfo();
        psi[i].setName(XMLDOMParser.getAttribute(b, "name"));
        psi[i].setColor(StyleUtils.getColor(XMLDOMParser.getAttribute(b, "color")));
      }
      bean.setBars(psi);
    } catch (Exception e) {
      // Any exception while parsing becomes one StyleException with a fixed message.
      throw new StyleException("Invalid BarChart style definition.");
    }
  }

  public void setModel(StyleModel model)
  {
    if (!(model instanceof BarChartStyleModel))
      throw new IllegalArgumentException("Not a BarChartStyleModel instance.");
    bean = (BarChartStyleModel) model;
  }

  public int getMaxLegendWidth(Graphics2D g, int fontSize)
  {
    // The chart width plus ten font sizes for the text beside it: a 30-pixel chart at size 12
    // gives 150.
    return bean.getWidth() + 10 * fontSize;
  }

  /** Draws the bars with their values in the chart box whose bottom-left corner is x, y. */
  private void drawBars(Graphics2D g, double x, double y, double[] values)
  {
    PieSliceInfo[] bars = bean.getBars();
    if (bars == null || bars.length == 0)
      return;
    double max = bean.getMaxValue(), min = bean.getMinValue();
    // When no maximum is set, the largest of this feature's values (or 0 when all are negative) is
    // used, so each chart is scaled on its own.
    if (Double.isNaN(max)) {
      max = 0;
      for (double v : values)
        max = Math.max(max, v);
    }
    // Bars split the chart width evenly: 3 bars in a 30-pixel chart are 10 pixels wide each; extra
    // values or extra bars are ignored.
    double bw = (double) bean.getWidth() / bars.length;
    for (int i = 0; i < bars.length && i < values.length; i++) {
      // The value's share of the range, clamped to 0..1. With min 0, max 100 and height 20, a
      // value of 40 gives f = 0.4, a bar 8 pixels high rising from y; when max does not exceed
      // min, every bar is flat.
      double f = max > min ? Math.max(0, Math.min(1, (values[i] - min) / (max - min))) : 0;
      Rectangle2D.Double r = new Rectangle2D.Double(x + i * bw, y - f * bean.getHeight(), bw, f * bean.getHeight());
      // A bar without a color is drawn gray, and each bar gets a black outline.
      g.setColor(bars[i].getColor() != null ? bars[i].getColor() : Color.gray);
      g.fill(r);
      g.setColor(Color.black);
      g.draw(r);
    }
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("BarChartStyle needs the values of its bars.");
  }

  /** Draws a sample: each bar a step higher, with the bar names beside the chart. */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    PieSliceInfo[] bars = bean.getBars();
    if (bars == null)
      return;
    double[] v = new double[bars.length];
    for (int i = 0; i < v.length; i++)
      v[i] = i + 1;
    // A copy of the model takes the fixed 0..n scale for this one call, and the shared model is
    // then put back, so the real scale is not changed.
    BarChartStyleModel saved = bean;
    bean = (BarChartStyleModel) bean.clone();
    bean.setMinValue(0);
    bean.setMaxValue(v.length);
    // y plus the chart height is the chart's bottom, so the chart fills the top of the rectangle;
    // with 4 bars the heights are a quarter, a half, three quarters and all of it.
    drawBars(g, rect.getX(), rect.getY() + bean.getHeight(), v);
    bean = saved;
    g.setColor(Color.black);
    // Names go to the right of the chart, one font line apart.
    for (int i = 0; i < bars.length; i++)
      if (bars[i].getName() != null)
        g.drawString(bars[i].getName(), (float) (rect.getX() + bean.getWidth() + 4),
                     (float) (rect.getY() + (i + 1) * g.getFontMetrics().getHeight()));
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("BarChartStyle needs the values of its bars.");
  }

  /** Draws the chart of the feature's values centered on the label point or the shape's center. */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver cr, Field[] values, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    if (values == null)
      throw new StyleNotApplicableException("BarChartStyle needs the values of its bars.");
    double[] v = new double[values.length];
    try {
      for (int i = 0; i < v.length; i++)
        v[i] = values[i].getDouble();
    } catch (NumberFormatException e) {
      // If getDouble fails with NumberFormatException on any value, the whole feature is refused.
      throw new StyleNotApplicableException("BarChartStyle needs numeric attributes.");
    }
    Point2D p = labelPoint;
    if (p == null) {
      Rectangle2D b = shp.getBounds2D();
      p = new Point2D.Double(b.getCenterX(), b.getCenterY());
    }
    // The left edge is half a chart width left of the point and the bottom half a chart height
    // below it, which centers the chart; the resolver gets the same box, given by its top edge.
    drawBars(g, p.getX() - bean.getWidth() / 2.0, p.getY() + bean.getHeight() / 2.0, v);
    if (cr != null)
      cr.insert(p.getX() - bean.getWidth() / 2.0, p.getY() - bean.getHeight() / 2.0,
                bean.getWidth(), bean.getHeight());
  }
}
