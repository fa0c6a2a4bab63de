/*
 * Holds what WFSThemeProducer needs to build a GetFeature request and turn the answer into styled
 * features. Three constructors fill the same fields. Two of them take the styles and attribute
 * lists directly and differ in whether they restrict by a query condition or by feature IDs; the
 * catalog one reads them from its first styling rule. Version, output format, credentials and axis
 * order are set afterwards. The producer reads the version both for the request and to choose
 * between the GML and GML3g geometry readers.
 */
package oracle.sdovis.theme;

import oracle.sdovis.style.StylingRule;

/**
 * The definition of a WFS theme: the features of a feature type of a Web Feature Service (its
 * URL prefix, SRS and spatial property), drawn with a render style and labelled by an attribute,
 * with the attributes to fetch, those that conditional rendering reads, and a query condition or
 * the IDs of the features to fetch; the service's version, output format, credentials and
 * whether the axis order of its coordinates is taken as it comes.
 */
public class WFSThemeDefinition extends VectorThemeDefinition
{
  protected String serviceUrl;
  protected String srs;
  protected String featureName;
  protected String spatialColumn;
  protected String renderStyle;
  protected String labelColumn;
  protected String labelStyle;
  protected String[] attributeList;
  protected String[] renderStyleAttributes;
  protected String queryCondition;
  protected String[] featureIds;
  protected String keyColumn;
  /**
   * Stays the default until setVersion gets a non-blank value. Because it starts with "1.0", the
   * producer reads geometries with GML rather than GML3g.
   */
  protected String version = "1.0.0";
  protected String outputFormat;
  protected String userName;
  protected String password;
  protected boolean ignoreAxisOrderCheck = false;
  protected boolean versionGiven = false;

  public WFSThemeDefinition(String name, String dataSource, String url, String srs,
                            String featureName, String spatialColumn, String renderStyle,
                            String labelColumn, String labelStyle, String[] attributeList,
                            String[] renderStyleAttributes, String queryCondition)
  {
    // Delegates with null feature IDs, so a theme built this way restricts only by its condition.
    // When IDs are present and non-empty, the producer prefers them over any condition.
    this(name, dataSource, url, srs, featureName, spatialColumn, renderStyle, labelColumn,
         labelStyle, attributeList, renderStyleAttributes, (String[]) null);
    this.queryCondition = queryCondition;
  }

  public WFSThemeDefinition(String name, String dataSource, String url, String srs,
                            String featureName, String spatialColumn, String renderStyle,
                            String labelColumn, String labelStyle, String[] attributeList,
                            String[] renderStyleAttributes, String[] featureIds)
  {
    // Leaves queryCondition and keyColumn null. With a null key column, the producer uses each
    // feature's GML fid as its ID.
    this.name = name;
    this.dataSource = dataSource;
    this.serviceUrl = url;
    this.srs = srs;
    this.featureName = featureName;
    this.spatialColumn = spatialColumn;
    this.renderStyle = renderStyle;
    this.labelColumn = labelColumn;
    this.labelStyle = labelStyle;
    this.attributeList = attributeList;
    this.renderStyleAttributes = renderStyleAttributes;
    this.featureIds = featureIds;
  }

  /** A theme of a catalog: the first styling rule gives the styles, label, attributes and condition. */
  public WFSThemeDefinition(String name, String dataSource, String url, String srs,
                            String featureName, String spatialColumn, StylingRule[] rules,
                            String[] featureIds, String keyColumn)
  {
    // renderStyleAttributes stays null here, so the producer makes every plain property a
    // renderable attribute. Only rules[0] is read. A null or empty array leaves the styles, label,
    // attributes and condition null.
    this(name, dataSource, url, srs, featureName, spatialColumn, null, null, null, null, null,
         featureIds);
    this.keyColumn = keyColumn;
    if (rules != null && rules.length > 0) {
      renderStyle = rules[0].getFeatureStyleName();
      labelColumn = rules[0].getLabelColumn();
      labelStyle = rules[0].getLabelStyleName();
      attributeList = rules[0].getAttributeColumnsAsArray();
      queryCondition = rules[0].getFeatureCond();
      setRenderingRules(rules[0].getRenderingRules());
    }
  }

  public String getServiceUrl()
  {
    return serviceUrl;
  }

  public String getSrs()
  {
    return srs;
  }

  public String getFeatureName()
  {
    return featureName;
  }

  public String getSpatialColumn()
  {
    return spatialColumn;
  }

  public String getRenderStyle()
  {
    return renderStyle;
  }

  public String getLabelColumn()
  {
    return labelColumn;
  }

  public String getLabelStyle()
  {
    return labelStyle;
  }

  public String[] getAttributeList()
  {
    return attributeList;
  }

  public String[] getRenderStyleAttributes()
  {
    return renderStyleAttributes;
  }

  public String getQueryCondition()
  {
    return queryCondition;
  }

  public String[] getFeatureIds()
  {
    return featureIds;
  }

  /**
   * The WFS version, and whether the definition gives it (then it is used as it is, rather than
   * the version that the service's capabilities offer).
   */
  public void setVersion(String version, boolean given)
  {
    // A null or blank version keeps the current one, and surrounding spaces are trimmed. For
    // example, setVersion("  ", true) leaves "1.0.0" but still marks the version as given.
    if (version != null && version.trim().length() > 0)
      this.version = version.trim();
    versionGiven = given;
  }

  public boolean isVersionGiven()
  {
    return versionGiven;
  }

  public String getVersion()
  {
    return version;
  }

  public void setOutputFormat(String format)
  {
    outputFormat = format;
  }

  public String getOutputFormat()
  {
    return outputFormat;
  }

  public void setAuthentication(String user, String pwd)
  {
    userName = user;
    password = pwd;
  }

  public String getUserName()
  {
    return userName;
  }

  public String getPassword()
  {
    return password;
  }

  public void setIgnoreAxisOrderCheck(boolean ignore)
  {
    ignoreAxisOrderCheck = ignore;
  }

  public boolean getIgnoreAxisOrderCheck()
  {
    return ignoreAxisOrderCheck;
  }

  @Override
  public String getKeyColumn()
  {
    return keyColumn;
  }

  @Override
  public String getThemeType()
  {
    return "WFS";
  }

  /** The feature type is reported as the base table. */
  @Override
  public BasicThemeInfo getBasicThemeInfo()
  {
    // The key and spatial columns overwrite what the superclass filled in, and either may be null.
    BasicThemeInfo ti = super.getBasicThemeInfo();
    ti.setBaseTable(featureName);
    ti.setKeyColumn(keyColumn);
    ti.setSpatialColumn(spatialColumn);
    return ti;
  }

  @Override
  public String[] getRenderingStyles()
  {
    // The style name is upper-cased only for reporting, e.g. "myStyle" gives "MYSTYLE". The
    // producer sets each feature's style from getRenderStyle unchanged.
    return renderStyle == null ? null : new String[] {renderStyle.toUpperCase()};
  }

  @Override
  public String[] getLabelingStyles()
  {
    return labelStyle == null ? null : new String[] {labelStyle.toUpperCase()};
  }

  @Override
  public String[] getLabelColumns()
  {
    // The label column keeps its case because the producer looks it up in a case-sensitive
    // property map.
    return labelColumn == null ? null : new String[] {labelColumn};
  }
}
