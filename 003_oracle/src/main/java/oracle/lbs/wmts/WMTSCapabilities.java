/*
 * Writes the capabilities XML by hand into one StringBuilder. It starts with the service
 * identification from the WMTS configuration, then one operation block per request type, then
 * Contents. The published caches are gathered once and walked twice, first for Layer elements and
 * then for TileMatrixSet elements, so each layer links to a set of the same name. element and esc
 * do all the escaping, and the request document passed in is not read.
 */
package oracle.lbs.wmts;

import java.util.ArrayList;

import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.lbs.mapcache.config.WMTSConfig;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;

import org.w3c.dom.Document;

/**
 * The WMTS 1.0.0 capabilities document of the tile server: the service's title, abstract and
 * keywords (wmtsConfig.xml), its operations at baseUrl/wmts (KVP), and each tile layer that the
 * WMTS configuration publishes (all when there is none) as a Layer with its TileMatrixSet. A
 * layer and its tile matrix set are named "DS.LAYER"; a tile matrix is "DS.LAYER:level", and its
 * rows count down from the top of the level's mesh. RESTful tiles are at
 * baseUrl/wmts/{layer}/{format}/{TileMatrixSet}/{level}/{TileRow}/{TileCol}.{ext}.
 */
public class WMTSCapabilities
{
  private static final String OWS = "http://www.opengis.net/ows/1.1";

  private String baseUrl;

  public WMTSCapabilities(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }

