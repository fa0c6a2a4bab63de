package oracle.sdovis.theme;

/**
 * The definition of a file geometry theme, whose features come from a file rather than a table;
 * its data producer reads no features yet.
 */
public class FileGeomThemeDefinition extends VectorThemeDefinition
{
  @Override
  public String getThemeType()
  {
    return "GEOM_FILE";
  }

  @Override
  public String getKeyColumn()
  {
    return null;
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
    ti.setType(getThemeType());
    ti.setSrid(getSrid());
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
  public String[] getLabelColumns()
  {
    return null;
  }
}
