/*
 * Describes the server's map caches in TMS terms. Each cache config becomes a TileMapBean with one
 * TileSet per zoom level. The bean's hrefs start from the MapViewer base URL held by the servlet's
 * TMS config. Beans are kept in a static map keyed "DATASOURCE.MAPNAME" in upper case. The map is
 * built on the first lookup and reused while it is non-empty. Error replies use a fixed XML
 * template that carries the message XML-encoded.
 */
package oracle.lbs.mapcache.tms;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.TMSServlet;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.CoordinateSystem;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.lbs.mapcache.config.ZoomLevels;
import oracle.lbs.util.UTFEncoder;

public class TMSUtils
{
  /**
   * Volatile, so a map stored by one thread is seen by others; two threads that both find it empty
   * may each build one, and the last one stored is kept.
   */
  private static volatile Map<String, TileMapBean> tileMapList;

  /** get list of tile maps from server configuration
   */
  public static Map<String, TileMapBean> getTileMapList()
  {
    Map<String, TileMapBean> current = tileMapList;
    // An empty map counts as not built, so the next call rebuilds it, for example once caches
    // exist; with no server, nothing is stored.
    if (current != null && current.size() > 0)
      return current;
    Map<String, TileMapBean> list = new HashMap<String, TileMapBean>();
    MapCacheServer mcs = MapCacheServer._server;
    if (mcs == null)
      return list;
    MapCache[] mapCaches = mcs.listAllMapCaches(null, false);
    if (mapCaches != null)
    {
      for (int i = 0; i < mapCaches.length; i++)
      {
        CacheInstanceConfig config = mapCaches[i].getConfig();
        TileMapBean bean = convert2TileMapBean(config);
        if (bean != null)
        {
          // Keys are upper-cased here and at lookup, so lookups ignore case; two caches giving the
          // same key keep only the later one.
          String key = bean.getDataSource().toUpperCase() + "." + bean.getTileMapName().toUpperCase();
          list.put(key, bean);
        }
      }
    }
    tileMapList = list;
    return list;
  }

  /**  Get corresponding TileMapBean from servlet config
   * 
   * @param dataSrc
   * @param tileMapName
   */
  public static TileMapBean getTileMapBean(String dataSrc, String tileMapName)
  {
    Map<String, TileMapBean> list = tileMapList;
    if (list == null || list.size() == 0)
      list = getTileMapList();
    // For example "ds" and "Map" look up "DS.MAP"; both arguments must be non-null.
    String key = dataSrc.toUpperCase() + "." + tileMapName.toUpperCase();
    return list.get(key);
  }

  /**
   * Convert server configuration to TileMapBean instance
   */
  public static TileMapBean convert2TileMapBean(CacheInstanceConfig ic)
  {
    TileMapBean bean = new TileMapBean();
    bean.setAbstractText("A tile layer.");
    bean.setTitle(ic.dataSource.toUpperCase() + "." + ic.mapSourceName.toUpperCase());
    bean.setTileMapName(ic.mapSourceName);
    bean.setDataSource(ic.dataSource);
    TMSConfig tmsConfig = TMSServlet.getTmsConfig();
    // "&amp;" is used because this href is written into XML.
    String href = tmsConfig.getMvUrl() + "/tms?req=desc_tilemap&amp;name=" + ic.dataSource + "." + ic.mapSourceName;
    bean.setHref(href);
    String fmt = getFormatStr(ic.getImageFormat());
    bean.setExtension(fmt);
    bean.setMimeType("image/" + fmt);
    CoordinateSystem cs = ic.coordinateSystem;
    // Rectangle2D takes x, y, width and height, so the box runs from (minX, minY) over the full
    // extent, and the origin is that same lower-left corner.
    bean.setBoundingBox(new Rectangle2D.Double(cs.minX, cs.minY, cs.width, cs.height));
    bean.setOrigin(new Point2D.Double(cs.minX, cs.minY));
    bean.setSrs("SDO:" + cs.srid);
    List<TileSet> tileSets = new ArrayList<TileSet>();
    ZoomLevels zooms = ic.zoomLevels;
    // Tile sets are added in zoom-level index order, and each one's order is its level number.
    for (int i = 0; i < zooms.getZoomLevelsCount(); i++)
    {
      ZoomLevelDefinition zd = zooms.getZoomLevel(i);
      TileSet ts = zoomLevel2TileSet(zd, bean);
      tileSets.add(ts);
    }
    bean.setTileSets(tileSets);
    return bean;
  }

  private static TileSet zoomLevel2TileSet(ZoomLevelDefinition zd, TileMapBean tileMap)
  {
    TileSet ts = new TileSet();
    TMSConfig tmsConfig = TMSServlet.getTmsConfig();
    // For example data source DS, map MAP and level 3 give ".../tms/DS.MAP/3".
    String href = tmsConfig.getMvUrl() + "/tms/" + tileMap.getDataSource() + "." + tileMap.getTileMapName() + "/"
        + zd.level;
    ts.setHref(href);
    double ppu = zd.getPixelsPerXUnit();
    // Units per pixel is the reciprocal, e.g. 256 pixels per unit gives 0.00390625; a zero value
    // gives Infinity, not an exception.
    ts.setUnitsPerPixel(1 / ppu);
    ts.setOrder(zd.level);
    return ts;
  }

  /**
   * Maps an image format code to its file extension
   */
  private static String getFormatStr(int fmt)
  {
    // Several codes share each extension, and any code not listed falls back to "png".
    switch (fmt)
    {
      case 1:
      case 7:
        return "gif";
      case 13:
      case 14:
      case 25:
      case 26:
        return "png";
      case 21:
      case 22:
        return "jpeg";
      default:
        return "png";
    }
  }

  private static String errorString = "<?xml version=\"1.0\" ?>\n" +
  "  <TileMapServerError>\n" + 
  "    <Message>__EMBDEDDED__</Message>\n" + 
  " </TileMapServerError>\n";
  
  /**
   * Returns a string representation of error message in TMS XML format
   * @param embedded - error message
   */
  public static String buildErrorMsg(String embedded)
  {
    // A null message yields an empty Message element, and encoding keeps the text from breaking
    // the XML.
    if (embedded != null)
      embedded = UTFEncoder.UTFEncodeXMLString(embedded);
    else
      embedded = "";
    return errorString.replace("__EMBDEDDED__", embedded);
  }
}
