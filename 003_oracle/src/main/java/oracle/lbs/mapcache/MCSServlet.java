/*
 * Serves tile-cache HTTP requests. init prepares the tile cache folder, starts a background thread
 * that builds the shared static MapCacheServer, and registers a configuration MBean. doGet passes
 * to doPost, which first converts the request with MPRequestAssembler. doPost then returns early
 * for instance-id and incomplete multipart requests, builds a MapCacheRequest and dispatches on
 * its numeric requestType to image streaming, UTF grid streaming, plain text replies or the WMTS
 * handlers. Until the cold-start thread has assigned server, doPost answers every request with an
 * error message. Errors reach the client either as a callback-wrapped message or as an mcs_error
 * XML document.
 */
package oracle.lbs.mapcache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapcache.admin.TileAdminTaskManager;
import oracle.lbs.mapcache.config.CacheServerConfig;
import oracle.lbs.mapcache.messages.MessagesBundle;
import oracle.lbs.mapcache.util.JSONGeometryUtil;
import oracle.lbs.mapcache.util.Util;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapserver.core.InfoWorker;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.lbs.mapserver.oms;
import oracle.lbs.mbeans.MCSConfig;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.lbs.util.ServerInitListener;
import oracle.lbs.util.UTFGridUtil;
import oracle.lbs.wmts.WMTSCapabilities;
import oracle.lbs.wmts.WMTSFeatureInfoWorker;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;

public class MCSServlet extends HttpServlet {
  private static Logger log =
          LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  private static Logger accessLog =
          LogFactory.getLogger(LogFactory.LoggerEnum.ACCESS);

  public static String baseURL= null;
  String nlStr= null;
  /**
   * Null until ColdStart finishes, and null again after destroy; doPost checks it for each request
   * before doing any cache work.
   */
  public static MapCacheServer server= null;

  /**
   * Per-kind counters, shared by all servlet instances, are incremented in doPost before the
   * handler runs, so a request that then fails is still counted.
   */
  public static long numTileUrlRequests= 0;
  public static long numTileImageRequests= 0;
  public static long numTileUTFGridRequests= 0;
  public static long numClientCfgRequests= 0;
  public static long numCacheStatusRequests= 0;
  public static long numCSTransformRequests= 0;
  public static long numInfoMessagesRequests= 0;
  public static long numThemeRegisterRequests= 0;
  // Doesn't include unknown requests.

  static class ColdStart implements Runnable {
    /**
     * If the MapCacheServer constructor throws OMSException, server stays null, admin tasks are
     * not loaded and status 31 is never reported, so doPost keeps replying with the not-started
     * error.
     */
    public void run() {
      log.info("MapTileServer: entering Cold Start routine...");
      try {
        // The tile cache server is created on the private data root.
        String privateRootFolder = ServerInitListener.getPrivateRootFolder();
        log.info("MapTileServer: creating internal tile cache server...");
        server= new MapCacheServer(privateRootFolder);
        log.info("MapTileServer: created internal tile cache server.");
        TileAdminTaskManager.loadTasks();

        log.info("*** Oracle MapTileServer started. ***");
        ServerInitListener.updateStatus(31, true);
      } catch (OMSException e) {
        log.log(Level.SEVERE, "MapTileServer failed to start!", e);
      }
    }
  }

  /**
   * Blocks until the core server is up or the wait of 300 ends, then builds the cache folder path;
   * the heavy server construction is left to a separate thread so init can return.
   */
  public void init(ServletConfig config) throws ServletException {

    log.info("MapTileServer starting ...");
    super.init(config);
    // MCS startup will proceed once the core MapViewer svr is up.
    log.info("MapTileServer startup will proceed once the core " +
             "MapViewer server is up...");
    oms.waitForMapViewerCore("MapTileServer", 300);

    String privateRootFolder = ServerInitListener.getPrivateRootFolder();
    log.info("MapTileServer root path:  " + privateRootFolder);

    String publicRootFolder = ServerInitListener.getPublicRootFolder();
    // With no public root configured, the private root is used, and a trailing separator is added
    // so the folder is nested, e.g. "/data" becomes "/data/tilecache/".
    if (publicRootFolder == null)
      publicRootFolder = privateRootFolder;
    if (!publicRootFolder.endsWith(File.separator))
      publicRootFolder += File.separator;
    // the tile cache lives under the public root folder
    String cacheRootPath = publicRootFolder + "tilecache" + File.separator;
    try {
      Util.createDirectory(cacheRootPath);
    } catch (OMSException oe) {
      // Returning here skips ColdStart, MBean registration and the status update, so server stays
      // null and every request gets an error reply.
      log.log(Level.SEVERE, "MapTileServer failed to start!", oe);
      return;
    }
    // An already configured default cache root is kept; only an unset one takes the computed path.
    if (CacheServerConfig.defaultCacheRoot == null)
      CacheServerConfig.defaultCacheRoot= cacheRootPath;

    nlStr= System.getProperty("line.separator");
    // ColdStart assigns the static server asynchronously, so requests arriving before it completes
    // see server == null.
    new Thread(new ColdStart()).start();
    registerMBean();
    ServerInitListener.updateStatus(3, true);
  }

