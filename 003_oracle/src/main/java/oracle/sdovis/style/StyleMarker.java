/*
 * Draws a marker symbol or image at points, at the vertices of shapes and as a legend sample, and
 * places a feature's label beside it. The model in bean is read from the SVG-like definition or
 * given directly, and createGraphicsObjects turns it and the image bytes into the transient symbol
 * outline and decoded image. Every drawing path ends in the private draw. It picks the size from
 * an explicit size, the modifiers or the desired size, moves the anchor onto the point, turns by
 * the orientation and scales the symbol to that size. The desired size and the orientation are
 * per-instance state that callers set before drawing and that every later draw uses.
 */
package oracle.sdovis.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.imageio.ImageIO;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.SizeDefinition2D;
import oracle.mapviewer.share.style.MarkerStyleModel;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/**
 * Marker style: a symbol drawn at a point, of a desired size, around its anchor point. The symbol
 * is a polygon or polyline of the definition's points, a circle, a rectangle or an image, painted
 * with the stroke and fill colors; markers along a line are turned by their orientation.
 * <pre>
 * &lt;g class="marker" style="stroke:#000000;fill:#ff0000;width:10;height:10"&gt;
 *   &lt;polygon points="0,0, 10,0, 5,10"/&gt;
 * &lt;/g&gt;
 * </pre>
 */
public class StyleMarker extends ModelStyle<MarkerStyleModel>
{
  static final long serialVersionUID = -3370428839204853166L;

  /** The image of an image marker (type 5). */
  byte[] imageData = null;

  /**
   * A negative desired width or height means unset, so the model's marker size is used; the image
   * bytes and the desired size are serialized, unlike the decoded image and the symbol.
   */
  double desiredWidth = -1;
  double desiredHeight = -1;
  String desiredUnit = null;

  /** The angle in radians that markers drawn along a line are turned by. */
  transient double orientation = 0;
  /**
   * Decoded from imageData by createGraphicsObjects; null when there are no bytes or they could
   * not be read as an image.
   */
  transient BufferedImage image = null;
  /** The symbol's outline in its own coordinates. */
  transient Shape symbol = null;

  public StyleMarker()
  {
    bean = new MarkerStyleModel();
    // The symbol is built at once from the default model, so the marker can draw without further
    // setup.
    createGraphicsObjects();
  }

  public StyleMarker(StyleModel model)
  {
    // Throws IllegalArgumentException unless given a MarkerStyleModel.
    setModel(model);
  }

  public StyleMarker(String svg, byte[] imgData) throws StyleException
  {
    bean = new MarkerStyleModel();
    // The image bytes are set before parsing, because the parser makes this an image marker when
    // bytes are present and no vector element is.
    imageData = imgData;
    parseMarkerStyle(svg);
    createGraphicsObjects();
  }

