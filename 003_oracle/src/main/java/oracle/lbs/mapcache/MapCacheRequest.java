/*
 * Parses one tile server request into public fields. The servlet constructor maps the request
 * parameter to a type code through REQUESTS and reads the remaining parameters. A non-blank
 * xml_request parameter, or the String constructor, hands parsing to initializeXMLRequest, which
 * uses ADMIN_ELEMENTS, TASK_OPERATIONS or the WMTS request names. A WMTS request gets only its
 * type there; convertToNativeGetMap later fills in its layer, level and mesh position.
 * getRequestTypeString and toXMLString turn the result back into text.
 */
package oracle.lbs.mapcache;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.lbs.mapcache.admin.AdminRequestStatus;
import oracle.lbs.mapcache.admin.TaskSchedule;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.OMSException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A request to the tile server, read from the servlet's parameters or from an XML admin request.
 * requestType selects the job: 0 a tile image, 10 the cache status, 12 the client configuration,
 * 13 a tile URL, 16 a coordinate transform, 23 the client message table, 24 registering a theme
 * tile cache, 27/28 a UTFGrid (JSON/gzip); admin requests 6 restart, 7/8/9 create/redefine/remove
 * a layer, 14/15 take it offline/bring it online, 2/3/4/26 submit a clear/prefetch/refresh/zip
 * task, 11/18/19/20/21/22 a task's status/remove/resume/stop/restart/estimates; 30/31/32 WMTS
 * GetCapabilities/GetTile/GetFeatureInfo.
 * <p>
 * Parameters: request (gettile, getcachestatus, getclientconfig, gettileurl, cstransform,
 * getinfomessages, registerthemecache, getutfgrid, getutfgridzipped), mapcache ("DS.LAYER", or a
 * comma separated list of them), zoomlevel, mx/my (mesh position), x/y (a point), meshcode,
 * format, configformat (json, xml, js), locale, geometry, dstsrid, geomformat (json), for
 * registerthemecache datasource, themes, styles, cs and zoomlevels, and
 * xml_request holding an XML admin or wmts_request.
 */
public class MapCacheRequest
{
  /**
   * Each entry pairs a lower-case name with a type code stored as text. Matching trims the name
   * and ignores case. The admin names get_status and get_client_config share codes 10 and 12 with
   * servlet requests.
   */
  private static final String[][] REQUESTS = {
    {"gettile", "0"}, {"getcachestatus", "10"}, {"getclientconfig", "12"}, {"gettileurl", "13"},
    {"cstransform", "16"}, {"getinfomessages", "23"}, {"registerthemecache", "24"},
    {"getutfgrid", "27"}, {"getutfgridzipped", "28"}};
  private static final String[][] ADMIN_ELEMENTS = {
    {"restart", "6"}, {"add_map_tile_layer", "7"}, {"redefine_map_tile_layer", "8"},
    {"remove_map_tile_layer", "9"}, {"get_status", "10"}, {"get_client_config", "12"},
    {"take_offline", "14"}, {"bring_online", "15"}};
  private static final String[][] TASK_OPERATIONS = {
    {"clear_tiles", "2"}, {"prefetch_tiles", "3"}, {"refresh_tiles", "4"}, {"zip_tiles", "26"},
    {"get_status", "11"}, {"remove", "18"}, {"resume", "19"}, {"stop", "20"}, {"restart", "21"},
    {"get_estimates", "22"}};

  /**
   * Stays -1 only on an object from the empty constructor. Every parsing path either sets a known
   * code or throws.
   */
  public int requestType = -1;
  public String dataSource = null;
  public String mapSourceName = null;
  /** the layers of a client configuration request ("DS.LAYER" each) */
  public String[] mapSourceList = null;
  /** 0: JSON, 1: XML, 2: JSON for a script */
  public int clientConfigFormat = 1;
  public String requestURL = null;
  public String jsCallBackId = null;
  public Locale locale = Locale.getDefault();
  public HttpServletRequest servletRequest = null;

  /**
   * -1 means no level was given, and toXMLString leaves the level out in that case.
   */
  public int zoomLevel = -1;
  public Long meshX = null;
  public Long meshY = null;
  public Double tileX = null;
  public Double tileY = null;
  public String meshCode = null;
  /**
   * The default format code. Only a format parameter or a WMTS format replaces it, through
   * formatCode.
   */
  public int imageFormat = 14;
  /** hours a client may keep a tile; the smallest of the layers asked for (0: unset) */
  public double httpHeaderExpires = 0;
  public long lastModified = 0;

