/*
 * Checks a WMS request's parameters in a fixed order and copies them into a WMSMapRequest,
 * throwing OMSException with a localized message at the first problem. getMapRequest settles the
 * request type and service first and returns early for capabilities. It then reads layers and
 * styles, the reference system (parseSRS) and the box (parseBBox, which needs the axis order that
 * parseSRS found). Next come the size and, last, either the feature-info point or the image format
 * and colors.
 */
package oracle.lbs.webmapserver;

import java.util.Properties;

import oracle.mapviewer.share.OMSException;

/**
 * Reads the key-value parameters of a WMS request (names in upper case) into a WMSMapRequest,
 * from which WMSServletFilter builds the map server's XML request. Versions 1.0.0 to 1.3.0;
 * 1.3.0 names the reference system CRS and the pixel I/J, and gives EPSG:4326 boxes in
 * latitude, longitude order.
 */
public class WMSParser {

  private final String version;

  public WMSParser(String version) {
    this.version = version;
  }

  public WMSMapRequest getMapRequest(Properties p) throws OMSException {
    // Any version string starting with "1.3" gets the 1.3.0 parameter names and error codes.
    boolean v130 = version.startsWith("1.3");
    WMSMapRequest r = new WMSMapRequest();
    r.setVersion(version);

    String service = p.getProperty(WMSMapRequest.SERVICE_NAME);
    String request = p.getProperty("REQUEST");
    if (request == null)
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04514"));
    String req = request.toUpperCase();
    // The request name is compared in upper case, so GetMap and getmap both match, and the short
    // names CAPABILITIES, MAP and FEATURE_INFO are accepted too.
    if (req.equals("GETCAPABILITIES") || req.equals("CAPABILITIES"))
      r.setRequest(v130 ? WMSMapRequest.REQUEST_GET_CAPABILITIES : WMSMapRequest.REQUEST_GET_CAPABILITIES111);
    else if (req.equals("GETMAP") || req.equals("MAP"))
      r.setRequest(WMSMapRequest.REQUEST_GET_MAP);
    else if (req.equals("GETFEATUREINFO") || req.equals("FEATURE_INFO"))
      r.setRequest(WMSMapRequest.REQUEST_GET_FEATURE_INFO);
    else
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04513"));

    // SERVICE may be missing only when the version equals WMSServletFilter.WMS_VERSION_100. When
    // present, it must be WMS in any case.
    if (service == null) {
      if (!version.equals(WMSServletFilter.WMS_VERSION_100))
        throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04508"));
    }
    else if (!service.equalsIgnoreCase("WMS"))
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04509"));
    r.setServiceName("WMS");

    r.setDataSource(p.getProperty(WMSMapRequest.DATA_SOURCE));
    // A request whose name begins with REQUEST_GET_CAPABILITIES needs only service and data
    // source, so it returns before layers, box or size are required.
    if (r.getRequest().startsWith(WMSMapRequest.REQUEST_GET_CAPABILITIES))
      return r;

    boolean featureInfo = r.getRequest().equals(WMSMapRequest.REQUEST_GET_FEATURE_INFO);
    // GetFeatureInfo names its layers in QUERY_LAYERS. MVTHEMES, or MV_THEMES when that is absent,
    // can stand in, and then an empty layer list is allowed.
    String layers = p.getProperty(featureInfo ? "QUERY_LAYERS" : "LAYERS");
    String mvThemes = p.getProperty("MVTHEMES");
    if (mvThemes == null)
      mvThemes = p.getProperty("MV_THEMES");
    if ((layers == null || layers.length() == 0) && mvThemes == null)
      throw new OMSException(WMSBundle.getMsg(featureInfo ? "MAPVIEWER-04507" : "MAPVIEWER-04501"));
    if (layers != null && layers.length() > 0)
      r.setLayers(layers.split(","));
    r.setMVThemes(mvThemes);
    String styles = p.getProperty("STYLES");
    if (styles != null && styles.length() > 0) {
      // The -1 limit keeps empty trailing entries, so "a,," gives three styles for three layers. A
      // count that differs from the layer count is rejected.
      r.setStyles(styles.split(",", -1));
      if (r.getLayerCount() > 0 && r.getStyles().length != r.getLayerCount())
        throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04540"));
    }
    r.setBasemap(p.getProperty(WMSMapRequest.BASE_MAP));
    r.setLegendRequest(p.getProperty("LEGEND_REQUEST"));
    r.setDynamicStyles(p.getProperty("DYNAMIC_STYLES"));
    r.setAntialiasing("TRUE".equalsIgnoreCase(p.getProperty("ANTIALIASE")));

    // The SRS is parsed before the box because its result says whether the box's coordinates are
    // swapped.
    boolean swapAxes = parseSRS(r, p, v130);
    parseBBox(r, p.getProperty("BBOX"), swapAxes);
    r.setWidth(parseInt(p.getProperty("WIDTH"), "MAPVIEWER-04503", "MAPVIEWER-04505"));
    r.setHeight(parseInt(p.getProperty("HEIGHT"), "MAPVIEWER-04504", "MAPVIEWER-04506"));

    // Feature info returns before the image settings, so FORMAT, TRANSPARENT and BGCOLOR are never
    // read for it.
    if (featureInfo) {
      String fc = p.getProperty("FEATURE_COUNT");
      if (fc != null)
        r.setFeatureCount(parseInt(fc, "MAPVIEWER-04510", "MAPVIEWER-04510"));
      int x = parseInt(p.getProperty(v130 ? "I" : "X"), "MAPVIEWER-04529",
                       v130 ? "MAPVIEWER-04523" : "MAPVIEWER-04511");
      int y = parseInt(p.getProperty(v130 ? "J" : "Y"), "MAPVIEWER-04529",
                       v130 ? "MAPVIEWER-04524" : "MAPVIEWER-04512");
      // The point must lie inside the image, so with WIDTH=256, x must be 0 to 255. The check
      // relies on width and height being set above.
      if (x < 0 || y < 0 || x >= r.getWidth() || y >= r.getHeight())
        throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04518"));
      r.setXPoint(x);
      r.setYPoint(y);
      r.setQueryType(p.getProperty("QUERY_TYPE"));
      String radius = p.getProperty("RADIUS");
      if (radius != null) {
        try {
          // A radius that does not parse is ignored instead of failing the request.
          r.setRadius(Float.parseFloat(radius));
        }
        catch (NumberFormatException e) {
          // the default radius stays
        }
      }
      r.setUnit(p.getProperty("UNIT"));
      return r;
    }

    r.setFormat(getFormat(p.getProperty("FORMAT")));
    String transparent = p.getProperty("TRANSPARENT");
    if (transparent != null)
      r.setTransparent(transparent.toUpperCase());
    String bg = p.getProperty("BGCOLOR");
    // A color given as 0xFFFFFF becomes #FFFFFF; other values pass unchanged.
    if (bg != null && bg.toUpperCase().startsWith("0X"))
      bg = "#" + bg.substring(2);
    r.setBackgroundColor(bg);
    return r;
  }

