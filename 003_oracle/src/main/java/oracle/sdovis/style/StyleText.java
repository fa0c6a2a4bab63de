/*
 * Turns label text into glyph outlines and fills them, with an optional halo stroked underneath,
 * for points, placed labels, shapes and legend samples. Outlines are built in a fixed font render
 * context with the origin at the start of the baseline. getLayout then aligns, offsets and turns
 * them for a point, while the TextPlacementInfo path centers a precomputed outline on its
 * placement. Font size and halo width come from TextStyleModifiers when positive, else from the
 * model, and fill draws any halo before the text. Unless overlap is allowed, each drawn label's
 * box goes into the conflict resolver or the context's rectangle array, so later labels can avoid
 * it.
 */
package oracle.sdovis.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.style.TextStyleModel;
import oracle.sdovis.TextPlacementInfo;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.RectArray;
import oracle.sdovis.util.XMLDOMParser;

/**
 * Text style: labels drawn as glyph outlines in a font, size and color, with an optional halo
 * around them and letter spacing.
 * <pre>
 * &lt;g class="text" style="font-family:Dialog;font-size:12;font-weight:bold;fill:#000000;
 *    halo:#ffffff;halo-width:2;allow-overlap:false"&gt;Hello World!&lt;/g&gt;
 * </pre>
 */
public class StyleText extends ModelStyle<TextStyleModel>
{
  static final long serialVersionUID = 4019533823245581271L;

  /**
   * An identity transform with antialiasing and fractional metrics, so outlines and measurements
   * do not depend on the graphics they are drawn to.
   */
  static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  /**
   * Set only by parsing the allow-overlap property; changing the model leaves it as it was.
   */
  boolean allowOverlap = false;
  /** The visual width of the letter A at the current font size, for coarse text lengths. */
  transient double visualWidthOfA = 0;

  public StyleText()
  {
    // No graphics objects are cached, so nothing needs to be built after the model is set.
    bean = new TextStyleModel();
  }

  public StyleText(StyleModel model)
  {
    setModel(model);
  }

  /** A text style of the font (its size in pixels) and color with a white halo of the width. */
  public StyleText(Font font, Color color, float haloWidth)
  {
    bean = new TextStyleModel();
    bean.setFont(font);
    // The font's integer point size becomes the style's size value.
    bean.setFontSizeValue(font.getSize());
    bean.setColor(color);
    bean.setHaloSize(new SizeDefinition(haloWidth, "px"));
  }

  public StyleText(String svg) throws StyleException
  {
    bean = new TextStyleModel();
    parseTextStyle(svg);
  }

  /**
   * Reads the font, size, weight, style, colors, halo, spacing, smallest size and overlap from the
   * g element's style; the element's text content is not read.
   */
  private void parseTextStyle(String svg) throws StyleException
  {
    XMLDOMParser parser = new XMLDOMParser();
    if (!parser.parse(svg))
      throw new StyleException("invalid text style definition");
    String type = parser.getAttribute("g", "class");
    if (type == null || !type.equalsIgnoreCase(bean.getTypeName()))
      throw new StyleException("wrong type of style (expecting TEXT)");
    String style = parser.getAttribute("g", "style");
    SizeDefinition size = SizeDefinition.parse(StyleLine.styleValue(style, "font-size"));
    if (size != null) {
      // Sizes are rounded to whole numbers, so 10.6 becomes 11, and the unit is kept for
      // convertToPixelSize.
      bean.setFontSizeValue((int) Math.round(size.getValue()));
      bean.setFontSizeUnit(size.getUnit());
    }
    String family = StyleLine.styleValue(style, "font-family");
    // Bold and italic combine as flags, so both give Font.BOLD | Font.ITALIC; any other weight or
    // style value gives a plain font.
    int fstyle = ("bold".equalsIgnoreCase(StyleLine.styleValue(style, "font-weight")) ? Font.BOLD : 0)
               | ("italic".equalsIgnoreCase(StyleLine.styleValue(style, "font-style")) ? Font.ITALIC : 0);
    // The font is built after the size is read, so it has the parsed size, or the model's size
    // when none is given; without a family it uses the logical sans-serif font.
    bean.setFont(new Font(family != null ? family : Font.SANS_SERIF, fstyle, bean.getFontSizeValue()));
    Color c = StyleUtils.getColor("fill", style);
    if (c != null)
      bean.setColor(c);
    Color halo = StyleUtils.getColor("halo", style);
    if (halo != null)
      bean.setHaloColor(halo);
    SizeDefinition hw = SizeDefinition.parse(StyleLine.styleValue(style, "halo-width"));
    if (hw != null)
      bean.setHaloSize(hw);
    String ls = StyleLine.styleValue(style, "letter-spacing");
    // A non-numeric spacing throws NumberFormatException, as does a min-font-size that is not a
    // whole number, such as 8.5.
    if (ls != null)
      bean.setLetterSpacing(Float.parseFloat(ls));
    String min = StyleLine.styleValue(style, "min-font-size");
    if (min != null)
      bean.setMinFontSize(Integer.parseInt(min));
    // Only the value true, in any case, allows overlap; any other value, or none, forbids it.
    allowOverlap = "true".equalsIgnoreCase(StyleLine.styleValue(style, "allow-overlap"));
  }

