package oracle.sdovis.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.sdovis.CasedLines;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/**
 * Line style: a line of a color and width, with optional wing lines (drawn as a wider line under
 * it, or kept as the casing of a cased line until all lines of the map are drawn), an optional
 * center line and an optional marker style drawn at the line's vertices.
 * <pre>
 * &lt;g class="line" style="fill:#ff0000;stroke-width:3;cased:true"&gt;
 *   &lt;line class="parallel" style="fill:#000000;stroke-width:1;stroke-dasharray:4,2"/&gt;
 *   &lt;line class="base" style="fill:#ffffff;stroke-width:1"/&gt;
 * &lt;/g&gt;
 * </pre>
 */
public class StyleLine extends ModelStyle<LineStyleModel>
{
  static final long serialVersionUID = 5116457632217465903L;

  /** The stroke of the line itself. */
  transient BasicStroke stroke = null;
  /** The stroke of the wing lines (the casing), wider than the line by a wing width each side. */
  transient BasicStroke wingStroke = null;
  /** The stroke of the center line. */
  transient BasicStroke centerStroke = null;
  /** The marker drawn at the vertices, when the model names one. */
  transient StyleMarker markerStyle = null;

  public StyleLine()
  {
    bean = new LineStyleModel();
    createGraphicsObjects();
  }

  public StyleLine(StyleModel model)
  {
    setModel(model);
  }

  public StyleLine(String svg) throws StyleException
  {
    bean = new LineStyleModel();
    parseLineStyle(svg);
    createGraphicsObjects();
  }

  private void parseLineStyle(String svg) throws StyleException
  {
    XMLDOMParser parser = new XMLDOMParser();
    if (!parser.parse(svg))
      throw new StyleException("invalid line style definition");
    String type = parser.getAttribute("g", "class");
    if (type == null || !type.equalsIgnoreCase(bean.getTypeName()))
      throw new StyleException("wrong type of style (expecting LINE)");
    String style = parser.getAttribute("g", "style");
    Color c = StyleUtils.getColor("fill", style);
    if (c == null)
      c = StyleUtils.getColor("stroke", style);
    if (c != null)
      bean.setFillColor(c);
    SizeDefinition w = SizeDefinition.parse(styleValue(style, "stroke-width"));
    if (w != null)
      bean.setLineWidthSize(w);
    bean.setCased("true".equalsIgnoreCase(styleValue(style, "cased")));
    String cap = styleValue(style, "stroke-linecap");
    if (cap != null)
      bean.setCap(cap.equalsIgnoreCase("butt") ? 0 : cap.equalsIgnoreCase("square") ? 2 : 1);
    String join = styleValue(style, "stroke-linejoin");
    if (join != null)
      bean.setJoin(join.equalsIgnoreCase("miter") ? 0 : join.equalsIgnoreCase("bevel") ? 2 : 1);
    bean.setMarkerStyleName(styleValue(style, "marker-name"));

    for (int i = 0; ; i++) {
      Node line = parser.getElementNode("line", i);
      if (line == null)
        break;
      String cls = XMLDOMParser.getAttribute(line, "class");
      String ls = XMLDOMParser.getAttribute(line, "style");
      Color lc = StyleUtils.getColor("fill", ls);
      if (lc == null)
        lc = StyleUtils.getColor("stroke", ls);
      SizeDefinition lw = SizeDefinition.parse(styleValue(ls, "stroke-width"));
      float[] dash = parseDash(styleValue(ls, "stroke-dasharray"));
      if ("parallel".equalsIgnoreCase(cls)) {
        bean.setWingColor(lc);
        if (lw != null)
          bean.setWingWidthSize(lw);
        bean.setWingDashPattern(dash);
      } else if ("base".equalsIgnoreCase(cls)) {
        bean.setCenterLineColor(lc);
        if (lw != null)
          bean.setCenterLineWidthSize(lw);
        bean.setCenterLineDashPattern(dash);
      }
    }
  }

