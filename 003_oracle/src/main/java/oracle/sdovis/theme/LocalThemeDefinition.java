/*
 * Describes a theme whose features the program supplies, so it has no key column and at most one
 * rendering style.
 */
package oracle.sdovis.theme;

/**
 * The definition of a local theme, whose features the program hands in (in memory) rather than a
 * data source's table: its name, data source and the style that renders its features.
 */
public class LocalThemeDefinition extends VectorThemeDefinition
{
  protected String mRenderingStyleName;

  public void setRenderingStyleName(String name)
  {
    mRenderingStyleName = name;
  }

  @Override
  public String getThemeType()
  {
    return "LOCAL";
  }

  @Override
  public String getKeyColumn()
  {
    return null;
  }

  @Override
  public String[] getRenderingStyles()
  {
    // The one style name is reported upper-cased; with no name set the theme reports null rather
    // than an empty array.
    return mRenderingStyleName == null ? null : new String[] {mRenderingStyleName.toUpperCase()};
  }
}
