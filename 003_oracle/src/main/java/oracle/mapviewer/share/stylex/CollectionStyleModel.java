/*
 * Keeps member styles in three parallel lists indexed together: the name, the shape and the
 * resolved style object. addStyle appends to all three at once so they stay the same length, and
 * setStyle replaces a resolved style in place. toXMLString writes each member by name and shape.
 */
package oracle.mapviewer.share.stylex;


import java.util.ArrayList;
import java.util.List;
import oracle.mapviewer.share.style.StyleModel;

/**
 * A collection style: styles drawn one after another, each for a shape (a point shape draws it as
 * a marker at the point of the feature).
 */
public class CollectionStyleModel extends StyleModel {
  private static final long serialVersionUID = 1L;


  /** The shape that draws a member as a marker at the feature's point. */
  public static final String POINT_SHAPE = "POINT";

  /**
   * All three lists share indexes; change them only through addStyle, so that index i always means
   * the same member.
   */
  protected List<String> styleNames = new ArrayList<>();
  protected List<String> styleShapes = new ArrayList<>();
  protected List<Object> styles = new ArrayList<>();

  public int getType() {
    return ADVANCED;
  }

  /**
   * A null shape is allowed, and it leaves the shape attribute out of the definition.
   */
  public void addStyle(String name, String shape, Object style) {
    styleNames.add(name);
    styleShapes.add(shape);
    styles.add(style);
  }

  public int getNumberOfStyles() {
    return styleNames.size();
  }

  public String getStyleName(int i) {
    return styleNames.get(i);
  }

  public String getStyleShape(int i) {
    return styleShapes.get(i);
  }

  /** The member style, once resolved; null before. */
  public Object getStyle(int i) {
    return styles.get(i);
  }

  public void setStyle(int i, Object style) {
    styles.set(i, style);
  }

  public Object clone() {
    CollectionStyleModel m = (CollectionStyleModel) super.clone();
    // New lists keep additions to the copy out of the original; the member objects themselves are
    // shared.
    m.styleNames = new ArrayList<>(styleNames);
    m.styleShapes = new ArrayList<>(styleShapes);
    m.styles = new ArrayList<>(styles);
    return m;
  }

  public String toXMLString() {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" ?>\n<AdvancedStyle>\n<CollectionStyle>");
    for (int i = 0; i < styleNames.size(); i++)
      sb.append("\n<style name=\"").append(styleNames.get(i)).append("\"")
          .append(styleShapes.get(i) == null ? "" : " shape=\"" + styleShapes.get(i) + "\"").append("/>");
    return sb.append("\n</CollectionStyle>\n</AdvancedStyle>").toString();
  }

}
