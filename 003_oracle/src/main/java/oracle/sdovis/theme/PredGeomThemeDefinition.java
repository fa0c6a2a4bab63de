/*
 * Holds the settings of a predefined geometry theme and turns them into the forms other code
 * reads: the basic theme info, the style and label column lists drawn from the rules, and the
 * styling_rules XML text. The constructor fixes the name, data source, SRID, table, columns and
 * rules. The alias, index name, hint, column type and caching mode are set afterwards. The static
 * rule writers build the per-rule XML pieces that getXMLDefinition joins; they depend only on the
 * rule passed in.
 */
package oracle.sdovis.theme;

import java.util.ArrayList;

import oracle.mapviewer.share.XMLUtil;
import oracle.sdovis.style.StylingRule;

/**
 * The definition of a predefined geometry theme: the features of a base table's geometry column,
 * selected and styled by its styling rules, with the table's key column, an optional table alias
 * and spatial index hint, and how its features are cached (0 default, 2 pinned, 3 none).
 */
public class PredGeomThemeDefinition extends VectorThemeDefinition
{
  protected String mBaseTable;
  protected String mGeomColumn;
  /**
   * Stays ROWID unless the constructor gets a non-blank key column. getXMLDefinition writes
   * key_column only when the key differs from ROWID, ignoring case.
   */
  protected String mKeyColumn = "ROWID";
  protected String mTableAlias;
  protected String mRtreeIndexName;
  protected boolean mSpatialIndexHintEnabled = false;
  protected String mBaseColumnType = "SDO_GEOMETRY";
  /**
   * In the XML, 0 writes no caching attribute, 2 writes ALL and 3 writes NONE; any other value
   * also writes nothing.
   */
  protected int mCachingMode = 0;
  protected StylingRule[] mRules;

  public PredGeomThemeDefinition(String name, String dataSource, String baseTable,
                                 String geomColumn, String keyColumn, int srid, StylingRule[] rules)
  {
    this.name = name;
    this.dataSource = dataSource;
    this.srid = srid;
    mBaseTable = baseTable;
    mGeomColumn = geomColumn;
    // A null, empty or whitespace-only key keeps ROWID.
    if (keyColumn != null && keyColumn.trim().length() > 0)
      mKeyColumn = keyColumn;
    mRules = rules;
  }

  public String getBaseTable()
  {
    return mBaseTable;
  }

  public String getGeomColumn()
  {
    return mGeomColumn;
  }

  @Override
  public String getKeyColumn()
  {
    return mKeyColumn;
  }

  public String getTableAlias()
  {
    return mTableAlias;
  }

  public void setTableAlias(String alias)
  {
    mTableAlias = alias;
  }

  public String getRtreeIndexName()
  {
    return mRtreeIndexName;
  }

  public void setRtreeIndexName(String indexName)
  {
    mRtreeIndexName = indexName;
  }

  public boolean isSpatialIndexHintEnabled()
  {
    return mSpatialIndexHintEnabled;
  }

  public void setSpatialIndexHintEnabled(boolean v)
  {
    mSpatialIndexHintEnabled = v;
  }

  /** The type of the geometry column: SDO_GEOMETRY or an ST_ geometry type. */
  public String getBaseColumnType()
  {
    return mBaseColumnType;
  }

  public void setBaseColumnType(String type)
  {
    mBaseColumnType = type;
  }

  public int getCachingMode()
  {
    return mCachingMode;
  }

  public void setCachingMode(int mode)
  {
    mCachingMode = mode;
  }

  public boolean is9i()
  {
    return is9i;
  }

  /** True when the first rule's condition is the whole query, used as it is. */
  public boolean isQueryPassThrough()
  {
    // Only the first rule is consulted; with no rules the result is false.
    return mRules != null && mRules.length > 0 && mRules[0].isQueryPassThrough();
  }

  public StylingRule[] getStylingRules()
  {
    return mRules;
  }

  @Override
  public String getThemeType()
  {
    return "GEOM_PREDEFINED";
  }

  @Override
  public BasicThemeInfo getBasicThemeInfo()
  {
    // Builds a fresh info instead of starting from the superclass's, so the name and SRID are set
    // here along with the base table, key and spatial column.
    BasicThemeInfo ti = new BasicThemeInfo();
    ti.setName(getName());
    ti.setBaseTable(mBaseTable);
    // the kind as a theme_type names it (GEOMETRY for this one); a subclass reports its own kind
    ti.setType("GEOM_PREDEFINED".equals(getThemeType()) ? "GEOMETRY" : getThemeType());
    ti.setKeyColumn(mKeyColumn);
    ti.setSrid(getSrid());
    ti.setSpatialColumn(mGeomColumn);
    return ti;
  }