  public void setModel(StyleModel model)
  {
    if (!(model instanceof TextStyleModel))
      throw new IllegalArgumentException("Not a valid Text style model");
    // A non-text model, or null, throws IllegalArgumentException and leaves the current model.
    bean = (TextStyleModel) model;
  }

  public Object getPropertyValue(String type)
  {
    if (type != null && type.equalsIgnoreCase(FILL_COLOR_PROPERTY))
      return bean.getColor();
    return null;
  }

  /** Whether labels of this style may overlap others. */
  public boolean getAllowOverlap()
  {
    return allowOverlap;
  }

  /** The font at the style's size. */
  public Font getFont()
  {
    return bean.deriveFont(bean.getFontSizeValue());
  }

  public Color getColor()
  {
    return bean.getColor();
  }

  /** The font size, smallest size and halo width in pixels at the map's scale. */
  public StyleModifiers convertToPixelSize(VisContext vc)
  {
    String unit = bean.getFontSizeUnit();
    // Null when both the font-size unit and the halo unit are pixels, since nothing needs
    // converting.
    if (new SizeDefinition(0, unit).isPixelUnit() && bean.getHaloSize().isPixelUnit())
      return null;
    TextStyleModifiers mods = new TextStyleModifiers();
    mods.setStyleType(StyleModifiers.STYLE_TEXT);
    // The font size and the smallest size share the font-size unit: a 20 m font at 2 data units
    // per pixel becomes 10 px, rounded to a whole size.
    mods.setFontSize((int) Math.round(StyleLine.toPixels(bean.getFontSizeValue(), unit, vc)));
    mods.setMinFontSize((int) Math.round(StyleLine.toPixels(bean.getMinFontSize(), unit, vc)));
    mods.setHaloWidth((float) StyleLine.toPixels(bean.getHaloSize().getValue(),
                                                 bean.getHaloSize().getUnit(), vc));
    return mods;
  }

  private static Font fontOf(TextStyleModel m, StyleModifiers mods)
  {
    // A positive modifier size overrides the model's; zero, or modifiers of another type, keep the
    // model size.
    if (mods instanceof TextStyleModifiers && ((TextStyleModifiers) mods).getFontSize() > 0)
      return m.deriveFont(((TextStyleModifiers) mods).getFontSize());
    return m.deriveFont(m.getFontSizeValue());
  }

  private static float haloOf(TextStyleModel m, StyleModifiers mods)
  {
    // The same rule holds for the halo width: only a positive modifier value replaces the model's.
    if (mods instanceof TextStyleModifiers && ((TextStyleModifiers) mods).getHaloWidth() > 0)
      return ((TextStyleModifiers) mods).getHaloWidth();
    return m.getHaloWidth();
  }

  /** Moves each glyph right by the spacing times its index. */
  public static void applySpacing(GlyphVector gv, float spacing)
  {
    if (spacing == 0)
      return;
    // Glyph 0 stays put and glyph i moves by spacing × i, and the loop also moves the end position
    // after the last glyph. With spacing 2 on "abc", b moves 2, c moves 4 and the end moves 6, so
    // each gap widens by 2.
    for (int i = 1; i <= gv.getNumGlyphs(); i++) {
      Point2D p = gv.getGlyphPosition(i);
      gv.setGlyphPosition(i, new Point2D.Double(p.getX() + spacing * i, p.getY()));
    }
  }

  /** The outline of the text with its baseline start at the origin; null for no text. */
  public static Shape getStringOutline(String text, TextStyleModel m, StyleModifiers mods)
  {
    if (text == null || text.length() == 0)
      return null;
    // The outline uses the modifiers' font size when positive and the model's letter spacing; y
    // grows downward, so glyphs lie mostly above y = 0.
    GlyphVector gv = fontOf(m, mods).createGlyphVector(FRC, text);
    applySpacing(gv, m.getLetterSpacing());
    return gv.getOutline();
  }

