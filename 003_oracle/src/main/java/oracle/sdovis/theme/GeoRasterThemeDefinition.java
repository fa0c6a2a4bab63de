/*
 * Holds the query, the table and the column given at construction, which nothing here changes
 * afterwards. getBasicThemeInfo reports the raster table and column as the base table and spatial
 * column, so code reading the basic info sees them in the same slots as a vector theme's.
 */
package oracle.sdovis.theme;

/**
 * The definition of a GeoRaster theme: the raster objects of a column of a table, or those that
 * a query selects (its first column, or the column named), shown as images.
 */
public class GeoRasterThemeDefinition extends ThemeDefinition
{
  protected String query;
  protected String geoRasterTable;
  protected String geoRasterColumn;

  public GeoRasterThemeDefinition(String name, String dataSource, String query,
                                  String geoRasterTable, String geoRasterColumn, int srid)
  {
    this.name = name;
    this.dataSource = dataSource;
    this.query = query;
    this.geoRasterTable = geoRasterTable;
    this.geoRasterColumn = geoRasterColumn;
    this.srid = srid;
  }

  /** The query that selects the raster objects; null to take all of the table's. */
  public String getQuery()
  {
    return query;
  }

  public String getGeoRasterTable()
  {
    return geoRasterTable;
  }

  public String getGeoRasterColumn()
  {
    return geoRasterColumn;
  }

  @Override
  public String getThemeType()
  {
    return "GEORASTER";
  }

  @Override
  public BasicThemeInfo getBasicThemeInfo()
  {
    BasicThemeInfo ti = super.getBasicThemeInfo();
    // Overwrites whatever the parent filled in for these two fields.
    ti.setBaseTable(geoRasterTable);
    ti.setSpatialColumn(geoRasterColumn);
    return ti;
  }
}
