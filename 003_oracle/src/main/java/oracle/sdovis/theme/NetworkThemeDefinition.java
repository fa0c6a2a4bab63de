/*
 * Holds a network theme's settings and derives its style lists from the styling rules. The theme
 * has no key column, and it reports the network name as its base table.
 */
package oracle.sdovis.theme;

import java.util.ArrayList;

import oracle.sdovis.style.StylingRule;

/**
 * The definition of a network theme: the links, nodes and paths of a network at a hierarchy
 * level, styled by the styling rules, and how its features are cached.
 */
public class NetworkThemeDefinition extends VectorThemeDefinition
{
  protected String mNetworkName;
  /**
   * The default of 1 is always replaced by the constructor's argument.
   */
  protected int mNetworkLevel = 1;
  protected StylingRule[] mRules;
  protected int mCachingMode;

  public NetworkThemeDefinition(String name, String dataSource, String networkName,
                                int networkLevel, StylingRule[] rules, int srid, int cachingMode)
  {
    this.name = name;
    this.dataSource = dataSource;
    this.srid = srid;
    mNetworkName = networkName;
    mNetworkLevel = networkLevel;
    mRules = rules;
    mCachingMode = cachingMode;
  }

  public String getNetworkName()
  {
    return mNetworkName;
  }

  public int getNetworkLevel()
  {
    return mNetworkLevel;
  }

  public StylingRule[] getStylingRules()
  {
    return mRules;
  }

  public int getCachingMode()
  {
    return mCachingMode;
  }

  @Override
  public String getKeyColumn()
  {
    return null;
  }

  @Override
  public String getThemeType()
  {
    return "NETWORK";
  }

  /** The network is reported as the base table. */
  @Override
  public BasicThemeInfo getBasicThemeInfo()
  {
    // Starts from the base info (name, kind and SRID) and only adds the base table.
    BasicThemeInfo ti = super.getBasicThemeInfo();
    ti.setBaseTable(mNetworkName);
    return ti;
  }

  /**
   * Collects each rule's label or feature style name, upper-cased, skipping nulls and duplicates
   * and keeping first-seen order. Rules naming Road and ROAD give the single entry ROAD, and rules
   * naming no styles give null rather than an empty array.
   */
  private String[] styles(boolean label)
  {
    if (mRules == null)
      return null;
    ArrayList<String> l = new ArrayList<String>();
    for (StylingRule r : mRules) {
      String s = label ? r.getLabelStyleName() : r.getFeatureStyleName();
      if (s != null && !l.contains(s.toUpperCase()))
        l.add(s.toUpperCase());
    }
    return l.isEmpty() ? null : l.toArray(new String[l.size()]);
  }

  @Override
  public String[] getRenderingStyles()
  {
    return styles(false);
  }

  @Override
  public String[] getLabelingStyles()
  {
    return styles(true);
  }
}
