/*
 * Overrides the type code with GEOM_FILE and always reports a null key column; everything else is
 * inherited from VectorThemeDefinition.
 */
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
}