  /**
   * Reads the stroke and fill colors, stroke width, size and label font from the g element's
   * style, then the first symbol element. The colors are set even when absent, so a missing stroke
   * or fill becomes null and that part is not painted.
   */
  private void parseMarkerStyle(String svg) throws StyleException
  {
    XMLDOMParser parser = new XMLDOMParser();
    if (!parser.parse(svg))
      throw new StyleException("invalid marker style definition");
    String type = parser.getAttribute("g", "class");
    if (type == null || !type.equalsIgnoreCase(bean.getTypeName()))
      throw new StyleException("wrong type of style (expecting MARKER)");
    String style = parser.getAttribute("g", "style");
    bean.setVectorStrokeColor(StyleUtils.getColor("stroke", style));
    bean.setVectorFillColor(StyleUtils.getColor("fill", style));
    SizeDefinition sw = SizeDefinition.parse(StyleLine.styleValue(style, "stroke-width"));
    if (sw != null)
      bean.setVectorStrokeWidth((float) sw.getValue());
    String w = StyleLine.styleValue(style, "width"), h = StyleLine.styleValue(style, "height");
    if (w != null || h != null) {
      // A single given dimension serves for both, so a width of 10 with no height gives a 10 by 10
      // marker.
      SizeDefinition2D size = SizeDefinition2D.parse(w != null ? w : h, h != null ? h : w);
      if (size != null)
        bean.setMarkerSize(size);
    }
    String font = StyleLine.styleValue(style, "font-family");
    // The font size is read before the font is made, so a font-family is built at that size,
    // truncated to an int; without a font-family no label font is set here.
    SizeDefinition fs = SizeDefinition.parse(StyleLine.styleValue(style, "font-size"));
    if (fs != null)
      bean.setLabelFontSize(fs);
    if (font != null)
      bean.setLabelFont(new Font(font, Font.PLAIN, (int) bean.getLabelFontSize().getValue()));
    bean.setLabelFontColor(StyleUtils.getColor("font-fill", style));

    Node n;
    // Element kinds are tried in a fixed order: polygon, polyline, circle, rect, then image. The
    // first one found decides the type; with none found and no image bytes, the model's type
    // stays.
    if ((n = parser.getElementNode("polygon")) != null) {
      // Types are codes that createGraphicsObjects and draw read back: 1 polygon, 2 polyline, 3
      // circle, 4 rectangle, 5 image.
      bean.setMarkerType(1);
      bean.setVector(parsePoints(XMLDOMParser.getAttribute(n, "points")));
    } else if ((n = parser.getElementNode("polyline")) != null) {
      bean.setMarkerType(2);
      bean.setVector(parsePoints(XMLDOMParser.getAttribute(n, "points")));
    } else if (parser.getElementNode("circle") != null) {
      bean.setMarkerType(3);
    } else if (parser.getElementNode("rect") != null) {
      bean.setMarkerType(4);
    } else if (parser.getElementNode("image") != null || imageData != null) {
      bean.setMarkerType(5);
    }
  }

  /**
   * Splits on commas and blanks together, so "0,0, 10,0, 5,10" gives {0, 0, 10, 0, 5, 10}; null
   * gives null, and a non-numeric entry throws NumberFormatException.
   */
  private static double[] parsePoints(String s)
  {
    if (s == null)
      return null;
    String[] parts = s.trim().split("[,\\s]+");
    double[] v = new double[parts.length];
    for (int i = 0; i < parts.length; i++)
      v[i] = Double.parseDouble(parts[i]);
    return v;
  }

  /**
   * Decodes the image bytes and builds the symbol outline in its own coordinates; draw later
   * scales the outline's bounds to the drawn size, so only the proportions of the points matter.
   */
  public void createGraphicsObjects()
  {
    image = null;
    if (imageData != null) {
      try {
        // ImageIO.read gives null for bytes that no installed reader recognizes, and a read error
        // is turned into null too. A bad image therefore leaves image null, and draw falls back to
        // the symbol.
        image = ImageIO.read(new ByteArrayInputStream(imageData));
      } catch (IOException e) {
        image = null;
      }
    }
    double[] v = bean.getVector();
    switch (bean.getMarkerType()) {
      case 1:
      case 2:
        // Needs at least one point pair; coordinates pair up from the start, and a trailing odd
        // one is ignored. The triangle 0,0 10,0 5,10 becomes moveTo(0,0), lineTo(10,0) and
        // lineTo(5,10), plus a closing edge for a polygon.
        if (v != null && v.length >= 4) {
          GeneralPath p = new GeneralPath();
          p.moveTo(v[0], v[1]);
          for (int i = 2; i + 1 < v.length; i += 2)
            p.lineTo(v[i], v[i + 1]);
          if (bean.getMarkerType() == 1)
            p.closePath();
          symbol = p;
          break;
        }
        // Too few coordinates fall back to the unit circle.
        symbol = new Ellipse2D.Double(0, 0, 1, 1);
        break;
      case 4:
        symbol = new Rectangle2D.Double(0, 0, 1, 1);
        break;
      // Circles, images and any other type use the unit circle; for an image marker it is drawn
      // only when the image is missing or a UTF grid color overrides it.
      default:
        symbol = new Ellipse2D.Double(0, 0, 1, 1);
    }
  }

