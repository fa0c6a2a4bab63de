/*
 * Parses one styling_rules element per call to getAttributes, which overwrites every field, so the
 * object holds the attributes of the last element read. updateThemeDefinitionCustomTags then
 * copies the tags of that element into a ThemeDefinition, so it must follow getAttributes to pass
 * on anything but an empty table. Attribute text goes through attr, which trims it and turns blank
 * into null. Scales go through scale, which falls back to an unbounded default on a missing or
 * malformed number.
 */
package oracle.sdovis.theme;

import java.util.ArrayList;
import java.util.Hashtable;

import oracle.sdovis.style.StylingRule;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The attributes that the styling rules of every kind of theme share, read from the
 * styling_rules element: the key column, the caching mode (NORMAL 1, ALL 2, NONE 3), the table
 * alias, the highlight style, the fetch size, the scales, the resource class, the columns shown
 * when a feature is identified (hidden_info fields), the custom tags and the rules themselves.
 */
public class CommonThemeAttrs
{
  public String keyColumn;
  /**
   * Defaults to 1 until getAttributes reads a caching attribute.
   */
  public int cacheMode = 1;
  public String table_Alias;
  public String highlightStyleName;
  public int fetchSize = 0;
  public String scaleType;
  /**
   * Scale bounds start inverted, min at positive infinity and max at negative infinity; these are
   * also the values scale gives back when an attribute is absent or not a number.
   */
  public double minRenderScale = Double.POSITIVE_INFINITY;
  public double maxRenderScale = Double.NEGATIVE_INFINITY;
  public double minLabelScale = Double.POSITIVE_INFINITY;
  public double maxLabelScale = Double.NEGATIVE_INFINITY;
  public String resourceClass;
  public String[] identifiableColumns;
  public String[] identifiableNames;
  public StylingRule[] styleRules;
  public Hashtable customTags = new Hashtable();

  private static String attr(Node n, String name)
  {
    String v = XMLDOMParser.getAttribute(n, name);
    // Whitespace-only values count as absent, so callers need only test for null; " 5 " comes back
    // as "5".
    return v == null || v.trim().length() == 0 ? null : v.trim();
  }

  private static double scale(Node n, String name, double dflt)
  {
    String v = attr(n, name);
    try {
      return v == null ? dflt : Double.parseDouble(v);
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  /** Reads the shared attributes of the styling rules of the theme over the table. */
  public void getAttributes(String name, XMLDOMParser parser, Node root, String baseTable,
                            String spatialColumn)
  {
    keyColumn = attr(root, "key_column");
    String caching = attr(root, "caching");
    // Any value other than ALL or NONE (case ignored), including a missing one, gives 1.
    cacheMode = "ALL".equalsIgnoreCase(caching) ? 2 : "NONE".equalsIgnoreCase(caching) ? 3 : 1;
    table_Alias = attr(root, "table_alias");
    highlightStyleName = attr(root, "highlight_style");
    String fs = attr(root, "fetch_size");
    try {
      // A malformed fetch_size such as "10k" yields 0 instead of throwing.
      fetchSize = fs == null ? 0 : Integer.parseInt(fs);
    } catch (NumberFormatException e) {
      fetchSize = 0;
    }
    scaleType = attr(root, "scale_mode");
    minRenderScale = scale(root, "min_scale", Double.POSITIVE_INFINITY);
    maxRenderScale = scale(root, "max_scale", Double.NEGATIVE_INFINITY);
    minLabelScale = scale(root, "label_min_scale", Double.POSITIVE_INFINITY);
    maxLabelScale = scale(root, "label_max_scale", Double.NEGATIVE_INFINITY);
    resourceClass = attr(root, "resource_class");

    // Reset first, so a call on an element with no hidden_info does not keep the columns of an
    // earlier call.
    identifiableColumns = null;
    identifiableNames = null;
    Node hidden = XMLDOMParser.getSubElement(root, "hidden_info");
    if (hidden != null) {
      ArrayList fields = XMLDOMParser.getSubElements(hidden, "field");
      identifiableColumns = new String[fields.size()];
      identifiableNames = new String[fields.size()];
      for (int i = 0; i < fields.size(); i++) {
        Node f = (Node) fields.get(i);
        identifiableColumns[i] = attr(f, "column");
        String n = attr(f, "name");
        // A field without a name shows its column name; both arrays share indexes.
        identifiableNames[i] = n != null ? n : identifiableColumns[i];
      }
    }

    // A fresh table on each call, so tags of an earlier element are dropped, not merged; a tag
    // with no text maps to an empty string.
    customTags = new Hashtable();
    Node tags = XMLDOMParser.getSubElement(root, "custom_tags");
    if (tags != null) {
      ArrayList children = XMLDOMParser.getRealChildNodes(tags);
      for (int i = 0; children != null && i < children.size(); i++) {
        Node t = (Node) children.get(i);
        String v = XMLDOMParser.getValue(t);
        customTags.put(t.getNodeName(), v == null ? "" : v.trim());
      }
    }

    styleRules = null;
    // Each rule element the parser gives becomes a StylingRule built against the base table and
    // spatial column; with none, styleRules stays null rather than an empty array.
    NodeList rules = parser.getElementNodes("rule");
    if (rules != null && rules.getLength() > 0) {
      styleRules = new StylingRule[rules.getLength()];
      for (int i = 0; i < styleRules.length; i++)
        styleRules[i] = new StylingRule(baseTable, spatialColumn, parser, rules.item(i));
    }
  }

  /** Hands the custom tags read last on to the definition. */
  public void updateThemeDefinitionCustomTags(ThemeDefinition td)
  {
    // A null definition is ignored; tags of the same name already in it are replaced.
    if (td != null)
      td.getCustomTags().putAll(customTags);
  }
}
