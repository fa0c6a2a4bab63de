/*
 * Holds a request's data source, base map name and theme list, with each value stored exactly as
 * passed. addTheme appends to the list and getThemes hands out a new array on every call, so
 * changing that array never changes the definition.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a map request shows: its data source, the base map (a predefined map of that data source)
 * and the themes that the request adds, in drawing order.
 */
public class MapDefinition implements Serializable
{
  static final long serialVersionUID = 1L;

  private String mapDataSource;
  private String baseMap;
  /**
   * Only addTheme writes to this list and it is never replaced, so the order of the addTheme calls
   * is the drawing order. Null and duplicate themes are kept as given.
   */
  private ArrayList<ThemeDescriptor> themes = new ArrayList<ThemeDescriptor>();

  public void setMapDataSource(String mapDataSource)
  {
    this.mapDataSource = mapDataSource;
  }

  public String getMapDataSource()
  {
    return mapDataSource;
  }

  public void setBaseMap(String baseMap)
  {
    this.baseMap = baseMap;
  }

  public String getBaseMap()
  {
    return baseMap;
  }

  public void addTheme(ThemeDescriptor theme)
  {
    themes.add(theme);
  }

  /** The themes in drawing order; an empty array when there are none. */
  public ThemeDescriptor[] getThemes()
  {
    return themes.toArray(new ThemeDescriptor[themes.size()]);
  }
}