  /**
   * The transient image and symbol are rebuilt from the deserialized model and bytes, and the
   * orientation comes back as 0.
   */
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
  {
    ois.defaultReadObject();
    createGraphicsObjects();
  }

  public void setModel(StyleModel model)
  {
    // A non-marker model, or null, throws and leaves the current model.
    if (!(model instanceof MarkerStyleModel))
      throw new IllegalArgumentException("Not a valid Marker style model");
    bean = (MarkerStyleModel) model;
    createGraphicsObjects();
  }

  public Object getPropertyValue(String type)
  {
    if (type != null && type.equalsIgnoreCase(FILL_COLOR_PROPERTY))
      return bean.getVectorFillColor();
    return null;
  }

  // the desired size: set by the renderer for the current map, else the model's size

  public int getDesiredWidth()
  {
    // Rounds to the nearest pixel, so a desired width of 9.5 gives 10.
    return (int) Math.round(getDoubleDesiredWidth());
  }

  public int getDesiredHeight()
  {
    return (int) Math.round(getDoubleDesiredHeight());
  }

  public double getDoubleDesiredWidth()
  {
    // A desired width of 0 counts as set and yields a zero width, so draw paints nothing unless
    // the modifiers give a size.
    return desiredWidth >= 0 ? desiredWidth : bean.getMarkerSize().getWidth();
  }

  public double getDoubleDesiredHeight()
  {
    return desiredHeight >= 0 ? desiredHeight : bean.getMarkerSize().getHeight();
  }

  public void setDesiredWidth(int w)
  {
    // Takes precedence over the model's size from now on; a negative value restores the model's
    // size.
    desiredWidth = w;
  }

  public void setDesiredHeight(int h)
  {
    desiredHeight = h;
  }

  public void setDesiredWidth(double w)
  {
    desiredWidth = w;
  }

  public void setDesiredHeight(double h)
  {
    desiredHeight = h;
  }

  /** The unit of the desired size (px when not set: the model's unit). */
  public void setDesiredUnit(String unit)
  {
    desiredUnit = unit;
  }

  private String getDesiredUnit()
  {
    if (desiredUnit != null)
      return desiredUnit;
    // Setting either desired size without a unit makes the unit pixels for both, since the desired
    // values are then taken as pixels.
    return desiredWidth >= 0 || desiredHeight >= 0 ? "px" : bean.getMarkerSize().getUnit();
  }

  /** Turns the markers drawn next by the angle, in radians. */
  public void setOrientation(float angle)
  {
    // Stays in effect for every later draw by this instance, including all vertices of a line,
    // until resetOrientation or another call changes it.
    orientation = angle;
  }

  public void resetOrientation()
  {
    orientation = 0;
  }

