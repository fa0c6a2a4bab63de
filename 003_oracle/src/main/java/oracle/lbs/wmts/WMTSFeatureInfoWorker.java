/*
 * Builds the XML text of a map request that identifies features at a clicked point of a cached
 * tile layer, from a parsed wmts_request DOM. convertToMapRequestString looks up the layer's cache
 * on the server and resolves its zoom level. It then works out the map window in one of two modes:
 * a whole tile with the clicked pixel I/J when tileMatrix is present, or a small square centered
 * on x,y or bbox otherwise. Finally it picks a theme and assembles the request, passing every text
 * attribute value through attr. Unknown layers, external layers, unknown levels and missing themes
 * raise OMSException; malformed numbers raise NumberFormatException instead.
 */
package oracle.lbs.wmts;

import oracle.lbs.mapcache.MapCacheRequest;
import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns a WMTS GetFeatureInfo request (a wmts_request element, see WMTSRequest) into the map
 * request that asks the map server for the features of a theme of the layer's map where the user
 * clicked: the pixel (I, J) of a tile (tileMatrix, tileRow, tileCol), or the center of a window of
 * WMTSRequest.GETFEATUREINFO_WINDOWSIZE pixels around the point (x, y) of a zoom level or of the
 * box bbox.
 */
public class WMTSFeatureInfoWorker
{
  public static String convertToMapRequestString(Document wmtsRequest, MapCacheServer server)
    throws OMSException
  {
    Element req = wmtsRequest.getDocumentElement();
    String layer = req.getAttribute("layer");
    // The layer attribute is split by MapCacheRequest's helpers into a data source and a cache
    // name, which together select the cache.
    MapCache cache = server.getMapCacheByName(MapCacheRequest.getDSFromMapSourceName(layer),
                                              MapCacheRequest.getNameFromMapSourceName(layer));
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + layer);
    CacheInstanceConfig config = cache.config;
    // External layers are rejected here, before any coordinate attribute is parsed.
    if (!config.isInternal)
      throw new OMSException("No feature info for the external tile layer " + layer);
    // DOM getAttribute returns the empty string for an absent attribute, so a missing tileMatrix
    // selects the zoomlevel/x/y/bbox mode.
    boolean ogc = !req.getAttribute("tileMatrix").isEmpty();
    String level = ogc ? req.getAttribute("tileMatrix") : req.getAttribute("zoomlevel");
    // Only the text after the last colon is parsed, so "EPSG:3857:5" gives level 5; with no colon,
    // lastIndexOf returns -1 and the whole text is parsed. Non-numeric text throws
    // NumberFormatException, not OMSException.
    ZoomLevelDefinition def =
      config.zoomLevels.getZoomLevel(Integer.parseInt(level.substring(level.lastIndexOf(':') + 1).trim()));
    if (def == null)
      throw new OMSException("Unknown tile matrix: " + level);
    // the map asked for: the tile with the clicked pixel (I, J), or a window of a few pixels with
    // the point (x, y) or the box bbox at its center
    int width, height, clickX, clickY;
    double[] box;
    if (ogc)
    {
      // the row counts down from the top of the level's mesh, as in a GetTile request
      long mx = Long.parseLong(req.getAttribute("tileCol").trim());
      // The mesh row is counted from the bottom, so maxMeshY 7 and tileRow 0 give row 7. The box
      // then follows from the origin: with minX -180, tileWidth 90 and tileCol 2, the box spans x
      // 0 to 90.
      long my = def.maxMeshY - Long.parseLong(req.getAttribute("tileRow").trim());
      double minX = config.coordinateSystem.minX + mx * def.tileWidth;
      double minY = config.coordinateSystem.minY + my * def.tileHeight;
      box = new double[] {minX, minY, minX + def.tileWidth, minY + def.tileHeight};
      width = config.getTileImageWidth();
      height = config.getTileImageHeight();
      clickX = Integer.parseInt(req.getAttribute("I").trim());
      clickY = Integer.parseInt(req.getAttribute("J").trim());
    }
    else
    {
      width = height = WMTSRequest.GETFEATUREINFO_WINDOWSIZE;
      // The click sits at the window's center; a window of 9 pixels gives 4 by integer division.
      clickX = clickY = width / 2;
      if (!req.getAttribute("bbox").isEmpty())
      {
        // bbox is read as minX,minY,maxX,maxY; fewer than four parts throws
        // ArrayIndexOutOfBoundsException.
        String[] t = req.getAttribute("bbox").split(",");
        box = new double[] {Double.parseDouble(t[0]), Double.parseDouble(t[1]),
                            Double.parseDouble(t[2]), Double.parseDouble(t[3])};
      }
      else
      {
        double x = Double.parseDouble(req.getAttribute("x").trim());
        double y = Double.parseDouble(req.getAttribute("y").trim());
        // Half the window's ground extent is window pixels times ground units per pixel (tileWidth
        // / image width), halved: 4 × 100 / 256 / 2 = 0.78125.
        double w = width * def.tileWidth / config.getTileImageWidth() / 2;
        double h = height * def.tileHeight / config.getTileImageHeight() / 2;
        box = new double[] {x - w, y - h, x + w, y + h};
      }
    }
    // the theme asked about: the first child layer, else the first theme of the layer's base map
    String childLayer = req.getAttribute("childlayer");
    // Only the first comma-separated child layer becomes the identified theme; the full list is
    // still passed on as the childlayer attribute.
    String theme = childLayer.isEmpty() ? null : childLayer.split(",")[0];
    if (theme == null && config.baseMap != null)
    {
      // With no child layer, the first predefined theme of the cache's base map, as known to the
      // map server configuration, is used.
      oracle.sdovis.BaseMap.PredefinedThemeDesc[] themes =
        oracle.lbs.mapserver.core.RealWorker.getConfig().getMapThemes(config.baseMap, config.dataSource);
      if (themes != null && themes.length > 0)
        theme = themes[0].getName();
    }
    if (theme == null)
      throw new OMSException("No theme to identify in the tile layer " + layer);
    String infoFormat = req.getAttribute("infoformat");
    // infoformat defaults to TEXT/XML, and the box coordinates are written with Java's default
    // double formatting.
    return "<?xml version=\"1.0\" standalone=\"yes\"?>\n<map_request datasource=\"" +
      attr(config.dataSource) + "\" srid=\"" + config.coordinateSystem.srid + "\" width=\"" + width +
      "\" height=\"" + height + "\" format=\"PNG_STREAM\" service=\"getfeatureinfo\" infoformat=\"" +
      attr(infoFormat.isEmpty() ? "TEXT/XML" : infoFormat) + "\"" +
      (childLayer.isEmpty() ? "" : " childlayer=\"" + attr(childLayer) + "\"") + ">\n" +
      "<box><coordinates>" + box[0] + "," + box[1] + "," + box[2] + "," + box[3] +
      "</coordinates></box>\n<identify theme=\"" + attr(theme) + "\" select_list=\"\" user_click=\"" +
      clickX + "," + clickY + "\"/>\n</map_request>";
  }

  /**
   * Escapes a value for a double-quoted XML attribute. The & must be replaced first, or the
   * entities added by the later replacements would be escaped a second time.
   */
  private static String attr(String s)
  {
    return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }
}