  /**
   * Registers an MCSConfig MBean under "<default domain>:name=MCSConfig"; any Throwable, such as a
   * name already registered, is only logged as a warning and the servlet keeps running.
   */
  public void registerMBean() {
    try {
      // Check that the mbean server was set up.
      MBeanServer _mbeanServer = ServerInitListener.getMbeanServer();
      if (_mbeanServer == null) {
        log.warning("MapTileServer: Could not get an mbean " + "server.");
        return;
      }

      MCSConfig mbean= new MCSConfig();

      // Register our mbean
      log.info("MapTileServer: mbean domain: " +
               _mbeanServer.getDefaultDomain());
      final ObjectName obj=
          new ObjectName(_mbeanServer.getDefaultDomain() + ":name=MCSConfig");
      _mbeanServer.registerMBean(mbean, obj);
      log.info("MapTileServer: MCSConfig mbean registered.");
    } catch (Throwable ex) {
      log.warning(ex.getMessage());
    }
  }

  /**
   * Tears down the shared cache server and clears the reference, so any request that arrives
   * afterwards gets the not-started error.
   */
  public void destroy() {
    if (server == null)
      log.severe(MSBundle.getMsg("MAPVIEWER-04032"));
    else {
      server.destroy();
      server= null;
    }
    log.info(MSBundle.getMsg("MAPVIEWER-04033"));
    ServerInitListener.updateStatus(3, false);
  }

  public void doGet(HttpServletRequest req, HttpServletResponse res)
          throws ServletException, IOException {
    doPost(req, res);
  }