  /** Sets the SRS; true when the box of this version comes in latitude, longitude order. */
  private boolean parseSRS(WMSMapRequest r, Properties p, boolean v130) throws OMSException {
    String srs = p.getProperty(v130 ? "CRS" : "SRS");
    if (srs == null)
      throw new OMSException(WMSBundle.getMsg(v130 ? "MAPVIEWER-04525" : "MAPVIEWER-04515"));
    String s = srs.toUpperCase();
    // CRS:84 is mapped to EPSG:4326 and reports no swap, since its boxes come longitude first.
    if (s.equals("CRS:84")) {
      r.setSRS("EPSG:4326");
      return false;
    }
    if (s.startsWith("AUTO")) {
      // AUTO:code,unit,lon,lat (1.1.1) or AUTO2:code,factor,lon,lat (1.3.0)
      String[] parts = srs.split(",");
      try {
        r.setSRSLongitude(Double.parseDouble(parts[2]));
        r.setSRSLatitude(Double.parseDouble(parts[3]));
      }
      catch (RuntimeException e) {
        throw new OMSException(WMSBundle.getMsg(v130 ? "MAPVIEWER-04527" : "MAPVIEWER-04516"));
      }
      r.setSRSAuto(true);
      r.setSRS("EPSG:" + parts[0].substring(parts[0].indexOf(':') + 1));
      return false;
    }
    if (!s.startsWith("EPSG:"))
      throw new OMSException(WMSBundle.getMsg(v130 ? "MAPVIEWER-04526" : "MAPVIEWER-04519"));
    try {
      // Only checks that the code after EPSG: is an integer; the parsed value is not used.
      Integer.parseInt(s.substring(5));
    }
    catch (NumberFormatException e) {
      throw new OMSException(WMSBundle.getMsg(v130 ? "MAPVIEWER-04526" : "MAPVIEWER-04519"));
    }
    r.setSRS(s);
    // Only 1.3.0 with EPSG:4326 needs the swap, since that version gives those boxes latitude
    // first.
    return v130 && s.equals("EPSG:4326");
  }

