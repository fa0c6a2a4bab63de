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
 * request that asks the map server for the features of the layer's map at the point: a window of
 * WMTSRequest.GETFEATUREINFO_WINDOWSIZE pixels around the pixel (I, J) of a tile (tileMatrix,
 * tileRow, tileCol), or around the point (x, y) of a zoom level, or the box bbox.
 */
public class WMTSFeatureInfoWorker
{
  public static String convertToMapRequestString(Document wmtsRequest, MapCacheServer server)
    throws OMSException
  {
    Element req = wmtsRequest.getDocumentElement();
    String layer = req.getAttribute("layer");
    MapCache cache = server.getMapCacheByName(MapCacheRequest.getDSFromMapSourceName(layer),
                                              MapCacheRequest.getNameFromMapSourceName(layer));
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + layer);
    CacheInstanceConfig config = cache.config;
    if (!config.isInternal)
      throw new OMSException("No feature info for the external tile layer " + layer);
    boolean ogc = !req.getAttribute("tileMatrix").isEmpty();
    String level = ogc ? req.getAttribute("tileMatrix") : req.getAttribute("zoomlevel");
    ZoomLevelDefinition def =
      config.zoomLevels.getZoomLevel(Integer.parseInt(level.substring(level.lastIndexOf(':') + 1).trim()));
    if (def == null)
      throw new OMSException("Unknown tile matrix: " + level);
    double ppx = def.tileWidth / config.getTileImageWidth();
    double ppy = def.tileHeight / config.getTileImageHeight();
    int window = WMTSRequest.GETFEATUREINFO_WINDOWSIZE;
    double[] box;
    if (!req.getAttribute("bbox").isEmpty())
    {
      String[] t = req.getAttribute("bbox").split(",");
      box = new double[] {Double.parseDouble(t[0]), Double.parseDouble(t[1]),
                          Double.parseDouble(t[2]), Double.parseDouble(t[3])};
    }
    else
    {
      double x, y;
      if (ogc)
      {
        // the row counts down from the top of the level's mesh, as in a GetTile request
        long mx = Long.parseLong(req.getAttribute("tileCol").trim());
        long my = def.maxMeshY - Long.parseLong(req.getAttribute("tileRow").trim());
        x = config.coordinateSystem.minX + mx * def.tileWidth +
          (Integer.parseInt(req.getAttribute("I").trim()) + 0.5) * ppx;
        y = config.coordinateSystem.minY + (my + 1) * def.tileHeight -
          (Integer.parseInt(req.getAttribute("J").trim()) + 0.5) * ppy;
      }
      else
      {
        x = Double.parseDouble(req.getAttribute("x").trim());
        y = Double.parseDouble(req.getAttribute("y").trim());
      }
      box = new double[] {x - window * ppx / 2, y - window * ppy / 2,
                          x + window * ppx / 2, y + window * ppy / 2};
    }
    String infoFormat = req.getAttribute("infoformat");
    String childLayer = req.getAttribute("childlayer");
    return "<?xml version=\"1.0\" standalone=\"yes\"?>\n<map_request datasource=\"" +
      attr(config.dataSource) + "\"" + (config.baseMap == null ? "" : " basemap=\"" + attr(config.baseMap) + "\"") +
      " srid=\"" + config.coordinateSystem.srid + "\" width=\"" + window + "\" height=\"" + window +
      "\" format=\"PNG_STREAM\" service=\"getfeatureinfo\" infoformat=\"" +
      attr(infoFormat.isEmpty() ? "TEXT/XML" : infoFormat) + "\"" +
      (childLayer.isEmpty() ? "" : " childlayer=\"" + attr(childLayer) + "\"") + ">\n" +
      "<box><coordinates>" + box[0] + "," + box[1] + "," + box[2] + "," + box[3] +
      "</coordinates></box>\n</map_request>";
  }

  private static String attr(String s)
  {
    return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }
}