  /**
   * The argument selects the value: 0 the feature style, 1 the label style, 2 the label column.
   * Style names are upper-cased before the duplicate check and label columns are kept as written,
   * so styles Red and RED merge while columns NAME and name stay two entries. Nulls are skipped,
   * and no values at all give null.
   */
  private String[] fromRules(int what)
  {
    if (mRules == null)
      return null;
    ArrayList<String> l = new ArrayList<String>();
    for (StylingRule r : mRules) {
      String v = what == 0 ? r.getFeatureStyleName() : what == 1 ? r.getLabelStyleName() : r.getLabelColumn();
      if (v != null) {
        if (what < 2)
          v = v.toUpperCase();
        if (!l.contains(v))
          l.add(v);
      }
    }
    return l.isEmpty() ? null : l.toArray(new String[l.size()]);
  }

  @Override
  public String[] getRenderingStyles()
  {
    return fromRules(0);
  }

  @Override
  public String[] getLabelingStyles()
  {
    return fromRules(1);
  }

  @Override
  public String[] getLabelColumns()
  {
    return fromRules(2);
  }

  @Override
  public String getXMLDefinition()
  {
    // The declaration and root element come first, and each optional root attribute is written
    // only when it is set.
    StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" standalone=\"yes\"?>\n<styling_rules");
    if (!"ROWID".equalsIgnoreCase(mKeyColumn))
      sb.append(" key_column=\"").append(mKeyColumn).append("\"");
    if (mTableAlias != null)
      sb.append(" table_alias=\"").append(mTableAlias).append("\"");
    if (mCachingMode == 2)
      sb.append(" caching=\"ALL\"");
    else if (mCachingMode == 3)
      sb.append(" caching=\"NONE\"");
    if (getHighlightStyleName() != null)
      sb.append(" highlight_style=\"").append(getHighlightStyleName()).append("\"");
    sb.append(">\n");
    // Each rule becomes a rule element that holds its features element and, when the rule has a
    // label column, its label element.
    for (int i = 0; mRules != null && i < mRules.length; i++) {
      sb.append("  <rule").append(getRuleAttributes(mRules[i])).append(">\n");
      sb.append(getRuleFeatures(mRules[i]));
      sb.append(getRuleLabel(mRules[i]));
      sb.append("  </rule>\n");
    }
    return sb.append("</styling_rules>").toString();
  }

  /** The attributes of a rule element: its attribute columns and its ordering. */
  public static String getRuleAttributes(StylingRule r)
  {
    StringBuffer sb = new StringBuffer();
    String[] cols = r.getAttributeColumnsAsArray();
    if (cols != null && cols.length > 0)
      sb.append(" column=\"").append(XMLUtil.replaceXMLEntities(String.join(",", cols))).append("\"");
    if (r.getOrderByColumns() != null)
      sb.append(" order_by=\"").append(XMLUtil.replaceXMLEntities(r.getOrderByColumns())).append("\"");
    if (r.getSortOrder() != null)
      sb.append(" sort_order=\"").append(r.getSortOrder()).append("\"");
    return sb.toString();
  }

  /** The features element of a rule: its style, whether its query is used as is, its condition. */
  public static String getRuleFeatures(StylingRule r)
  {
    StringBuffer sb = new StringBuffer("    <features");
    if (r.getFeatureStyleName() != null)
      sb.append(" style=\"").append(r.getFeatureStyleName()).append("\"");
    if (r.isQueryPassThrough())
      sb.append(" asis=\"true\"");
    sb.append(">");
    // The escaped condition becomes the element's text; with no condition the element is empty.
    if (r.getFeatureCond() != null)
      sb.append(XMLUtil.replaceXMLEntities(r.getFeatureCond()));
    return sb.append("</features>\n").toString();
  }

  /** The label element of a rule; empty when the rule has no label. */
  public static String getRuleLabel(StylingRule r)
  {
    if (r.getLabelColumn() == null)
      return "";
    StringBuffer sb = new StringBuffer("    <label column=\"").append(XMLUtil.replaceXMLEntities(r.getLabelColumn())).append("\"");
    if (r.getLabelStyleName() != null)
      sb.append(" style=\"").append(r.getLabelStyleName()).append("\"");
    // The label function becomes the element's text, escaped like the column name.
    sb.append(">").append(XMLUtil.replaceXMLEntities(r.getLabelFunction()));
    return sb.append("</label>\n").toString();
  }
}