  /**
   * MapTileServer servlet only support doGet and doPost.
   */
  public void doPost(HttpServletRequest req, HttpServletResponse response)
          throws ServletException, IOException {
    // Must run before any parameter is read, otherwise parameters would be decoded with the
    // container's default encoding.
    req.setCharacterEncoding("UTF-8");
    String jsCallBackId=null;

    jsCallBackId= req.getParameter("callback_id");
    MPHttpServletRequest request= null;
    // transfer the request if it contains java object request.
    request= MPRequestAssembler.processRequest(req);

    if (server == null) {
      reportError(response,
                  MSBundle.getMsg("MAPVIEWER-06036", request.getLocale()),
                  request);
      return;
    }

    // Instance-id requests need no MapCacheRequest; they get the next id as text.
    if (request.isInstanceIdRequest()) {
      AdminServlet.sendTextResponse(MPRequestAssembler.getNextInstanceId() +
                                    "", response,jsCallBackId,request.getPartNumber());
      return;
    }
    // For a multipart request whose parts have not all arrived, an empty reply only acknowledges
    // this part.
    if (request.isMultiPartsRequest() && !request.isComplete()) {
      AdminServlet.sendTextResponse(null,response, jsCallBackId,  request.getPartNumber());
      return;
    }


    int slen= 0;
    if (baseURL == null)
      baseURL= getBaseURL(request.getOriginalRequest());
    MapCacheRequest mcReq= null;

    try {
      mcReq= new MapCacheRequest(request);

      String xmlReq= mcReq.toXMLString();
      if (xmlReq != null) {
        slen= xmlReq.length();
        if (slen > 15)
          slen= 15;
      }
       // At FINEST, requests of type 30, 31 and 32 log their XML string, while all other types
       // dump their URL parameters.
       if (log.getLevel() == Level.FINEST)
         if (mcReq.requestType != 30&&mcReq.requestType != 31&&mcReq.requestType != 32)
           dumpURLParams(request, log);
         else
           log.finest(xmlReq);


      switch (mcReq.requestType) {

      // Types 0, 1 and 33 all read an image stream from the cache server and copy it to the
      // response.
      case 0:
      case 1:
      case 33:
        numTileImageRequests++;
        streamImageData(response, server.getMapImageStream(mcReq), mcReq);
        break;
      case 10:
        numCacheStatusRequests++;
        AdminServlet.sendTextResponse(server.getStatus(), response,jsCallBackId,request.getPartNumber());

        break;
      case 12:
        // This case and case 23 wrap the reply with mcReq.jsCallBackId, not with the callback_id
        // parameter read at the top of doPost.
        numClientCfgRequests++;
        String configStr=
            server.getClientConfig(mcReq.mapSourceList, mcReq.clientConfigFormat,mcReq.requestURL);
        AdminServlet.sendTextResponse(configStr, response,mcReq.jsCallBackId, request.getPartNumber());
        break;
      case 13:
        numTileUrlRequests++;
        AdminServlet.sendTextResponse(server.getTileURL(mcReq),response, jsCallBackId, request.getPartNumber());
        break;
      case 16:
        numCSTransformRequests++;
        AdminServlet.sendTextResponse(transformCS(mcReq),response, jsCallBackId, request.getPartNumber());
        break;
      case 23:
        numInfoMessagesRequests++;
        AdminServlet.sendTextResponse(MessagesBundle.getInfoMessages(mcReq.locale),response, mcReq.jsCallBackId, request.getPartNumber());
        break;
      case 24:
        numThemeRegisterRequests++;
        AdminServlet.sendTextResponse(server.registerThemeTileCache(mcReq),response, jsCallBackId, request.getPartNumber());
        break;        
      case 27:
      case 28:
        numTileUTFGridRequests++;
        streamUTFGridData(response, server.getUTFGridStream(mcReq),mcReq);
        break;
      case 30:{
              // WMTS GetCapabilities
              numThemeRegisterRequests++;
              Document xmlReqDoc=this.getXMLDocument(request, xmlReq);
              // The capabilities base URL is recomputed from the raw request here rather than
              // taken from the cached static baseURL.
              String baseUrl=this.getBaseURL(req);
              WMTSCapabilities wmtsCaps = new WMTSCapabilities(baseUrl);
              String capabilities                                   =
                        wmtsCaps.getCapabilities(xmlReqDoc,server);
              String strContentType="text/xml; charset=UTF-8";
             AdminServlet.sendTextResponse(capabilities, response,mcReq.jsCallBackId, request.getPartNumber(),strContentType);
      }
        break;
      case 31:
      {
                // WMTS GetTile, served as a native map tile request
                numThemeRegisterRequests++;
                // Rewrites mcReq in place into a native tile request, so getMapImageStream and
                // streamImageData then see its converted fields.
                mcReq.convertToNativeGetMap(server,request);
                InputStream is=server.getMapImageStream(mcReq);
                streamImageData(response, is, mcReq);
      }                
        break;
      case 32:
      {
                // WMTS GetFeatureInfo
                numThemeRegisterRequests++;
                // The WMTS XML is turned into a map request string, parsed again, converted to a
                // MapRequest and answered with feature info in the requested format.
                Document xmlReqDoc=this.getXMLDocument(request, xmlReq);
                String strMapReq=WMTSFeatureInfoWorker.convertToMapRequestString(xmlReqDoc,server);
                xmlReqDoc=oms.parse(strMapReq);
                MapRequest mapReq=XMLHelper4Mapper.convert(xmlReqDoc,request);
                String strFI=RealWorker.getFeatureInfo(mapReq);
                sendFeatureInfoResponse(strFI, response,mapReq.getInfoFormat());
          }
        break;           
      default:
        break;
      }
    } catch (OMSException oe) {
      // An OMSException is reported to the client; any other exception is only logged, and the
      // client gets no body from this servlet.
      oe.printStackTrace(System.err);
      reportException(response, oe, log, request);
    } catch (Exception e) {
      log.log(Level.SEVERE, "", e);
    }
  }

  /**
   * Writes the text and closes the writer, so nothing more can be written to this response.
   */
  private void sendHTMLResponse(String res, HttpServletResponse hr)
          throws IOException {

    hr.setContentType("text/html; charset=UTF-8");
    PrintWriter out= hr.getWriter();
    out.println(res);
    out.close();

  }

  /**
   * Wraps the message with the request's callback id and part number, or with null and -1 when
   * there is no request; any failure is only printed to standard error.
   */
  public static void reportError(HttpServletResponse res, String msg,
                                 MPHttpServletRequest request) {
    // hack to wrap the message as js callback.
    try {
      res.setContentType("text/html; charset=UTF-8");
      PrintWriter out= res.getWriter();
      if(request!=null)
      msg= foiUtil.getJSWrapper(msg,request.getJSCallBackId(),request.getPartNumber());
      else
      msg=foiUtil.getJSWrapper(msg,null,-1 );  
      out.print(msg);
      out.close();
    } catch (Exception e) {
      e.printStackTrace(System.err);    
    }
  }