  /** The bounds of the marker image, or of its symbol at the desired size. */
  public Rectangle2D getMBR()
  {
    // An image marker reports the image's own pixel size, not the desired size it is drawn at.
    if (image != null)
      return new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight());
    return new Rectangle2D.Double(0, 0, getDoubleDesiredWidth(), getDoubleDesiredHeight());
  }

  /** The marker's paint as a color style: its fill, stroke color and stroke width. */
  public StyleColor getColorStyle()
  {
    // Null when neither color is set; otherwise one of the two colors may still be null.
    if (bean.getVectorFillColor() == null && bean.getVectorStrokeColor() == null)
      return null;
    StyleColor sc = new StyleColor(bean.getVectorFillColor(), bean.getVectorStrokeColor());
    sc.setStrokeWidth(bean.getVectorStrokeWidth());
    return sc;
  }

  /** The size in pixels on the current map, when it is given in ground units. */
  public StyleModifiers convertToPixelSize(VisContext vc)
  {
    String unit = getDesiredUnit();
    // Only the unit is checked, through a zero-sized definition in that unit; pixel units need no
    // modifiers and give null.
    if (new SizeDefinition(0, unit).isPixelUnit())
      return null;
    MarkerStyleModifiers mods = new MarkerStyleModifiers();
    mods.setStyleType(StyleModifiers.STYLE_MARKER);
    // Both sides go through toPixels and are rounded: a desired width of 50 m at 10 data units per
    // pixel gives 5 px.
    mods.setWidth((int) Math.round(StyleLine.toPixels(getDoubleDesiredWidth(), unit, vc)));
    mods.setHeight((int) Math.round(StyleLine.toPixels(getDoubleDesiredHeight(), unit, vc)));
    return mods;
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    // A negative size tells draw to take the size from the modifiers or the desired size.
    draw(g, x, y, stymods, null, -1, -1);
  }

  /** Draws the marker at the point in the given color (UTF grid). */
  public void applyUTFGrid(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods,
                           Color color)
      throws StyleNotApplicableException
  {
    // With a color, the symbol is drawn even for an image marker, filled and stroked in that one
    // color.
    draw(g, x, y, stymods, color, -1, -1);
  }

  /** Draws a sample in the middle of the rectangle, no larger than it. */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    double w = getDoubleDesiredWidth(), h = getDoubleDesiredHeight();
    // Shrinks evenly to fit, keeping the proportions: a 40 by 20 marker in a 20 by 20 box gets f =
    // min(0.5, 1) = 0.5 and is drawn 20 by 10.
    if (w > rect.getWidth() || h > rect.getHeight()) {
      double f = Math.min(rect.getWidth() / w, rect.getHeight() / h);
      w *= f;
      h *= f;
    }
    // The explicit size bypasses the modifiers, which are not passed.
    draw(g, rect.getCenterX(), rect.getCenterY(), null, null, w, h);
  }

  /**
   * Draws the marker at each point of a point or multipoint shape (gtypes 1 and 5), else at the
   * label point or the center of the shape, and the label beside it in the label font.
   */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver conflictResolver, Field[] values,
                    StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    double x, y;
    // The geometry type is taken modulo 100, so any value ending in 01 or 05 takes this branch and
    // the label point is ignored; the label then goes beside the center of the shape's bounds.
    if (gtype % 100 == 1 || gtype % 100 == 5) {
      applyAtVertices(vc, g, shp, stymods);
      Rectangle2D b = shp.getBounds2D();
      x = b.getCenterX();
      y = b.getCenterY();
    } else {
      if (labelPoint != null) {
        x = labelPoint.getX();
        y = labelPoint.getY();
      } else {
        Rectangle2D b = shp.getBounds2D();
        x = b.getCenterX();
        y = b.getCenterY();
      }
      // Other geometries get a single marker at the label point, or at the bounds center when
      // there is none.
      draw(g, x, y, stymods, null, -1, -1);
    }
    if (label != null && label.length() > 0) {
      Font f = bean.getLabelFont() != null ? bean.getLabelFont() : g.getFont();
      // The graphics keep the label's font and color after this method.
      g.setFont(f.deriveFont((float) bean.getLabelFontSize().getValue()));
      g.setColor(bean.getLabelFontColor() != null ? bean.getLabelFontColor() : Color.black);
      // The label starts half a marker width right of the point, plus the label offset; the width
      // comes from the modifiers whenever they are marker modifiers, even when it is 0.
      double w = stymods instanceof MarkerStyleModifiers ? ((MarkerStyleModifiers) stymods).getWidth()
                                                        : getDoubleDesiredWidth();
      g.drawString(label, (float) (x + w / 2 + bean.getLabelOffsetSize().getWidth()),
                   (float) (y + bean.getLabelOffsetSize().getHeight()));
    }
  }

  /** Draws the marker at every vertex of the shape. */
  void applyAtVertices(VisContext vc, Graphics2D g, Shape shp, StyleModifiers stymods)
  {
    double[] c = new double[6];
    // Only move-to and line-to points get a marker; curve segments and path closes add none.
    // StyleLine calls this for its vertex markers.
    for (PathIterator pi = shp.getPathIterator(null); !pi.isDone(); pi.next()) {
      int seg = pi.currentSegment(c);
      if (seg == PathIterator.SEG_MOVETO || seg == PathIterator.SEG_LINETO)
        draw(g, c[0], c[1], stymods, null, -1, -1);
    }
  }

  /**
   * Draws the symbol or image with its anchor point at x, y, of the modifiers' size, or of the
   * given size, or of the desired size, turned by the orientation.
   */
  private void draw(Graphics2D g, double x, double y, StyleModifiers stymods, Color color,
                    double w, double h)
  {
    // Size precedence: first an explicit non-negative width from the caller, then a positive
    // modifier width with its height, then the desired size.
    if (w < 0) {
      if (stymods instanceof MarkerStyleModifiers && ((MarkerStyleModifiers) stymods).getWidth() > 0) {
        w = ((MarkerStyleModifiers) stymods).getWidth();
        h = ((MarkerStyleModifiers) stymods).getHeight();
      } else {
        w = getDoubleDesiredWidth();
        h = getDoubleDesiredHeight();
      }
    }
    // Zero or negative sizes, such as a desired width of 0, draw nothing.
    if (w <= 0 || h <= 0)
      return;
    // The anchor is a fraction of the marker size, and the default 0.5, 0.5 centers it: a 10 by 10
    // marker at x, y covers x - 5 to x + 5 before turning.
    double[] anchor = bean.getAnchorPoint() != null ? bean.getAnchorPoint() : new double[] {0.5, 0.5};
    AffineTransform old = g.getTransform();
    Stroke oldStroke = g.getStroke();
    try {
      // Translating to the point, rotating, and only then offsetting by the anchor makes the
      // marker turn around its anchor point rather than its corner.
      g.translate(x, y);
      if (orientation != 0)
        g.rotate(orientation);
      g.translate(-anchor[0] * w, -anchor[1] * h);
      // The image is stretched to the rounded size and replaces the symbol; the early return still
      // passes through finally, which restores the transform and stroke.
      if (image != null && color == null) {
        g.drawImage(image, 0, 0, (int) Math.round(w), (int) Math.round(h), null);
        return;
      }
      Rectangle2D b = symbol.getBounds2D();
      AffineTransform at = new AffineTransform();
      // The symbol's bounds are scaled to exactly w by h and moved to the origin; a bounds side of
      // 0, as for a straight vertical polyline, keeps scale 1 on that axis.
      at.scale(b.getWidth() > 0 ? w / b.getWidth() : 1, b.getHeight() > 0 ? h / b.getHeight() : 1);
      at.translate(-b.getX(), -b.getY());
      Shape s = at.createTransformedShape(symbol);
      Color fill = color != null ? color : bean.getVectorFillColor();
      Color stroke = color != null ? color : bean.getVectorStrokeColor();
      // Polylines (type 2) are never filled.
      if (fill != null && bean.getMarkerType() != 2) {
        g.setColor(fill);
        g.fill(s);
      }
      // A polyline is always stroked, in the stroke color, else the fill color, else black, so it
      // stays visible without a stroke color; other symbols get an outline only when there is a
      // stroke color.
      if (stroke != null || bean.getMarkerType() == 2) {
        g.setColor(stroke != null ? stroke : (fill != null ? fill : Color.black));
        g.setStroke(new BasicStroke(bean.getVectorStrokeWidth()));
        g.draw(s);
      }
    } finally {
      // Restores the transform and stroke, but leaves the color at the last one used.
      g.setTransform(old);
      g.setStroke(oldStroke);
    }
  }
}
