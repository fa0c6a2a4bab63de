/*
 * Holds a text style as mutable fields with working defaults (12px black text, a white halo of
 * size zero, no decoration) and turns them into the values that drawing needs. When no font is
 * set, deriveFont and toXMLString both fall back to getDefaultFont, a plain 12-point sans-serif
 * font. getFontSizes packs the size, minimum and unit into one object, and haloEnabled needs both
 * a positive halo size and a halo color. Labeling hints are read and written by key through the
 * one hints object, and toXMLString builds an SVG preview of sample text with helpers from the
 * superclass.
 */
package oracle.mapviewer.share.style;


import java.awt.Color;
import java.awt.Font;
import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.SizeDefinition2D;

/**
 * A text style: its font and sizes (the font size and the smallest size it may shrink to), color,
 * background, halo, letter spacing, decoration, and how labels are placed (labeling hints, path
 * following, offset along paths, stickiness).
 */
public class TextStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;

  /**
   * Null means no font was chosen; the methods that need a font use the default font instead.
   */
  protected java.awt.Font font;
  /**
   * Counted in fontSizeUnit; toXMLString joins the two directly, so 12 and "px" give
   * font-size:12px.
   */
  protected int fontSizeValue = 12;
  protected String fontSizeUnit = "px";
  /**
   * Zero by default; getFontSizes reports it together with the font size and unit.
   */
  protected int minFontSize = 0;
  protected Color color = Color.black;
  protected Color background;
  protected Color haloColor = Color.white;
  /**
   * Zero size keeps haloEnabled false by default, even though haloColor starts as white.
   */
  protected SizeDefinition haloSize = new SizeDefinition(0, "px");
  protected float letterSpacing = 0f;
  /**
   * TEXT_DECORATION_NONE is a static constant, so it is already set when this instance field is
   * initialized, although it is declared further down.
   */
  protected String textDecoration = TEXT_DECORATION_NONE;
  protected LabelingHints labelingHints = new LabelingHints();
  protected boolean smartPathFollowing;
  protected boolean straightLineLabeling;
  protected double pathLabelingOffset = 0;
  protected boolean sticky;
  protected boolean applyOPointsHintsToSimplePoints;

  public java.awt.Font getFont() {
    return font;
  }

  public void setFont(java.awt.Font font) {
    this.font = font;
  }

  public int getFontSizeValue() {
    return fontSizeValue;
  }

  public void setFontSizeValue(int fontSizeValue) {
    this.fontSizeValue = fontSizeValue;
  }

  public String getFontSizeUnit() {
    return fontSizeUnit;
  }

  public void setFontSizeUnit(String fontSizeUnit) {
    this.fontSizeUnit = fontSizeUnit;
  }

  public int getMinFontSize() {
    return minFontSize;
  }

  public void setMinFontSize(int minFontSize) {
    this.minFontSize = minFontSize;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  public Color getHaloColor() {
    return haloColor;
  }

  public void setHaloColor(Color haloColor) {
    this.haloColor = haloColor;
  }

  public SizeDefinition getHaloSize() {
    return haloSize;
  }

  public void setHaloSize(SizeDefinition haloSize) {
    this.haloSize = haloSize;
  }

  public float getLetterSpacing() {
    return letterSpacing;
  }

  public void setLetterSpacing(float letterSpacing) {
    this.letterSpacing = letterSpacing;
  }

  public String getTextDecoration() {
    return textDecoration;
  }

  public void setTextDecoration(String textDecoration) {
    this.textDecoration = textDecoration;
  }

  /** The labeling hints; the style's copies share them. */
  public LabelingHints getLabelingHints() {
    return labelingHints;
  }

  public void setLabelingHints(LabelingHints labelingHints) {
    this.labelingHints = labelingHints;
  }

  public boolean isSmartPathFollowing() {
    return smartPathFollowing;
  }

  public void setSmartPathFollowing(boolean smartPathFollowing) {
    this.smartPathFollowing = smartPathFollowing;
  }

  public boolean isStraightLineLabeling() {
    return straightLineLabeling;
  }

  public void setStraightLineLabeling(boolean straightLineLabeling) {
    this.straightLineLabeling = straightLineLabeling;
  }

  public double getPathLabelingOffset() {
    return pathLabelingOffset;
  }

  public void setPathLabelingOffset(double pathLabelingOffset) {
    this.pathLabelingOffset = pathLabelingOffset;
  }

  public boolean isSticky() {
    return sticky;
  }

  public void setSticky(boolean sticky) {
    this.sticky = sticky;
  }

  public void setApplyOPointsHintsToSimplePoints(boolean applyOPointsHintsToSimplePoints) {
    this.applyOPointsHintsToSimplePoints = applyOPointsHintsToSimplePoints;
  }

  public static final String TEXT_DECORATION_NONE = "NONE";

  /** The font of a text style that names none. */
  public static Font getDefaultFont() {
    return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
  }

  /** The font size and the smallest size, in the font size's unit. */
  public SizeDefinition2D getFontSizes() {
    return new SizeDefinition2D(fontSizeValue, minFontSize, fontSizeUnit);
  }

  /** The style's font (or the default one) at the size. */
  public Font deriveFont(int size) {
    // The int is cast to float on purpose: Font.deriveFont(float) changes the point size, while
    // Font.deriveFont(int) would set the style instead.
    return (font == null ? getDefaultFont() : font).deriveFont((float) size);
  }

  public Object getLabelingHint(Object key) {
    return labelingHints.get(key);
  }

  public void setLabelingHint(Object key, Object value) {
    // Writes into the hints object this style holds, so every other holder of that object sees the
    // change.
    labelingHints.put(key, value);
  }

  /** The halo width in pixels (its unit's value as given); 0 for none. */
  public float getHaloWidth() {
    return (float) haloSize.getValue();
  }

  public boolean haloEnabled() {
    // A halo of size 2 with a null color gives false, and so does a white halo of size 0.
    return haloSize.getValue() > 0 && haloColor != null;
  }

  public boolean getApplyOPointsHintsToSimplePoints() {
    return applyOPointsHintsToSimplePoints;
  }

  public int getType() {
    return TEXT;
  }

  public String toXMLString() {
    Font f = font == null ? getDefaultFont() : font;
    // Bold and italic declarations are added only when the font has them; the trailing text closes
    // the g and svg elements that svgStart opened.
    return svgStart("text", "font-family:" + f.getFamily() + ";font-size:" + fontSizeValue + fontSizeUnit
        + (f.isBold() ? ";font-weight:bold" : "") + (f.isItalic() ? ";font-style:italic" : "") + ";"
        + colorStyle("fill", color))
        + "\n<text>Hello World!</text></g>\n</svg>";
  }

}
