/*
 * Describes one style of a theme, flags whether the theme renders, labels or highlights with it,
 * and writes itself as a style XML element.
 */
package oracle.mapviewer.share;

/** A style that a theme uses, with its type and what the theme uses it for. */
public class ThemeStyleInfo {
  private final String name;
  private final String type;
  private final String description;
  private final boolean rendering;
  private final boolean labeling;
  private final boolean highlighting;

  public ThemeStyleInfo(String name, String type, String description, boolean rendering,
      boolean labeling, boolean highlighting) {
    this.name = name;
    this.type = type;
    this.description = description;
    this.rendering = rendering;
    this.labeling = labeling;
    this.highlighting = highlighting;
  }

  public String getName() {
    return name;
  }

  /** The style type, such as AREA or MARKER. */
  public String getType() {
    return type;
  }

  public String getDescription() {
    return description;
  }

  public boolean isRendering() {
    return rendering;
  }

  public boolean isLabeling() {
    return labeling;
  }

  public boolean isHighlighting() {
    return highlighting;
  }

  public String toXMLString() {
    // Name and description go through XMLUtil.replaceXMLEntities, and a null description becomes
    // an empty attribute. The type is written as given and the flags as true or false, for example
    // render="true" label="false" highlight="false".
    return "<style name=\"" + XMLUtil.replaceXMLEntities(name) + "\" type=\"" + type
        + "\" render=\"" + rendering + "\" label=\"" + labeling + "\" highlight=\"" + highlighting
        + "\" description=\"" + XMLUtil.replaceXMLEntities(description == null ? "" : description)
        + "\"/>";
  }
}