  /** The value of the property in a "name:value;..." style string, or null. */
  static String styleValue(String style, String name)
  {
    if (style == null)
      return null;
    for (String p : style.split(";")) {
      int i = p.indexOf(':');
      if (i > 0 && p.substring(0, i).trim().equalsIgnoreCase(name))
        return p.substring(i + 1).trim();
    }
    return null;
  }

  private static float[] parseDash(String s)
  {
    if (s == null || s.length() == 0 || s.equalsIgnoreCase("none"))
      return null;
    String[] parts = s.split("[,\\s]+");
    float[] d = new float[parts.length];
    for (int i = 0; i < parts.length; i++)
      d[i] = Float.parseFloat(parts[i]);
    return d;
  }

  /**
   * The size in pixels of a value in its unit at the map's scale: pixel sizes stay, ground sizes
   * (m, km, mile, ft, or degrees on a geodetic map) are divided by the data units per pixel.
   */
  public static double toPixels(double value, String unit, VisContext vc)
  {
    if (unit == null || unit.equalsIgnoreCase("px") || unit.equalsIgnoreCase("pixel")
        || vc == null || Double.isNaN(vc.getCurrentScale()) || vc.getCurrentScale() <= 0)
      return value;
    double meters;
    if (unit.equalsIgnoreCase("m") || unit.equalsIgnoreCase("meter"))
      meters = value;
    else if (unit.equalsIgnoreCase("km") || unit.equalsIgnoreCase("kilometer"))
      meters = value * 1000;
    else if (unit.equalsIgnoreCase("mile"))
      meters = value * 1609.344;
    else if (unit.equalsIgnoreCase("ft") || unit.equalsIgnoreCase("foot"))
      meters = value * 0.3048;
    else if (unit.equalsIgnoreCase("pt"))
      return value * 96.0 / 72.0;
    else
      return value;
    boolean geodetic = vc.getSrs() != null && vc.getSrs().isGeodetic();
    double dataUnits = geodetic ? meters / 111319.49 : meters;
    return dataUnits / vc.getCurrentScale();
  }

  public void createGraphicsObjects()
  {
    stroke = makeStroke((float) bean.getLineWidthSize().getValue(), null);
    wingStroke = null;
    centerStroke = null;
    if (bean.getWingColor() != null)
      wingStroke = makeStroke((float) (bean.getLineWidthSize().getValue()
                                       + 2 * bean.getWingWidthSize().getValue()),
                              bean.getWingDashPattern());
    if (bean.getCenterLineColor() != null)
      centerStroke = makeStroke((float) bean.getCenterLineWidthSize().getValue(),
                                bean.getCenterLineDashPattern());
  }

  private BasicStroke makeStroke(float width, float[] dash)
  {
    int cap = bean.getCap() == 0 ? BasicStroke.CAP_BUTT
            : bean.getCap() == 2 ? BasicStroke.CAP_SQUARE : BasicStroke.CAP_ROUND;
    int join = bean.getJoin() == 0 ? BasicStroke.JOIN_MITER
             : bean.getJoin() == 2 ? BasicStroke.JOIN_BEVEL : BasicStroke.JOIN_ROUND;
    return new BasicStroke(Math.max(width, 0f), cap, join, 10f, dash, 0f);
  }

  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
  {
    ois.defaultReadObject();
    createGraphicsObjects();
  }

  public Object clone()
  {
    StyleLine sl = (StyleLine) super.clone();
    sl.createGraphicsObjects();
    return sl;
  }

  public void setModel(StyleModel model)
  {
    if (!(model instanceof LineStyleModel))
      throw new IllegalArgumentException("Not a valid Line style model");
    bean = (LineStyleModel) model;
    createGraphicsObjects();
  }

