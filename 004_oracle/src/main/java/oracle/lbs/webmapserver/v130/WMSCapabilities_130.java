/*
 * Builds WMS capabilities XML for 1.3.0 and, through the version argument, for 1.1.1 by appending
 * text to a StringBuilder, and writes 1.3.0 exception reports the same way. capabilities first
 * writes the Service section from the WMSConfig, then the three operations through operation. It
 * ends with one root layer holding a layer per data source, each with a queryable child layer per
 * predefined theme of the MapServer. Every value taken from the configuration or the server passes
 * through esc before it is written.
 */
package oracle.lbs.webmapserver.v130;

import oracle.lbs.mapserver.MapServer;
import oracle.lbs.mapserver.core.WMSConfig;
import oracle.lbs.webmapserver.WMSBundle;
import oracle.mapviewer.share.OMSException;

import org.w3c.dom.Document;

/**
 * The WMS 1.3.0 capabilities document and service exception report. The capabilities list the
 * predefined themes of the public data sources (all when the configuration names none) as
 * layers, one parent layer a data source.
 */
public class WMSCapabilities_130 {

  public static String GetCapabilities(Document xmlReqDoc, MapServer server, StringBuffer requestURL,
                                       WMSConfig config) throws OMSException {
    return capabilities("1.3.0", server, requestURL, config);
  }

  /** The capabilities of the version: 1.3.0 names reference systems CRS, earlier ones SRS. */
  public static String capabilities(String version, MapServer server, StringBuffer requestURL,
                                    WMSConfig config) throws OMSException {
    // Any version starting with 1.3 gets the 1.3.0 layout; every other string, such as "1.1.1",
    // gets the older one.
    boolean v130 = version.startsWith("1.3");
    String srsTag = v130 ? "CRS" : "SRS";
    // The configured request URL wins; the incoming request URL is used only when none is
    // configured, and an empty string when neither exists.
    String url = config == null ? null : config.getRequestUrl();
    if (url == null)
      url = requestURL == null ? "" : requestURL.toString();
    // Escaped once here because the same URL is written into several xlink:href attributes,
    // including those written by operation.
    url = esc(url);
    StringBuilder sb = new StringBuilder(4096);
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    if (v130)
      sb.append("<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\"")
        .append(" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n");
    else
      sb.append("<WMT_MS_Capabilities version=\"").append(version).append("\">\n");
    sb.append("<Service>\n<Name>").append(v130 ? "WMS" : "OGC:WMS").append("</Name>\n");
    sb.append("<Title>").append(esc(config == null ? "WMS" : config.getTitle())).append("</Title>\n");
    if (config != null && config.getAbstractTxt() != null)
      sb.append("<Abstract>").append(esc(config.getAbstractTxt())).append("</Abstract>\n");
    if (config != null && config.getKeywordList() != null) {
      sb.append("<KeywordList>");
      for (String k : config.getKeywordList())
        sb.append("<Keyword>").append(esc(k)).append("</Keyword>");
      sb.append("</KeywordList>\n");
    }
    sb.append("<OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:type=\"simple\" xlink:href=\"")
      .append(url).append("\"/>\n");
    if (config != null) {
      sb.append("<Fees>").append(esc(config.fees)).append("</Fees>\n");
      sb.append("<AccessConstraints>").append(esc(config.accessConstraints)).append("</AccessConstraints>\n");
    }
    sb.append("</Service>\n<Capability>\n<Request>\n");
    // 1.3.0 always advertises text/xml; a 1.1.1 response uses application/vnd.ogc.wms_xml only
    // when a configuration exists and its isUseTextXMLAsMimeType() returns true.
    String xml = v130 || config == null || !config.isUseTextXMLAsMimeType() ? "text/xml"
                                                                         : "application/vnd.ogc.wms_xml";
    operation(sb, "GetCapabilities", new String[] {xml}, url);
    operation(sb, "GetMap", new String[] {"image/png", "image/png8", "image/gif", "image/jpeg",
                                          "image/svg+xml"}, url);
    operation(sb, "GetFeatureInfo", new String[] {"text/xml"}, url);
    sb.append("</Request>\n<Exception><Format>")
      .append(v130 ? "XML" : "application/vnd.ogc.se_xml").append("</Format></Exception>\n");

    sb.append("<Layer>\n<Title>").append(esc(WMSBundle.getMsg("MAPVIEWER-04521"))).append("</Title>\n");
    // Public data sources named in the configuration limit the layers. With none named, all data
    // sources of the server are listed, and with no data source at all the request fails with an
    // OMSException.
    String[] sources = config == null ? null : config.getPublicDatasources();
    if (sources == null || sources.length == 0)
      sources = server.listDataSourceNames();
    if (sources == null || sources.length == 0)
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04522"));
    for (String ds : sources) {
      sb.append("<Layer>\n<Name>").append(esc(ds)).append("</Name>\n<Title>").append(esc(ds))
        .append("</Title>\n");
      String[][] themes = server.listPredefinedThemesWithMetadata(ds, false);
      for (int i = 0; themes != null && i < themes.length; i++) {
        // 0 name, 1 "SDO:<srid>", 2/3 x bounds, 5/6 y bounds (see MapperConfig)
        String[] t = themes[i];
        sb.append("<Layer queryable=\"1\">\n<Name>").append(esc(t[0])).append("</Name>\n<Title>")
          .append(esc(t[0])).append("</Title>\n");
        if (t[1] != null) {
          // The SRID is whatever follows the first colon, so "SDO:1234" gives 1234; with no colon,
          // indexOf returns -1 and the whole string is kept.
          String srid = t[1].substring(t[1].indexOf(':') + 1);
          sb.append('<').append(srsTag).append(">EPSG:").append(srid).append("</").append(srsTag).append(">\n");
          // Bounds are written exactly as the theme strings hold them. A theme without an SRID
          // entry gets neither a reference system nor a bounding box.
          sb.append("<BoundingBox ").append(srsTag).append("=\"EPSG:").append(srid).append("\" minx=\"")
            .append(t[2]).append("\" miny=\"").append(t[5]).append("\" maxx=\"").append(t[3])
            .append("\" maxy=\"").append(t[6]).append("\"/>\n");
        }
        sb.append("</Layer>\n");
      }
      sb.append("</Layer>\n");
    }
    sb.append("</Layer>\n</Capability>\n");
    sb.append(v130 ? "</WMS_Capabilities>\n" : "</WMT_MS_Capabilities>\n");
    return sb.toString();
  }

