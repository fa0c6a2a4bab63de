/*
 * Defines a geometry theme over one layer of a map catalog data source. It names the cache
 * subregion and cache group under which the theme's features are kept, and reports the theme type
 * GEOM_CATALOG.
 */
package oracle.sdovis.theme;

import oracle.sdovis.style.StylingRule;

/**
 * The definition of a geometry theme of a map catalog data source: its base table (a layer of
 * the catalog) is read as a whole and kept in a cache group of the catalog's cache subregion.
 */
public class CatalogGeomThemeDefinition extends PredGeomThemeDefinition
{
  protected String mCacheSubRegionName;

  public CatalogGeomThemeDefinition(String name, String dataSource, String baseTable,
                                    String spatialColumn, String keyColumn, StylingRule[] rules,
                                    int srid)
  {
    super(name, dataSource, baseTable, spatialColumn, keyColumn, srid, rules);
  }

  public void setCacheSubRegionName(String name)
  {
    mCacheSubRegionName = name;
  }

  public String getCacheSubRegionName()
  {
    return mCacheSubRegionName;
  }

  /** The cache group of the theme's features: the theme's name. */
  public String getCacheGroupName()
  {
    // The name is upper-cased, so themes named parks and PARKS share the group PARKS. With no
    // name, the result is null.
    return getName() == null ? null : getName().toUpperCase();
  }

  /** True when a rule labels the features. */
  public boolean hasTextLabel()
  {
    return getLabelColumns() != null;
  }

  @Override
  public String getThemeType()
  {
    return "GEOM_CATALOG";
  }
}
