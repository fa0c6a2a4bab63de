/*
 * Base of all style models. It holds the name and description, fixes the type codes, and gives
 * subclasses svgStart and colorStyle for building their toXMLString output. Every subclass opens a
 * g element through svgStart and closes both it and the svg element with "</g>\n</svg>", so the
 * two must stay paired. Subclasses keep their own mutable fields and give only the type code and
 * the XML text.
 */
package oracle.mapviewer.share.style;

import java.io.Serializable;

/**
 * The definition of a style, apart from its drawing: its name, description and type (the codes
 * below), and its XML definition as a style table keeps it. A renderer (such as StyleColor) holds
 * one and draws with it.
 */
public abstract class StyleModel implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  public static final int COLOR = 1;
  public static final int MARKER = 2;
  public static final int LINE = 3;
  public static final int AREA = 4;
  public static final int TEXT = 5;
  public static final int ADVANCED = 9;

  protected String name;
  protected String description;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /** The type code: COLOR, MARKER, LINE, AREA, TEXT or ADVANCED. */
  public abstract int getType();

  /** The type name, such as AREA. */
  public String getTypeName() {
    // The lookup goes through StyleUtils' table, so a code with no name there, such as 6, returns
    // null.
    return StyleUtils.getTypeNameFromCode(getType());
  }

  /** The XML definition of the style. */
  public abstract String toXMLString();

  public Object clone() {
    try {
      // Object.clone copies the fields shallowly, so arrays and other referenced objects are
      // shared between the copy and the original. Because the class implements Cloneable, the
      // catch is never reached.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

  /** The start of an SVG-like definition: the svg element, the description and a g of the class and style. */
  protected String svgStart(String cls, String style) {
    // Only the description is escaped; a null description leaves an empty desc element.
    return "<?xml version=\"1.0\" standalone=\"yes\"?>\n<svg width=\"1in\" height=\"1in\">\n<desc>"
        + (description == null ? "" : oracle.mapviewer.share.XMLUtil.replaceXMLEntities(description))
        + "</desc>\n<g class=\"" + cls + "\" style=\"" + style + "\">";
  }

  /** "name:#rrggbb;" with "name-opacity:alpha;" for a translucent color; "" for no color. */
  protected static String colorStyle(String name, java.awt.Color c) {
    if (c == null)
      return "";
    String s = name + ":" + StyleUtils.getHexidecimalString(c) + ";";
    // The opacity is written as the 0 to 255 alpha, the same scale that StyleUtils.getColor(name,
    // style) reads back. For example, red at alpha 128 gives "fill:#ff0000;fill-opacity:128;".
    return c.getAlpha() < 255 ? s + name + "-opacity:" + c.getAlpha() + ";" : s;
  }
}
