/*
 * Describes a theme that stands for a map cache layer, holding only a map source name and a
 * MapViewer URL, with no feature table. The constructor and setters fill those two fields,
 * getXMLDefinition writes them out as attributes of one map_cache_theme element, and every style,
 * column and basic-info accessor returns null.
 */
package oracle.sdovis.theme;

import oracle.mapviewer.share.Field;

// Theme that refers to a map cache layer by its map source name and MapViewer URL.
// It does not contain any FOI table.

public class MapCacheThemeDefinition extends ThemeDefinition
{
  
  String mapSourceName=null;
  String mapViewerURL=null;
  
  public MapCacheThemeDefinition(String themeName, String mapSource, String mapViewerURL)
  {
    setName(themeName);
    this.mapSourceName = mapSource;
    this.mapViewerURL = mapViewerURL;
  }

  @Override
  public String getXMLDefinition() {
    // A null field is written as the literal text null inside its attribute.
    return "<map_cache_theme map_source=\"" + mapSourceName 
               + "\" mapviewer_url=\"" + mapViewerURL + "\"/>";
  }
  
  
  @Override
  public BasicThemeInfo getBasicThemeInfo() {
    return null;
  }
  
  @Override
  public String[] getRenderingStyles() {
    return null;
  }
  
  @Override
  public String[] getLabelingStyles() {
    return null;
  }
  
  public void setMapSourceName(String mapSource) {
    this.mapSourceName = mapSource;
  }
  
  public void setMapViewerURL(String url) {
    this.mapViewerURL = url;
  }
	@Override
	public String[] getHighlightStyles() {
		return null;
	}
	
	@Override
	public String[] getLabelColumns(){
		return null;
	}
	
	@Override
	public Field[] getDistinctAttrColumns() {
		return null;
	}
}