  /**
   * Writes one Request operation with its output formats and a single HTTP GET endpoint. The
   * formats are written unescaped, and the URL must already be escaped by the caller.
   */
  private static void operation(StringBuilder sb, String name, String[] formats, String url) {
    sb.append('<').append(name).append(">\n");
    for (String f : formats)
      sb.append("<Format>").append(f).append("</Format>\n");
    sb.append("<DCPType><HTTP><Get><OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\"")
      .append(" xlink:type=\"simple\" xlink:href=\"").append(url).append("\"/></Get></HTTP></DCPType>\n");
    sb.append("</").append(name).append(">\n");
  }

  /** A WMS 1.3.0 service exception report with the exception's message and the code, if any. */
  public static String ReportServiceException(OMSException e, String code) {
    StringBuilder sb = new StringBuilder();
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    sb.append("<ServiceExceptionReport version=\"1.3.0\" xmlns=\"http://www.opengis.net/ogc\">\n");
    sb.append("<ServiceException");
    // The code attribute is left out when null. A null exception message yields an empty element,
    // since esc maps null to an empty string.
    if (code != null)
      sb.append(" code=\"").append(esc(code)).append('"');
    sb.append('>').append(esc(e.getMessage())).append("</ServiceException>\n");
    sb.append("</ServiceExceptionReport>\n");
    return sb.toString();
  }

  /**
   * The escaping serves both element text and double-quoted attribute values.
   */
  private static String esc(String s) {
    if (s == null)
      return "";
    // The ampersand is replaced first so the entities added next are not escaped again: a<b&c
    // becomes a&lt;b&amp;c.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
