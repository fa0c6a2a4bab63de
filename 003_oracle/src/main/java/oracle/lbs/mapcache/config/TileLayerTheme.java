/*
 * Pairs a theme name and a zoom level range with a ThemeDescriptor, and writes the name and range
 * as JSON.
 */
package oracle.lbs.mapcache.config;

import oracle.lbs.mapcommon.ThemeDescriptor;

public class TileLayerTheme {
  private String name = null;
  /**
   * -1 here and in toLevel means no range was given, as the no-argument constructor leaves it.
   */
  private int fromLevel = -1;
  private int toLevel = -1;
  private double maxScale = 0;
  private double minScale = 0;
  private ThemeDescriptor themeDesc = null;
  
  public TileLayerTheme() {
    this.themeDesc = new ThemeDescriptor();
  }

  public TileLayerTheme(String name, int fromLevel, int toLevel) {
    this.name = name;
    this.fromLevel = fromLevel;
    this.toLevel = toLevel;
    this.themeDesc = new ThemeDescriptor();
  }
  
  public String toJson() {
    // name is placed between quotes as is, so a null name yields the string "null".
    String json = "{\"name\": \"" + this.name + "\", \"fromLevel\": " + this.fromLevel +
          ",\"toLevel\": " + this.toLevel + "}";
    return json;
  }
  
  public String getName() {
    return this.name;
  }
  
  public int getFromLevel() {
    return this.fromLevel;
  }
  
  public int getToLevel() {
    return this.toLevel;
  }

  public ThemeDescriptor getThemeDescriptor() {
    return this.themeDesc;
  }
  
  public void setThemeDescriptor(ThemeDescriptor themeDescriptor) {
    this.themeDesc = themeDescriptor;
  }
}