  /** True when the line keeps its casing until all lines are drawn. */
  public boolean supportCasedLine()
  {
    return bean.isCased() && bean.getWingColor() != null;
  }

  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    if (markerStyle == null && bean.getMarkerStyleName() != null) {
      Style s = Util.getStyle(bean.getMarkerStyleName(), sc, dynaStyles);
      if (!(s instanceof StyleMarker))
        return false;
      markerStyle = (StyleMarker) s;
      return markerStyle.resolveStyles(sc, dynaStyles);
    }
    return true;
  }

  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    markerStyle = null;
    return resolveStyles(sc, dynaStyles);
  }

  public Object getPropertyValue(String type)
  {
    if (type != null && type.equalsIgnoreCase(FILL_COLOR_PROPERTY))
      return bean.getFillColor();
    return null;
  }

  /** The line and wing widths in pixels at the map's scale, when they are in ground units. */
  public StyleModifiers convertToPixelSize(VisContext vc)
  {
    SizeDefinition w = bean.getLineWidthSize();
    if (w.isPixelUnit() && bean.getWingWidthSize().isPixelUnit())
      return null;
    LineStyleModifiers mods = new LineStyleModifiers();
    mods.setLineWidth((float) toPixels(w.getValue(), w.getUnit(), vc));
    return mods;
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("LINE style cannot be applied to a point.");
  }

  /** Draws a sample: a horizontal line through the middle of the rectangle. */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    Line2D line = new Line2D.Double(rect.getMinX(), rect.getCenterY(), rect.getMaxX(), rect.getCenterY());
    draw(null, g, line, stymods, null);
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver conflictResolver, Field[] values,
                    StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    draw(vc, g, shp, stymods, null);
    if (markerStyle != null)
      markerStyle.applyAtVertices(vc, g, shp, stymods);
  }

  /** Draws the line, its wings and center line all in the given color (UTF grid). */
  public void applyUTFGrid(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                           Point2D labelPoint, ConflictResolver conflictResolver, Field[] values,
                           StyleModifiers stymods, Color color)
      throws StyleNotApplicableException
  {
    draw(vc, g, shp, stymods, color);
  }

  /**
   * Draws the wings (or keeps them as the casing in the map's cased lines when vc is given, no
   * color is, and the line is cased), the line and its center line.
   */
  private void draw(VisContext vc, Graphics2D g, Shape shp, StyleModifiers stymods, Color color)
  {
    BasicStroke line = stroke, wings = wingStroke;
    if (stymods instanceof LineStyleModifiers && ((LineStyleModifiers) stymods).getLineWidth() > 0) {
      float w = ((LineStyleModifiers) stymods).getLineWidth();
      line = new BasicStroke(w, stroke.getEndCap(), stroke.getLineJoin(), stroke.getMiterLimit(),
                             stroke.getDashArray(), 0f);
      if (wingStroke != null)
        wings = new BasicStroke(w + 2 * (float) toPixels(bean.getWingWidthSize().getValue(),
                                                         bean.getWingWidthSize().getUnit(), vc),
                                wingStroke.getEndCap(), wingStroke.getLineJoin(),
                                wingStroke.getMiterLimit(), wingStroke.getDashArray(), 0f);
    }
    Color lineColor = color != null ? color : bean.getFillColor();
    Stroke oldStroke = g.getStroke();
    if (wings != null && vc != null && color == null && supportCasedLine() && vc.getCasedLines() != null) {
      Shape devShape = g.getTransform().createTransformedShape(shp);
      vc.getCasedLines().add(new CasedLines.CasedLine(devShape, wings, bean.getWingColor(), line, lineColor));
      // the center line is kept too, as a line over this one (which is then its casing)
      if (centerStroke != null)
        vc.getCasedLines().add(new CasedLines.CasedLine(devShape, line, lineColor, centerStroke,
                                                        bean.getCenterLineColor()));
      g.setStroke(oldStroke);
      return;
    }
    if (wings != null) {
      g.setColor(color != null ? color : bean.getWingColor());
      g.setStroke(wings);
      g.draw(shp);
    }
    if (lineColor != null && line.getLineWidth() > 0) {
      g.setColor(lineColor);
      g.setStroke(line);
      g.draw(shp);
    }
    if (centerStroke != null) {
      g.setColor(color != null ? color : bean.getCenterLineColor());
      g.setStroke(centerStroke);
      g.draw(shp);
    }
    g.setStroke(oldStroke);
  }
}
