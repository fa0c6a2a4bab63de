/*
 * Builds one styling rule from a rule element of a theme definition, then serves it read-only. The
 * constructor reads the element's attributes and its features, label and rendering children, and
 * the getters hand the parsed values to whatever draws the theme. Every string read is trimmed,
 * and blank values become null, so callers only need to test for null. The base table and spatial
 * column come from the caller, not from the element.
 */
package oracle.sdovis.style;

import java.io.Serializable;
import java.util.ArrayList;

import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.mapviewer.share.RenderingRule;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One rule of a theme's styling rules: which features of the base table it selects (a condition,
 * with the style that draws them), how they are labelled (a column, a style and a function that
 * tells whether a feature is labelled), the extra attribute columns, the ordering, and the
 * rendering rules of advanced styles.
 * <pre>
 * &lt;rule column="POP,AREA" order_by="POP" sort_order="DESC"&gt;
 *   &lt;features style="C.RED" asis="false"&gt; state_abrv = 'CA' &lt;/features&gt;
 *   &lt;label column="NAME" style="T.STATE" function="1"/&gt;
 *   &lt;rendering&gt;&lt;style name="V.POP" value_columns="POP"/&gt;&lt;/rendering&gt;
 * &lt;/rule&gt;
 * </pre>
 */
public class StylingRule implements Serializable
{
  static final long serialVersionUID = 1L;

  String baseTable;
  String spatialColumn;
  String featureStyleName;
  String featureCond;
  boolean queryPassThrough = false;
  String labelColumn;
  String labelStyleName;
  /**
   * Stays "0" when the rule has no label element; a label element always replaces it, with "1"
   * when it gives no function.
   */
  String labelFunction = "0";
  String[] attributeColumns;
  String orderByColumns;
  String sortOrder;
  RenderingRule[] renderingRules;

  public StylingRule(String baseTable, String spatialColumn, XMLDOMParser parser, Node rule)
  {
    this.baseTable = baseTable;
    this.spatialColumn = spatialColumn;
    // Comma-separated names, each trimmed: "POP, AREA" gives {"POP", "AREA"}. An absent or blank
    // attribute gives null, not an empty array.
    attributeColumns = split(XMLDOMParser.getAttribute(rule, "column"));
    orderByColumns = emptyToNull(XMLDOMParser.getAttribute(rule, "order_by"));
    sortOrder = emptyToNull(XMLDOMParser.getAttribute(rule, "sort_order"));

    Node features = XMLDOMParser.getSubElement(rule, "features");
    if (features != null) {
      featureStyleName = emptyToNull(XMLDOMParser.getAttribute(features, "style"));
      featureCond = emptyToNull(XMLDOMParser.getValue(features));
      // Only "true", in any case, turns pass-through on; any other or missing value leaves it off.
      queryPassThrough = "true".equalsIgnoreCase(XMLDOMParser.getAttribute(features, "asis"));
    }
    Node label = XMLDOMParser.getSubElement(rule, "label");
    if (label != null) {
      labelColumn = emptyToNull(XMLDOMParser.getAttribute(label, "column"));
      labelStyleName = emptyToNull(XMLDOMParser.getAttribute(label, "style"));
      // A function attribute wins over the label element's text, which is read only when the
      // attribute is missing or blank.
      String f = emptyToNull(XMLDOMParser.getAttribute(label, "function"));
      if (f == null)
        f = emptyToNull(XMLDOMParser.getValue(label));
      labelFunction = f == null ? "1" : f;
    }
    Node rendering = XMLDOMParser.getSubElement(rule, "rendering");
    // The rendering rules stay null when the rule has no rendering element.
    if (rendering != null)
      renderingRules = getRenderRules(parser, rendering);
  }

  private static String emptyToNull(String s)
  {
    if (s == null)
      return null;
    // Trimming first means a value of only spaces also counts as empty.
    s = s.trim();
    return s.length() == 0 ? null : s;
  }

  private static String[] split(String s)
  {
    s = emptyToNull(s);
    if (s == null)
      return null;
    ArrayList al = Util.splitBy(s, ",");
    String[] cols = new String[al.size()];
    // Each piece is trimmed, so spaces around the commas are not part of a name.
    for (int i = 0; i < cols.length; i++)
      cols[i] = ((String) al.get(i)).trim();
    return cols;
  }

  /** The rendering rules (the style elements) under a rendering element. */
  public static RenderingRule[] getRenderRules(XMLDOMParser parser, Node rendering)
  {
    // The node must be an Element, or the cast throws ClassCastException.
    return XMLHelper4Mapper.parseRenderingRules((Element) rendering);
  }

  public String getBaseTable()
  {
    return baseTable;
  }

  public String getSpatialColumn()
  {
    return spatialColumn;
  }

  public String getFeatureStyleName()
  {
    return featureStyleName;
  }

  /** The SQL condition that selects the rule's features, or null for all. */
  public String getFeatureCond()
  {
    return featureCond;
  }

  /** True when the condition is the whole query, used as it is. */
  public boolean isQueryPassThrough()
  {
    return queryPassThrough;
  }

  public String getLabelColumn()
  {
    return labelColumn;
  }

  public String getLabelStyleName()
  {
    return labelStyleName;
  }

  /** The SQL expression whose positive value labels a feature: "0" when the rule has no label. */
  public String getLabelFunction()
  {
    return labelFunction;
  }

  public String[] getAttributeColumnsAsArray()
  {
    return attributeColumns;
  }

  public String getOrderByColumns()
  {
    return orderByColumns;
  }

  public String getSortOrder()
  {
    return sortOrder;
  }

  public RenderingRule[] getRenderingRules()
  {
    return renderingRules;
  }
}