  /**
   * The outline of the text placed at x, y: its start, center or end there by the horizontal
   * hint, moved down by the offset, and turned by the angle (radians) around x, y.
   */
  public static Shape getLayout(Graphics2D g, String text, float x, float y, LabelingHints.Hint halign,
                                double angle, int offset, TextStyleModel m, TextStyleModifiers mods)
  {
    Shape outline = getStringOutline(text, m, mods);
    if (outline == null)
      return null;
    Rectangle2D b = outline.getBounds2D();
    double dx = 0;
    // Centered text moves left by half its width and end-aligned text by its whole width; start
    // alignment keeps 0. Example: bounds starting at x 1 and 40 wide, centered, give dx = -20, and
    // the later -b.getX() shifts a further -1, so the ink spans x - 20 to x + 20.
    if (halign == LabelingHints.VALUE_OPOINT_HALIGN_CENTER)
      dx = -b.getWidth() / 2;
    else if (halign == LabelingHints.VALUE_OPOINT_HALIGN_END)
      dx = -b.getWidth();
    // The steps apply to the outline in reverse order: the alignment shift and offset, then the
    // turn around the origin, then the move to x, y. The offset therefore runs along the turned
    // vertical axis, and the text turns around x, y.
    AffineTransform at = new AffineTransform();
    at.translate(x, y);
    if (angle != 0)
      at.rotate(angle);
    at.translate(dx - b.getX(), offset);
    return at.createTransformedShape(outline);
  }

