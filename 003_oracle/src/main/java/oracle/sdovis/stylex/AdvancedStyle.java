/*
 * Adds to the Style contract what attribute-driven styles share: a legend width, and defaults for
 * lookups they may not need. The definition is produced from the model's XML, so an implementation
 * supplies a model and the default follows from it.
 */
package oracle.sdovis.stylex;

import java.awt.Graphics2D;
import java.util.Hashtable;

import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleModifiers;

/**
 * A style that draws features by their attribute values (buckets, charts, dot density), and so
 * needs a wider legend entry than a plain style.
 */
public interface AdvancedStyle extends Style
{
  /** The width in pixels of this style's legend at the text size. */
  public int getMaxLegendWidth(Graphics2D g, int fontSize);

  /** The definition: the XML text of the style's model. */
  public default String getDefinition()
  {
    return getModel().toXMLString();
  }

  // by default an advanced style has no member styles to look up, no properties and no sizes
  // in ground units

  public default boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // True reports success, as there is nothing to look up; implementations with member styles
    // override it.
    return true;
  }

  public default boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    return true;
  }

  public default Object getPropertyValue(String type)
  {
    return null;
  }

  public default StyleModifiers convertToPixelSize(VisContext vc)
  {
    return null;
  }
}
