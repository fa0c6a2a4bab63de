/*
 * Settings of a color scheme bucket style, which toXMLString writes as a ColorSchemeStyle element
 * with the base color, stroke color, stroke width, opacities and buckets.
 */
package oracle.mapviewer.share.stylex;


import java.awt.Color;
import oracle.mapviewer.share.style.StyleUtils;

/**
 * A color scheme: bucket colors made from a base color in steps of brightness, with a stroke.
 */
public class ColorSchemeStyleModel extends AbstractBucketStyleModel {
  private static final long serialVersionUID = 1L;

  /**
   * Null leaves the basecolor attribute out.
   */
  protected Color baseColor;
  protected Color strokeColor;
  /**
   * Defaults to 1, which the definition writes as 1.0.
   */
  protected float strokeWidth = 1f;

  public ColorSchemeStyleModel() {
  }

  public ColorSchemeStyleModel(BucketSeries buckets) {
    super(buckets);
  }

  public Color getBaseColor() {
    return baseColor;
  }

  public void setBaseColor(Color baseColor) {
    this.baseColor = baseColor;
  }

  public Color getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(Color strokeColor) {
    this.strokeColor = strokeColor;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public String toXMLString() {
    // the definition always carries a stroke color attribute, empty for none
    return toXMLString("ColorSchemeStyle", (baseColor == null ? "" : " basecolor=\""
        + StyleUtils.getHexidecimalString(baseColor) + "\"") + " strokecolor=\""
        + (strokeColor == null ? "" : StyleUtils.getHexidecimalString(strokeColor)) + "\" strokewidth=\""
        + strokeWidth + "\"" + opacity("basecolor", baseColor) + opacity("strokecolor", strokeColor), "");
  }

  private static String opacity(String name, Color c) {
    // Opacity is written only for a color that is not fully opaque: a base color with alpha 128
    // adds basecolor_opacity="128", and a null or opaque color adds nothing.
    return c == null || c.getAlpha() == 255 ? "" : " " + name + "_opacity=\"" + c.getAlpha() + "\"";
  }

}