  /** Draws the halo of a text outline: the outline stroked twice the halo width wide. */
  public void applyHalo(Graphics2D g, Shape outline, TextStyleModifiers mods)
  {
    float w = haloOf(bean, mods);
    // A non-positive width, or no halo color, draws nothing.
    if (w <= 0 || bean.getHaloColor() == null)
      return;
    Stroke old = g.getStroke();
    g.setColor(bean.getHaloColor());
    // The stroke is centered on the outline, so twice the width reaches one halo width outside it,
    // and the fill drawn afterwards covers the inner half; round caps and joins keep the halo
    // smooth at corners.
    g.setStroke(new BasicStroke(2 * w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(outline);
    // Restores the stroke but leaves the halo color set.
    g.setStroke(old);
  }

  private void fill(Graphics2D g, Shape s, StyleModifiers mods)
  {
    // The halo goes first so the text fill lies over it; modifiers of another type count as none,
    // so the model's halo width applies.
    if (bean.haloEnabled())
      applyHalo(g, s, mods instanceof TextStyleModifiers ? (TextStyleModifiers) mods : null);
    g.setColor(bean.getColor());
    g.fill(s);
  }

  /** Draws the text placed at x, y by the hint, turned by the angle and moved by the offset. */
  public void apply(Graphics2D g, float x, float y, LabelingHints.Hint halign, double angle,
                    int offset, String text, StyleModifiers mods)
      throws StyleNotApplicableException
  {
    Shape s = getLayout(g, text, x, y, halign, angle, offset, bean,
                        mods instanceof TextStyleModifiers ? (TextStyleModifiers) mods : null);
    // No text gives no shape, and nothing is drawn.
    if (s != null)
      fill(g, s, mods);
  }

  public void apply(Graphics2D g, TextPlacementInfo tpi, VisContext vc, TextStyleModifiers mods)
  {
    // Uses the style's own overlap setting.
    apply(g, tpi, vc, mods, allowOverlap);
  }

  /**
   * Draws a placed label: its outline moved so that its bounds center on the text center and
   * turned by its rotation, and, unless overlap is allowed, records its box as taken.
   */
  public void apply(Graphics2D g, TextPlacementInfo tpi, VisContext vc, TextStyleModifiers mods,
                    boolean allowOverlap)
  {
    // A precomputed shape and box from the placement are used when present; otherwise the outline
    // is built from the label at the modifiers' size.
    Shape outline = tpi.getTextShape();
    if (outline == null)
      outline = getStringOutline(tpi.getLabel(), bean, mods);
    if (outline == null)
      return;
    Rectangle2D b = tpi.getTextShapeMBR() != null ? tpi.getTextShapeMBR() : outline.getBounds2D();
    AffineTransform at = new AffineTransform();
    if (tpi.getRotation() != 0)
      at.rotate(tpi.getRotation(), tpi.getRotationAnchorX(), tpi.getRotationAnchorY());
    // The translation is applied to the outline first, centering its box on the text center, and
    // the rotation around the rotation anchor follows, since AffineTransform applies the
    // last-added step first.
    at.translate(tpi.getTextCenterX() - b.getCenterX(), tpi.getTextCenterY() - b.getCenterY());
    Shape s = at.createTransformedShape(outline);
    fill(g, s, mods);
    if (!allowOverlap && vc != null && vc.getCRArray() != null) {
      Rectangle2D r = s.getBounds2D();
      float h = haloOf(bean, mods);
      // The recorded box is the axis-aligned bounds of the drawn, possibly turned, shape, widened
      // by the halo width on each side: a 50 by 10 box with a 2 px halo records 54 by 14, starting
      // 2 px up and left.
      vc.getCRArray().insert(r.getX() - h, r.getY() - h, r.getWidth() + 2 * h, r.getHeight() + 2 * h);
    }
  }

  /** Measures the letter A at the modifiers' font size, for getCoarseVisualLength. */
  public void updateVisualWidthOfA(TextStyleModifiers mods)
  {
    // Uses the ink bounds of A, so side bearings are left out; the value is kept, so this must run
    // again whenever the modifiers' font size changes.
    visualWidthOfA = fontOf(bean, mods).createGlyphVector(FRC, "A").getVisualBounds().getWidth();
  }

  /** The text's length estimated from the width of A, or 0 before updateVisualWidthOfA. */
  public double getCoarseVisualLength(String text)
  {
    if (text == null)
      return 0;
    // An estimate rather than a measurement, with each gap between letters adding one spacing: an
    // A width of 8 with spacing 1 gives 8 × 4 + 1 × 3 = 35 for a four-letter text.
    return visualWidthOfA * text.length() + bean.getLetterSpacing() * Math.max(text.length() - 1, 0);
  }

  public Rectangle2D getVisualBounds(String text, TextStyleModifiers mods)
  {
    // A null text measures as empty; unlike getCoarseVisualLength, this measures the real glyphs.
    GlyphVector gv = fontOf(bean, mods).createGlyphVector(FRC, text == null ? "" : text);
    applySpacing(gv, bean.getLetterSpacing());
    return gv.getVisualBounds();
  }

  public void apply(VisContext vc, Graphics2D g, float x, float y, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("TEXT style needs a label to be applied to a point.");
  }

  /** Draws a sample text centered in the rectangle. */
  public void apply(VisContext vc, Graphics2D g, Rectangle2D rect, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    // The sample text is at the model's size, since no modifiers are passed, and getLayout puts
    // its baseline on the center line.
    Shape s = getLayout(g, "Aa", (float) rect.getCenterX(), (float) rect.getCenterY(),
                        LabelingHints.VALUE_OPOINT_HALIGN_CENTER, 0, 0, bean, null);
    Rectangle2D b = s.getBounds2D();
    // The shift moves the text's box center onto the rectangle's center line; the given modifiers
    // then decide the halo width.
    fill(g, AffineTransform.getTranslateInstance(0, rect.getCenterY() - b.getCenterY())
                           .createTransformedShape(s), stymods);
  }

  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    // The short shape form is overridden to throw, since it carries no label.
    throw new StyleNotApplicableException("TEXT style needs a label to be applied to a shape.");
  }

  /** Draws the label centered on the label point, or on the center of the shape. */
  public void apply(VisContext vc, Graphics2D g, Shape shp, int gtype, String label,
                    Point2D labelPoint, ConflictResolver conflictResolver, Field[] values,
                    StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    // A null or empty label draws nothing and records nothing.
    if (label == null || label.length() == 0)
      return;
    Point2D p = labelPoint;
    if (p == null) {
      Rectangle2D b = shp.getBounds2D();
      p = new Point2D.Double(b.getCenterX(), b.getCenterY());
    }
    Shape s = getLayout(g, label, (float) p.getX(), (float) p.getY(),
                        LabelingHints.VALUE_OPOINT_HALIGN_CENTER, 0, 0, bean,
                        stymods instanceof TextStyleModifiers ? (TextStyleModifiers) stymods : null);
    Rectangle2D r = s.getBounds2D();
    // Moves the text from baseline-on-point so that its box centers vertically on the point, as it
    // is already centered horizontally.
    s = AffineTransform.getTranslateInstance(0, p.getY() - r.getCenterY()).createTransformedShape(s);
    r = s.getBounds2D();
    // Only a RectArray resolver is asked about conflicts, and a conflicting label is skipped
    // entirely; with another resolver the label is always drawn, but still recorded.
    if (!allowOverlap && conflictResolver instanceof RectArray
        && ((RectArray) conflictResolver).conflicts(r))
      return;
    fill(g, s, stymods);
    // The recorded box is the text bounds without the halo, unlike the placed-label form, which
    // widens it by the halo width.
    if (!allowOverlap && conflictResolver != null)
      conflictResolver.insert(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }
}