  public String getCapabilities(Document request, MapCacheServer server) throws OMSException
  {
    WMTSConfig conf = server.getWMTSConfig();
    // Every href and template is built from this one service URL; a baseUrl of /mv gives /mv/wmts.
    String service = baseUrl + "/wmts";
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
      .append("<Capabilities xmlns=\"http://www.opengis.net/wmts/1.0\" xmlns:ows=\"").append(OWS)
      .append("\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" version=\"1.0.0\">\n")
      .append("<ows:ServiceIdentification>\n");
    // Without a configuration, the title falls back to WMTS, and the service type and version fall
    // back to OGC WMTS and 1.0.0.
    element(sb, "ows:Title", conf == null || conf.getTitle() == null ? "WMTS" : conf.getTitle());
    if (conf != null && conf.getAbstractTxt() != null)
      element(sb, "ows:Abstract", conf.getAbstractTxt());
    if (conf != null && conf.getKeywordList() != null)
    {
      sb.append("<ows:Keywords>");
      for (String k : conf.getKeywordList())
        element(sb, "ows:Keyword", k);
      sb.append("</ows:Keywords>\n");
    }
    element(sb, "ows:ServiceType", conf == null ? "OGC WMTS" : conf.serviceType);
    element(sb, "ows:ServiceTypeVersion", conf == null ? "1.0.0" : conf.serviceTypeVersion);
    sb.append("</ows:ServiceIdentification>\n<ows:OperationsMetadata>\n");
    for (String op : new String[] {"GetCapabilities", "GetTile", "GetFeatureInfo"})
      sb.append("<ows:Operation name=\"").append(op).append("\"><ows:DCP><ows:HTTP><ows:Get xlink:href=\"")
        .append(esc(service)).append("?\"><ows:Constraint name=\"GetEncoding\"><ows:AllowedValues>")
        .append("<ows:Value>KVP</ows:Value></ows:AllowedValues></ows:Constraint></ows:Get>")
        .append("</ows:HTTP></ows:DCP></ows:Operation>\n");
    sb.append("</ows:OperationsMetadata>\n<Contents>\n");

    ArrayList<CacheInstanceConfig> layers = new ArrayList<CacheInstanceConfig>();
    // List order is kept, so layers and tile matrix sets appear in the order listAllMapCaches
    // returns them.
    for (MapCache cache : server.listAllMapCaches(null, false))
      if (isPublished(conf, cache.config))
        layers.add(cache.config);
    for (CacheInstanceConfig c : layers)
    {
      String name = c.getFullName();
      String mime = mimeType(c.imageFormat);
      sb.append("<Layer>\n");
      element(sb, "ows:Title", name);
      element(sb, "ows:Identifier", name);
      sb.append("<Style isDefault=\"true\"><ows:Identifier>default</ows:Identifier></Style>\n");
      element(sb, "Format", mime);
      // Only caches marked isInternal list feature-info formats.
      if (c.isInternal)
        for (String f : new String[] {"text/xml", "text/html", "application/json"})
          element(sb, "InfoFormat", f);
      sb.append("<TileMatrixSetLink><TileMatrixSet>").append(esc(name))
        .append("</TileMatrixSet></TileMatrixSetLink>\n");
      // mime.substring(6) drops "image/". For image/png the template therefore reads
      // service/name/png/name/{TileMatrix}/{TileRow}/{TileCol}.png.
      sb.append("<ResourceURL format=\"").append(mime).append("\" resourceType=\"tile\" template=\"")
        .append(esc(service + "/" + name + "/" + mime.substring(6) + "/" + name +
                    "/{TileMatrix}/{TileRow}/{TileCol}." + mime.substring(6)))
        .append("\"/>\n</Layer>\n");
    }
    for (CacheInstanceConfig c : layers)
    {
      String name = c.getFullName();
      sb.append("<TileMatrixSet>\n");
      element(sb, "ows:Identifier", name);
      // Written as an EPSG URN, e.g. urn:ogc:def:crs:EPSG::3857 for srid 3857.
      element(sb, "ows:SupportedCRS", "urn:ogc:def:crs:EPSG::" + c.coordinateSystem.srid);
      for (int i = 0; i < c.zoomLevels.getZoomLevelsCount(); i++)
      {
        ZoomLevelDefinition def = c.zoomLevels.getZoomLevel(i);
        sb.append("<TileMatrix>");
        // The level number i is both the position of the tile matrix and the suffix of its
        // identifier, as in DS.LAYER:0 for the first level.
        element(sb, "ows:Identifier", name + ":" + i);
        element(sb, "ScaleDenominator", String.valueOf(def.getScale()));
        // The top edge is the minimum y plus the height of mesh rows 0 to maxMeshY. With minY -90,
        // maxMeshY 1 and tileHeight 90, it is -90 + 2 * 90 = 90.
        double top = c.coordinateSystem.minY + (def.maxMeshY + 1) * def.tileHeight;
        // EPSG::4326 orders its axes latitude first
        element(sb, "TopLeftCorner", c.coordinateSystem.srid == 4326 ?
                top + " " + c.coordinateSystem.minX : c.coordinateSystem.minX + " " + top);
        element(sb, "TileWidth", String.valueOf(c.getTileImageWidth()));
        element(sb, "TileHeight", String.valueOf(c.getTileImageHeight()));
        // Columns count from mesh 0, so a maxMeshX of 3 gives a width of 4 tiles.
        element(sb, "MatrixWidth", String.valueOf(def.maxMeshX + 1));
        element(sb, "MatrixHeight", String.valueOf(def.maxMeshY - def.minMeshY + 1));
        sb.append("</TileMatrix>\n");
      }
      sb.append("</TileMatrixSet>\n");
    }
    sb.append("</Contents>\n<ServiceMetadataURL xlink:href=\"")
      .append(esc(service + "/1.0.0/WMTSCapabilities.xml")).append("\"/>\n</Capabilities>");
    return sb.toString();
  }

  /** whether the WMTS configuration publishes the layer: all of them without a configuration */
  private static boolean isPublished(WMTSConfig conf, CacheInstanceConfig c)
  {
    // Without a configuration, or with all tile layers open, every cache is published. Otherwise
    // the cache's data source, in upper case, must list "*" or the cache's map source name in
    // upper case.
    if (conf == null || conf.isAllTileLayersAccessible())
      return true;
    if (conf.getAvailableTileLayers() == null || c.dataSource == null)
      return false;
    ArrayList<String> names = conf.getAvailableTileLayers().get(c.dataSource.toUpperCase());
    return names != null && (names.contains("*") || names.contains(c.mapSourceName.toUpperCase()));
  }

  private static String mimeType(int imageFormat)
  {
    // Any code other than the two tested gives PNG, so by default both the layer's format and its
    // tile extension are png.
    return imageFormat == 7 ? "image/gif" : imageFormat == 22 ? "image/jpeg" : "image/png";
  }

  private static void element(StringBuilder sb, String name, String text)
  {
    sb.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append(">\n");
  }

  private static String esc(String s)
  {
    // Escapes &, < and the double quote for both element text and double-quoted attributes. & goes
    // first, so the entities added next are not escaped again. null becomes empty, so optional
    // values never print "null".
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