  public static void reportException(HttpServletResponse res, Exception e,
                                     Logger myLog, MPHttpServletRequest request) {
    PrintWriter out= null;
    res.setContentType("text/xml; charset=UTF-8");
    // Because of the prefix, rootCause is never empty, even when getMessage returns null.
    String rootCause= "MCSServlet:" + e.getMessage();
    String msg= null;
    try {
      out= res.getWriter();
      if (rootCause == null || rootCause.length() == 0)
        rootCause=
                "Cannot determine root cause. Please check MapViewer server log files.";
      // URL-encoding keeps the cause from breaking the XML, e.g. "a<b c" becomes "a%3Cb+c".
      msg= "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mcs_error>" +
      URLEncoder.encode(rootCause, "UTF-8") +
      "</mcs_error>";
      msg=foiUtil.getJSWrapper(msg, request.getJSCallBackId(),request.getPartNumber());
      out.println(msg);
      
      // The messages go to the class logger; myLog only decides whether they are logged.
      if (myLog != null) {
        log.log(Level.WARNING, msg);
        log.log(Level.WARNING, rootCause);
      }

    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    } finally {
      if (out != null)
        out.close();
    }
  }

  /**
   * Sets the content type from the image format code, adds caching headers and copies the stream
   * to the response; an unknown format is logged and the method returns before any bytes are
   * copied.
   */
  private void streamImageData(HttpServletResponse hres, InputStream ins,
                               MapCacheRequest req)

  {
    if (ins == null) {
      log.warning("No image data in InputStream");
      return;
    }
    // check output format, and set hres type
    int format= req.imageFormat;
    if (format == 14 ||
        format == 26) {
      hres.setContentType("image/png");
    } else if (format == 22) {
      hres.setContentType("image/jpeg");
      } else if (format == 7) {
        hres.setContentType("image/gif");
      }
    else {
      log.severe(MSBundle.getMsg("MAPVIEWER-04034"));
      return;
    }

    // add Expires or Cache-Control heder to response
    if (req.httpHeaderExpires > 0) {
      hres.setDateHeader("Expires", System.currentTimeMillis() +
                         (long) (req.httpHeaderExpires * 3600. * 1000.));
    } else if (req.httpHeaderExpires == 0) {
      hres.addHeader("Cache-Control", "no-cache");
      // A fixed date in the past, together with no-cache, marks the tile as already stale for
      // clients.
      hres.addHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
    }

    OutputStream out= null;
    try {
      out= hres.getOutputStream();
      int i= 0;
      byte[] buffer= new byte[2048];
      // Copies in 2048-byte chunks until read returns 0 or -1.
      for (i= ins.read(buffer); i > 0; i= ins.read(buffer))
        out.write(buffer, 0, i);
    } catch (IndexOutOfBoundsException e) {
      // skip
    } catch (IOException ie) {
      // I/O failures while copying are logged only at FINER.
      log.finer(ie.getMessage());
    } catch (Exception e) {
      log.severe(e.getMessage());
      log.severe(MSBundle.getMsg("MAPVIEWER-04035"));
    } finally {
      // Closing the input, flushing and closing the output are each guarded separately, so a
      // failure in one does not skip the others.
      try {
        ins.close();
      } catch (Exception e1) {}
      try {
        if (out != null)
          out.flush(); // flush before close
      } catch (Exception e1) {}
      try {
        if (out != null)
          out.close();
      } catch (Exception e1) {}
    }
  }

  /**
   * Uses the same expiry rules as image tiles; content type 0 streams the grid as JSON, and any
   * other value streams it gzipped.
   */
  private void streamUTFGridData(HttpServletResponse hres, InputStream ins,
                               MapCacheRequest req)

  {
    if (ins == null) {
      log.warning("No image data in InputStream, so no utfgrid in response.");
      return;
    }

    // add Expires or Cache-Control heder to response
    if (req.httpHeaderExpires > 0) {
      hres.setDateHeader("Expires", System.currentTimeMillis() +
                         (long) (req.httpHeaderExpires * 3600. * 1000.));
    } else if (req.httpHeaderExpires == 0) {
      hres.addHeader("Cache-Control", "no-cache");
      hres.addHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
    }
    
    if(req.getUTFGridContentType()==0)
      UTFGridUtil.streamUTFGridDataInJSON(hres,ins);
    else
      UTFGridUtil.streamUTFGridDataInGZIP(hres,ins);
  }

