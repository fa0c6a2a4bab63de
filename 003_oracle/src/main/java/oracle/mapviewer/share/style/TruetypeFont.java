/*
 * A serializable record of a named TrueType font: the raw font file bytes travel with it, while
 * the Font made from them does not.
 */
package oracle.mapviewer.share.style;

import java.awt.Font;
import java.io.Serializable;

/** A TrueType font kept in a style store: its name, description, font file bytes and the font made from them. */
public class TruetypeFont implements Serializable {
  private static final long serialVersionUID = 1L;

  private String name;
  private String description;
  private byte[] fontData;
  /**
   * Transient, so a deserialized instance holds null here until setFont is called; only fontData
   * survives serialization.
   */
  private transient Font font;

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

  /**
   * Returns the stored array itself.
   */
  public byte[] getFontData() {
    return fontData;
  }

  public void setFontData(byte[] fontData) {
    this.fontData = fontData;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }
}
