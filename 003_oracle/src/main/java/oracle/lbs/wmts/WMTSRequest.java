package oracle.lbs.wmts;

import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * WMTSRequest class utility.
 * The class contains static attribution values and methods
 * to be used to collect the User web map requestion info.     
 */

public class WMTSRequest
{
  /**
   * Shared logger for the WMTS request classes; used for unrecognized-request warnings and
   * finest-level dumps of the generated XML.
   */
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.WMTS);
  public final static String GETTILE = "GETTILE";
  public final static String GETCAPABILITIES = "GETCAPABILITIES";
  public final static String GETFEATUREINFO = "GETFEATUREINFO";
  
  public final static String SERVICE_NAME = "WMTS";

  public final static String ENCODING_KVP = "KVP";
  public final static String ENCODING_REST = "RESTful";
  
  public final static String FORMAT_PNG = "IMAGE/PNG";
  public final static String FORMAT_PNG8 = "IMAGE/PNG8";
  public final static String FORMAT_JPG = "IMAGE/JPG";
  public final static String FORMAT_JPEG = "IMAGE/JPEG";
  public final static String FORMAT_GIF = "IMAGE/GIF";
  public final static String FORMAT_GIF_STREAM = "GIF_STREAM";
  public final static String FORMAT_PNG_STREAM = "PNG_STREAM";
  public final static String FORMAT_PNG8_STREAM = "PNG8_STREAM";
  public final static String FORMAT_JPEG_STREAM = "JPEG_STREAM";
  public final static String FORMAT_GIF_URL = "GIF_URL";
  public final static String FORMAT_PNG_URL = "PNG_URL";
  public final static String FORMAT_PNG8_URL = "PNG8_URL";
  public final static String FORMAT_JPEG_URL = "JPEG_URL";
  public final static String FORMAT_JPG_URL = "JPG_URL";
  
  private String  request             = null;
  private String  service             = null;
  /**
   * Defaults to "1.0.0", so the capabilities XML carries a version even when setVersion is never
   * called.
   */
  private String  version             = "1.0.0"; 
  private String  layer               = null; 
  private String  []childLayer        = null; 
  private String  format              = null;        // Request Format, like application/xml, png, gif 
  private String  infoformat          = null;        // Request info format, like application/xml, text/html
  private String  style               = null; 
  private String  tileMatrixSet       = null;
  private String  tileMatrix          = null;
  private int     tileRow             = 0;
  private int     tileCol             = 0;
  private int     pixelRow            = 0;            // specify the tiled Pixel Row when requestion feature information (WMTS)
  private int     pixelCol            = 0;            // specify the tiled Pixel Column when requestion feature information (WMTS)
  private double  pixelX              = 0.0;         // specify the x Pixel when requesting feature information (MapViewer)
  private double  pixelY              = 0.0;         // specify the y Pixel when requesting feature information (MapViewer)
  private double  bbox[]              = null;
  /**
   * 0 means no SRID; toXMLFeatureInfoRequest leaves out the srid attribute when it is 0.
   */
  private int     SRID                = 0;           // when bbox is provide, SRID must be provided to indicate the bbox srid
  /**
   * Records whether the bbox or the x/y pixel was set last. setBBox sets it to true and setPixelX
   * or setPixelY sets it to false, and the feature-info XML writes only that one.
   */
  private boolean useMBR              = false;       // when bbox is specified, useMBR is true to indicate the bbox as filter to retrieve query the features
  private int     zoomLevel           = 0 ; 
  private boolean KVPEncoding         = true;     
  
 /**
  * -1 means neither OGC nor MapViewer; toXMLFeatureInfoRequest then logs a warning and writes
  * neither attribute set.
  */
 private int request_type = -1;
  public final static int REQUEST_TYPE_OGC = 1;     //Requested data using TileMatrix and TileRow and TileCol
  public final static int REQUEST_TYPE_MV  = 2;     //Requested data using sdo geometry object (bbox and/or x,y with srid)
 
  public final static int GETFEATUREINFO_WINDOWSIZE = 5; 
  
  /**
   * Default ctor 
   */
  public WMTSRequest() {
  }

  /**
   * WMTSRequest
   * 
   * @param inRequest - expecting one of
   * WMTSRequest.GETTILE     as "GetTile"
   * WMTSRequest.GETCAPABILITIES  as "GetCapabilities"
   * WMTSRequest.GETFEATUREINFO  as "GetFeatureInfo"
   */
  public WMTSRequest(String inRequest) {
    // The string is stored as given. The toXML methods compare it case-insensitively, so "GetTile"
    // and "GETTILE" both match.
    setRequest(inRequest);
  }

  /**
   * setService
   * @param inServiceName - The service name
   */
  public void setService(String inServiceName) {
    service = inServiceName;
  }

  /**
   * getService
   * @return service name
   */
  public String getService() {
    return service;
  }

  /**
   * setRequest 
   * @param req - The request type: GETTILE, GETCAPABILITIES, GETFEATUREINFO
   */
  public void setRequest(final String req) {
    this.request = req;
  }

  /**
   * getrequest
   * @return request - the request type: GETTILE, GETCAPABILITIES, GETFEATUREINFO.
   */
  public String getRequest() {
    return request;
  }

  /**
   * setVersion
   * @param inVersion - the service version
   */
  public void setVersion(String inVersion) {
    version = inVersion;
  }

  /**
   * getVersion
   * @return version
   */
  public String getVersion() {
    return version;
  }

  /**
   * setLayer
   * @param layer - The layer name
   */
  public void setLayer(final String layer) {
    this.layer = layer;
  }

  /**
   * getLayer 
   * @return layer
   */
  public String getLayer() {
    return layer;
  } 
  
  /**
   * setTileRow(final int row)
   * @param row - The requested tile row
   */
  public void setTileRow(final int row) {
    this.tileRow = row; 
  }

  /**
   * getTileRow
   * @return TileRow 
   */
  public int getTileRow() {
    return tileRow;
  } 

  /**
   * setPixelRow(final int row)
   * @param row - The requested pixel row when querying for feature information 
   */
  public void setPixelRow(final int row) {
    this.pixelRow = row; 
  }
  
  /**
   * getBBox
   * @return BBox[] - minx, miny, maxx, maxy 
   */
  public double[] getBBox( ) {
      return bbox;
  }

  /**
   * setBBox
   * @param inbbox[] -  will be set to minx, miny, maxx, maxy 
   */
  public void setBBox(double inbbox[] ) {
    // The caller's array is kept by reference, so later changes to it show in the XML.
    // toXMLFeatureInfoRequest reads indexes 0 to 3, so it needs at least four values.
    bbox = inbbox;
    useMBR = true; 
  }

  /**
   * getPixelX
   * @return the x pixel 
   */
  public double getPixelX( ) {
    return pixelX;
  }

  /**
   * setPixelX(final double x)
   * @param x - The requested x pixel; the bbox is no longer used
   */
  public void setPixelX(final double x) {
    // Setting either pixel coordinate makes x/y win over a bbox set earlier.
    this.pixelX = x; 
    useMBR = false; 
  }

  /**
   * getPixelY
   * @return the y pixel 
   */
  public double getPixelY( ) {
    return pixelY;
  }

  /**
   * setPixelY(final double y)
   * @param y - The requested y pixel; the bbox is no longer used
   */
  public void setPixelY(final double y) {
    this.pixelY = y; 
    useMBR = false; 
  }

  /**
   * getZoomLevel
   * @return zoomLevel
   */
  public int getZoomLevel() {
      return zoomLevel;
  }

  /**
   * setZoomLevel(int zoomLevel)
   * @param zoomLevel to be used.
   */
  public void setZoomLevel(final int zoomLevel) {
    this.zoomLevel = zoomLevel; 
  }

  /**
   * getSRID
   * @return SRID
   */
  public int getSRID() {
      return SRID;
  }

  /**
   * setSRID(int srid)
   * @param srid to be used.
   */
  public void setSRID(final int srid) {
    this.SRID = srid; 
  }

  /**
   * getPixelRow
   * @return PixelRow 
   */
  public int getPixelRow() {
    return pixelRow;
  } 

  /**
   * setPixelCol(final int col)
   * @param col - The requested pixel column 
   */
  public void setPixelCol(final int col) {
    this.pixelCol = col; 
  }

  /**
   * getPixelCol
   * @return PixelCol 
   */
  public int getPixelCol() {
    return pixelCol;
  } 
  /**
   * setTileCol(final int col)
   * @param col - The requested tile column 
   */
  public void setTileCol(final int col) {
    this.tileCol = col; 
  }

  /**
   * getTileCol
   * @return TileCol
   */
  public int getTileCol() {
    return tileCol;
  } 

  /**
   * setTileMatrixSet
   * @param tileMatrixSet - The tileMatrixSet name
   */
  public void setTileMatrixSet(final String tileMatrixSet) {
    this.tileMatrixSet = tileMatrixSet;
  }

  /**
   * getTileMatrixSet
   * @return tileMatrixSet 
   */
  public String getTileMatrixSet() {
    return tileMatrixSet;
  } 

  /**
   * setTileMatrix
   * @param tileMatrix - The tileMatrix name
   */
  public void setTileMatrix(final String tileMatrix) {
    this.tileMatrix = tileMatrix;
  }

  /**
   * setKVPEncoding
   * @param kvpEncoding - true for KVP encoding, false for RESTful encoding
   */
  public void setKVPEncoding(final boolean kvpEncoding) {
      // Only toXMLCapabilitiesRequest reads this flag.
      KVPEncoding = kvpEncoding;
  } 

  /**
   * getTileMatrix
   * @return tileMatrix 
   */
  public String getTileMatrix() {
    return tileMatrix;
  } 

  /**
   * setFormat
   * @param inFormat - The request format
   */
  public void setFormat(final String inFormat) {
    this.format = inFormat;
  }

  /**
   * getFormat gets the current requested format.
   * @return format
   */
  public String getFormat() {
    return format;
  } 

  /**
   * setChildLayer
   * @param childLayers - The requested child Layers
   */
  public void setChildLayer(String []childLayers) {
    this.childLayer = childLayers;
  }

  /**
   * getChildLayer gets the current requested child layers.
   * @return childLayer
   */
  public String []getChildLayer() {
    return childLayer;
  } 

  /**
   * setInfoFormat
   * @param inFormat - The requested info format 
   */
  public void setInfoFormat(final String inFormat) {
    this.infoformat = inFormat;
  }

  /**
   * getInfoFormat gets the current requested info format.
   * @return infoformat
   */
  public String getInfoFormat() {
    return infoformat;
  } 

  /**
   * getRequestType
   * @return An integer value indicating if the requested data is OGC type or MapViewer type
   */
  public int getRequestType() {
      return request_type;
  }

  /**
   * setRequestType(int requestType)
   * @param requestType to be used.
   */
  public void setRequestType(final int requestType) {
    this.request_type = requestType; 
  }

  /**
   * Escapes the five XML special characters so a value can sit inside a double-quoted attribute,
   * e.g. a&"b becomes a&amp;&quot;b. A null value becomes the text "null" through String.valueOf.
   * All other characters pass through unchanged.
   */
  private static String xmlAttr(final Object value) {
    String str = String.valueOf(value);
    StringBuilder sb = new StringBuilder(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      switch (c) {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds the wmts_request element for GetTile. It returns "" when no request is set. Any other
   * request name only logs a warning.
   */
  public String toXMLGetTileRequest( ) {
      String strXML =
          "<?xml version=\"1.0\" standalone=\"yes\"?>\n" +
          "<wmts_request\n";

      if (request == null)
        return "";  
      
      // Case-insensitive, so the parser's uppercase constant and mixed-case input both match.
      if (request.compareToIgnoreCase(WMTSRequest.GETTILE) == 0)
      {
        strXML +=  
            "  service=\"WMTS\"\n" +
            "  request=\"GetTile\"\n" +
            "  format=\"" + xmlAttr(getFormat()) + "\"\n" +
            "  version=\"" + xmlAttr(getVersion()) + "\"\n" +
            "  layer=\"" + xmlAttr(getLayer()) + "\"\n" +
            "  tileMatrixSet=\"" + xmlAttr(getTileMatrixSet()) + "\"\n" +
            "  tileMatrix=\"" + xmlAttr(getTileMatrix()) + "\"\n" +
            "  tileRow=\"" + getTileRow() + "\"\n" +
            "  tileCol=\"" + getTileCol() + "\">\n";
      }
      else
      {
        log.warning("Service request not recognized. It must be \"GetTile, GetCapabilities, or GetFeatureInfo\"");  
      }

      strXML += "</wmts_request>";
      
      log.finest("request: " + strXML);
      return(strXML);
  }

  /**
   * Does not look at the request field and always yields a self-closing element. Encoding is "KVP"
   * unless setKVPEncoding(false) was called.
   */
  public String toXMLCapabilitiesRequest( ) {
     String strXML =
       "<?xml version=\"1.0\" standalone=\"yes\"?>\n" +
       "<wmts_request request=\"GetCapabilities\" version=\"" + xmlAttr(version) + "\" " + 
           "Encoding" + "=\"" + (KVPEncoding ? "KVP" : "RESTful") + "\"/>\n"; 
      
     log.finest("request: " + strXML);
     return(strXML);
  }

  /**
   * Builds the feature-info element. request_type picks the attribute set: tile and pixel for OGC,
   * zoom level with bbox or x/y for MapViewer.
   */
  public String toXMLFeatureInfoRequest( ) {
      StringBuilder sb = new StringBuilder();
      sb.append("<?xml version=\"1.0\" standalone=\"yes\"?>\n");
      sb.append("<wmts_request\n");

      if (request == null)
        return "";  
      
      if (request.compareToIgnoreCase(WMTSRequest.GETFEATUREINFO) == 0)
      {
        sb.append("  service=\"WMTS\"\n" +
              "  request=\"GetFeatureInfo\"\n" +
              "  version=\"" + xmlAttr(getVersion()) + "\"\n" +
              "  layer=\"" + xmlAttr(getLayer()) + "\"\n");
        // Child layers are joined with commas and no spaces, e.g. {"a","b"} gives "a,b". A null or
        // empty array writes no childlayer attribute.
        if (getChildLayer() != null && getChildLayer().length > 0 )
        {
          String subsets[] = getChildLayer();
          String childLayers = "";
          for (int i=0; i < subsets.length; i++)
          {
            childLayers += subsets[i];
            if (i != subsets.length-1)
              childLayers += ",";  
          }
          sb.append("  childlayer=\"" + xmlAttr(childLayers) + "\"\n");
        }          

        sb.append("  infoformat=\"" + xmlAttr(getInfoFormat()) + "\"\n");
        if (request_type == WMTSRequest.REQUEST_TYPE_OGC)
        {
          sb.append("  format=\"" + xmlAttr(getFormat()) + "\"\n" +
                "  tileMatrixSet=\"" + xmlAttr(getTileMatrixSet()) + "\"\n" +
                "  tileMatrix=\"" + xmlAttr(getTileMatrix()) + "\"\n" +
                "  tileRow=\"" + getTileRow() + "\"\n" +
                "  tileCol=\"" + getTileCol() + "\"\n" +
                "  J=\"" + getPixelRow() + "\"\n" +
                "  I=\"" + getPixelCol() + "\">\n");
        }
        else if (request_type == WMTSRequest.REQUEST_TYPE_MV)
        {
          sb.append("  zoomlevel=\"" + getZoomLevel() + "\"\n");
          if (getSRID() != 0)
            sb.append("  srid=\"" + getSRID() + "\"\n");
          // useMBR decides between bbox and x/y. Only the first four bbox values are written, in
          // Java double form, e.g. 0.0,0.0,10.5,20.0.
          if (useMBR) 
          {
            String bboxStr = "" + bbox[0] + "," + bbox[1] + "," + bbox[2] + "," + bbox[3]; 
            sb.append("  bbox=\"" + bboxStr + "\">\n");
          }
          else 
          {
            sb.append("  x=\"" + getPixelX() + "\"\n" +
                  "  y=\"" + getPixelY() + "\">\n");
          }
        }
        else 
        {
          log.warning("Request type (OGC or MapViewer Client) is not identified."); 
        }
      }
      else
      {
        log.warning("Service request not recognized. It must be \"GetTile, GetCapabilities, or GetFeatureInfo\"");  
      }

      sb.append("</wmts_request>");
      String strXML = sb.toString();
      
      log.finest("request: " + strXML);
      return(strXML);
  }
}