  public oracle.spatial.geometry.JGeometry geometry = null;
  public int dstSrid = 0;
  /** 1: JSON, 0: the map server's own text form */
  public int geometryFormat = 0;

  public long adminRequestId = -1;
  /** the layer definition (map_tile_layer) of a create or redefine request */
  public Document tileLayerDefinition = null;
  public boolean cleanDisk = false;
  public boolean removePermanently = false;
  public String description = null;
  public int[] zoomLevels = null;
  /**
   * Set only by a task's bounding_box attribute; it stays null without one.
   */
  private Shape bound = null;
  public double partitionWidth = 0;
  public TaskSchedule schedule = null;
  /** the XML text of the request (the XML of an admin or WMTS request) */
  public String xmlRequest = null;
  /** a theme cache registration: its themes and dynamic styles (XML), coordinate system and zoom levels */
  public String themeXML = null;
  public String dynamicStylesXML = null;
  public String csString = null;
  public String zoomLevelStr = null;
  /**
   * Set only when mapcache holds a comma-separated list.
   */
  private String[] tileLayerList = null;
  private AdminRequestStatus status = null;

  public MapCacheRequest()
  {
  }

  /** An XML admin request. */
  public MapCacheRequest(String xml) throws OMSException
  {
    // Only the XML path runs, so servletRequest, requestURL and jsCallBackId stay null.
    initializeXMLRequest(xml);
  }

  public MapCacheRequest(MPHttpServletRequest req) throws OMSException
  {
    // These three fields are set before xml_request is checked, so XML requests that arrive
    // through the servlet still have them.
    servletRequest = req.getOriginalRequest();
    jsCallBackId = req.getJSCallBackId();
    if (servletRequest != null)
      requestURL = servletRequest.getRequestURL().toString();
    String xml = req.getParameter("xml_request");
    // A non-blank xml_request takes over, and request and all other parameters are ignored.
    if (xml != null && !xml.trim().isEmpty())
    {
      initializeXMLRequest(xml);
      return;
    }
    String request = req.getParameter("request");
    // For example, request=GetTile gives 0. A missing or unknown name gives -1, and the
    // constructor throws.
    requestType = code(REQUESTS, request);
    if (requestType < 0)
      throw new OMSException("Unknown tile server request: " + request);
    String mapcache = req.getParameter("mapcache");
    if (mapcache != null)
    {
      // A list such as "DS.A,DS.B" keeps the full names in both arrays and leaves dataSource and
      // mapSourceName null. A single "DS.A" is split into DS and A.
      if (mapcache.indexOf(',') >= 0)
      {
        tileLayerList = mapcache.split(",");
        mapSourceList = tileLayerList;
      }
      else
      {
        dataSource = getDSFromMapSourceName(mapcache);
        mapSourceName = getNameFromMapSourceName(mapcache);
        mapSourceList = new String[] {mapcache};
      }
    }
    clientConfigFormat = configFormat(req.getParameter("configformat"));
    String s = req.getParameter("zoomlevel");
    if (s != null)
      zoomLevel = Integer.parseInt(s.trim());
    meshX = parseLong(req.getParameter("mx"));
    meshY = parseLong(req.getParameter("my"));
    tileX = parseDouble(req.getParameter("x"));
    tileY = parseDouble(req.getParameter("y"));
    meshCode = req.getParameter("meshcode");
    s = req.getParameter("format");
    if (s != null)
      imageFormat = formatCode(s);
    s = req.getParameter("locale");
    if (s != null && !s.isEmpty())
      locale = Locale.forLanguageTag(s.replace('_', '-'));
    s = req.getParameter("dstsrid");
    if (s != null)
      dstSrid = Integer.parseInt(s.trim());
    if (requestType == 24)
    {
      // The datasource parameter is used only when mapcache gave no data source.
      if (dataSource == null)
        dataSource = req.getParameter("datasource");
      themeXML = req.getParameter("themes");
      dynamicStylesXML = req.getParameter("styles");
      csString = req.getParameter("cs");
      zoomLevelStr = req.getParameter("zoomlevels");
    }
    // The format is read before the geometry, so that the geometry string is parsed by the
    // matching reader.
    geometryFormat = "json".equalsIgnoreCase(req.getParameter("geomformat")) ? 1 : 0;
    s = req.getParameter("geometry");
    if (s != null)
      geometry = geometryFormat == 1 ? oracle.lbs.mapcache.util.JSONGeometryUtil.stringToGeometry(s)
        : oracle.lbs.foi.foiUtil.stringToGeometry(s);
  }

