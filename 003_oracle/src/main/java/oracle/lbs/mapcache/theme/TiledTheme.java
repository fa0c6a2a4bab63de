/*
 * Holds one tiled theme's cache settings and derives names from them. The data source comes from
 * the parsed config object when one is set, otherwise from the raw XML string, and is upper-cased
 * in both cases. The registered id joins the "_TC_" prefix, the data source and the map source
 * name, and is computed once then reused. A static check accepts names that carry that prefix and
 * end in an underscore followed by a non-negative number.
 */
package oracle.lbs.mapcache.theme;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TiledTheme
{
  public static final String THEME_CACHE_NAME_PREFIX = "_TC_";
  public String tileLayerName = null;
  public String theme = null; // theme name
  public String dataSource = null; // data source name
  public CacheInstanceConfig config = null; // map cache instance config
  public String configStr = null; // map cache instance config XML string
  public long lastUsed = 0;
  public long numberOfTiles = 0;
  public boolean isOnLine = true;
  public MapCache cache = null;
  private String registeredId = null;
  /**
   * A set config always wins over configStr; when parsing, only the first internal_map_source
   * under the first map_tile_layer is read, and null is returned if either element is absent.
   */
  public String getDataSource()
  {
    String dataSource = null;
    if (config != null)
    {
      dataSource = config.dataSource;
    }
    else
    {
      Document doc = Util.parseXMLString(configStr);
      NodeList nl = doc.getElementsByTagName("map_tile_layer");
      if (nl!=null && nl.getLength() > 0)
      {
        nl = ((Element)nl.item(0)).getElementsByTagName("internal_map_source");
        if (nl!=null && nl.getLength()>0)
        {
          Element elem = (Element)nl.item(0);
          dataSource = elem.getAttribute("data_source");
        }
      }     
    }
    if (dataSource!=null)
      dataSource = dataSource.toUpperCase();
    return dataSource;
  }
  
  public String getRegisteredId()
  {
    // Built on the first call only, so config must be non-null then, and later changes to config
    // do not change the id.
    if (registeredId == null)
    {
      registeredId = THEME_CACHE_NAME_PREFIX + config.dataSource + "_" + config.mapSourceName;
      registeredId = registeredId.toUpperCase();
    }
    return registeredId;
  }
  
  /**
   * Example: "_TC_DS_MAP_12" leaves "DS_MAP_12", whose suffix after the last underscore is 12, so
   * it is accepted; "_TC_DS_MAP" fails to parse "MAP", and "_TC_DS_-1" parses to -1; both give
   * false.
   */
  public static boolean isValidThemeCacheName(String name)
  {
    if (name != null && name.startsWith(THEME_CACHE_NAME_PREFIX))
    {
      String s = name.substring(THEME_CACHE_NAME_PREFIX.length());
      try {
        int i = s.lastIndexOf("_");
        if (i < 0)
          return false;
        long l = Long.parseLong(s.substring(i+1));
        if (l >= 0)
          return true;
      }
      catch (NumberFormatException ne)
      {
        // suffix is not a number: not a theme cache name
      }
    }
    return false;
  }
}
