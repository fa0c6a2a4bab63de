/*
 * Describes a topology theme on top of the predicate-geometry definition, and lets a view change
 * where its features are read from. Once setTopoViewParameters has been called, getBaseTable and
 * getGeomColumn return the view and its column instead of the inherited table and column.
 */
package oracle.sdovis.theme;

import oracle.sdovis.style.StylingRule;

/**
 * The definition of a topology theme: the features of a feature table of a topology, styled by
 * the styling rules. When a view of the features with a plain geometry column is named, the
 * features are read from that view.
 */
public class TopologyThemeDefinition extends PredGeomThemeDefinition
{
  protected String mTopologyName;
  protected String mTopoViewName;
  protected String mTopoViewColumn;

  public TopologyThemeDefinition(String name, String dataSource, String topologyName,
                                 String baseTable, String spatialColumn, String keyColumn,
                                 StylingRule[] rules, int srid, int cachingMode)
  {
    super(name, dataSource, baseTable, spatialColumn, keyColumn, srid, rules);
    mTopologyName = topologyName;
    setCachingMode(cachingMode);
  }

  public String getTopologyName()
  {
    return mTopologyName;
  }

  /** Reads the features from the view and its geometry column. */
  public void setTopoViewParameters(String viewName, String viewColumn)
  {
    mTopoViewName = viewName;
    mTopoViewColumn = viewColumn;
  }

  /**
   * Each override falls back on its own, so naming only a view keeps the inherited geometry
   * column. Passing null for the view name brings back the inherited base table.
   */
  @Override
  public String getBaseTable()
  {
    return mTopoViewName != null ? mTopoViewName : super.getBaseTable();
  }

  @Override
  public String getGeomColumn()
  {
    return mTopoViewColumn != null ? mTopoViewColumn : super.getGeomColumn();
  }

  @Override
  public String getThemeType()
  {
    return "TOPOLOGY";
  }
}