  String getBaseURL(HttpServletRequest request) {
    return request.getScheme() + "://" + request.getServerName() + ":" +
            request.getServerPort() + request.getContextPath();
  }

  /**
   * Converts the request geometry to dstSrid, then prints it as JSON with 5 decimals, or 1 decimal
   * when the target SRS has coordinate system type 2; any other geometryFormat than 1 uses the
   * foiUtil text form.
   */
  public static String transformCS(MapCacheRequest req) throws OMSException {

    JGeometry geometry;
    geometry=
            InfoWorker.processSRIDConversion(req.dataSource, req.geometry,
                                             req.dstSrid);

    SRSCache sc = DSManager.getSRSCache(req.dataSource);
    SRS srs= sc!=null? sc.get(req.dstSrid) : null;
    int precision=5;
    if (srs!= null && srs.getCoordSysType() == 2)
      precision =1;
    
    String geomStr= null;
    // A null input geometry is only logged at FINEST; the conversion result is still formatted and
    // returned.
    if (req.geometry == null)
      log.log(Level.FINEST, "Geometry is null or invalid.");
    // retrieve geometry result.
    if (req.geometryFormat == 1)
      geomStr= JSONGeometryUtil.geometryToString(geometry, precision);
    else
      geomStr= foiUtil.geometryToString(geometry);
    return geomStr;
  }


 /**
  * Logs the full parameter string, or the request URI when there are no parameters, between marker
  * lines at FINEST.
  */
 public static void dumpURLParams(MPHttpServletRequest request, Logger log) {
    StringBuffer sb= new StringBuffer(512); // 0.5K
    sb.append("  Servlet URL parameters::\n");
    String tmp= request.getAllParameters();
    sb.append((tmp!=null && !tmp.isEmpty()) ? tmp : request.getRequestURI());
    sb.append("  End of servlet URL parameters (" + request.getServletPath() +
              ").\n");
    log.finest(sb.toString());
  }
 /**
  * Reads the xml_request parameter, trims it and parses it; a missing or empty parameter throws
  * OMSException, which doPost reports to the client as an mcs_error document.
  */
 private Document getXMLDocument(MPHttpServletRequest req,String xmlStr) throws OMSException
 {
   String xmlReq= req.getParameter("xml_request");
   Document theXMLDoc=null;
   log.finest("request= " + xmlReq);
   if (xmlReq != null && xmlReq.length() > 0) {
      xmlStr = xmlReq.trim();
      theXMLDoc = parse(xmlStr);
   }
   else
   {
     throw new OMSException("WMTS request string is empty.");
   }
   return theXMLDoc;    
 }
  
  /**
   * The parsed document is passed through cleanDoc before being returned to the WMTS handlers.
   */
  public static Document parse(String xmlReq) throws OMSException {
    Document doc = XMLDOMParser.parseToDoc(xmlReq);
    XMLDOMParser.cleanDoc(doc);
    return doc;
   
  }

  /**
   * Sends the feature info result with a content type matching the info format.
   * @param res feature info text
   * @param hr the response
   * @param infoformat requested info format; unknown formats are sent as TEXT/XML
   * @throws IOException
   */
  private void sendFeatureInfoResponse(String res, HttpServletResponse hr,String infoformat)
          throws IOException {
      // The info format is matched case-insensitively against the three supported types.
      if(infoformat.equalsIgnoreCase("APPLICATION/JSON")){
          hr.setContentType("APPLICATION/JSON;charset=UTF-8");
      }
      else if(infoformat.equalsIgnoreCase("TEXT/XML")){
          hr.setContentType("TEXT/XML;charset=UTF-8");
      }
      else if(infoformat.equalsIgnoreCase("TEXT/HTML")){
        hr.setContentType("TEXT/HTML;charset=UTF-8");
      }
      else {
        log.warning("unknown infoformat for getfeatureinfo. Infoformat: TEXT/XMLis assigned." );
        hr.setContentType("TEXT/XML;charset=UTF-8");
      }

    PrintWriter out= hr.getWriter();
    
    out.print(res);
    // checkError flushes the writer and reports whether any write failed; if one did, the whole
    // feature info text is logged with the error message.
    if (out.checkError())
        log.severe(MSBundle.getMsg("MAPVIEWER-00064")+"["+res+"]");
    else
      out.flush();

  }  
}
