package oracle.lbs.wmts;

import java.util.Properties;
import java.util.logging.Logger;

import oracle.lbs.webmapserver.WMSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * WMTSRequestParser class utility.
 * The class contains static parameter names and methods
 * to be used to parse the User web map request info.     
 */

public class WMTSRequestParser
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.WMTS);

  public final static String REQUEST  = "REQUEST";
  public final static String LAYER    = "LAYER";
  public final static String CHILDLAYER = "CHILDLAYER";
  public final static String FORMAT   = "FORMAT";       // Request Format, like application/xml, png, gif 
  public final static String SERVICE  = "SERVICE";      // wmts
  public final static String TILEMATRIXSET  = "TILEMATRIXSET";
  public final static String TILEMATRIX     = "TILEMATRIX";
  public final static String TILEROW  = "TILEROW";
  public final static String TILECOL  = "TILECOL";
  public final static String VERSION  = "VERSION";
  /**
   * Properties lookups are case-sensitive, so callers must supply keys exactly as spelled here.
   * Note that this one is mixed-case, unlike the others.
   */
  public final static String ENCODING = "Encoding";

  public final static String J = "J";
  public final static String I = "I";
  public final static String INFOFORMAT   = "INFOFORMAT";        // Request info format, like application/xml, text/html  
  public final static String X = "X"; 
  public final static String Y = "Y"; 
  public final static String BBOX     = "BBOX";
  public final static String SRID     = "SRID";
  public final static String ZOOMLEVEL = "ZOOMLEVEL"; 
  
  /**
   * Used when the VERSION parameter is absent.
   */
  public static final String version = "1.0.0";
  
  /**
   * Parses the query string parameters, and set up specific values to 
   * WMTSRequest class to be used through out the code.
   * <p>
   * The parsing is done according to expected parameter sets defined 
   * by WMTS Specs. This parsing is mainly used when the client/users send 
   * a Key-Value Parms set in the request URL. Most of the parameters sets 
   * are defined by WMS Specs.
   * 
   * @param queryProperties The request parameters properties sets
   * @return WMTSRequest 
   */
  public WMTSRequest getWMTSRequest( final Properties queryProperties) throws Exception {

    // Fills a WMTSRequest from key-value parameters. For GetTile, LAYER, TILEMATRIXSET,
    // TILEMATRIX, TILEROW and TILECOL are required. For GetFeatureInfo, LAYER is required, plus
    // either the OGC tile set or ZOOMLEVEL. A REQUEST value matching none of the three returns a
    // request with only version and service set.
    WMTSRequest wmtsReq = new WMTSRequest();
    String tmpStr = null;
       
    tmpStr = queryProperties.getProperty(WMTSRequestParser.VERSION);
    if(tmpStr == null)
      tmpStr = WMTSRequestParser.version;
    wmtsReq.setVersion(tmpStr);
    
    tmpStr = queryProperties.getProperty(WMTSRequestParser.SERVICE);
    // Defaults to lowercase "wmts", not the SERVICE_NAME constant.
    if(tmpStr == null)
      tmpStr = "wmts";
    wmtsReq.setService( tmpStr );

    // Get the type of the WMTS request
    tmpStr = queryProperties.getProperty(WMTSRequestParser.REQUEST);
    if (tmpStr == null)
      throw( new Exception("No Request specified." )) ;
    // Matched case-insensitively, but the canonical uppercase constant is stored.
    if (tmpStr.equalsIgnoreCase(WMTSRequest.GETTILE)) {
      wmtsReq.setRequest(WMTSRequest.GETTILE);

      // Get the requested Layer
      tmpStr = queryProperties.getProperty(WMTSRequestParser.LAYER);
      if (tmpStr == null) {
        //  A layer must be base in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04532" ));
        throw( new Exception("No Layer specified." )) ;
      } else {
        wmtsReq.setLayer(tmpStr);
      }

      // Requested tile matrix set  
      tmpStr = queryProperties.getProperty(WMTSRequestParser.TILEMATRIXSET);
      if (tmpStr == null) {
        //  A tile matrix set  must be base in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04533" ));
        throw( new Exception("No TileMatrixSet specified." )) ;
      } else {
        wmtsReq.setTileMatrixSet(tmpStr);
      }

      // Requested tile matrix 
      tmpStr = queryProperties.getProperty(WMTSRequestParser.TILEMATRIX);
      if (tmpStr == null) {
        //  A tile matrix must be base in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04534" ));
        throw( new Exception("No TileMatrix specified." )) ;
      } else {
        wmtsReq.setTileMatrix(tmpStr);
      }

      // Get the tile row
      tmpStr = queryProperties.getProperty(WMTSRequestParser.TILEROW);
      if (tmpStr == null) {
        //  A tile Row must be specified  in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04535" ));
          throw( new Exception("No TileRow specified." )) ;
      } else {
        try {
          // Any parse failure is replaced by a fixed message, and the original cause is not kept.
          // No range check is made, so negative rows are accepted.
          wmtsReq.setTileRow(Integer.parseInt(tmpStr));
        } catch (Exception e) {
          throw( new Exception("Error in tile TileRow value.") ) ;
        }
      }
      
      // Get the tile column
      tmpStr = queryProperties.getProperty(WMTSRequestParser.TILECOL);
      if (tmpStr == null) {
        //  A tile Column must be specified  in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04536" ));
          throw( new Exception("No TileCol specified." )) ;
      } else {
        try {
          wmtsReq.setTileCol(Integer.parseInt(tmpStr));
        } catch (Exception e) {
          throw( new Exception("Error in tile TileCol value.") ) ;
        }
      }

      // Get the format
      tmpStr = getFormat(queryProperties.getProperty(WMTSRequestParser.FORMAT));
      if (tmpStr == null) {
        //  A format must be base in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04537" ));
        throw( new Exception("No Format specified." )) ;
      } else { 
        wmtsReq.setFormat(tmpStr);
      }
    }
    /* Capability Request */
    else if (tmpStr.equalsIgnoreCase(WMTSRequest.GETCAPABILITIES)) {
      wmtsReq.setRequest(WMTSRequest.GETCAPABILITIES);
      tmpStr = queryProperties.getProperty(WMTSRequestParser.ENCODING);
      // Only "RESTful", in any case, selects REST. A missing or other value means KVP.
      if (WMTSRequest.ENCODING_REST.equalsIgnoreCase(tmpStr))
        wmtsReq.setKVPEncoding(false); 
      else 
        wmtsReq.setKVPEncoding(true); 
    }
    /* Feature Info Request */
    else if (tmpStr.equalsIgnoreCase(WMTSRequest.GETFEATUREINFO)) {
      wmtsReq.setRequest(WMTSRequest.GETFEATUREINFO);

      // Get the requested Layer
      tmpStr = queryProperties.getProperty(WMTSRequestParser.LAYER);
      if (tmpStr == null) {
        //  A layer must be base in all cases
        log.severe(WMSBundle.getMsg( "MAPVIEWER-04532" ));
        throw( new Exception("No Layer specified." )) ;
      } else {
        wmtsReq.setLayer(tmpStr);
      }

      // Get the requested child layers, separated by comma (,)
      tmpStr = queryProperties.getProperty(WMTSRequestParser.CHILDLAYER);
      if (tmpStr != null && tmpStr.length() > 0) {
        // Splits on commas and trims each name, so "a, b" gives {"a","b"}. String.split keeps
        // inner empty entries ("a,,b" gives three) but drops trailing ones.
        String[] childLayers = tmpStr.split(",");;
        if (childLayers == null) {
          //  A layer must be base in all cases
          log.severe(WMSBundle.getMsg( "MAPVIEWER-04532" ));
          throw( new Exception("No Layer specified." )) ;
        } else {
          for (int i=0; i < childLayers.length; i++) 
            childLayers[i] = childLayers[i].trim(); 
          wmtsReq.setChildLayer(childLayers);
        }
      }
      
      // Get the info format
      tmpStr = getFormat(queryProperties.getProperty(WMTSRequestParser.INFOFORMAT));
      if (tmpStr == null || WMTSRequest.FORMAT_PNG.equals(tmpStr)) {
        //  A format must be set to make ensure accidental URL parsing problem. 
        tmpStr = "TEXT/XML";
        log.warning("infoformat not specified or not recognized, infoformat: TEXT/XML is assumed.");
      } 
      wmtsReq.setInfoFormat(tmpStr);

      
      // The zoomlevel parameter is used by MapViewer to differentiate between OGC request and MapViewer specific request.
      // and  the request is a MapViewer specific request. This allows easy integration within the server 
      // which retrieve feature information using sdo_geometry object. 
      tmpStr = queryProperties.getProperty(WMTSRequestParser.ZOOMLEVEL);
      // The presence of ZOOMLEVEL, whatever its value, selects MapViewer mode. Without it the
      // request is OGC and needs TILEMATRIXSET, TILEMATRIX, TILEROW, TILECOL, J and I.
      if (tmpStr == null) {
        // This is OGC request.
        // Get the tile matrix set
        tmpStr = queryProperties.getProperty(WMTSRequestParser.TILEMATRIXSET);
        if (tmpStr == null) {
          //  A tile matrix set must be specified  in all cases
          log.severe(WMSBundle.getMsg( "MAPVIEWER-04533" ));
            throw( new Exception("No TileMatrixSet specified." )) ;
        } else {
          wmtsReq.setTileMatrixSet(tmpStr);
        }

        // Get the tile matrix
        tmpStr = queryProperties.getProperty(WMTSRequestParser.TILEMATRIX);
        if (tmpStr == null) {
          //  A tile matrix must be specified too.
          log.severe(WMSBundle.getMsg( "MAPVIEWER-04534" ));
            throw( new Exception("No TileMatrix specified." )) ;
        } else {
          wmtsReq.setTileMatrix(tmpStr);
        }

        // Get the tile row
        tmpStr = queryProperties.getProperty(WMTSRequestParser.TILEROW);
        if (tmpStr == null) {
          //  A tile Row must be specified  in all cases
          log.severe(WMSBundle.getMsg( "MAPVIEWER-04535" ));
            throw( new Exception("No TileRow specified." )) ;
        } else {
          try {
            wmtsReq.setTileRow(Integer.parseInt(tmpStr));
          } catch (Exception e) {
            throw( new Exception("Error in tile TileRow value.") ) ;
          }
        }
        
        // Get the tile column
        tmpStr = queryProperties.getProperty(WMTSRequestParser.TILECOL);
        if (tmpStr == null) {
          //  A tile Column must be specified  in all cases
          log.severe(WMSBundle.getMsg( "MAPVIEWER-04536" ));
            throw( new Exception("No TileCol specified." )) ;
        } else {
          try {
            wmtsReq.setTileCol(Integer.parseInt(tmpStr));
          } catch (Exception e) {
            throw( new Exception("Error in tile TileCol value.") ) ;
          }
        }

        tmpStr = queryProperties.getProperty(WMTSRequestParser.J);
        if (tmpStr == null) {
            //  A J requested at the tile must be specified.
            log.severe(WMSBundle.getMsg( "MAPVIEWER-04529" ));
            throw( new Exception("No PixelRow (J) specified." )) ;
        } else {
          try {
            wmtsReq.setPixelRow(Integer.parseInt(tmpStr));
          } catch (Exception e) {
                  throw( new Exception("Error in Pixel Row value.") ) ;
          }
        }
        
        tmpStr = queryProperties.getProperty(WMTSRequestParser.I);
        if (tmpStr == null) {
            //  An I requested at the tile must be specified.
            log.severe(WMSBundle.getMsg( "MAPVIEWER-04529" ));
            throw( new Exception("No PixelCol (I) specified." )) ;
        } else {
          try {
            wmtsReq.setPixelCol(Integer.parseInt(tmpStr));
          } catch (Exception e) {
            throw( new Exception("Error in Pixel Column value.") ) ;
          }
        }
        // The type is set only after every OGC parameter has parsed, so a thrown request never
        // carries a type.
        wmtsReq.setRequestType(WMTSRequest.REQUEST_TYPE_OGC); 
      }
      else
      {
        // This is MapViewer Client Request
        // Use the sdo Geometry object to indicate the requested feature info 
        // user may should BBox in case of multiple objects at the same pixel
        tmpStr = queryProperties.getProperty(WMTSRequestParser.BBOX);
        // BBOX takes precedence; X and Y are not read at all when BBOX is given.
        if (tmpStr != null) {
          String bbox[] = tmpStr.split(",");
          double mbr[] = new double[4];
          try {
            // Values past the fourth are ignored, e.g. "0,0,10,10,5" uses 0,0,10,10. Both a short
            // list and a bad number end in the same message.
            if (bbox.length < 4)
            {
              log.warning("bbox: " + tmpStr + " must contain 4 values for minx, miny, maxx, and maxy");
              throw new Exception("bbox was not properly specified: " + tmpStr);
            }
            for (int i=0; i < 4; i++)
                mbr[i] = Double.parseDouble(bbox[i]); 
            wmtsReq.setBBox(mbr);
          } catch (Exception e) {
            throw new Exception("bbox was not properly specified: " + tmpStr);
          }
        } else {
          tmpStr = queryProperties.getProperty(WMTSRequestParser.X);
          if (tmpStr == null) {
            //  A X must be specified if BBOX is not provided 
              log.severe(WMSBundle.getMsg( "MAPVIEWER-04529" ));
              throw( new Exception("No PixelCol (X) specified." )) ;
          } else {
            try {
              wmtsReq.setPixelX(Double.parseDouble(tmpStr));
            } catch (Exception e) {
                    throw( new Exception("Error in Pixel X value.") ) ;
            }
          }
          tmpStr = queryProperties.getProperty(WMTSRequestParser.Y);
          if (tmpStr == null) {
              //  A Y must be specified.
              log.severe(WMSBundle.getMsg( "MAPVIEWER-04529" ));
              throw( new Exception("No PixelCol (Y) specified." )) ;
          } else {
            try {
              wmtsReq.setPixelY(Double.parseDouble(tmpStr));
            } catch (Exception e) {
              throw( new Exception("Error in Pixel Y value.") ) ;
            }
          }
        }
      
        tmpStr = queryProperties.getProperty(WMTSRequestParser.SRID);
        // SRID is optional and stays 0 if absent. A non-integer value propagates as
        // NumberFormatException, without a custom message.
        if (tmpStr != null)
           wmtsReq.setSRID(Integer.parseInt(tmpStr));
        
        tmpStr = queryProperties.getProperty(WMTSRequestParser.ZOOMLEVEL);
        if (tmpStr == null) {
          //  ZoomLevel not required for MapViewer requests as this is overloaded purpose.
          // It is only used to force MapViewer to process the test as MapViewer request. 
            log.severe(WMSBundle.getMsg( "MAPVIEWER-04532" ));
            throw( new Exception("No Layer specified." )) ;
        }
        else {
            // A non-integer ZOOMLEVEL throws NumberFormatException.
            wmtsReq.setZoomLevel(Integer.parseInt(tmpStr));
        }
        wmtsReq.setRequestType(WMTSRequest.REQUEST_TYPE_MV); 
      }    
    }
    return wmtsReq;
  }


  /**
   * Determines the WMTS service request type
   * @param inRequest - The input request type string
   * @return the request type, null for a null input, or "" if not recognized
   */
  private String getRequestType(final String inRequest) throws OMSException {
    // Maps names case-insensitively to the request constants. For feature info it matches
    // "Feature_info", not "GetFeatureInfo". Returns null for null and "" for unknown names.
    if (inRequest == null) {
      log.warning("The request string is empty.");
      return null;
    } else if (inRequest.equalsIgnoreCase("GetTile")) {
      return( WMTSRequest.GETTILE );
    } else if (inRequest.equalsIgnoreCase("GetCapabilities")) {
      return (WMTSRequest.GETCAPABILITIES );
    } else if (inRequest.equalsIgnoreCase("Feature_info")) { 
      return( WMTSRequest.GETFEATUREINFO );
    } else {
      log.warning("The request type is not recoginized.");
      return ( "" );
    }
    
  }

  /*
   * Return proper format value determined by the incoming requested format.
   * User may enter a weird format format names, thus mapViewer has to determine
   * the correct one based on what the user request. 
   * Default format is "IMAGE/PNG"
   */
  protected static String getFormat(String inFormat) {
    // A null format gives IMAGE/PNG, whereas an explicit "image/png" gives PNG_STREAM.
    if (inFormat == null) {
       log.warning("requested format is null, PNG is assigned.");
       return( WMTSRequest.FORMAT_PNG );
    }
    // Exact, case-insensitive matches come first. JPG and JPEG both map to JPEG_STREAM, and
    // JPG_URL maps to FORMAT_JPEG_URL, not FORMAT_JPG_URL.
    if (inFormat.equalsIgnoreCase("IMAGE/PNG"))
      return( WMTSRequest.FORMAT_PNG_STREAM );
    else  if (inFormat.equalsIgnoreCase("IMAGE/PNG8"))
      return( WMTSRequest.FORMAT_PNG8_STREAM );
    else  if (inFormat.equalsIgnoreCase("IMAGE/GIF"))
      return( WMTSRequest.FORMAT_GIF_STREAM );
    else  if (inFormat.equalsIgnoreCase("IMAGE/JPG"))
      return( WMTSRequest.FORMAT_JPEG_STREAM );
    else  if (inFormat.equalsIgnoreCase("IMAGE/JPEG"))
      return( WMTSRequest.FORMAT_JPEG_STREAM );
    else  if (inFormat.equalsIgnoreCase("PNG_URL"))
      return( WMTSRequest.FORMAT_PNG_URL );
    else  if (inFormat.equalsIgnoreCase("PNG8_URL"))
      return( WMTSRequest.FORMAT_PNG8_URL );
    else  if (inFormat.equalsIgnoreCase("GIF_URL"))
      return( WMTSRequest.FORMAT_GIF_URL );
    else  if (inFormat.equalsIgnoreCase("JPG_URL"))
      return( WMTSRequest.FORMAT_JPEG_URL );
    else  if (inFormat.equalsIgnoreCase("JPEG_URL"))
      return( WMTSRequest.FORMAT_JPEG_URL );
    else if (inFormat.toUpperCase().contains("APPLICATION/GML+XML; VERSION=3.1"))
      return( "TEXT/XML" );
    else if (inFormat.toUpperCase().contains("TEXT/HTML"))
      return( "TEXT/HTML" );
    else if (inFormat.toUpperCase().contains("TEXT/XML"))
      return( "TEXT/XML" );
    else if (inFormat.toUpperCase().contains("APPLICATION/JSON"))
      return( "APPLICATION/JSON" );
    else 
    {
      // Unknown formats fall back to IMAGE/PNG, not PNG_STREAM.
      log.warning("requested format is unknown, PNG is assigned.");
      return( WMTSRequest.FORMAT_PNG );
    }
  }
}