  /**
   * Returns the code of the first entry whose name matches, or -1 for null or no match.
   */
  private static int code(String[][] table, String name)
  {
    if (name != null)
      for (String[] entry : table)
        if (entry[0].equalsIgnoreCase(name.trim()))
          return Integer.parseInt(entry[1]);
    return -1;
  }

  private static int configFormat(String format)
  {
    if (format == null)
      return 1;
    // "json" gives 0, "js" gives 2, and anything else, including "xml", gives 1.
    return format.equalsIgnoreCase("JSON") ? 0 : format.equalsIgnoreCase("JS") ? 2 : 1;
  }

  private static int formatCode(String format)
  {
    String f = format.toUpperCase();
    // The check looks for substrings in the upper-cased text, with GIF tested first. "image/gif"
    // gives 7, "image/jpeg" or "jpg" gives 22, and any other text gives 14.
    return f.contains("GIF") ? 7 : (f.contains("JP") ? 22 : 14);
  }

  private static Long parseLong(String s)
  {
    // Blank text gives null instead of an error; other non-numeric text throws a
    // NumberFormatException.
    return s == null || s.trim().isEmpty() ? null : Long.valueOf(s.trim());
  }

  private static Double parseDouble(String s)
  {
    return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
  }

  /**
   * Reads an XML request: a map_tile_server_admin_request (or map_cache_admin_request) with one
   * admin element (restart, add_map_tile_layer, redefine_map_tile_layer, remove_map_tile_layer,
   * get_status, get_client_config, take_offline, bring_online, tile_admin_task with its
   * operation), each with data_source and map_tile_layer attributes, or a wmts_request.
   */
  public void initializeXMLRequest(String xml) throws OMSException
  {
    // Stored before parsing, so the text is kept even when parsing then fails.
    xmlRequest = xml;
    Element root;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // External entities and external DTDs are turned off, so the parser reads nothing beyond the
      // given text.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      root = dbf.newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8"))).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new OMSException("Invalid XML request: " + xml, e);
    }
    // A wmts_request sets only the type here; for example, request "gettile" gives 31.
    if (root.getTagName().equals("wmts_request"))
    {
      String r = root.getAttribute("request");
      requestType = r.equalsIgnoreCase("GetCapabilities") ? 30
        : r.equalsIgnoreCase("GetTile") ? 31 : r.equalsIgnoreCase("GetFeatureInfo") ? 32 : -1;
      if (requestType < 0)
        throw new OMSException("Unknown WMTS request: " + r);
      return;
    }
    Element e = null;
    // Only the first child element is read. Text nodes and any later elements are skipped.
    for (Node n = root.getFirstChild(); n != null && e == null; n = n.getNextSibling())
      if (n instanceof Element)
        e = (Element)n;
    if (e == null)
      throw new OMSException("Empty tile server admin request.");
    // getAttribute returns an empty string for a missing attribute, so these fields stay null
    // unless the attribute has text.
    if (!e.getAttribute("data_source").isEmpty())
      dataSource = e.getAttribute("data_source");
    if (!e.getAttribute("map_tile_layer").isEmpty())
      mapSourceName = e.getAttribute("map_tile_layer");
    if (e.getTagName().equals("tile_admin_task"))
    {
      // For tasks, the operation attribute gives the code; for example, "prefetch_tiles" gives 3.
      // The element name is used only in the error message.
      requestType = code(TASK_OPERATIONS, e.getAttribute("operation"));
      if (!e.getAttribute("id").isEmpty())
        adminRequestId = Long.parseLong(e.getAttribute("id").trim());
      description = e.getAttribute("description").isEmpty() ? null : e.getAttribute("description");
      zoomLevels = parseLevels(e.getAttribute("zoom_levels"));
      bound = parseBox(e.getAttribute("bounding_box"));
      if (!e.getAttribute("partition_width").isEmpty())
        partitionWidth = Double.parseDouble(e.getAttribute("partition_width").trim());
      // getElementsByTagName searches all descendants, so a schedule nested deeper is found too;
      // only the first one is used.
      Node sch = e.getElementsByTagName("schedule").item(0);
      if (sch != null)
        schedule = new TaskSchedule((Element)sch);
    }
    else
    {
      // For other elements the tag name itself is the key, so take_offline gives 14.
      requestType = code(ADMIN_ELEMENTS, e.getTagName());
      cleanDisk = "true".equalsIgnoreCase(e.getAttribute("clean_disk"));
      removePermanently = "true".equalsIgnoreCase(e.getAttribute("remove_permanently"));
      clientConfigFormat = configFormat(e.getAttribute("format").isEmpty() ? null : e.getAttribute("format"));
      // A client configuration request for one layer lists it in the "DS.LAYER" form that the
      // servlet path uses.
      if (requestType == 12 && mapSourceName != null)
        mapSourceList = new String[] {dataSource + "." + mapSourceName};
      // The first map_tile_layer descendant is copied into a new document of its own, which
      // xmlDefinition later turns back into text.
      Node def = e.getElementsByTagName("map_tile_layer").item(0);
      if (def != null)
      {
        try
        {
          tileLayerDefinition = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
          tileLayerDefinition.appendChild(tileLayerDefinition.importNode(def, true));
        }
        catch (Exception ex)
        {
          throw new OMSException("Invalid map tile layer definition.", ex);
        }
        Element d = (Element)def;
        // An explicit map_tile_layer attribute wins over the name inside the definition.
        if (mapSourceName == null && !d.getAttribute("name").isEmpty())
          mapSourceName = d.getAttribute("name");
      }
    }
    // Checked last, so an unknown request may already have set dataSource and other fields before
    // it throws.
    if (requestType < 0)
      throw new OMSException("Unknown tile server admin request: " + e.getTagName());
  }

  /** zoom levels written as "0-3,5" */
  private static int[] parseLevels(String s)
  {
    if (s == null || s.trim().isEmpty())
      return null;
    java.util.ArrayList<Integer> list = new java.util.ArrayList<Integer>();
    // Parts are separated by commas or whitespace, so "0-2 5" and "0-2,5" both work.
    for (String part : s.trim().split("[,\\s]+"))
    {
      // Searching from index 1 skips a leading minus sign, so "-1" counts as one level. "0-3,5"
      // gives 0, 1, 2, 3, 5, and a range whose end is below its start adds nothing.
      int dash = part.indexOf('-', 1);
      if (dash > 0)
        for (int i = Integer.parseInt(part.substring(0, dash)); i <= Integer.parseInt(part.substring(dash + 1)); i++)
          list.add(i);
      else
        list.add(Integer.parseInt(part));
    }
    int[] levels = new int[list.size()];
    for (int i = 0; i < levels.length; i++)
      levels[i] = list.get(i);
    return levels;
  }

  /** a box written as "minX,minY,maxX,maxY" */
  private static Shape parseBox(String s)
  {
    if (s == null || s.trim().isEmpty())
      return null;
    String[] t = s.trim().split("[,\\s]+");
    // "10,20,30,50" gives x 10, y 20, width 20 and height 30. Fewer than four numbers throw an
    // ArrayIndexOutOfBoundsException.
    double minX = Double.parseDouble(t[0]), minY = Double.parseDouble(t[1]);
    return new Rectangle2D.Double(minX, minY, Double.parseDouble(t[2]) - minX,
                                  Double.parseDouble(t[3]) - minY);
  }

  /** the layer definition of the request as XML text */
  public String xmlDefinition() throws OMSException
  {
    return oracle.lbs.mapcache.util.Util.toXMLString(tileLayerDefinition);
  }

  /** the data source of "DS.LAYER" (null without one) */
  public static String getDSFromMapSourceName(String name)
  {
    // The name is split at its first dot, so "DS.A.B" gives data source DS and layer "A.B". A name
    // without a dot is its own layer name.
    int dot = name == null ? -1 : name.indexOf('.');
    return dot < 0 ? null : name.substring(0, dot);
  }

  /** the layer name of "DS.LAYER" */
  public static String getNameFromMapSourceName(String name)
  {
    int dot = name == null ? -1 : name.indexOf('.');
    return dot < 0 ? name : name.substring(dot + 1);
  }

  /** the layers of a request for tiles of several layers laid over each other, else null */
  public String[] getTileLayerList()
  {
    return tileLayerList;
  }

  /** 0: a UTFGrid as JSON; 1: gzipped */
  public int getUTFGridContentType()
  {
    // Every type other than 28 reports 0, not only 27.
    return requestType == 28 ? 1 : 0;
  }

  public String getDataSource()
  {
    return dataSource;
  }

  public String getMapSourceName()
  {
    return mapSourceName;
  }

  public int getZoomLevel()
  {
    return zoomLevel;
  }

  /** the zoom levels of a task, as "0,1,2" */
  public String getZoomLevels()
  {
    // Writes out the levels produced by parseLevels, so "0-2" comes back as "0,1,2".
    if (zoomLevels == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < zoomLevels.length; i++)
      sb.append(i > 0 ? "," : "").append(zoomLevels[i]);
    return sb.toString();
  }

  public Shape getBound()
  {
    return bound;
  }

  public String getRequestTypeString()
  {
    // The tables are searched in order, so the shared codes 10 and 12 return getcachestatus and
    // getclientconfig. The WMTS codes are in no table.
    for (String[][] table : new String[][][] {REQUESTS, ADMIN_ELEMENTS, TASK_OPERATIONS})
      for (String[] entry : table)
        if (Integer.parseInt(entry[1]) == requestType)
          return entry[0];
    return requestType == 30 ? "GetCapabilities" : requestType == 31 ? "GetTile"
      : requestType == 32 ? "GetFeatureInfo" : "unknown";
  }

  public void setStatus(AdminRequestStatus status)
  {
    this.status = status;
  }

  /**
   * Turns a WMTS GetTile request into a tile request of the layer that its layer names: the tile
   * matrix is the zoom level, and the row counts down from the top of the level's mesh.
   */
  public void convertToNativeGetMap(MapCacheServer server, MPHttpServletRequest req)
    throws OMSException
  {
    Element root;
    try
    {
      // Parses the text stored by initializeXMLRequest again, with the same parser settings, so
      // this must run after that method.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      root = dbf.newDocumentBuilder()
        .parse(new ByteArrayInputStream(xmlRequest.trim().getBytes("UTF-8"))).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new OMSException("Invalid WMTS request: " + xmlRequest, e);
    }
    // The layer is written as "DS.LAYER", just as in the mapcache parameter.
    String layer = root.getAttribute("layer");
    dataSource = getDSFromMapSourceName(layer);
    mapSourceName = getNameFromMapSourceName(layer);
    // a tile matrix "SET:level" (as a RESTful request names it) or the level alone
    String tileMatrix = root.getAttribute("tileMatrix");
    // When there is no colon, lastIndexOf returns -1 and the substring starts at 0, so "SET:5" and
    // "5" both give level 5.
    zoomLevel = Integer.parseInt(tileMatrix.substring(tileMatrix.lastIndexOf(':') + 1).trim());
    imageFormat = formatCode(root.getAttribute("format"));
    oracle.lbs.mapcache.cache.MapCache cache = server.getMapCacheByName(dataSource, mapSourceName);
    // The layer must be configured on the server and must define this level; otherwise an
    // OMSException is thrown.
    if (cache == null)
      throw new OMSException("Unknown tile layer: " + layer);
    oracle.lbs.mapcache.config.ZoomLevelDefinition def =
      cache.config.zoomLevels.getZoomLevel(zoomLevel);
    if (def == null)
      throw new OMSException("Unknown tile matrix: " + zoomLevel);
    meshX = Long.valueOf(root.getAttribute("tileCol").trim());
    // WMTS rows count down from the top, while mesh Y counts up. With maxMeshY 7, tileRow 0 gives
    // meshY 7 and tileRow 7 gives 0.
    meshY = def.maxMeshY - Long.parseLong(root.getAttribute("tileRow").trim());
    servletRequest = req.getOriginalRequest();
    // The type stays 31, but the native tile fields are now set.
    requestType = 31;
  }

  public String toXMLString()
  {
    // An XML request comes back exactly as received. Otherwise a map_tile_request element is built
    // from the fields that are set.
    if (xmlRequest != null)
      return xmlRequest;
    // A gettile for DS.A at level 3 and mesh 1,2 gives <map_tile_request request="gettile"
    // data_source="DS" map_tile_layer="A" zoom_level="3" mx="1" my="2"/>.
    return "<map_tile_request request=\"" + getRequestTypeString() + "\"" +
      (dataSource != null ? " data_source=\"" + dataSource + "\"" : "") +
      (mapSourceName != null ? " map_tile_layer=\"" + mapSourceName + "\"" : "") +
      (zoomLevel >= 0 ? " zoom_level=\"" + zoomLevel + "\"" : "") +
      (meshX != null ? " mx=\"" + meshX + "\" my=\"" + meshY + "\"" : "") +
      (tileX != null ? " x=\"" + tileX + "\" y=\"" + tileY + "\"" : "") +
      (meshCode != null ? " mesh_code=\"" + meshCode + "\"" : "") + "/>";
  }
}
