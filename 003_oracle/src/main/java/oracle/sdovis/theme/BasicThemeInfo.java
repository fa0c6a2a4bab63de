/*
 * Holds a theme's name, type, SRID, base table, key column and spatial column as plain settable
 * values, with no checks. Until set, the strings are null and the SRID is 0.
 */
package oracle.sdovis.theme;

/**
 * The basic facts of a theme: name, type, SRID, base table, key and spatial columns.
 */
public class BasicThemeInfo
{
  private String name = null;
  private String type = null;
  private int srid = 0;
  private String baseTable = null;
  private String keyColumn = null;
  private String spatialColumn = null;

  public void setName(String name)
  {
    this.name = name;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public int getSrid()
  {
    return srid;
  }

  public void setSrid(int srid)
  {
    this.srid = srid;
  }

  public String getBaseTable()
  {
    return baseTable;
  }

  public void setBaseTable(String table)
  {
    baseTable = table;
  }

  public String getKeyColumn()
  {
    return keyColumn;
  }

  public void setKeyColumn(String column)
  {
    keyColumn = column;
  }

  public String getSpatialColumn()
  {
    return spatialColumn;
  }

  public void setSpatialColumn(String column)
  {
    spatialColumn = column;
  }
}
