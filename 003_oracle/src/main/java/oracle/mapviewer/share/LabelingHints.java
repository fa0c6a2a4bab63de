/*
 * Gives a text style a map of labeling hints whose keys and values are fixed Hint constants,
 * grouped by alignment kind (oriented point, line, multiline text). Hint keeps Object's equals and
 * hashCode, so the map finds a key only by the very constant object. For that reason readResolve
 * maps a deserialized Hint back to the constant of the same name through the ALL table. The
 * constants come before ALL in textual order, so static initialization builds them first and ALL
 * never holds nulls.
 */
package oracle.mapviewer.share;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The labeling hints of a text style: keys and their values, such as how an oriented point's
 * label is aligned. Keys and values are the constants below, compared by identity.
 */
public class LabelingHints extends HashMap<Object, Object> {
  private static final long serialVersionUID = 1L;

  /** A hint key or value, known by its name. */
  public static final class Hint implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The only state, and the field readResolve matches constants on.
     */
    private final String name;

    /**
     * Private, so the constants below are the only Hint objects apart from copies made by
     * deserialization.
     */
    private Hint(String name) {
      this.name = name;
    }

    public String toString() {
      return name;
    }

    /** Keeps each constant one object when styles are read back. */
    private Object readResolve() {
      // Linear search over ALL by name; a constant left out of ALL is never resolved, so a new key
      // or value must be added there as well.
      for (Hint h : ALL)
        if (h.name.equals(name))
          return h;
      // No constant has this name, so the copy itself is kept; it equals no constant and therefore
      // matches no key in a map.
      return this;
    }
  }

  public static final Hint KEY_OPOINT_HALIGN = new Hint("opoint_halign");
  public static final Hint VALUE_OPOINT_HALIGN_START = new Hint("opoint_halign_start");
  public static final Hint VALUE_OPOINT_HALIGN_CENTER = new Hint("opoint_halign_center");
  public static final Hint VALUE_OPOINT_HALIGN_END = new Hint("opoint_halign_end");

  public static final Hint KEY_OPOINT_VALIGN = new Hint("opoint_valign");
  public static final Hint VALUE_OPOINT_VALIGN_TOP = new Hint("opoint_valign_top");
  public static final Hint VALUE_OPOINT_VALIGN_MIDDLE = new Hint("opoint_valign_middle");
  public static final Hint VALUE_OPOINT_VALIGN_BOTTOM = new Hint("opoint_valign_bottom");

  public static final Hint KEY_LINE_HALIGN = new Hint("line_halign");
  public static final Hint VALUE_LINE_HALIGN_START = new Hint("line_halign_start");
  public static final Hint VALUE_LINE_HALIGN_CENTER = new Hint("line_halign_center");
  public static final Hint VALUE_LINE_HALIGN_END = new Hint("line_halign_end");

  public static final Hint KEY_LINE_VALIGN = new Hint("line_valign");
  public static final Hint VALUE_LINE_VALIGN_TOP = new Hint("line_valign_top");
  public static final Hint VALUE_LINE_VALIGN_MIDDLE = new Hint("line_valign_middle");
  public static final Hint VALUE_LINE_VALIGN_BASELINE = new Hint("line_valign_baseline");
  public static final Hint VALUE_LINE_VALIGN_BOTTOM = new Hint("line_valign_bottom");

  public static final Hint KEY_MULTILINE_TEXT_ALIGN = new Hint("multiline_text_align");
  public static final Hint VALUE_MULTILINE_TEXT_ALIGN_LEFT = new Hint("multiline_text_align_left");
  public static final Hint VALUE_MULTILINE_TEXT_ALIGN_CENTER = new Hint("multiline_text_align_center");
  public static final Hint VALUE_MULTILINE_TEXT_ALIGN_RIGHT = new Hint("multiline_text_align_right");

  private static final Hint[] ALL = {KEY_OPOINT_HALIGN, VALUE_OPOINT_HALIGN_START,
      VALUE_OPOINT_HALIGN_CENTER, VALUE_OPOINT_HALIGN_END, KEY_OPOINT_VALIGN,
      VALUE_OPOINT_VALIGN_TOP, VALUE_OPOINT_VALIGN_MIDDLE, VALUE_OPOINT_VALIGN_BOTTOM,
      KEY_LINE_HALIGN, VALUE_LINE_HALIGN_START, VALUE_LINE_HALIGN_CENTER, VALUE_LINE_HALIGN_END,
      KEY_LINE_VALIGN, VALUE_LINE_VALIGN_TOP, VALUE_LINE_VALIGN_MIDDLE, VALUE_LINE_VALIGN_BASELINE,
      VALUE_LINE_VALIGN_BOTTOM, KEY_MULTILINE_TEXT_ALIGN, VALUE_MULTILINE_TEXT_ALIGN_LEFT,
      VALUE_MULTILINE_TEXT_ALIGN_CENTER, VALUE_MULTILINE_TEXT_ALIGN_RIGHT};
}