  private static void parseBBox(WMSMapRequest r, String bbox, boolean swapAxes) throws OMSException {
    if (bbox == null)
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04502"));
    // Needs at least four comma-separated numbers. Extra values are ignored, and fewer or
    // malformed ones fail with the box message.
    String[] v = bbox.split(",");
    double[] d = new double[4];
    try {
      for (int i = 0; i < 4; i++)
        d[i] = Double.parseDouble(v[i].trim());
    }
    catch (RuntimeException e) {
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04502"));
    }
    if (swapAxes)
      d = new double[] {d[1], d[0], d[3], d[2]};
    // Rejects boxes whose minimum equals or exceeds the maximum on either axis.
    if (d[0] >= d[2] || d[1] >= d[3])
      throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04517"));
    r.setMinX(d[0]);
    r.setMinY(d[1]);
    r.setMaxX(d[2]);
    r.setMaxY(d[3]);
  }

  private static int parseInt(String value, String missingKey, String badKey) throws OMSException {
    if (value == null)
      throw new OMSException(WMSBundle.getMsg(missingKey));
    try {
      // Surrounding spaces are allowed. A missing value and a malformed one give different
      // messages.
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e) {
      throw new OMSException(WMSBundle.getMsg(badKey));
    }
  }

  /** The map request's streamed image format for a WMS FORMAT value. */
  private static String getFormat(String format) throws OMSException {
    // A missing FORMAT is treated as FORMAT_PNG, so it yields the PNG stream. Given values are
    // compared in upper case.
    String f = format == null ? WMSMapRequest.FORMAT_PNG : format.toUpperCase();
    if (f.equals(WMSMapRequest.FORMAT_PNG))
      return WMSMapRequest.FORMAT_PNG_STREAM;
    if (f.equals(WMSMapRequest.FORMAT_PNG8))
      return WMSMapRequest.FORMAT_PNG8_STREAM;
    if (f.equals(WMSMapRequest.FORMAT_GIF))
      return WMSMapRequest.FORMAT_GIF_STREAM;
    if (f.equals(WMSMapRequest.FORMAT_JPEG) || f.equals(WMSMapRequest.FORMAT_JPG))
      return WMSMapRequest.FORMAT_JPEG_STREAM;
    if (f.equals(WMSMapRequest.FORMAT_SVG) || f.equals(WMSMapRequest.FORMAT_SVG_PLUS))
      return WMSMapRequest.FORMAT_SVG_STREAM;
    if (f.equals(WMSMapRequest.FORMAT_SVGZ))
      return WMSMapRequest.FORMAT_SVGZ_STREAM;
    throw new OMSException(WMSBundle.getMsg("MAPVIEWER-04520"));
  }
}
