package oracle.sdovis.theme;

import oracle.mapviewer.share.Field;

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
  public String getXMLDefinition()
  {
    return "";
  }

  @Override
  public BasicThemeInfo getBasicThemeInfo()
  {
    BasicThemeInfo ti = new BasicThemeInfo();
    ti.setName(getName());
    ti.setBaseTable(geoRasterTable);
    ti.setType(getThemeType());
    ti.setSrid(getSrid());
    ti.setSpatialColumn(geoRasterColumn);
    return ti;
  }

  @Override
  public String[] getRenderingStyles()
  {
    return null;
  }

  @Override
  public String[] getLabelingStyles()
  {
    return null;
  }

  @Override
  public String[] getHighlightStyles()
  {
    return null;
  }

  @Override
  public String[] getLabelColumns()
  {
    return null;
  }

  @Override
  public Field[] getDistinctAttrColumns()
  {
    return null;
  }
}
