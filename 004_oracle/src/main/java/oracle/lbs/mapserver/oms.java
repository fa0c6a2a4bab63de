/*
 * Serves a map rendering server over HTTP. doGet and doPost share one dispatcher. It first answers
 * requests that need only parameters: instance id, version, system info, style images and logout
 * parameters. Anything else is parsed from the xml_request parameter and routed by element name to
 * the map, UTF grid, info, WMS feature info or non-map handlers. The static server field holds the
 * core engine: ColdStart builds it on a background thread during init or restart, destroyMV clears
 * it, and while it is null every XML request gets an error reply. Each non-map handler reads
 * attributes from its element, calls the server or the configuration, and returns an XML string.
 * doPost then picks a content type for that string, and all failures go through reportError or
 * reportException, which emit an oms_error document.
 */
package oracle.lbs.mapserver;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.dataserver.MapDataServlet;
import oracle.lbs.foi.FOIServlet;
import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapcache.MCSServlet;
import oracle.lbs.mapcache.MapCacheServer;
import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapcommon.StyleImageRequest;
import oracle.lbs.mapserver.core.FeatureInfoWorker;
import oracle.lbs.mapserver.core.InfoWorker;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.NonMapRequestHandler;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.WMSConfig;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.lbs.mbeans.OMSConfig;
import oracle.lbs.util.CSRFTokenUtils;
import oracle.lbs.util.IPMonitor;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.lbs.util.ServerInitListener;
import oracle.lbs.util.UTFGridUtil;
import oracle.lbs.webmapserver.v111.WMSCapabilities_111;
import oracle.lbs.webmapserver.v130.WMSCapabilities_130;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ThemeStyleInfo;
import oracle.mapviewer.share.XMLUtil;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DataException;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.stream.StyleGateway;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.util.MetaDataUtil;
import oracle.sdovis.util.TopThemeQueries;
import oracle.sdovis.util.UserIdentity;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All core state lives in static fields, so every instance of this servlet in one class loader
 * drives the same server. Only mbean belongs to a single instance.
 */
public class oms
  extends HttpServlet
{
  /**
   * Main logger for lifecycle events and failures. reportException writes its severe entry here,
   * whatever logger is passed to it.
   */
  public static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * doPost writes one finer-level entry here for each request kind it recognises, including the
   * first 80 characters of an XML request.
   */
  public static Logger accessLog = LogFactory.getLogger(LogFactory.LoggerEnum.ACCESS);
  /**
   * Codes for non-map request kinds. getRequestType maps the element under non_map_request to one
   * of these, and doPost switches on the result. There are no constants for 18 to 20, 25 or 26,
   * and a child name that maps to none of these is rejected before the switch.
   */
  public static final int DATA_SOURCE_EXISTS = 1;
  public static final int ADD_DATA_SOURCE = 2;
  public static final int ADD_IMAGE_MARKER = 3;
  public static final int MARKER_STYLE_EXISTS = 4;
  public static final int SET_MAP_SERVER_VERBOSE = 5;
  public static final int ADD_STYLE = 6;
  public static final int CLEAR_CACHE = 7;
  public static final int REDEFINE_DATA_SOURCE = 8;
  public static final int LIST_DATA_SOURCES = 9;
  public static final int REMOVE_DATA_SOURCE = 10;
  public static final int LIST_MAPS = 11;
  public static final int LIST_PREDEFINED_THEMES = 12;
  public static final int LIST_STYLES = 13;
  public static final int ADD_IMAGE_AREA = 14;
  public static final int LIST_THEME_STYLES = 15;
  public static final int LIST_THEME_COLUMNS  = 16;
  public static final int GET_THEME_INFO  = 17;
  public static final int INFO_REQUEST  = 21;
  public static final int GET_CAPABILITIES_REQUEST  = 22;
  public static final int CLEAR_THEME_CACHE  = 23;
  public static final int DELETE_STYLE  = 24;
  public static final int EDIT_CONFIG_FILE  = 27;
  public static final int ACCEPT_CONFIG_FILE  = 28;
  public static final int LIST_WORKSPACE_NAME  = 29;
  public static final int LIST_WORKSPACE_SESSION  = 30;
  public static final int NUMBER_AVAILABLE_MAPPERS  = 31;
  public static final int GET_STATS  = 32;
  public static final int GET_TOP_THEMES  = 33;
  public static final int RESET_TOP_THEMES  = 34;
  public static final int METADATA_CHANGED  = 35;
  public static final int STYLE_EXISTS  = 36;
  public static final int THEME_DATA_PEEK  = 37;
  public static final int LIST_TILE_LAYERS = 38;
  public static final int GET_TILELAYER_DEF = 39;
  public static final int GET_STYLE_DEF = 40;
  public static final int LIST_PREDEFINED_THEMES_METADATA = 41;
  public static final int GET_METADATA_DEFINITION  = 42;
  public static final int LIST_PREDEFINED_THEMES_TYPE  = 43;
  public static final int LIST_EDITABLE_DATA_SOURCES  = 44;
  public static final int RESTART = 99;


  /**
   * Core engine shared by every request. ColdStart assigns it and destroyMV and restart set it
   * back to null. doPost and waitForMapViewerCore treat null as not ready yet.
   */
  public static MapServer server = null;
  /**
   * Filled in init, either from ServerInitListener or from the web_root_path init parameter. When
   * that parameter is empty, the servlet context's real path for "/" is used instead.
   */
  public static String webRootPath = null;
  /**
   * Handed to MapServerImpl by ColdStart. init logs a null or empty value as using the default
   * location.
   */
  public static String configFile = null;
  /**
   * Wall-clock milliseconds at the moment the core finished starting. Only a successful ColdStart
   * sets it.
   */
  public static long uptime = 0;

  /**
   * Content types used by the senders. Plain text is used whenever a reply is wrapped for a JS
   * callback id; XML is the normal reply type.
   */
  private static final String HTML_CTYPE = "text/html;charset=UTF-8";
  private static final String XML_CTYPE = "text/xml;charset=UTF-8";
  private static final String TEXT_CTYPE = "text/plain;charset=UTF-8";
  private static final String SVGXML_CTYPE = "image/svg+xml;charset=UTF-8";
  /**
   * Element name that getRequestType maps to GET_CAPABILITIES_REQUEST; the match ignores case.
   */
  private static final String WMS_CAPABILITIES_REQUEST  = "wms_capabilities_request";
  /**
   * Sent for capabilities only when a WMS configuration exists and does not ask for text/xml as
   * the MIME type.
   */
  private static final String CAPXML_CTYPE = "application/vnd.ogc.wms_xml;charset=UTF-8";

  /**
   * Platform line separator, read from system properties during init.
   */
  private static String nlStr;

  /**
   * Management bean created and registered by init, under the MBean server's default domain with
   * the key name=OMSConfig.
   */
  private OMSConfig mbean = null;
  // starts the map server core
  static class ColdStart implements Runnable {
    /**
     * Builds the core from configFile on whichever thread runs it. init starts it and returns at
     * once, while restart waits for it for a limited time. If MapServerImpl throws OMSException,
     * oms.server stays null, so doPost keeps replying MAPVIEWER-00017 and waitForMapViewerCore
     * callers wait until their timeout.
     */
    public void run() {
      try {
        oms.server = new MapServerImpl(oms.configFile);
        oms.log.info("*** Oracle MapViewer started. ***");
        oms.uptime = System.currentTimeMillis();

        // Status 11 becomes true only after server and uptime are both assigned. destroyMV sets it
        // false again.
        ServerInitListener.updateStatus(11, true);
      }
      catch (OMSException ode) {
        oms.log.severe("!!! " + MSBundle.getMsg("MAPVIEWER-00059") + " !!!");
      }
    }
  }

  // Any servlet in this application may use this method to block until the
  // oms.server initialization completes. If there is a problem with the
  // initialization the static variable oms.server will still be null,
  // and so the caller may then check that and get out of the way.
  public static void waitForMapViewerCore(final String component,
                                          final int timeoutSeconds)
  {
    // Blocks the calling thread by polling oms.server; nothing signals it when the core is ready.
    log.fine(component + " waiting for oms.server to initialize...");

    // Negative limits and limits above 600 seconds are clamped to 600. For example, -1 gives 600,
    // 900 gives 600 and 30 stays 30.
    final int maxSeconds =
      (timeoutSeconds < 0 || timeoutSeconds > 600) ? 600 : timeoutSeconds;

    int count = 0;
    // Polls every 250 ms, so a 30 second limit allows roughly 120 tries.
    final int interval = 250;
    final long t1 = System.currentTimeMillis();
    while (oms.server == null)
      try {
        count++;
        Thread.sleep(interval);

        // The limit is checked against the wall clock, not against count, so late wake-ups still
        // count toward it. Whole seconds must exceed maxSeconds: with a limit of 30 the loop
        // leaves once 31 seconds have elapsed.
        final long elapsedWallClockSeconds =
          (System.currentTimeMillis() - t1) / 1000L;

        if (elapsedWallClockSeconds > maxSeconds) {
          log.severe(component + " timed out waiting for " +
                     "oms.server to initialize.");

          break;
        }
      }
      catch (InterruptedException ie) {
        // An interrupt is only logged and polling carries on. The thread's interrupt flag is not
        // set again, and the wall-clock check still ends the wait.
        log.log(Level.WARNING, component + " thread interrupted", ie);
        // loop
      }

    // The loop ends both on success and on timeout, so callers must test oms.server themselves
    // after this returns.
    log.fine(component + " finished waiting for oms.server " +
             "after " + count + " tries.");
  }

  /**
   * Initializes the servlet.
   */
  public void init(ServletConfig config)
    throws ServletException
  {
    // super.init must run first so that the servlet context and init parameters used below are
    // available.
    super.init(config);

    // warm up image and awt library a little 
    // (the exceptions are potentially thrown by the image lib,
    // even though not used in MV)
    Thread myThread = null;
    // While ImageIO and the AWT toolkit load for the first time, the thread's context class loader
    // is switched to the system loader; the finally block restores the old one. Any Throwable from
    // this preload is discarded, so image warm-up can never stop init.
    ClassLoader ccl = null;
    try {
        myThread = Thread.currentThread();
        ccl = myThread.getContextClassLoader();
        myThread.setContextClassLoader(ClassLoader.getSystemClassLoader());
  
        ImageIO.getCacheDirectory();
        Toolkit.getDefaultToolkit().createImage(new byte[0]);
    }
    catch (Throwable e) {
    }
    finally {
        // The old loader is restored only if it was captured, so a failure before
        // getContextClassLoader leaves the thread as it was.
        if (myThread != null && ccl != null)
            myThread.setContextClassLoader(ccl);
    }

    // Paths supplied by ServerInitListener win. The servlet's init parameters are read only when
    // either listener value is missing.
    if (ServerInitListener.getPrivateRootFolder() != null &&
      ServerInitListener.getConfigFile() != null)  {
      webRootPath = ServerInitListener.getPrivateRootFolder();
      configFile = ServerInitListener.getConfigFile();
    }
    else {
    // An empty web_root_path counts as absent and falls back to the context root's real path.
    webRootPath = config.getInitParameter("web_root_path");
    if (webRootPath == null || webRootPath.length() == 0)
      webRootPath = config.getServletContext().getRealPath("/");

    log.info("oms root path:  " + webRootPath);

    // check config file path
    configFile = config.getInitParameter("oms_config");
    if  (configFile == null || configFile.length() == 0)
      log.info("Using config file at the default location.");
    }
    if(configFile == null || configFile.length() == 0){
      log.info("Using config file at the default location.");
    }else{
      log.info("Loading config file from: " + configFile + ".");
    }
    nlStr = System.getProperty("line.separator");

    // if server is not null then start must be hot
    if (server != null)
      destroyMV();

    // start the server core in a background thread
    (new Thread(new ColdStart())).start();

    // register the mbean
    try
    {
      // By now the core is starting on its own thread, so MBean registration runs alongside it,
      // and a failure here never stops the server.
      try
      {
        // With no MBean server, init returns at this point, which also skips the status 1 update
        // at the end of init.
        MBeanServer mbeanServer = ServerInitListener.getMbeanServer();
        if (mbeanServer == null)
        {
          log.warning("could not get an mbean server.");
          return;
        }
        mbean = new OMSConfig();
        log.info("mbean domain: " + mbeanServer.getDefaultDomain());
        // The name has the form domain:name=OMSConfig. Registering a name that is already in use
        // makes registerMBean throw, and the catch below only logs that as a warning.
        ObjectName obj = new ObjectName(mbeanServer.getDefaultDomain() + ":name=OMSConfig");
        mbeanServer.registerMBean(mbean, obj);
        log.info("OMSConfig mbean registered.");
      }
      catch (Throwable ex)
      {
        log.log(Level.WARNING,
                "Cannot register OMSConfig mbean.",
                ex);
      }
    }
    finally{}
    // Status 1 marks this servlet as initialised; destroy sets it back to false.
    ServerInitListener.updateStatus(1, true);
  }

  /**
   * Called by the container at shutdown: stops all services through destroyMV, then clears status
   * 1.
   */
  public void destroy()
  {
    destroyMV();
    ServerInitListener.updateStatus(1, false);
  }

  /**
   * Used by destroy, by init when an old core is still present, and by restart. The map cache, FOI
   * and map data servers are stopped before the core so that none of them keeps using a core that
   * is already gone. A null core only logs MAPVIEWER-00062; the status update, shutdown log and
   * recycler stop still run.
   */
  public static void destroyMV()
  {
    if (MapCacheServer.getMapCacheServer() != null)
      MapCacheServer.getMapCacheServer().destroy();

    if (FOIServlet.getFOIServer() != null)
      FOIServlet.getFOIServer().destroy();

    if (MapDataServlet.getMapDataServer() != null)
      MapDataServlet.getMapDataServer().destroy();
    
    if (server == null) {
        log.severe(MSBundle.getMsg("MAPVIEWER-00062"));
    }
    else {
        // clear mapper pool
        if  (RealWorker.getConfig() != null)
            RealWorker.getConfig().destroy();
        
        // The socket listener is stopped before server is set to null. From then on doPost answers
        // every XML request with MAPVIEWER-00017 until a new core is assigned.
        server.stopSocketListener();
        server = null;
    }

    ServerInitListener.updateStatus(11, false);
    log.info("Oracle MapViewer shut down.");
    // Stops the request recycler; restart brings the assembler back with MPRequestAssembler.init.
    MPRequestAssembler.stopRequestRecycler();
  }

  /**
   * This is the entry point for the OMS servlet method GET.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    // GET and POST take the same path, so xml_request and the other parameters may come from the
    // query string or from the body.
    doPost(req, res);
  }

  /**
   * Passes only when the request comes from the same origin and also carries a valid CSRF token in
   * its header; an exception while validating counts as an invalid token. When security roles are
   * not enforced the answer is always true, and adminReqOk is also true in that mode.
   */
  private boolean checkSameOrigin(HttpServletRequest req) {
      boolean isValidCSRFToken = false;
      try {
          isValidCSRFToken = CSRFTokenUtils.validateCSRFTokenFromHeader(req);
      } catch (Exception ex) {
          isValidCSRFToken = false;
      }
      // Both conditions must hold: a valid token from another origin fails, and so does a
      // same-origin request without a token.
      boolean sameOrigin = CSRFTokenUtils.sameOrigin(req) && isValidCSRFToken;
                              
      // bypass when security roles are not enforced
      if (MapperConfig.getEnforceSecurityRoleFlag() == false)
          sameOrigin = true;

      return sameOrigin;
  }                          
  
  /**
   * This is the entry point for the OMS servlet method POST.
   */
  public void doPost(HttpServletRequest req, HttpServletResponse response)
    throws ServletException, IOException
  {

    // The context path is used twice: in the admin URL test below, and in the editor page built by
    // startEditConfigFile.
    String ctxPath = req.getContextPath();

    // the default encoding for XML request and other parameters is UTF-8.
    req.setCharacterEncoding("UTF-8");

    // The raw request is wrapped so that multipart requests and JS callback ids are handled in one
    // place. The checks up to the server test run even while the core is still starting.
    MPHttpServletRequest request = MPRequestAssembler.processRequest(req);

    request.getJSCallBackId();
    // Instance id requests get the next id as text. A multipart request that is not complete yet
    // is answered through sendTextResponse with a null string and goes no further.
    if(request.isInstanceIdRequest()){
        sendTextResponse(MPRequestAssembler.getNextInstanceId()+"", response, request);
        return;
    }else if   (request.isMultiPartsRequest() && !request.isComplete()){
        sendTextResponse(null, response, request);
        return;
    }
    Document xmlReqDoc = null;
    // Everything below needs the core. While ColdStart is still running, or after it failed, the
    // client receives MAPVIEWER-00017.
    if (server == null)
    {
      reportError(response, MSBundle.getMsg("MAPVIEWER-00017", request.getLocale()), request);
      return;
    }

    String s;
    // check if version is required
    s = request.getParameter("getv");
    // Any non-empty getv value returns the configured version string. The value all, in any letter
    // case, appends the build information after a semicolon.
    if (s != null && s.length() > 0)
    {
      accessLog.finer("[oms] received request: 'getv'.");
      String buildText = RealWorker.getConfig().versionString;
      if (s.equalsIgnoreCase("all"))
        buildText += "; " + ServerInitListener.getBuildInfo();
      sendHTMLResponse(buildText, response, request);
      return;
    }

    // check if sys info is required
    s = request.getParameter("getsysinfo");
    // Only users in the map_admin role see every system property; all other callers get the
    // filtered table from getPublicSystemInfo.
    if (s != null && s.length() > 0)
    {
      accessLog.finer("[oms] received request: 'getsysinfo'.");
      if (request.isUserInRole("map_admin") == true)
        sendHTMLResponse(getSystemInfo(), response, request);
      else
        sendHTMLResponse(getPublicSystemInfo(), response, request);
      return;
    }

    // check if there is style image request
    s = request.getParameter("sty");

    // A style image request always ends here. OMSException and DataException become error
    // documents, and any other exception goes to the container.
    if (s != null && s.length() > 0)
    {
      accessLog.finer("[oms] received request: 'sty'.");
      try
      {
        processStyleImageRequest(s, request, response);
      }
      catch (OMSException oe)
      {
        reportException(response, oe, oms.log, request);
        return;
      }
      catch (DataException de)
      {
        reportException(response, de, oms.log, request);
        return;
      }
      return;
    }

    // check if we are asked to log out
    String oamLogout = request.getParameter("oamlogout");
    // Any non-empty oamlogout value returns the configured logout parameters.
    if (oamLogout != null && oamLogout.length() > 0) {
      accessLog.finer("[oms] received request: 'oamlogout'.");
      sendHTMLResponse(RealWorker.getConfig().getOAMLogoutParameters(), response, request);
      return;
    }

    // check for  user authentication
    UserIdentity ids = getAuthenticatedUserIds(request.getOriginalRequest(), 
                                               log);
    // The identities gathered above are attached only to map requests. Non-map handlers rely on
    // adminReqOk and checkSameOrigin instead.
    String reqURI = request.getRequestURI();

    // we have a set of regular request types that require no special privs
    // we have a few special requests that require one extra check:
    //   the request route points to mapviewer admin url path
    //   the user has the "map_admin" role
    boolean adminReqOk = MapperConfig.getEnforceSecurityRoleFlag() == false;
    // When roles are enforced, admin operations need both the map_admin role and a URI that
    // contains the context path followed by /mapadmin. With context /mv, the URI /mv/mapadmin
    // passes and /mv/omserver does not.
    if (!adminReqOk)
        adminReqOk = request.isUserInRole("map_admin") && 
                      reqURI.lastIndexOf(ctxPath + "/mapadmin") >= 0;

    // now check for map request
    try
    {
      // One-element array used as an out parameter. getDocument stores the trimmed raw XML in it
      // so that the text can be logged, attached to a map request, and written out unchanged when
      // a config file is accepted.
      String[] xmlReqStr = new String[1];
      xmlReqDoc = getDocument(request, xmlReqStr);
      if (xmlReqStr[0] != null) {
          int slen = xmlReqStr[0].length();
          // Only the first 80 characters of the request text reach the access log.
          if (slen >= 80)
              slen = 80;
          accessLog.finer("[oms] received request: " + 
                          xmlReqStr[0].substring(0, slen) + " ...");
      }
      // The element is searched for anywhere in the document, in a fixed order: map_request,
      // utfgrid_request, info_request, wms_feature_info_request, non_map_request. A document that
      // holds several of them is handled as the first one in that order.
      if (isMapRequest(xmlReqDoc))
      {
        // validate the request
        try {
            // Schema checks here are advisory only. A failed check, a missing mapreq.xsd entry or
            // a validator exception logs a warning, and the request is still rendered.
            MapperConfig mc = RealWorker.getConfig();
            // there should be an element for mapreq.xsd
            byte[] xsd = (byte[]) mc.XSD_Store.get( "mapreq.xsd" );
            if ( xsd != null && xsd.length > 0 ) {
                InputStream is = new ByteArrayInputStream( xsd );
                if ( XMLDOMParser.validateXMLReq( xmlReqDoc, is )) 
                    log.finest( "Passed validation against " + "mapreq.xsd" );
                else 
                    log.warning( "Failed in validation against " + "mapreq.xsd" );
            } // if
            else {
                log.warning( "mapreq.xsd" + " was not loaded." );
            }
        } catch (Exception xsde) {
            log.warning( "Failed to validate xml request: " + xsde.getMessage() );
        }

        // imageBaseURL is set once, from the scheme, host, port and context of the first map or
        // style request, and then reused by all later requests.
        if (RealWorker.getConfig().imageBaseURL == null)
        {
          RealWorker.getConfig().imageBaseURL = getBaseURL(request.getOriginalRequest()) + "/images/";
        }

        // construct map request object.
        MapRequest mapReq = getMapRequest(xmlReqDoc, request);
        // The raw XML and the caller identities travel on the request object into
        // server.renderMap.
        mapReq.setOriginalXMLRequest(xmlReqStr[0]);
        mapReq.setUserIdentity(ids);
        // process map request.
        MapResponse mapRes = null;

        // The outer catch handles the MAPVIEWER-00019 thrown for an unknown data source; the inner
        // one handles failures from renderMap. Both end in reportException and stop.
        try
        {
          // check if DS exists.
          if (!server.mapDataSourceExists(mapReq.getMapDataSource()))
          {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019", request.getLocale()));
          }
          // try rendering the map
          try
          {
            // The counter goes up before rendering, so failed renders are counted too.
            RealWorker.getConfig().numMapRequests++;
            mapRes = server.renderMap(mapReq);
          }
          catch (OMSException oe)
          {
            reportException(response, oe, oms.log, request);
            return;
          }
        }
        catch (OMSException oe)
        {
          reportException(response, oe, oms.log, request);
          return;
        }
        // send response out to client.
        switch (mapReq.getImageFormat()) {
        // The format code picks how the response is sent. 0, 1, 2 and 9 send the serialised
        // response object. The next group sends XML built by XMLHelper4Mapper. The third group
        // streams image data, and 16 sends an SVG document. Any other code writes nothing to the
        // HTTP response.
        case 0:
        case 1:
        case 2:
        case 9:
            sendMapResponseAsObject(mapRes, response);
            break;
        case 3:
        case 4:
        case 10:
        case 13:
        case 15:
        case 17:
        case 21:
        case 25:
        case 27:
        case 51:
            sendMapResponseAsXML(mapRes, response, request);
            break;
        case 7:
        case 14:
        case 18:
        case 22:
        case 26:
        case 28:
        case 53:
            streamImageData(mapRes, response);
            break;
        case 16:
            sendMapResponseAsSVG_XML(mapRes, response, request);
            break;
        default:
            break;
        }

        mapRes = null;
        return;
      }
      ////////////////////////////////////////
      //Check if this is a utfgrid request
      ////////////////////////////////////////
      else if (isUTFGridRequest(xmlReqDoc)){
          // The grid is looked up by the id from the parsed request. If it cannot be read, the
          // failure is only logged and the client receives an empty reply.
          MapRequest mapReq = getUTFGridRequest(xmlReqDoc, request);
          // get the utfgrid using the id provided
          String grid = null;
          grid = RealWorker.readUTFGrid(mapReq.getUTFGridID());
          if(grid == null ){
              log.warning("UTFGrid is null.");
              return;
          }
          // The grid text is re-encoded as UTF-8 bytes. Content type 0 streams it as JSON and any
          // other value streams it as GZIP.
          InputStream ins = new ByteArrayInputStream(grid.getBytes("UTF-8"));
          if(mapReq.getUTFGridContentType() == 0){
              UTFGridUtil.streamUTFGridDataInJSON(response, ins);
          }else{
              UTFGridUtil.streamUTFGridDataInGZIP(response, ins);
          }
          log.finest("utfgrid_request for id " + mapReq.getUTFGridID() + " processed.");
          return;         
      }
      ////////////////////////////////////////
      //Check if this is a info_request
      ////////////////////////////////////////
      else if (isInfoRequest(xmlReqDoc))
      {
        // validate the request
        try {
            // The same advisory validation as for map requests, here against inforeq.xsd.
            MapperConfig mc = RealWorker.getConfig();
            // there should be an element for inforeq.xsd
            byte[] xsd = (byte[]) mc.XSD_Store.get( "inforeq.xsd" );
            if ( xsd != null && xsd.length > 0 ) {
                InputStream is = new ByteArrayInputStream( xsd );
                if ( XMLDOMParser.validateXMLReq( xmlReqDoc, is )) 
                    log.finest( "Passed validation against " + "inforeq.xsd" );
                else 
                    log.warning( "Failed in validation against " + "inforeq.xsd" );
            } // if
            else {
                log.warning( "inforeq.xsd" + " was not loaded." );
            }
        } catch (Exception xsde) {
            log.warning( "Failed to validate xml request: " + xsde.getMessage() );
        }

        try
        {
          // numInfoRequests counts attempts, including ones that fail later on.
          RealWorker.getConfig().numInfoRequests ++;
          processInfoRequest(xmlReqDoc, response, request);
          return;
        }
        catch (Exception oe)
        {
          reportException(response, oe, oms.log, request);
          return;
        }
      }
      ////////////////////////////////////////
      //Check if this is a wms_feature_info_request
      ////////////////////////////////////////
      else if (isWMSGetFeatureInfoRequest(xmlReqDoc))
      {
        // validate the request
        try {
            // WMS feature info requests are checked against the same nonmapreq.xsd as non-map
            // requests, and this check is advisory as well.
            MapperConfig mc = RealWorker.getConfig();
            // there should be an element for nonmapreq.xsd
            byte[] xsd = (byte[]) mc.XSD_Store.get( "nonmapreq.xsd" );
            if ( xsd != null && xsd.length > 0 ) {
                InputStream is = new ByteArrayInputStream( xsd );
                if ( XMLDOMParser.validateXMLReq( xmlReqDoc, is )) 
                    log.finest( "Passed validation against " + "nonmapreq.xsd" );
                else 
                    log.warning( "Failed in validation against " + "nonmapreq.xsd" );
            } // if
            else {
                log.warning( "nonmapreq.xsd" + " was not loaded." );
            }
        } catch (Exception xsde) {
            log.warning( "Failed to validate xml request: " + xsde.getMessage() );
        }

        try
        {
          // This path has no request counter. Any exception, checked or not, becomes an error
          // reply.
          processWMSGetFeatureInfoRequest(xmlReqDoc, response, request);
          return;
        }
        catch (Exception oe)
        {
          reportException(response, oe, oms.log, request);
          return;
        }
      }
      ////////////////////////////////////////
      //Check if this is a non-map request
      ///////////////////////////////////////

      else if (isNonMapRequest(xmlReqDoc)) {
          // validate the request
          try {
              MapperConfig mc = RealWorker.getConfig();
              // there should be an element for nonmapreq.xsd
              byte[] xsd = (byte[]) mc.XSD_Store.get( "nonmapreq.xsd" );
              if ( xsd != null && xsd.length > 0 ) {
                  InputStream is = new ByteArrayInputStream( xsd );
                  if ( XMLDOMParser.validateXMLReq( xmlReqDoc, is )) 
                      log.finest( "Passed validation against " + "nonmapreq.xsd" );
                  else 
                      log.warning( "Failed in validation against " + "nonmapreq.xsd" );
              } // if
              else {
                  log.warning( "nonmapreq.xsd" + " was not loaded." );
              }
          } catch (Exception xsde) {
              log.warning( "Failed to validate xml request: " + xsde.getMessage() );
          }

        
        // The remote-address check applies only to non-map requests; map, UTF grid and info
        // requests never reach it.
        if (!IPMonitor.allow(request.getRemoteAddr())) {
          //the remote ip is denied
          reportError(response, MSBundle.getMsg("MAPVIEWER-00074", request.getLocale()), request);
          return;
        }


        // process Non map request
        int reqType = getRequestType(xmlReqDoc, request);
        // getRequestType has just returned one of the codes handled in the switch below, or thrown
        // OMSException for the outer catch. result stays null if a handler returns nothing.
        String result = null;

        try
        {
          // Admin operations follow one pattern: the request is first counted in numAdminRequests,
          // so rejected attempts are counted too. It then runs only when adminReqOk and
          // checkSameOrigin both pass; otherwise the client gets MAPVIEWER-00113 and processing
          // stops. checkSameOrigin is given the original request, not the wrapper.
          switch(reqType)
          {
          case DATA_SOURCE_EXISTS:
            result = dataSourceExists(xmlReqDoc, request);
            break;
          case ADD_DATA_SOURCE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req) ) 
              result = addDataSource(xmlReqDoc, request);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case ADD_IMAGE_MARKER:
            if (adminReqOk && checkSameOrigin(req))
              result = addImageMarker(xmlReqDoc, request);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case MARKER_STYLE_EXISTS:
            result = markerStyleExists(xmlReqDoc, request);
            break;
          case SET_MAP_SERVER_VERBOSE:
            result = setMapServerVerbose(xmlReqDoc, request);
            break;
          case ADD_STYLE:
            result  = addStyle(xmlReqDoc, xmlReqStr[0]);
            break;
          case CLEAR_CACHE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result  = clearCache(xmlReqDoc, request);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case REDEFINE_DATA_SOURCE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result = redefineDataSource(xmlReqDoc, request);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          // Anyone may list data sources; adminReqOk only decides between the server's full
          // listing and the names alone.
          case LIST_DATA_SOURCES:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk)
              result = listDataSources(xmlReqDoc, true);
            else
              result = listDataSources(xmlReqDoc, false);
            break;
          case REMOVE_DATA_SOURCE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result = removeDataSource(xmlReqDoc, request);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case LIST_MAPS:
            result = listMaps(xmlReqDoc, request);
            break;
          case LIST_PREDEFINED_THEMES:
            result = listPredefinedThemes(xmlReqDoc, request);
            break;
          case LIST_STYLES:
            result = listStyles(xmlReqDoc, request);
            break;
          case ADD_IMAGE_AREA:
            result = addImageArea(xmlReqDoc, request);
            break;
          case LIST_THEME_STYLES:
            result = listThemeStyles(xmlReqDoc, request);
            break;
          case LIST_THEME_COLUMNS:
            result = listThemeColumns(xmlReqDoc, request);
            break;
          case GET_THEME_INFO:
            result = getThemeInfo(xmlReqDoc, request);
            break;
          case GET_CAPABILITIES_REQUEST:
            result = wmsGetCapabilities(xmlReqDoc, server, request.getRequestURL());
            break;
          case CLEAR_THEME_CACHE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result = clearThemeCache(xmlReqDoc, request);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case DELETE_STYLE:
            result = deleteStyle(xmlReqDoc );
            break;
          case EDIT_CONFIG_FILE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result = startEditConfigFile(ctxPath);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case ACCEPT_CONFIG_FILE:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result = acceptConfigFile(xmlReqStr[0]);
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          case LIST_WORKSPACE_NAME:
            result = listWorkspaceName(xmlReqDoc, request);
            break;
          case LIST_WORKSPACE_SESSION:
            result = listWorkspaceSession(xmlReqDoc, request);
            break;
          case NUMBER_AVAILABLE_MAPPERS:
            result = getNumberOfAvailableMappers(xmlReqDoc);
            break;
          // Statistics and top-theme reports check adminReqOk alone. Reset and metadata_changed
          // also require checkSameOrigin. When the check fails, the reply is a message inside a
          // normal response rather than an error.
          case GET_STATS:
            result = getStats(xmlReqDoc, adminReqOk, request);
            break;
          case GET_TOP_THEMES:
            result = getTopThemeQueries(xmlReqDoc, adminReqOk, request);
            break;
          case RESET_TOP_THEMES:
            result = resetTopThemeQueries(xmlReqDoc, adminReqOk && checkSameOrigin(req), request);
            break;
          case METADATA_CHANGED:
            result = metadataChanged(xmlReqDoc, adminReqOk && checkSameOrigin(req), request);
            break;
          case STYLE_EXISTS:
            result = styleExists(xmlReqDoc, request);
            break;
          case THEME_DATA_PEEK:
            result = themeDataPeek(xmlReqDoc, request);
            break;
          case LIST_TILE_LAYERS:
            result = listTileLayers(xmlReqDoc, request);
            break;
          case GET_TILELAYER_DEF:
            result = getTileLayerDefinition(xmlReqDoc, request);
            break;
          case GET_STYLE_DEF:
              result = getStyleDefinition(xmlReqDoc, request);
              break;
          case LIST_PREDEFINED_THEMES_TYPE:
            result = listPredefinedThemesType(xmlReqDoc, request);
            break;
          case LIST_PREDEFINED_THEMES_METADATA:
            result = listPredefinedThemesWithMetadata(xmlReqDoc, request);
            break;
          case GET_METADATA_DEFINITION:
              result = getMetaDataDefinition(xmlReqDoc, request);
              break;
          // Counted as an admin request, but it runs for every caller.
          case LIST_EDITABLE_DATA_SOURCES:
              RealWorker.getConfig().numAdminRequests++;
              result = listEditableDataSources(xmlReqDoc);
              break;
          case RESTART:
            RealWorker.getConfig().numAdminRequests ++;
            if (adminReqOk && checkSameOrigin(req)) 
              result = restart();
            else {
              reportError(response, MSBundle.getMsg("MAPVIEWER-00113", request.getLocale()), request);
              return;
            }
            break;
          }
        }
        catch (Exception oe)
        {
          // Any exception from a handler becomes an oms_error reply, including runtime ones such
          // as a missing attribute.
          reportException(response, oe, oms.log, request);
          return;
        }
        // check if there is any response
        if (result != null) {
            // The config editor page goes out through sendHTMLResponse. Style definitions and
            // theme info are sent as text when the handler returned JSON, detected by a leading
            // '{'. Capabilities use text/xml unless the WMS configuration asks otherwise, and
            // everything else is sent as XML.
            if (reqType == EDIT_CONFIG_FILE)
                sendHTMLResponse(result, response, request);
            else if (reqType == GET_STYLE_DEF && result.startsWith("{"))
                sendTextResponse(result, response, request);
            else if (reqType == GET_THEME_INFO && result.startsWith("{"))
                sendTextResponse(result, response, request);
            else if (reqType == GET_CAPABILITIES_REQUEST) {
                // A missing WMS configuration counts as asking for text/xml.
                WMSConfig wmsc = RealWorker.getConfig().wmsConfig;
                if (wmsc == null || wmsc.isUseTextXMLAsMimeType()) {
                    sendXMLResponse(result, response, request);
                }
                else if (wmsc != null) {
                    sendCAPXMLResponse(result, response);
                }
                else
                    sendXMLResponse(result, response, request);
            }
            else
                sendXMLResponse(result, response, request);
        }
        return;
      }
      else {
          // A document with none of the known elements is logged and answered as plain info text
          // rather than as oms_error.
          log.severe(MSBundle.getMsg("MAPVIEWER-00063"));
          sendPlainInfoResponse(MSBundle.getMsg("MAPVIEWER-00063", request.getLocale()), response, request);
          return;
      }
    }
    catch (OMSException oe)
    {
      // Catches the OMSException thrown by getDocument for a missing xml_request or a failed
      // parse, by request conversion, and by getRequestType.
      reportException(response, oe, oms.log, request);
      return;
    }
  }

  /**
   * Collects the authenticated user names of the request (J2EE user,
   * SSO user DN and configured cookie users).
   * @param request
   * @return the user identities, or null if none were found
   */
  public static UserIdentity getAuthenticatedUserIds(HttpServletRequest request,
                                                 Logger logger) 
  {
    // Collects identities from three sources into one table keyed by source: the container's
    // remote user, the Osso-User-Dn header, and cookies whose names match a configured web user
    // type.
    String userName = null;
    userName = request.getRemoteUser();

    // see if there is oracle cert. in the ssl layer.  the auth can come from
    // socket listener, or front-ended w/ SSC (SSC will pass it via HTTP headers).
    //
    String userDN = request.getHeader("Osso-User-Dn");
    // These headers are only logged at finest level; of them, only Osso-User-Dn feeds the identity
    // table.
    logger.finest("J2EE user: " + request.getRemoteUser()); 
    logger.finest("Osso-User-Dn: " + request.getHeader("Osso-User-Dn"));
    logger.finest("Osso-User-Guid: " + request.getHeader("Osso-User-Guid"));
    logger.finest("Osso-Subscriber: " + request.getHeader("Osso-Subscriber"));
    logger.finest("Osso-Subscriber-Dn: " + request.getHeader("Osso-Subscriber-Dn"));
    logger.finest("Osso-Subscriber-Guid: " + request.getHeader("Osso-Subscriber-Guid"));
    logger.finest("Lang/Territory: " + request.getHeader("Accept-Language"));
    // getSession() with no argument creates a session when none exists, so this test is always
    // true and this logging can start a new session.
    if (request.getSession() != null) {
      logger.finest("Session USER_NAME:" + request.getSession().getAttribute("USER_NAME"));
    }

    // we can have multiple username here  now
    UserIdentity ids = new UserIdentity();

    // Keys name the source of each identity. A later put with the same key replaces the earlier
    // value. Values must not be null, which the null checks below ensure for the first two
    // sources.
    Hashtable users = new Hashtable(17);


    if (userName != null) {
        users.put(UserIdentity.J2EE_USER, userName);
    }
    if (userDN != null) {
        users.put(UserIdentity.OSSO_USER, userDN);
    }

    // user names may also be stored in cookies of the configured web user types
    MapperConfig mc = RealWorker.getConfig();
    // Before the configuration exists (mc null), cookies are skipped instead of failing.
    String[] webUserTypes = (mc == null) ? null : mc.getCookieWebUserTypes();
    if (webUserTypes != null && webUserTypes.length > 0) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            cookies = new Cookie[0];
        }

        // Cookie names match types ignoring case, but the value is stored under the configured
        // spelling. With type WebUser, a cookie named webuser with value u1 is stored as WebUser
        // -> u1. When two cookies match the same type, the later one in the array wins.
        for (int i = 0; i < cookies.length; i++) {
            Cookie cookie = cookies[i];
            String cookieName = cookie.getName();
            String val = cookie.getValue();
            for (int k = 0; k < webUserTypes.length; k++) {
                String key = webUserTypes[k];
                if (cookieName.equalsIgnoreCase(key)) {
                    users.put(key, val);
                    logger.finest("User name stored in cookie [" + cookieName + "] : " + val);
                    break;
                }
            }
        }
    }

    // Returns null rather than an empty identity, so callers can tell that nobody was
    // authenticated.
    if(users.size() == 0)
      return null;

    ids.setUserNames(users);

    return ids;
  }

  /**
   * Builds the editor page from the editConfig.html resource, which is looked up relative to this
   * class's package. Every #MVCTX becomes the context path, the first #mapViewerConfig.xml becomes
   * the config file path, and the first #MAPVIEWER_CONFIG_FILE becomes the full text of the file.
   */
  private String startEditConfigFile(String ctxPath)
    throws OMSException
  {
    String config = null;
    String tag = "#MAPVIEWER_CONFIG_FILE";
    String tag2 = "#mapViewerConfig.xml";
    String tag3 = "#MVCTX";
    String res2;

    // read the config file get as string
    String configFile = RealWorker.getConfig().getConfigFileName();
    try
    {
      // Reads the file with the platform default charset; a read failure is logged and reported
      // with a fixed message.
      config = new String(Util.readFile(configFile));
      config.length();
    }
    catch (Exception ex)
    {
      log.severe(ex.getMessage());
      throw new OMSException("cannot access " + "mapViewerConfig.xml");
    }

    // get the source code of the editConfig.html file
    try
    {

      // getResource resolves the name against this class's package; a missing resource ends in the
      // error about editConfig.html below.
      URL u = this.getClass().getResource("editConfig.html");
      byte[] b = Util.readBinaryFromURL(u);
      String res = new String(b);

      // get to the string and insert it into html
      int idx = res.indexOf(tag3);
      // Each pass replaces the first remaining #MVCTX and searches again from the start.
      while (idx > 0)
      {
        res = res.substring(0, idx) + ctxPath + res.substring(idx + tag3.length());
        idx = res.indexOf(tag3);
      } // while

      idx = res.indexOf(tag2);
      res = res.substring(0, idx) + configFile + res.substring(idx + tag2.length());

      // The config text is inserted last, so placeholder strings that appear inside the config
      // file are never replaced. If the template lacks either remaining tag, indexOf returns -1,
      // substring throws, and the error is reported as a failure accessing editConfig.html.
      idx = res.indexOf(tag);

      res2 = res.substring(0, idx) + config + res.substring(idx + tag.length());

          return res2;
    }
    catch (Exception ex)
    {
          log.severe(ex.getMessage());
      throw new OMSException("error accessing editConfig.html");
    }
  }

  /**
   * Writes the posted config file content to the config file.
   *
   * @param config the new config file content
   */
  private synchronized String acceptConfigFile(String config)
    throws OMSException
  {
    // synchronized stops two concurrent accept requests on this servlet from writing the file at
    // the same time. The posted text is the raw xml_request whose root is MapperConfig; it
    // overwrites the file in the platform default encoding, and nothing is checked beyond the
    // parse doPost already did.
    String configFile = RealWorker.getConfig().getConfigFileName();
    try
    {
      FileOutputStream fos = new FileOutputStream(configFile);
      fos.write(config.getBytes());
      fos.close();

      // the config was written; a restart should follow
      return "<?xml version=\"1.0\"?><non_map_response><edit_config succeed=\"true\" /></non_map_response>";
    }
    catch (Exception ex)
    {
        log.severe(ex.getMessage());
      throw new OMSException("Error writing mapViewerConfig.xml file.");
    }
  }

  /**
   * Utility method that destroys the services and
   * restarts the MapViewer server. The other servlets are restarted
   * as well.
   */
   
  public static String restart() throws OMSException
  {
    // shutdown server completely
    destroyMV();

    // destroyMV has already cleared server if a core existed; this line also covers the case where
    // it found none.
    server = null;
    
    RealWorker.resetImageCounter();
    // The new core is started on its own thread and joined for at most 45 seconds. If the wait
    // runs out, join just returns and restart carries on, so the other servlets may restart while
    // server is still null.
    Thread mainThread = new Thread(new ColdStart());

    // start the thread and wait for it for up to 45 seconds
    mainThread.start();
    try
    {
      mainThread.join(45000);
    }
    catch (InterruptedException ie)
    {
      // An interrupt while waiting aborts the restart before the other servlets and the request
      // assembler are restarted.
      throw new OMSException("MapViewer failed to restart in time: " + ie.getMessage());
    }

    // restart other servlets
    if (MCSServlet.server != null)
      MCSServlet.server.restart();

    // Dependent servers restart after the core, the reverse of destroyMV, which stops them before
    // the core.
    if (FOIServlet.getFOIServer() != null)
      FOIServlet.getFOIServer().restart();

    if (MapDataServlet.getMapDataServer() != null)
      MapDataServlet.getMapDataServer().restart();
      
    // Brings back the request assembler whose recycler destroyMV stopped.
    MPRequestAssembler.init();
    return "<?xml version=\"1.0\"?><non_map_response><restart succeed=\"true\" /></non_map_response>";
  }
  /**
   *
   * Returns a parsed document for given string XML request.
   * @param xmlReq String XML request.
   * @return Document parsed document.
   * @throws OMSException on error.
   */
  public static Document parse(String xmlReq)
    throws OMSException
  {
    // cleanDoc runs straight after parsing, so every request path works on a cleaned document.
    Document doc = XMLDOMParser.parseToDoc(xmlReq);
    XMLDOMParser.cleanDoc(doc);
    return doc;
  }

  /**
   * Reports failures for Map and Info requests.
   */
  public static void reportError(HttpServletResponse res,
                                 String msg, MPHttpServletRequest request)
  {
      // Wraps msg in an oms_error document without escaping it. Requests with a JS callback id get
      // the wrapper and a plain-text type. Write failures go to stderr and are not rethrown, so
      // callers can always return straight after this.
      try {
          msg = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> "
              + "<oms_error> " + msg + "</oms_error>";
          if(request != null && request.getJSCallBackId() != null){
              msg = foiUtil.getJSWrapper(msg, 
                          request.getJSCallBackId(), request.getPartNumber());
              res.setContentType(oms.TEXT_CTYPE);
          }else{
              res.setContentType(oms.XML_CTYPE);
         }
          PrintWriter out = res.getWriter();
          out.print(msg);
          out.close();
      } catch (Exception e) {
          e.printStackTrace(System.err);
      }

  }
  
  //////////////////////////////////////////////////////////
  ///Reports exceptions
  //////////////////////////////////////////////////////////
  public static void reportException(HttpServletResponse res,
                                     Exception e, Logger myLog,
                                     MPHttpServletRequest request)
  {
    PrintWriter out = null;
    // The message is prefixed with OMS: and placed in a CDATA section, so characters such as < do
    // not break the XML. For example, the message a<b is sent as OMS: a<b inside CDATA within
    // oms_error.
    String rootCause = "OMS: " + e.getMessage();
    try
    {
      out = res.getWriter();

      // need to write something when no exception error is thrown
      if (rootCause == null || rootCause.length() == 0)
        rootCause = MSBundle.getMsg("MAPVIEWER-07139", request.getLocale()) + " " + MSBundle.getMsg("MAPVIEWER-07140", request.getLocale());
      String msg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                   + "<oms_error> "
                   + "\n<![CDATA[\n"
                   + rootCause
                   + "\n]]>\n"
                   + "</oms_error>";
      // Callback requests get the JS wrapper and a plain-text type, matching reportError.
      if(request != null && request.getJSCallBackId() != null){
          msg = foiUtil.getJSWrapper(msg, 
                                 request.getJSCallBackId(), request.getPartNumber());
          res.setContentType(oms.TEXT_CTYPE);
      }else
      res.setContentType(oms.XML_CTYPE);
      out.println(msg);
      if (myLog != null)
          log.severe(e.getMessage());
    }
    catch (Exception ex)
    {
        log.severe(ex.getMessage());
    }
    finally
    {
      // The writer is always closed, so nothing more can be written to this response once an
      // exception has been reported.
      if (out != null)
      {
        out.close();
      }
    }
  }

  /**
   * Returns map request instance for given XML.
   * @param doc Doc representation for XML.
   * @return MapRequest request object.
   */
  private MapRequest getMapRequest(Document doc, MPHttpServletRequest request)
    throws OMSException
  {
    // XMLHelper4Mapper.convert builds the request from the parsed map_request document together
    // with the HTTP request wrapper.
    return ( MapRequest ) XMLHelper4Mapper.convert(doc, request);
  }
  
  /**
   * Returns ufgrid request instance for given XML.
   * @param doc Doc representation for XML.
   * @return MapRequest request object.
   */
  private MapRequest getUTFGridRequest(Document doc, MPHttpServletRequest request)
    throws OMSException
  {
    // Same as getMapRequest, but converts a utfgrid_request. The result carries the grid id and
    // content type that doPost reads.
    return ( MapRequest ) XMLHelper4Mapper.convertUTFGridRequest(doc, request);
  }

  /**
   * Sends map response back to the client in an XML format.
   * @param mapResponse The the map response instance.
   * @param httpResponse The http servlet response instance.
   * @throws IOException on error.
   */
  private void sendMapResponseAsXML(MapResponse mapResponse,
                                    HttpServletResponse httpResponse,
                                    MPHttpServletRequest req)
    throws IOException
  {
    // reverse turns the rendered response back into XML text. Callback requests get the JS wrapper
    // and the plain-text type; all others get text/xml. Closing the writer ends the response.
    String result = XMLHelper4Mapper.reverse((MapResponse)
                                             mapResponse);
    if(req != null && req.getJSCallBackId() != null){/// foi code
        result = foiUtil.getJSWrapper(result, 
                                      req.getJSCallBackId(), req.getPartNumber());
        httpResponse.setContentType(TEXT_CTYPE);
    }else{
        httpResponse.setContentType(XML_CTYPE);
    }
    PrintWriter out = httpResponse.getWriter();
    out.println(result);
    out.close();
  }

  private void sendMapResponseAsSVG_XML(MapResponse mapResponse,
                                        HttpServletResponse httpResponse,
                                        MPHttpServletRequest req)
    throws IOException
  {
    // Builds an SVG document from the response and sends it with the SVG type; no callback
    // wrapping is applied on this path.
    String result = XMLHelper4Mapper.buildWMSSvgXml((MapResponse)
                                             mapResponse);
    // SVG is not returned inside a CDATA section
    httpResponse.setContentType(SVGXML_CTYPE);
    PrintWriter out = httpResponse.getWriter();
    out.println(result);
    out.close();
  }
  
  private void sendXMLResponse(String res, HttpServletResponse hr,
                               MPHttpServletRequest request)
    throws IOException
  {
      // Unlike the other senders, this flushes the writer but does not close it, leaving the
      // container to finish the response. checkError reports a failed write, and the whole payload
      // is then logged.
      if(request != null && request.getJSCallBackId() != null){/// foi code
          res = foiUtil.getJSWrapper(res, 
                               request.getJSCallBackId(), request.getPartNumber());
          hr.setContentType(TEXT_CTYPE);
      }else{
        hr.setContentType(XML_CTYPE);
      }
      PrintWriter out = hr.getWriter();
      out.print(res);
      if(out.checkError())
      {
          // something wrong
          log.severe(MSBundle.getMsg("MAPVIEWER-00064") + "[" + res + "]");
      } else{
          out.flush();
      } // if-else
  } 
  
  private void sendCAPXMLResponse(String res, HttpServletResponse hr)
    throws IOException
  {
    // Only capabilities use this sender. It never applies callback wrapping, and it logs the
    // payload length at finer level.
    hr.setContentType(CAPXML_CTYPE);
    PrintWriter out = hr.getWriter();
    log.finer("Sending xml response of length:" + res.length());
    out.println(res);
    if(out.checkError())
    {
      // something wrong
      log.severe(MSBundle.getMsg("MAPVIEWER-00064") + "[" + res + "]");
    } else{
      log.finer("XML response written");
      out.flush();
      } // if-else

  
    out.close();
  }
  
  private void sendHTMLResponse(String res, HttpServletResponse hr,
                                MPHttpServletRequest request)
    throws IOException
  {
      // Sets TEXT_CTYPE, exactly like sendTextResponse. It carries version strings, system info,
      // logout parameters and the config editor page.
      if(request != null && request.getJSCallBackId() != null){
        res = foiUtil.getJSWrapper(res, 
                              request.getJSCallBackId(), request.getPartNumber());
      }
      hr.setContentType(TEXT_CTYPE);
      PrintWriter out = hr.getWriter();
      out.println(res);
      out.close();

  }

  private void sendTextResponse(String res, HttpServletResponse hr,
                                MPHttpServletRequest req)
    throws IOException
  {
      // Without a callback id, a null res is printed as the word null; this is what incomplete
      // multipart requests receive.
      if(req != null && req.getJSCallBackId() != null){
        res = foiUtil.getJSWrapper(res,  req.getJSCallBackId(), req.getPartNumber());
      }
      hr.setContentType(TEXT_CTYPE);
      PrintWriter out = hr.getWriter();
      out.println(res);
      out.close();

  }
  
  
  /**
   *
   * @param mapResponse MapResponse instance.
   * @param httpResponse default servlet response.
   * @throws IOException on error.
   */
  private void sendMapResponseAsObject(MapResponse mapResponse,
                                       HttpServletResponse httpResponse) throws
      IOException
  {
    // Sends the whole MapResponse with Java serialisation, which only a Java client holding the
    // same classes can read. No content type is set.
    ObjectOutputStream out = new ObjectOutputStream(httpResponse.
        getOutputStream());
    out.writeObject(mapResponse);
    out.close();
  }

  private void streamImageData(MapResponse mapResponse,
                               HttpServletResponse httpResponse) throws
    IOException
  {

    // The content type follows the format code: 7 is GIF, 14 and 26 PNG, 22 JPEG, 16 plain text
    // when the SVG is a fragment stream, 16, 18 and 28 SVG, and 53 PDF. Any other code logs
    // MAPVIEWER-00065 and returns before anything is written.
    if (mapResponse.getImageFormat() == 7)
    {
      httpResponse.setContentType("image/gif");
    }
    else if (mapResponse.getImageFormat() == 14 || mapResponse.getImageFormat() == 26)
    {
      httpResponse.setContentType("image/png");
    }
    else if (mapResponse.getImageFormat() == 22)
    {
      httpResponse.setContentType("image/jpeg");
    }
    else if (mapResponse.getImageFormat() == 16 && 
             responseIsSVGFragmentStream( mapResponse ))
    {
      // SVG fragment streams are sent as plain text
      httpResponse.setContentType("text/plain;charset=UTF-8");
    }
    else if (mapResponse.getImageFormat() == 16 || mapResponse.getImageFormat() == 18
             || mapResponse.getImageFormat() == 28)
    {
      httpResponse.setContentType("image/svg+xml");
    }
    else if (mapResponse.getImageFormat() == 53)
    {
      httpResponse.setContentType("application/pdf");
    }
    else
    {
      log.severe(MSBundle.getMsg("MAPVIEWER-00065"));
      return;
    }
        
    // add expiration time to tile
    if (mapResponse.isIsClientTile()) {
      // Client tiles expire 30 minutes after they are sent: 1000*60*30 = 1,800,000 ms is added to
      // the current time.
      httpResponse.setDateHeader("Expires", System.currentTimeMillis() + 1000*60*30);
    }
    OutputStream out = httpResponse.getOutputStream();
    if (mapResponse.getImageFormat() == 16 
        || mapResponse.getImageFormat() == 18) {
      // Formats 16 and 18 hold a StringBuffer, written through a writer that uses the platform
      // default charset. A fragment stream is preceded by the bounding box matrix and the theme
      // names. Afterwards the image data is set to null on the response.
      BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
      StringBuffer sb = (StringBuffer)mapResponse.getImageData();
      // fragment streams are prefixed with the bounding box matrix
      // and the theme names
      if ( responseIsSVGFragmentStream( mapResponse ))
      {
        StringBuffer header = 
          new StringBuffer(XMLHelper4Mapper.getBoundingBoxMatrixAsString(mapResponse));
        header.append(XMLHelper4Mapper.getThemeNamesAsString(mapResponse));
        bw.write(header.toString());
      } // if
      bw.write(sb.toString());
      bw.flush();
      bw.close();
      // done
      mapResponse.setImageData(null);
    }
    else if (mapResponse.getImageFormat() == 28
             || mapResponse.getImageFormat() == 53) 
    {
        // Formats 28 and 53 hold a ByteArrayOutputStream whose bytes are copied straight to the
        // servlet stream.
        ByteArrayOutputStream bo = 
            (ByteArrayOutputStream)mapResponse.getImageData();
        bo.writeTo(out);
        bo.close();
    }
    else {
      // Every other format that reaches this point, such as 7, 14, 22 or 26, holds a plain byte
      // array.
      out.write((byte[])mapResponse.getImageData());
      out.close();
    }
  }
  
  
  private Document getDocument( MPHttpServletRequest req, String[] xmlStr )
    throws OMSException {
    // Only xml_request is read. A missing or empty value raises MAPVIEWER-00001 after the log line
    // below.
    String xmlReq = req.getParameter("xml_request");
    if (xmlReq != null) { 
      // mask passwords before logging the request
      String modXML = xmlReq;
      // Before logging, the first <password> element inside each wms_getmap_request is masked,
      // provided it closes before that request's end tag. <password>secret</password> becomes
      // <password>*****</password>; the +10 keeps the ten characters of <password> itself.
      int index = modXML.indexOf( "<wms_getmap_request" );
      while (index > -1) {
        int end = modXML.indexOf( "</wms_getmap_request", index+1 );
        if (end > -1) {
          int pwdSindex = modXML.indexOf( "<password>", index);
          if (pwdSindex > -1) {
            int pwdEindex = modXML.indexOf( "</password>", pwdSindex+1);
            if (pwdEindex > -1 && pwdEindex < end) {
              modXML = modXML.substring( 0, pwdSindex + 10 ) +
                       "*****" +
                       modXML.substring( pwdEindex );
            }
          }
        }
        // The search resumes 19 characters past the current tag start, which is the length of
        // <wms_getmap_request, so the same tag is not found again. Masking only changes text after
        // index, so the positions found so far stay valid.
        index = modXML.indexOf( "<wms_getmap_request", index+19 );
      } 
      // wfs_feature_request elements get the same treatment for a password="..." attribute, as
      // long as its closing quote comes before the next </theme. password="pw" becomes
      // password="*****".
      index = modXML.indexOf( "<wfs_feature_request" );
      while (index > -1) {
        int end = modXML.indexOf( "</theme", index+1 );
        if (end > -1) {
          int pwdSindex = modXML.indexOf( "password=\"", index);
          if (pwdSindex > -1) {
            int pwdEindex = modXML.indexOf( "\"", pwdSindex+10);
            if (pwdEindex > -1 && pwdEindex < end) {
              modXML = modXML.substring( 0, pwdSindex + 10 ) +
                       "*****" +
                       modXML.substring( pwdEindex );
            }
          }
        }
        index = modXML.indexOf( "<wfs_feature_request", index+19 );
      }
      // Only the masked copy reaches the log; the unmasked text is the one parsed and stored.
      log.finest("request= " + modXML );
    }
    else
        log.finest("request= " + xmlReq );
    if (xmlReq != null && xmlReq.length() > 0) {
      // The text is trimmed once, and that same trimmed string is both parsed and handed back
      // through xmlStr.
      xmlStr[0] = xmlReq.trim();
      Document theXMLDoc = parse(xmlStr[0]);
      return theXMLDoc;
    }
    else {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00001", req.getLocale()));
    }
  }

  //////////////////////////////////////////////////////////
  ///Returns true if the request is a map request
  //////////////////////////////////////////////////////////
  private static boolean isMapRequest(Document theXMLDoc)
    throws OMSException
  {
    // getElementsByTagName searches the whole tree, so map_request counts wherever it appears, not
    // only as the root; a null document is never a map request.
    if (theXMLDoc == null)
      return false;
    NodeList nl = null;
    nl = theXMLDoc.getElementsByTagName("map_request");
    if ( (nl != null) && (nl.getLength() > 0))
    {
      return true;
    }
    return false;
  }
  //////////////////////////////////////////////////////////
  ///Returns true if the request is a utfgrid request
  //////////////////////////////////////////////////////////
  private static boolean isUTFGridRequest(Document theXMLDoc)
    throws OMSException
  {
      // Same test as isMapRequest, for utfgrid_request.
      if(theXMLDoc == null) return false;
      NodeList nl = null;
      nl = theXMLDoc.getElementsByTagName("utfgrid_request");
      
      if((nl != null) && (nl.getLength() > 0)){
          return true;
      }
      return false;   
  }
  
  //////////////////////////////////////////////////////////
  ///Returns true if the request is an info request
  //////////////////////////////////////////////////////////
  private static boolean isInfoRequest(Document theXMLDoc)
  {
    // Same test as isMapRequest, for info_request.
    if (theXMLDoc == null)
      return false;
    NodeList nl = null;
    nl = theXMLDoc.getElementsByTagName("info_request");
    if ( (nl != null) && (nl.getLength() > 0))
    {
      return true;
    }
    return false;
  }

  //////////////////////////////////////////////////////
  //check if the request is a non-map request
  //////////////////////////////////////////////////////
  private static boolean isNonMapRequest(Document theXMLDoc)
  {
    // Same whole-tree test, for non_map_request; doPost reaches getRequestType only after this
    // returns true.
    if (theXMLDoc == null)
      return false;

    NodeList nl = null;
    nl = theXMLDoc.getElementsByTagName("non_map_request");

    if ( (nl != null) && (nl.getLength() > 0))
    {
      return true;
    }
    return false;
  }//end of isNonMapRequest
  
  //////////////////////////////////////////////////////////
  ///Returns true if the request is a WMS feature info request
  //////////////////////////////////////////////////////////
  private static boolean isWMSGetFeatureInfoRequest(Document theXMLDoc)
  {
    // Same whole-tree test, for wms_feature_info_request.
    if (theXMLDoc == null)
      return false;
    NodeList nl = null;
    nl = theXMLDoc.getElementsByTagName("wms_feature_info_request");
    if ( (nl != null) && (nl.getLength() > 0))
    {
      return true;
    }
    return false;
  }//end of isWMSGetFeatureInfoRequest
  //////////////////////////////////////////////////////////
  ///Returns request type based on XML tag names present in
  /// the non-map request
  //////////////////////////////////////////////////////////
  private static int getRequestType(Document theXMLDoc,
                                    MPHttpServletRequest request)
    throws OMSException
  {
    // Chooses by the name of the first real child of the first non_map_request element. Names
    // match ignoring case, except MapperConfig, which must match exactly; it marks a posted
    // configuration file for acceptConfigFile.
    Node nd = null;
    String nodeName = null;

    NodeList nl = null;
    nl = theXMLDoc.getElementsByTagName("non_map_request");
    // check for non map request types
    if ( (nl != null) && (nl.getLength() > 0))
    {
      nd = XMLDOMParser.getFirstRealChildNode(nl.item(0));
      // An empty non_map_request gets MAPVIEWER-00020, the same code used for an unknown child
      // name.
      if (nd == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));

      nodeName = nd.getNodeName().trim();
      log.finest("getRequestType: nodeName=" + nodeName);
      // Names are trimmed before matching, and the first match wins; no two names in the chain are
      // equal ignoring case, so the order does not change the result.
      if (nodeName.equalsIgnoreCase("get_metadata_definition"))
        return GET_METADATA_DEFINITION;
      else if (nodeName.equalsIgnoreCase("delete_style"))
        return DELETE_STYLE;
      else if (nodeName.equalsIgnoreCase("data_source_exists"))
        return DATA_SOURCE_EXISTS;
      else if (nodeName.equalsIgnoreCase("add_data_source"))
        return ADD_DATA_SOURCE;
      else if (nodeName.equalsIgnoreCase("add_image_marker"))
        return ADD_IMAGE_MARKER;
      else if (nodeName.equalsIgnoreCase("marker_style_exists"))
        return MARKER_STYLE_EXISTS;
      else if (nodeName.equalsIgnoreCase("style_exists"))
        return STYLE_EXISTS;
      else if (nodeName.equalsIgnoreCase("theme_data_peek"))
        return THEME_DATA_PEEK;
      else if (nodeName.equalsIgnoreCase("set_map_server_verbose"))
        return SET_MAP_SERVER_VERBOSE;
      else
        if (nodeName.equalsIgnoreCase("add_style"))
        return ADD_STYLE;
      else
        if (nodeName.equalsIgnoreCase("clear_cache"))
        return CLEAR_CACHE;
      else if (nodeName.equalsIgnoreCase("clear_theme_cache"))
        return CLEAR_THEME_CACHE;
      else
        if (nodeName.equalsIgnoreCase("redefine_data_source"))
        return REDEFINE_DATA_SOURCE;
      else
        if (nodeName.equalsIgnoreCase("list_data_sources"))
        return LIST_DATA_SOURCES;
      else
          if (nodeName.equalsIgnoreCase("list_editable_data_sources"))
              return LIST_EDITABLE_DATA_SOURCES;
      else if (nodeName.equalsIgnoreCase("remove_data_source"))
        return REMOVE_DATA_SOURCE;
      else if (nodeName.equalsIgnoreCase("edit_config_file"))
        return EDIT_CONFIG_FILE;
      else if (nodeName.equals("MapperConfig"))
        return ACCEPT_CONFIG_FILE;
      else
        if (nodeName.equalsIgnoreCase("list_tile_layers"))
        return LIST_TILE_LAYERS;
      else
        if (nodeName.equalsIgnoreCase("list_maps"))
        return LIST_MAPS;
      else
        if (nodeName.equalsIgnoreCase("list_predefined_themes"))
        return LIST_PREDEFINED_THEMES;
      else
        if (nodeName.equalsIgnoreCase("list_predefined_themes_metadata"))
        return LIST_PREDEFINED_THEMES_METADATA;
      else
        if (nodeName.equalsIgnoreCase("list_predefined_themes_type"))
        return LIST_PREDEFINED_THEMES_TYPE;
      else
        if (nodeName.equalsIgnoreCase("list_styles"))
        return LIST_STYLES;
      else
        if (nodeName.equalsIgnoreCase("list_theme_styles"))
        return LIST_THEME_STYLES;
      else
        if (nodeName.equalsIgnoreCase("get_theme_info"))
        return GET_THEME_INFO;
      else
        if (nodeName.equalsIgnoreCase("list_theme_columns"))
        return LIST_THEME_COLUMNS;
      else
        if (nodeName.equalsIgnoreCase("add_image_area"))
        return ADD_IMAGE_AREA;
      else if (nodeName.equalsIgnoreCase("restart"))
        return RESTART;
      else if (nodeName.equalsIgnoreCase(WMS_CAPABILITIES_REQUEST))
        return GET_CAPABILITIES_REQUEST;
      else if (nodeName.equalsIgnoreCase("list_workspace_name"))
        return LIST_WORKSPACE_NAME;
      else if (nodeName.equalsIgnoreCase("list_workspace_session"))
        return LIST_WORKSPACE_SESSION;
      else if (nodeName.equalsIgnoreCase("number_available_mappers"))
        return NUMBER_AVAILABLE_MAPPERS;
      else if (nodeName.equalsIgnoreCase("get_stats"))
        return GET_STATS;
      else if (nodeName.equalsIgnoreCase("top_theme_queries"))
        return GET_TOP_THEMES;
      else if (nodeName.equalsIgnoreCase("reset_top_theme_queries"))
        return RESET_TOP_THEMES;
      else if (nodeName.equalsIgnoreCase("metadata_changed"))
        return METADATA_CHANGED;
      else if (nodeName.equalsIgnoreCase("get_tilelayer_definition"))
        return GET_TILELAYER_DEF;
      else if (nodeName.equalsIgnoreCase("get_style_definition"))
          return GET_STYLE_DEF;
    }
    else
    {
      // A document with no non_map_request at all can still be a bare MapperConfig document.
      nl = theXMLDoc.getElementsByTagName("MapperConfig");
      if ( (nl != null) && (nl.getLength() > 0) )
        return ACCEPT_CONFIG_FILE;
    }
    // Reached when no name matched, for example <non_map_request><foo/></non_map_request>.
    throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
  } //end of getRequestType

  //////////////////////////////////////////////////////////
  ///Returns exists true or false if a given data_source exists
  //////////////////////////////////////////////////////////
  private String dataSourceExists(Document xmlReqDoc,
                                  MPHttpServletRequest request)
    throws OMSException
  {
    // Reads data_source from the first data_source_exists element and reports the server's answer
    // in the exists attribute. succeed is always true when an answer is given, and a missing
    // attribute raises MAPVIEWER-00021.
    NodeList nl = null;
    String dataSource = null;
    String response = null;
    try
    {
      // The tag search is wrapped so that any failure becomes MAPVIEWER-00020, the generic request
      // error used by these handlers.
      nl = xmlReqDoc.getElementsByTagName("data_source_exists");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        dataSource = map.getNamedItem("data_source").getNodeValue();
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<data_source_exists succeed=\"true\" exists=\""
            + server.mapDataSourceExists(dataSource) + "\"/>"
            + "</non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00021", request.getLocale()));
      } //end of else block
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block
    return response;

  } //end of data_source_exists

  private String deleteStyle(Document xmlReqDoc)
    throws OMSException
  {
           // Always throws, so every delete_style request ends in an error reply; addStyle behaves
           // the same way.
           throw new OMSException("This request type has been disabled.");
  }

  //////////////////////////////////////////////////////////
  ///Returns exists true or false if a given marker_style exists
  //////////////////////////////////////////////////////////
  private String markerStyleExists(Document xmlReqDoc,
                                   MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String markerStyle = null;
    String response = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("marker_style_exists");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      // Only the first marker_style_exists element is read. A missing marker_style attribute or a
      // missing element both give MAPVIEWER-00020.
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("marker_style") != null)
      {
        markerStyle = map.getNamedItem("marker_style").getNodeValue();
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<marker_style_exists succeed=\"true\" exists=\""
            + server.markerStyleExists(markerStyle) + "\"/>"
            + "</non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block
    return response;
  } //end of markerStyleExists

  //////////////////////////////////////////////////////////
  ///Returns exists true or false if a given style exists
  //////////////////////////////////////////////////////////
  private String styleExists(Document xmlReqDoc,
                             MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String style = null;
    String dsrc = null;
    String response = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("style_exists");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("style_name") != null && map.getNamedItem("data_source") != null)
      {
        style = map.getNamedItem("style_name").getNodeValue();
        dsrc = map.getNamedItem("data_source").getNodeValue();
        // Both names are escaped with XMLUtil.replaceXMLEntities before they are echoed in
        // attribute values, so a name containing a quote keeps the reply well-formed.
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<style_exists succeed=\"true\" style_name=\"" + XMLUtil.replaceXMLEntities(style) + "\" data_source=\"" + XMLUtil.replaceXMLEntities(dsrc) + "\" exists=\""
            + server.styleExists(style, dsrc) + "\"/>"
            + "</non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      } //end of else block
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block
    return response;
  } //end of styleExists

  
  //////////////////////////////////////////////////////////
  ///Returns n rows of data from a theme
  //////////////////////////////////////////////////////////
  private String themeDataPeek(Document xmlReqDoc,
                               MPHttpServletRequest request)
    throws OMSException, IOException
  {
    NodeList nl = null;
    String theme = null;
    String dsrc = null; 
    String columns = null;
    // Default row count used when numrows is absent or unusable.
    int numrows = 1;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("theme_data_peek");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
      String data = null;
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("theme") != null && map.getNamedItem("data_source") != null)
      {
        theme = map.getNamedItem("theme").getNodeValue();
        dsrc = map.getNamedItem("data_source").getNodeValue();
        try {
            // A missing numrows makes getNamedItem return null, and the resulting exception is
            // discarded, as is one from a non-number; both leave numrows at 1. columns stays null
            // when absent.
            numrows = Integer.parseInt(map.getNamedItem("numrows").getNodeValue());
        } catch (Exception ex) {}
        
        try {
            columns = map.getNamedItem("columns").getNodeValue();
        } catch (Exception ex) {}
        
        // The helper's text is returned unchanged and sent as XML by doPost.
        data = NonMapRequestHandler.themeDataPeekHelper(dsrc, theme, numrows, columns);
        return data;
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      } //end of else block
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block

  } //end of themeDataPeek
  
  //////////////////////////////////////////////////////////
  ///Adds a given data source to the mappers
  //////////////////////////////////////////////////////////
  private String addDataSource(Document xmlReqDoc,
                               MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    NamedNodeMap map = null;
    String name = null;
    String jdbcHost = null;
    String jdbcPort = null;
    String jdbcSid = null;
    String jdbcUser = null;
    String jdbcPasswd = null;
    String jdbcMode = null;
    String jdbcTNSName = null;
    String containerDS = null;
    String allowJDBCThemeBasedFOI = null;
    String product = null;
    // Defaults that apply when max_connections and number_of_mappers are absent.
    int maxConns = 0;
    int numMappers = 3;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("add_data_source");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("name") != null)
      {
        name = map.getNamedItem("name").getNodeValue();
      } //end of if block
      // An existing name is reported as success with a comment and nothing is changed, so
      // repeating the request leaves the first definition in place.
      if (server.mapDataSourceExists(name))
      {
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<add_data_source succeed=\"true\" comment=\"data source already exists\" />"
            + "</non_map_response>";
      } //end of if block
      else
      {
        if (map.getNamedItem("jdbc_host") != null)
        {
          jdbcHost = map.getNamedItem("jdbc_host").getNodeValue();
        }
        if (map.getNamedItem("jdbc_port") != null)
        {
          jdbcPort = map.getNamedItem("jdbc_port").getNodeValue();
        }
        if (map.getNamedItem("jdbc_sid") != null)
        {
          jdbcSid = map.getNamedItem("jdbc_sid").getNodeValue();
        }
        if (map.getNamedItem("jdbc_user") != null)
        {
          jdbcUser = map.getNamedItem("jdbc_user").getNodeValue();
        }
        if (map.getNamedItem("jdbc_password") != null)
        {
          jdbcPasswd = map.getNamedItem("jdbc_password").getNodeValue();
        }
        if (map.getNamedItem("jdbc_mode") != null)
        {
          jdbcMode = map.getNamedItem("jdbc_mode").getNodeValue();
        }
        if (map.getNamedItem("tns_name") != null)
        {
          jdbcTNSName = map.getNamedItem("tns_name").getNodeValue();
        }
        // tns_name wins when both tns_name and jdbc_tns_name are present.
        if (jdbcTNSName == null &&  map.getNamedItem("jdbc_tns_name") != null)
        {
          jdbcTNSName = map.getNamedItem("jdbc_tns_name").getNodeValue();
        }
        if (map.getNamedItem("container_ds") != null)
        {
          containerDS = map.getNamedItem("container_ds").getNodeValue();
        }
        if (map.getNamedItem("allow_jdbc_theme_based_foi") != null) {
            allowJDBCThemeBasedFOI = map.getNamedItem("allow_jdbc_theme_based_foi").getNodeValue();
        }
        // A present but non-numeric value is rejected. max_connections gets its own message, while
        // number_of_mappers gets the generic MAPVIEWER-00020.
        try {
            if (map.getNamedItem("max_connections") != null)
                 maxConns = Integer.parseInt(map.getNamedItem("max_connections").getNodeValue());    
        }
        catch (Exception o) {
             throw new OMSException("Invalid value specified for max_connections.");
        }
        try {
            if (map.getNamedItem("number_of_mappers") != null)
                numMappers = Integer.parseInt(map.getNamedItem("number_of_mappers").getNodeValue());    
        }
        catch (Exception o) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        }
        if (map.getNamedItem("product") != null) {
        	product = map.getNamedItem("product").getNodeValue();
        }    
        // jdbc host, port, sid and mode may be null
        if ((name == null || jdbcUser == null || jdbcPasswd == null) && (containerDS == null))
        {
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        } //end of if block
        // A container data source alone is enough; without one, name, user and password are all
        // required, as checked just above. allow_jdbc_theme_based_foi counts as true only for the
        // text true, in any letter case.
        server.addMapDataSource(name, containerDS,
                                jdbcUser, jdbcPasswd, jdbcTNSName,
                                jdbcHost, jdbcPort,
                                jdbcSid, jdbcMode, maxConns, numMappers,
                                "true".equalsIgnoreCase(allowJDBCThemeBasedFOI), 
                                product);
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<add_data_source succeed=\"true\"/>"
            + "</non_map_response>";
      } //end of else block
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block

    return response;
  } //end of addDataSource

  //////////////////////////////////////////////////////////
  ///Adds a name based image-marker
  //////////////////////////////////////////////////////////
  private String addImageMarker(Document xmlReqDoc,
                                MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    String imageMarker = null;
    String url = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("add_image_marker");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("image_marker") != null)
      {
        imageMarker = map.getNamedItem("image_marker").getNodeValue();
      } //end of if block
      // This check comes before the URL is read, so an existing marker name is reported as success
      // even without a url attribute.
      if (server.markerStyleExists(imageMarker))
      {
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<add_image_marker succeed=\"true\" comment=\"marker style already exists\"/>"
            + "</non_map_response>";
      } //end of if block
      else
      {
        if (map.getNamedItem("url") != null)
        {
          url = map.getNamedItem("url").getNodeValue();
        } //end of if block
        if (imageMarker == null || url == null)
        {
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        } //end of if block

        // a relative URL is resolved against this server
        if (url.startsWith("/"))
          url = "http://" + request.getServerName() + ":" + request.getServerPort() + url;

        server.addImageMarkerFromURL(url, imageMarker );
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<add_image_marker succeed=\"true\"/>"
            + "</non_map_response>";
      } //end of else block
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block

    return response;
  } //end of addImageMarker

  //////////////////////////////////////////////////////////
  ///Adds a name based image area style
  //////////////////////////////////////////////////////////
  private String addImageArea(Document xmlReqDoc,
                              MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    String imageMarker = null;
    String url = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("add_image_area");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("image_area") != null)
      {
        imageMarker = map.getNamedItem("image_area").getNodeValue();
      } //end of if block
      // Area styles share the marker namespace: the existence check and the registration call are
      // the same ones addImageMarker uses.
      if (server.markerStyleExists(imageMarker))
      {
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<add_image_area succeed=\"true\" comment=\"area style already exists\"/>"
            + "</non_map_response>";
      } //end of if block
      else
      {
        if (map.getNamedItem("url") != null)
        {
          url = map.getNamedItem("url").getNodeValue();
        } //end of if block

        if (imageMarker == null || url == null)
        {
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        } //end of if block
        if (url.startsWith("/"))
          url = "http://" + request.getServerName() + ":" + request.getServerPort() + url;
        // Relative URLs were made absolute in the same way as in addImageMarker; the area is
        // registered under the name given in image_area.
        server.addImageMarkerFromURL(url, imageMarker);
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<add_image_area succeed=\"true\"/>"
            + "</non_map_response>";
      } //end of else block
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    return response;
  } //end of addImageArea

  //////////////////////////////////////////////////////////
  ///Sets map server to verbose
  //////////////////////////////////////////////////////////
  private String setMapServerVerbose(Document xmlReqDoc,
                                     MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    String imageMarker = null;
    String url = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("set_map_server_verbose");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      NamedNodeMap map = nl.item(0).getAttributes();
      if (map.getNamedItem("verbose") != null)
      {
        // Only the text true, in any letter case, turns verbose output on; any other value turns
        // it off.
        if (map.getNamedItem("verbose").getNodeValue().equalsIgnoreCase("true"))
          server.setMapServerVerbose(true);
        else
          server.setMapServerVerbose(false);
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<set_map_server_verbose succeed=\"true\" />"
            + "</non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block

    return response;
  } //end of setMapServerVerbose

  private String addStyle(Document xmlReqDoc, String xmlReqStr)
    throws OMSException
  {
     // Always throws, so add_style requests never reach the server.
     throw new OMSException("This request type has been disabled.");
  } //end of add_style

  //////////////////////////////////////////////////////////
  ///Clears the cache
  //////////////////////////////////////////////////////////
  private String clearCache(Document xmlReqDoc,
                            MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    NamedNodeMap map = null;
    String datasource = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("clear_cache");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        // An unknown data source raises MAPVIEWER-00019 before any cache is touched.
        if (!server.mapDataSourceExists(datasource))
        {
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019", request.getLocale()));
        } //end of if block
        server.clearCache(datasource);
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<clear_cache succeed=\"true\" />"
            + "</non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block

    return response;
  } //end of clearCache

  //////////////////////////////////////////////////////////
  ///Clear theme cache
  //////////////////////////////////////////////////////////
  private String clearThemeCache(Document xmlReqDoc, 
                                 MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String theme = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("clear_theme_cache");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        if (!server.mapDataSourceExists(datasource))
        {
          throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019", request.getLocale()));
        } //end of if block
        // theme is read only after the data source check. A missing theme attribute throws
        // NullPointerException, which doPost's catch reports as an error.
        theme = map.getNamedItem("theme").getNodeValue();
        server.clearThemeDataCache(datasource, theme);
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<clear_theme_cache succeed=\"true\" />"
            + "</non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of else block

    return response;
  } //end of clearThemeCache
 //////////////////////////////////////////////////////////
  ///redefines a data sources
  //////////////////////////////////////////////////////////
  private String redefineDataSource(Document xmlReqDoc,
                                    MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    NamedNodeMap map = null;
    String name = null;
    String jdbcUser = null;
    String jdbcPasswd = null;
    String jdbcHost = null;
    String jdbcPort = null;
    String jdbcSid = null;
    String jdbcMode = null;
    String jdbcTNSName = null;
    String containerDS = null;
    String allowJDBCThemeBasedFOI = null;
    String product = null;
    int maxConns = 0;
    int numMappers = 3;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("redefine_data_source");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      // Reads the same attributes and defaults as addDataSource, except that only jdbc_tns_name
      // names the TNS entry. This handler does not check whether the name already exists.
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("name") != null)
      {
        name = map.getNamedItem("name").getNodeValue();
      } //end of if block
      if (map.getNamedItem("jdbc_host") != null)
        {
          jdbcHost = map.getNamedItem("jdbc_host").getNodeValue();
        }
        if (map.getNamedItem("jdbc_port") != null)
        {
          jdbcPort = map.getNamedItem("jdbc_port").getNodeValue();
        }
        if (map.getNamedItem("jdbc_sid") != null)
        {
          jdbcSid = map.getNamedItem("jdbc_sid").getNodeValue();
        }
      if (map.getNamedItem("jdbc_user") != null)
      {
        jdbcUser = map.getNamedItem("jdbc_user").getNodeValue();
      }
      if (map.getNamedItem("jdbc_password") != null)
      {
        jdbcPasswd = map.getNamedItem("jdbc_password").getNodeValue();
      }
      if (map.getNamedItem("jdbc_mode") != null)
      {
        jdbcMode = map.getNamedItem("jdbc_mode").getNodeValue();
      }
      // tns_name is not read here, so only jdbc_tns_name sets the TNS entry on redefinition.
      if (map.getNamedItem("jdbc_tns_name") != null)
      {
        jdbcTNSName = map.getNamedItem("jdbc_tns_name").getNodeValue();
      }
        if (map.getNamedItem("container_ds") != null)
        {
          containerDS = map.getNamedItem("container_ds").getNodeValue();
        }
        if (map.getNamedItem("allow_jdbc_theme_based_foi") != null) {
            allowJDBCThemeBasedFOI = map.getNamedItem("allow_jdbc_theme_based_foi").getNodeValue();
        }
        try {
            if (map.getNamedItem("max_connections") != null)
                 maxConns = Integer.parseInt(map.getNamedItem("max_connections").getNodeValue());    
        }
        catch (Exception o) {
             throw new OMSException("Invalid value specified for max_connections.");
        }
        try {
            if (map.getNamedItem("number_of_mappers") != null)
                numMappers = Integer.parseInt(map.getNamedItem("number_of_mappers").getNodeValue());    
        }
        catch (Exception o) {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        }
        if (map.getNamedItem("product") != null) {
        	product = map.getNamedItem("product").getNodeValue();
        }     
      if ((name == null || jdbcUser == null || jdbcPasswd == null) && (containerDS == null))
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      } //end of if block
      server.redefineDataSource(name, containerDS, jdbcUser, jdbcPasswd, 
                                jdbcTNSName, jdbcHost, jdbcPort, jdbcSid, jdbcMode, 
                                maxConns, numMappers, "true".equalsIgnoreCase(allowJDBCThemeBasedFOI),
                                product);
      // When a map cache server is running, it is asked to redefine its cache instances for the
      // redefined data source.
      if (MCSServlet.server != null)
        MCSServlet.server.redefineCacheInstancesForDataSource(name);
      response = "<?xml version=\"1.0\"?><non_map_response>"
          + "<redefine_data_source succeed=\"true\"/>"
          + "</non_map_response>";
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    return response;
  } //end of redefineDataSource
  private String listDataSources(Document xmlReqDoc, boolean secure)
    throws OMSException
  {
    String response = null;
    String list = null;

    // secure comes from adminReqOk: admins get the server's full listing, everyone else only
    // names.
    if (secure)
    {
      list = server.listDataSources();
      response = "<?xml version=\"1.0\"?><non_map_response>\n" + list + "</non_map_response>";
    }
    else
    {
      // A null name array yields an empty map_data_source_list that is still marked as successful.
      String[] dsNames = server.listDataSourceNames();
      StringBuffer sb = new StringBuffer(1024);
      sb.append("  <map_data_source_list succeed=\"true\">");
      if (dsNames != null)
      {

        for (int i = 0; i < dsNames.length; i++)
        {
          sb.append("    <map_data_source name=\"" + dsNames[i] + "\" />\n");
        }
      }
      sb.append("  </map_data_source_list>");
      list = sb.toString();
      response = "<?xml version=\"1.0\"?><non_map_response>\n" + list + "</non_map_response>";
    }
    return response;
  } //end of listDataSources

  private String listEditableDataSources(Document xmlReqDoc)
      throws OMSException {
      String response = null;
      String[] list = null;
      list = server.listEditableDataSourceNames();

      // A null or empty list still produces a well-formed, empty editable_map_data_source_list.
      response = "<?xml version=\"1.0\"?>\n<non_map_response>\n";
      response += "  <editable_map_data_source_list succeed=\"true\">\n";

      if (list != null && list.length >0) {
          for (int i=0; i < list.length; i++) {
            response += "    <map_data_source name=\"" + list[i] + "\"/>\n";
          }
      }
      response += "  </editable_map_data_source_list>\n</non_map_response>";

      return response;
  }

  // adding statistics XML node to response
  private String getStats(Document xmlReqDoc, boolean secure,
                          MPHttpServletRequest request)
    throws OMSException
  {
    String response = null;
    String stats = null;

    // Callers without admin rights get the MAPVIEWER-00075 message in place of pool statistics,
    // still inside a non_map_response.
    if (secure)
      stats = RealWorker.getConfig().getPool().getStats();
    else
      stats = MSBundle.getMsg("MAPVIEWER-00075", request.getLocale());
    response = "<?xml version=\"1.0\"?><non_map_response>\n" + stats + "</non_map_response>";
    return response;
  } //end of getStats
  
  // adding top theme queries XML node to response
  private String getTopThemeQueries(Document xmlReqDoc, boolean secure, MPHttpServletRequest request)
    throws OMSException
  {
    String response = null;
    String stats = null;

    // Without admin rights the report is replaced by the MAPVIEWER-00076 message.
    if (secure)
      stats = TopThemeQueries.reportAsXML();
    else
      stats = MSBundle.getMsg("MAPVIEWER-00076", request.getLocale());
    response ="<?xml version=\"1.0\"?><non_map_response>\n" + stats + "</non_map_response>";
    return response;
  }

  private String resetTopThemeQueries(Document xmlReqDoc,
                                      boolean secure,
                                      MPHttpServletRequest request
                                      )
    throws OMSException
  {
    String response = null;
    String stats = null;

    // The counters are reset only when secure is true; otherwise the MAPVIEWER-00077 message
    // explains the refusal and nothing changes.
    if (secure)
    {
      TopThemeQueries.reset();
      stats = "<top_theme_queries>" + MSBundle.getMsg("MAPVIEWER-00079", request.getLocale()) + "</top_theme_queries>\n";
    }
    else
      stats = "<top_theme_queries>" + MSBundle.getMsg("MAPVIEWER-00077", request.getLocale()) + "</top_theme_queries>\n";

    response = "<?xml version=\"1.0\"?><non_map_response>\n" + stats + "</non_map_response>";
    return response;
  }

  private String metadataChanged( Document xmlReqDoc, boolean secure, MPHttpServletRequest request )
    throws OMSException
  {
    // Refused callers get the MAPVIEWER-00078 message inside a normal response, not an oms_error.
    if (!secure) {
      String st = MSBundle.getMsg("MAPVIEWER-00078", request.getLocale());
      String rsp = "<?xml version=\"1.0\"?><non_map_response>\n" + st + "</non_map_response>";
      return rsp;
    }
    String response = null;
    
    // doPost reaches this only when metadata_changed is the request's element, so item(0) exists.
    NodeList nl = xmlReqDoc.getElementsByTagName( "metadata_changed" );
    Node root = nl.item(0);
    String dataSrc = XMLDOMParser.getAttribute( root, "data_source" );
    if ( dataSrc == null )
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00080", request.getLocale())+ "[data_source]"); 
    String schema = XMLDOMParser.getAttribute( root, "schema" );
    if ( schema == null )
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00080", request.getLocale()) + "[schema]"); 
    // clear_map_tiles is a child element, not an attribute; only the text TRUE, in any letter
    // case, turns tile clearing on.
    boolean clearTiles = false;
    Node ctNode = XMLDOMParser.getSubElement( root, "clear_map_tiles" );
    if ( ctNode != null )
    {
      String clearTilesValue = XMLDOMParser.getElementValue( ctNode );
      clearTiles = "TRUE".equalsIgnoreCase( clearTilesValue );
    }

    // check data source membership and ensure requested schema is the same as target ds's
    String dsInfo[] = RealWorker.getConfig().getDataSourceInfo(dataSrc);
    if (dsInfo == null || dsInfo.length == 0)
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00019", request.getLocale()) + " [" + dataSrc + "]" );
    // Element 3 of the data source info is compared with the requested schema, ignoring case; for
    // example, schema gis passes against a stored GIS.
    String targetSchema = dsInfo[3];
    if ( !schema.equalsIgnoreCase( targetSchema ))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00081", request.getLocale()));
      
    // ok, all set ... now do the business
    server.clearCache( dataSrc );
    // The data source cache is always cleared. Tiles are cleared only when requested, one call per
    // affected_basemap child, through the map cache server.
    if ( clearTiles)
    {
      ArrayList nodes = XMLDOMParser.getSubElements( root, "affected_basemap" );
      if ( nodes != null )
      {
        for( int i = 0; i < nodes.size() ; i++ ) 
        {
          String basemap = XMLDOMParser.getElementValue( (Node) nodes.get( i ) );
          MCSServlet.server.clearCacheByBaseMap( dataSrc, basemap );
        } // for
      } // if
    } // if
    response = "<?xml version=\"1.0\"?><non_map_response>" +
               "<metadata_changed succeed=\"true\" cleared=\"true\"/>" +
               "</non_map_response>";
    return response;     
  }
  //////////////////////////////////////////////////////////
  ///Removes an existing data source
  //////////////////////////////////////////////////////////
  private String removeDataSource(Document xmlReqDoc,
                                  MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    String response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String jdbcPasswd = null;
    boolean res = false;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("remove_data_source");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      // Both data_source and jdbc_password are required, and the password is passed to the server
      // with the name. The server's boolean answer appears in removed while succeed stays true.
      if ( (map.getNamedItem("data_source") != null) && (map.getNamedItem("jdbc_password") != null))
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        jdbcPasswd = map.getNamedItem("jdbc_password").getNodeValue();
        res = server.removeDataSource(datasource, jdbcPasswd);
        response = "<?xml version=\"1.0\"?><non_map_response>"
            + "<remove_data_source succeed=\"true\" removed=\"" + res + "\" /></non_map_response>";
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    return response;
  } //end of removeDataSource

  //////////////////////////////////////////////////////////
  ///Lists the maps for a given data source
  //////////////////////////////////////////////////////////
  private String listMaps(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String[] maps = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_maps");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        // One map element is written per name returned by the server, in the order the server
        // returns them.
        maps = server.listMaps(datasource);

        response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n<map_list succeed=\"true\" >");
        for (int i = 0; i < maps.length; i++)
        {
          response.append("\n<map name=\"" + maps[i] + "\" />");
        }
        response.append("</map_list>\n</non_map_response>");
        return response.toString();
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

  } //end of listMaps

  //////////////////////////////////////////////////////////
  ///Lists the tile layers for a given data source
  //////////////////////////////////////////////////////////
  private String listTileLayers(Document xmlReqDoc,
                                MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String[] tileLayers = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_tile_layers");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ((nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        tileLayers = server.listTileLayers(datasource);
        response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n<tile_layer_list succeed=\"true\" >");
        for (int i = 0; i < tileLayers.length; i++)
        {
            // Entries may carry extra fields separated by colons. layer:1234 gives name layer and
            // srid 1234; layer:1234:0,0,10,20 also adds minx 0, miny 0, maxx 10 and maxy 20.
            String name = tileLayers[i];
            // support for name:srid:minx,miny,maxx,maxy
            int sridIdx = name.indexOf(":");
            if ( sridIdx == -1 )
                response.append("\n<tile_layer name=\"" + tileLayers[i] + "\" />");
            else
            {
                // The second colon is searched for after the first one, so everything after it is
                // treated as the extent text.
                int extIdx = name.indexOf(":", sridIdx+1);
                String srid = "";
                String tname = name.substring(0, sridIdx);
                if (extIdx == -1) {
                    srid = name.substring( sridIdx+1, name.length());
                    response.append("\n<tile_layer name=\"" + tname +  "\" srid=\"" + srid
                            +"\" />");
                }
                else {
                    srid = name.substring( sridIdx+1, extIdx);
                    String extents = name.substring(extIdx +1, name.length());
                    // The extent text must split into exactly four comma-separated parts; any
                    // other count falls back to name and srid only.
                    ArrayList mbr = Util.splitBy(extents, ",");

                    if (mbr != null && mbr.size()==4) {
                        response.append("\n<tile_layer name=\"" + tname +  "\" srid=\"" + srid
                                   + "\" minx=\"" +
                                   mbr.get(0) + "\" miny=\"" +
                                   mbr.get(1) + "\" maxx=\"" +
                                   mbr.get(2) + "\" maxy=\"" +
                                   mbr.get(3) + "\" />");
                    }
                    else
                        response.append("\n<tile_layer name=\"" + tname +  "\" srid=\"" + srid
                                   +"\" />");
                }
            }
        }
        response.append("</tile_layer_list>\n</non_map_response>");
        return response.toString();

      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

  } //end of listTileLayers

  private String getNumberOfAvailableMappers(Document xmlReqDoc)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String[] maps = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("number_available_mappers");
    }
    catch (Exception e)
    {
      throw new OMSException(e.getMessage());
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      int count = 0;
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        // Counts the mappers currently available for the data source in the pool; the name is
        // escaped when echoed back.
        count = RealWorker.getConfig().getPool().getNumberOfAvailableMappers(datasource);

        response = new StringBuffer("<?xml version=\"1.0\"?>\n<non_map_response>\n  <number_available_mappers succeed=\"true\" ");
        response.append("data_source=\"" + XMLUtil.replaceXMLEntities(datasource) + "\" count=\"" + count + "\"" + "/>\n");
        response.append("</non_map_response>");
        return response.toString();
      } //end of if block
      else
        throw new OMSException("data_source attribute must be defined.");
    } //end of if block
    else
      throw new OMSException("<number_available_mappers> element not found.");

  } //end of getNumberOfAvailableMappers


  //////////////////////////////////////////////////////////
  ///Lists the predefined themes for a given data source
  //////////////////////////////////////////////////////////
  private String listPredefinedThemes(Document xmlReqDoc,
                                      MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String mapName = null;
    String tileLayerName = null;
    String[] themes = null;
    String[][] themeScales = null;
    String themesLike = null;
    String descTag = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_predefined_themes");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();
        // map wins over map_tile_layer. When map is given, the tile layer attribute is ignored and
        // no zoom levels are computed.
        if (map.getNamedItem("map") != null)
          mapName = map.getNamedItem("map").getNodeValue();
        else if (map.getNamedItem("map_tile_layer") != null)
          tileLayerName = map.getNamedItem("map_tile_layer").getNodeValue();

        if (map.getNamedItem("themes_like") != null)
          themesLike = map.getNamedItem("themes_like").getNodeValue();

        if (map.getNamedItem("description_tag") != null)
          descTag = map.getNamedItem("description_tag").getNodeValue();

        response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n<predefined_theme_list succeed=\"true\" >");

        // Without a map or a tile layer, every predefined theme is listed by name only, filtered
        // by description_tag if one is given.
        if (mapName == null && tileLayerName == null)
        {
          themes = server.listPredefinedThemes(datasource, descTag);
          for (int i = 0; i < themes.length; i++)
          {
            response.append("\n<predefined_theme name=\"" + themes[i] + "\" />");
          }
        } //end of if block
        else
        {
          // Catalog data sources ignore map and tile layer and get the plain name list.
          if (DSManager.get(datasource) instanceof CatalogDataSource) {
              themes = server.listPredefinedThemes(datasource,descTag);
              for (int i=0; i<themes.length; i++)
                response.append ("\n<predefined_theme name=\"" + themes[i] + "\" />");
          } else {
            MapCache cache = null;
            if (mapName == null) {
              // A tile layer is resolved to its map cache, whose base map then selects the themes.
              // An unknown tile layer raises MAPVIEWER-00116, and a layer without a base map on a
              // non-catalog source raises MAPVIEWER-00115.
              cache = MCSServlet.server.getMapCacheByName( datasource, tileLayerName );
              if ( cache == null )
                throw new OMSException( MSBundle.getMsg("MAPVIEWER-00116", request.getLocale()) + "(" + datasource + "." + tileLayerName + ")" );
              mapName = cache.getConfig().getBaseMap();
              if (mapName == null) {
                  DataSourceI ds = DSManager.get(datasource);
                  if (!(ds instanceof CatalogDataSource)) {
                    throw new OMSException( MSBundle.getMsg("MAPVIEWER-00115", request.getLocale()) + "(" + datasource + "." + tileLayerName + ")" );
                  } else
                      log.finest("Catalog ds does not have basemaps");
              }
            }
            // Each row is an array of theme properties read by fixed index: 0 is the name, 1 and 2
            // the scale bounds, 15 the scale mode, and 36 the value compared for themes_like.
            themeScales = server.listPredefinedThemesScales(datasource, mapName);
  
            // determine table for themes like
            String baseTable = null;
            // themes_like names one theme; its element 36 becomes the filter, and only themes with
            // the same value are listed. If the named theme is not found, baseTable stays null and
            // every theme is listed.
            if (themesLike != null) {
              try {
                for (int i=0; i<themeScales.length; i++) {
                  String[] t = (String[]) themeScales[i];
                  if (t[0].equalsIgnoreCase(themesLike)) {
                    baseTable = t[36];
                    break;
                  }
                }
              }
              catch (Exception ex) {}
              log.finest("Base table for themes like '" + themesLike + "': " + baseTable);
            }

            // Rows whose element 36 differs from the chosen base table, ignoring case, are
            // skipped.
            for (int i = 0; i < themeScales.length; i++)
            {
              String[] t = themeScales[i];
              
              // if themes like is used the skip for non-matching table
              if (baseTable != null && !baseTable.equalsIgnoreCase(t[36]))
                continue;

              // Zoom levels are computed only for tile layers, where cache is set; for a plain map
              // the element has no zoom attributes.
              int[] zoomLevelRange = null;
              if (cache != null) { // tile layer
                double minScale = Double.POSITIVE_INFINITY;
                double maxScale = 0;
                try {
                    // Unparsable bounds fall back to a minimum of positive infinity and a maximum
                    // of 0 before the cache is asked for the visible zoom range.
                    minScale = Double.parseDouble(t[1]);
                } catch (Exception ex) {}
                try {
                    maxScale = Double.parseDouble(t[2]);
                } catch (Exception ex) {}
                String scaleMode = t[15];
                zoomLevelRange = cache.getVisibleZoomLevelRange(minScale, maxScale, scaleMode);
              }

              // getPredefinedThemeElement adds an attribute only for each non-null property, plus
              // the zoom pair when there is one.
              response.append(
                  getPredefinedThemeElement(t, 
                      zoomLevelRange));
            } // for
          }
        } //end of else block
        response.append("\n</predefined_theme_list>\n</non_map_response>");
        return response.toString();
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00021", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

  } //end of listPredefinedThemes

  //////////////////////////////////////////////////////////
  ///Returns metadata definition of feature meta table
  //////////////////////////////////////////////////////////
  private String getMetaDataDefinition(Document xmlReqDoc,
      MPHttpServletRequest request)
      throws OMSException {
  NodeList nl = null;
  StringBuffer response = null;
  NamedNodeMap map = null;
  String datasource = null;
  String type = null;
  String name = null;

  try {
    nl = xmlReqDoc.getElementsByTagName(
        "get_metadata_definition");
  } catch (Exception e) {
    throw new OMSException(MSBundle.getMsg(
        "MAPVIEWER-00020", request.getLocale()));
  } //end of try

  if ((nl != null) && (nl.getLength() > 0)) {
    map = nl.item(0).getAttributes();
    if (map.getNamedItem("data_source") != null) {
    datasource = map.getNamedItem("data_source").getNodeValue();

    if (map.getNamedItem("type") != null) {
      type = map.getNamedItem("type").getNodeValue();

      if (map.getNamedItem("name") != null) {
        name = map.getNamedItem("name").getNodeValue();

        HashMap def = null;
        // data_source, type and name are all required. The data source is cast to
        // AbstractDBDataSource, so a source of another kind ends in a ClassCastException that
        // doPost reports.
        AbstractDBDataSource ads = (AbstractDBDataSource) DSManager.get(datasource);
        def = ads.getMetaDataDefinition(name, MetaDataUtil.getMDType(type));

        if (def != null) {

          response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n");
          response.append(MetaDataUtil.toXML(def, MetaDataUtil.getMDType(type)));
          response.append("</non_map_response>\n");
          return response.toString();
        } else
          throw new OMSException(
                "Specified MapViewer meta-data definition cannot be found.");
      } else
        throw new OMSException("Mandatory meta-data name not specified.");

    } else
      throw new OMSException("Mandatory meta-data type not specified.");
    } //end of if block
    else {
      throw new OMSException(MSBundle.getMsg(
          "MAPVIEWER-00021", request.getLocale()));
    } // end block
  } // end block
  else {
    throw new OMSException(MSBundle.getMsg(
          "MAPVIEWER-00020", request.getLocale()));

  } // end block
  // end of getMetaDataDefinition

  }

  //////////////////////////////////////////////////////////
  ///Returns predefined themes  with metadata defintions
  //////////////////////////////////////////////////////////
  private String listPredefinedThemesWithMetadata(Document xmlReqDoc,
      MPHttpServletRequest request)
      throws OMSException {
  NodeList nl = null;
  StringBuffer response = null;
  NamedNodeMap map = null;
  String datasource = null;
  String type = null;
  String[][] themes = null;

  try {
    nl = xmlReqDoc.getElementsByTagName(
        "list_predefined_themes_metadata");
  } catch (Exception e) {
    throw new OMSException(MSBundle.getMsg(
        "MAPVIEWER-00020", request.getLocale()));
  } //end of try

  if ((nl != null) && (nl.getLength() > 0)) {
    map = nl.item(0).getAttributes();
    if (map.getNamedItem("data_source") != null) {
    datasource = map.getNamedItem("data_source").getNodeValue();
    if (map.getNamedItem("type") != null) {
        type = map.getNamedItem("type").getNodeValue();
    }
    response = new StringBuffer("<?xml version=\"1.0\"?>"
        + "<non_map_response>\n"
        + "<predefined_theme_metadata_list succeed=\"true\" >");

    // Rows are read by index: 0 is the name, 1 the srid text, 2 to 7 the x and y bounds and
    // tolerances, 11 the base table, 12 the spatial column and 13 the type.
    themes = server.listPredefinedThemesWithMetadata(datasource, false);

    for (int i = 0; i < themes.length; i++) {
        String tt = themes[i][13];
        // Rows with a null type are left out. An unrecognised type is reported as geometry, and
        // the optional type attribute filters on the result, ignoring case.
        if (tt != null) {
          if (!ThemeDefinition.isValidPredefinedThemeType(tt))
            tt = "GEOMETRY".toLowerCase();
          // use filter
          if (type == null || tt.equalsIgnoreCase(type)) {
            response.append("\n"
                  + "  <predefined_theme name=\"" +
                      themes[i][0] + "\">");
            response.append("\n"
                  + "    <type>" + tt + "</type>");
            response.append("\n"
                  + "    <base_table>" + themes[i][11] + "</base_table>");
            response.append("\n"
                  + "    <spatial_column>" + themes[i][12] + "</spatial_column>");
            int srid = 0;
            // The srid text may carry a prefix before a colon, which is dropped: X:1234 gives
            // 1234. Text that does not parse gives 0.
            if (themes[i][1] != null) {
                String sridStr = themes[i][1];
                int idx = sridStr.indexOf(":");
                if (idx > 0)
                    sridStr = sridStr.substring(idx+1);
                try {
                    srid = Integer.parseInt(sridStr);
                }
                catch (Exception ex) {
                    srid = 0;
                }
            }
            response.append("\n"
                                + "    <srid>" + srid + "</srid>");
            response.append("\n"
                  + "    <xmin>" + themes[i][2] + "</xmin>");
            response.append("\n"
                  + "    <xmax>" + themes[i][3] + "</xmax>");
            response.append("\n"
                  + "    <xtolerance>" + themes[i][4] + "</xtolerance>");
            response.append("\n"
                  + "    <ymin>" + themes[i][5] + "</ymin>");
            response.append("\n"
                  + "    <ymax>" + themes[i][6] + "</ymax>");
            response.append("\n"
                  + "    <ytolerance>" + themes[i][7] + "</ytolerance>");
            response.append("\n"
                  + "  </predefined_theme>");
        } // if type filter OK
        }
    }
    response.append("\n</predefined_theme_metadata_list>\n"
        + "</non_map_response>");
    return response.toString();
    } //end of if block
    else {
      throw new OMSException(MSBundle.getMsg(
            "MAPVIEWER-00021", request.getLocale()));
    } // end block
  } // end block
  else {
    throw new OMSException(MSBundle.getMsg(
            "MAPVIEWER-00020", request.getLocale()));
  } // end block
  // end of listPredefinedThemesWithMetadata
  }

  //////////////////////////////////////////////////////////
  ///Lists the predefined themes and their feature types for a data source,
  /// optionally filtered by a list of types.
  //////////////////////////////////////////////////////////
  private String listPredefinedThemesType(Document xmlReqDoc,
                                          MPHttpServletRequest request)
    throws OMSException {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String type = null;
    String[][] themes = null;
    String[] types = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_predefined_themes_type");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020",
                                             request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
        map = nl.item(0).getAttributes();
        if (map.getNamedItem("data_source") != null)
        {

            datasource = map.getNamedItem("data_source").getNodeValue();

            // get list of target types for filtering
            if (map.getNamedItem("types") != null) {
                // types is a comma list: point,line becomes the array point and line, which is
                // passed to the server. Without the attribute, null is passed.
                String ty = map.getNamedItem("types").getNodeValue();
                if (ty != null) {
                    ArrayList typenames = Util.splitBy(ty, ",");
                    if (typenames != null && typenames.size() > 0) {
                        types = (String[])typenames.toArray(new String[typenames
                                                                     .size()]);
                    }
                }
            }

            response = new StringBuffer("<?xml version=\"1.0\"?>"
                                        + "<non_map_response>\n"
                                        +
                                        "<predefined_theme_type_list succeed=\"true\" >");

            themes = server.listPredefinedThemesType(datasource,
                    types);
            if (themes != null) {
              for (int i = 0; i < themes.length; i++)
              {
                  // A null type becomes GEOMETRY, and any type that is not valid becomes geometry
                  // in lower case.
                  String tt = themes[i][1];
                  if (tt == null)
                    tt = "GEOMETRY";
                  if (!ThemeDefinition.isValidPredefinedThemeType(tt))
                    tt = "GEOMETRY".toLowerCase();

                  response.append("\n"
                      + "  <predefined_theme name=\"" +
                          themes[i][0] + "\" type=\"" +
                          tt + "\"/>"
                                  );
              }
            }
            response.append("\n</predefined_theme_type_list>\n"
                            + "</non_map_response>");
            return response.toString();
        } //end of if block
        else
        {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00021",
                                           request.getLocale()));
        }
    } //end of if block
    else
    {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020",
                                               request.getLocale()));
    }
  } //end of listPredefinedThemesType

  //////////////////////////////////////////////////////////
  ///Lists the theme styles with a given predefined theme
  //////////////////////////////////////////////////////////
  private String listThemeStyles(Document xmlReqDoc,
                                 MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String dataSource = null;
    String theme = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_theme_styles");
    }
    catch (Exception e)
    {
      throw new OMSException("invalid list_theme_styles request.");
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      // A missing data_source is rejected at once; a missing theme is caught by the check below.
      if (map.getNamedItem("data_source") == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      dataSource = map.getNamedItem("data_source").getNodeValue();
      if (map.getNamedItem("theme") != null)
        theme = map.getNamedItem("theme").getNodeValue();
    }
    // Both names are required. A request without a list_theme_styles element also ends here,
    // because dataSource stays null.
    if (dataSource != null && theme != null)
    {
      ThemeStyleInfo[] s = RealWorker.getConfig().listPredefinedThemeStyles
          (dataSource, theme);
      // With no styles found the reply is an empty list_theme_styles element, still marked as
      // successful.
      if (s == null)
        return "<?xml version=\"1.0\"?>\n<non_map_response>\n <list_theme_styles succeed=\"true\" />\n</non_map_response>";
      StringBuffer sb = new StringBuffer(1024);
      sb.append("<?xml version=\"1.0\"?>\n<non_map_response>\n"
          + " <list_theme_styles succeed=\"true\">\n");
      for (int i = 0; i < s.length; i++)
      {
        ThemeStyleInfo si = s[i];
        sb.append("  " + si.toXMLString() + "\n");
      }
      sb.append(" </list_theme_styles>\n</non_map_response>");
      return sb.toString();
    }
    else
    {
      throw new OMSException("Invalid data source or theme in list_theme_styles request.");
    }
  } //end of listThemeStyles

  private String getThemeInfo(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String dataSource = null;
    String theme = null;
    String property = null;
    String format = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("get_theme_info");
    }
    catch (Exception e)
    {
      throw new OMSException("invalid get_theme_info request.");
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      dataSource = map.getNamedItem("data_source").getNodeValue();
      if (map.getNamedItem("theme") != null)
        theme = map.getNamedItem("theme").getNodeValue();
      if (map.getNamedItem("format") != null)
        format = map.getNamedItem("format").getNodeValue();
      if (map.getNamedItem("property") != null)
        property = map.getNamedItem("property").getNodeValue();
    }
    if (dataSource != null && theme != null)
    {
      // With a property attribute, the single property is returned as is, without a
      // non_map_response wrapper.
      if (property != null)
        return RealWorker.getConfig().getThemeProperty(dataSource, theme, property, format);

      // With format json the text is returned bare, and doPost sends it as plain text because it
      // starts with '{'; any other format is wrapped in non_map_response.
      String s = RealWorker.getConfig().getThemeInfo(dataSource, theme, format);
      if (format != null && format.equalsIgnoreCase("json"))
        return s;

      StringBuffer sb = new StringBuffer(1024);
      sb.append("<?xml version=\"1.0\"?>\n<non_map_response>\n");
      sb.append(s);
      sb.append("</non_map_response>");
      return sb.toString();
    }
    else
    {
      throw new OMSException("Invalid data source or theme in get_theme_info request.");
    }

  } //end of getThemeInfo

  private String getTileLayerDefinition(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    NamedNodeMap map = null;
    String datasource = null;
    String tilelayer = null;

    try
    {
        nl = xmlReqDoc.getElementsByTagName("get_tilelayer_definition");
    }
    catch (Exception e)
    {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
        map = nl.item(0).getAttributes();
        if (map.getNamedItem("data_source") != null)
        {
            datasource = map.getNamedItem("data_source").getNodeValue();
            if (map.getNamedItem("tile_layer") != null)
                tilelayer = map.getNamedItem("tile_layer").getNodeValue();
            // Both data_source and tile_layer are required; the definition text is wrapped in a
            // non_map_response.
            if (datasource != null && tilelayer != null) {
                String s = RealWorker.getConfig().getTileLayerDefinition(datasource, tilelayer);
                StringBuffer sb = new StringBuffer(1024);
                sb.append("<?xml version=\"1.0\"?>\n<non_map_response>\n");
                sb.append(s);
                sb.append("</non_map_response>");
                return sb.toString();
            }
            else {
                throw new OMSException("Invalid data source or tile layer in get_tilelayer_definition request.");
            }
        }
        else {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        }
    }
    else {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }
  }
  
  private String listThemeColumns(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String dataSource = null;
    String theme = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_theme_columns");
    }
    catch (Exception e)
    {
      throw new OMSException("invalid list_theme_columns request.");
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      dataSource = map.getNamedItem("data_source").getNodeValue();
      if (map.getNamedItem("theme") != null)
        theme = map.getNamedItem("theme").getNodeValue();
    }
    if (dataSource != null && theme != null)
    {
      Vector cols = RealWorker.getConfig().listPredefinedThemeColumns
          (dataSource, theme);
      // Unknown themes yield an empty non_map_response. Otherwise each element of the vector is a
      // pair of column name and type.
      if (cols == null)
        return "<?xml version=\"1.0\"?><non_map_response />";
      StringBuffer sb = new StringBuffer(1024);
      sb.append("<?xml version=\"1.0\"?>\n<non_map_response>\n");
      for (int i=0; i<cols.size(); i++)
      {
        String[] col = (String[])cols.get(i);
        sb.append("<column name=\"" + col[0] + "\" type=\"" + col[1] +"\" />\n");
      }
      sb.append("</non_map_response>");
      return sb.toString();
    }
    else
    {
      throw new OMSException("Invalid data source or theme in list_theme_columns request.");
    }

  } //end of listThemeColumns

  //////////////////////////////////////////////////////////
  ///Lists the styles for a given style type
  //////////////////////////////////////////////////////////
  private String listStyles(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String type = null;
    String[] styles = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_styles");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();

        // style_type is optional, and null is passed when it is absent.
        if (map.getNamedItem("style_type") != null)
          type = map.getNamedItem("style_type").getNodeValue();

        styles = server.listStyles(datasource, type);

        response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n<style_list succeed=\"true\" >");
        for (int i = 0; i < styles.length; i++)
        {
          response.append("\n<style name=\"" + styles[i] + "\" ");
          response.append("/>");
        }
        response.append("\n</style_list>\n</non_map_response>");
        return response.toString();
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }
  } //end of listStyles

  private String listWorkspaceName(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String type = null;
    String wspName = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_workspace_name");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();

        wspName = server.listWorkspaceName(datasource);

        response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n<workspace_name");
        // A null workspace name still gives a reply, with succeed="false" instead of an error.
        if (wspName != null)
        {
          response.append(" succeed=\"true\" ");
          response.append("name=\"" + wspName + "\"");
        }
        else
        {
          response.append(" succeed=\"false\" ");
        }
        response.append("/>");
        response.append("\n</non_map_response>");
        return response.toString();
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }
  } //end of listWorkspaceName

  private String listWorkspaceSession(Document xmlReqDoc, MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;
    String datasource = null;
    String type = null;
    String[] wspSession = null;
    try
    {
      nl = xmlReqDoc.getElementsByTagName("list_workspace_session");
    }
    catch (Exception e)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    } //end of try

    if ( (nl != null) && (nl.getLength() > 0))
    {
      map = nl.item(0).getAttributes();
      if (map.getNamedItem("data_source") != null)
      {
        datasource = map.getNamedItem("data_source").getNodeValue();

        wspSession = server.listWorkspaceSession(datasource);

        response = new StringBuffer("<?xml version=\"1.0\"?><non_map_response>\n<workspace_session");
        // The session array is read by index: 0 is the name, 1 the context and 2 the context type.
        // A null array gives succeed="false".
        if (wspSession != null)
        {
          response.append(" succeed=\"true\" ");
          response.append("name=\"" + wspSession[0] + "\" ");
          response.append("context=\"" + wspSession[1] + "\" ");
          response.append("context_type=\"" + wspSession[2] + "\"");
        }
        else
        {
          response.append(" succeed=\"false\" ");
        }
        response.append("/>");
        response.append("\n</non_map_response>");
        return response.toString();
      } //end of if block
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
      }
    } //end of if block
    else
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }
  } //end of listWorkspaceSession

  //////////////////////////////////////////////////////////
  ///Returns WMS capabilities information in the request.
  //////////////////////////////////////////////////////////
  private String wmsGetCapabilities(Document xmlReqDoc,
                                    MapServer server,
                                    StringBuffer requestURL)
    throws OMSException
  {
    // Version used when the request names none.
    String version="1.1.1";

    NodeList nl = null;
    StringBuffer response = null;
    NamedNodeMap map = null;

    try
    {
      nl = xmlReqDoc.getElementsByTagName( "wms_capabilities_request" );
    } catch ( Exception e )
    {
      // A failed tag search returns an empty string, which doPost still sends as an empty XML
      // reply.
      return "";
    }
    if ( nl != null && nl.getLength() > 0 )
    {
      map = nl.item( 0 ).getAttributes();
      if ( map.getNamedItem("version") != null )
      {
        version=map.getNamedItem("version").getNodeValue();
      }
    }

    // Only the exact text 1.3.0 selects the 1.3.0 builder; every other value, including 1.1.0,
    // gets the 1.1.1 one.
    if ( version != null && version.equals( "1.3.0"))
      return WMSCapabilities_130.GetCapabilities(xmlReqDoc,
          server, requestURL, RealWorker.getConfig().wmsConfig);
    else
      return WMSCapabilities_111.GetCapabilities(xmlReqDoc,
          server, requestURL, RealWorker.getConfig().wmsConfig);
  } //end of wmsGetCapabilities
  
  private String getStyleDefinition(Document xmlReqDoc,
                                    MPHttpServletRequest request)
    throws OMSException
  {
    NodeList nl = null;
    NamedNodeMap map = null;
    String datasource = null;
    String style = null;
    String format = null; 

    try
    {
        nl = xmlReqDoc.getElementsByTagName("get_style_definition");
    }
    catch (Exception e)
    {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }

    if ( (nl != null) && (nl.getLength() > 0))
    {
        map = nl.item(0).getAttributes();
        if (map.getNamedItem("data_source") != null)
        {
            datasource = map.getNamedItem("data_source").getNodeValue();
            if (map.getNamedItem("style") != null)
                style = map.getNamedItem("style").getNodeValue();
            if (datasource != null && style != null) {
                StringBuffer sb = new StringBuffer(1024);
                DSManager.get(datasource);
                try {
                    // Any failure while reading the style's XML definition is wrapped in an
                    // OMSException.
                    String s = StyleGateway.getXMLDefinition(datasource, style);
                    sb.append("<?xml version=\"1.0\"?>\n<non_map_response>\n");
                    sb.append(s);
                    sb.append("</non_map_response>");
                }
                catch (Exception e) {
                  throw new OMSException(e);
                }

                return sb.toString();
            }
            else {
                throw new OMSException("Invalid data source or style name in get_tilelayer_definition request.");
            }
        }
        else {
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
        }
    }
    else {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00020", request.getLocale()));
    }
  }
  
  String getBaseURL(HttpServletRequest request)
  {
    String protocol = request.getScheme().toLowerCase();
    if (protocol.indexOf("/") > 0)
      protocol = protocol.substring(0, protocol.indexOf("/")).toLowerCase();
    return protocol + "://"
        + request.getServerName() + ":"
        + request.getServerPort()
        + request.getContextPath();
  }

  void processInfoRequest(Document xmlReqDoc,
                          HttpServletResponse response,
                          MPHttpServletRequest request)
    throws OMSException, IOException
  {
    String infoResult = InfoWorker.process(xmlReqDoc);
    if (infoResult != null)
    {
      // Results containing <ROWSET go out as XML; any other text goes out through
      // sendPlainInfoResponse.
      if (infoResult.indexOf("<ROWSET") >= 0)
        sendXMLResponse(infoResult, response, request); //send xml data
      else
        sendPlainInfoResponse(infoResult, response, request);
    }
    else
    {
        log.severe(MSBundle.getMsg("MAPVIEWER-00066"));
        sendPlainInfoResponse(MSBundle.getMsg("MAPVIEWER-00066", request.getLocale()), response, request);
    } //end of else
  } //end of processInfoRequest

  void processWMSGetFeatureInfoRequest(Document xmlReqDoc,
                                       HttpServletResponse response,
                                       MPHttpServletRequest request)
    throws OMSException, IOException
  {
    String infoResult = FeatureInfoWorker.process(xmlReqDoc);
    if (infoResult != null)
    {
      // Passes null instead of the request, so these replies are never wrapped for a JS callback.
      if (infoResult.indexOf("<ROWSET") >= 0)
        sendXMLResponse(infoResult, response, null); //send xml data
      else
        sendPlainInfoResponse(infoResult, response, null);
    }
    else
    {
        log.severe(MSBundle.getMsg("MAPVIEWER-00067"));
        sendPlainInfoResponse(MSBundle.getMsg("MAPVIEWER-00067", request.getLocale()), response, null);
    } //end of else
  } //end of processWMSGetFeatureInfoRequest

  void sendPlainInfoResponse(String text, HttpServletResponse resp,
                             MPHttpServletRequest request)
    throws IOException
  {
      // Callback requests get the JS wrapper and plain text; all others get text/html.
      if(request != null && request.getJSCallBackId() != null){
          text = foiUtil.getJSWrapper(text, 
                                   request.getJSCallBackId(), 
                                   request.getPartNumber());
          resp.setContentType(oms.TEXT_CTYPE);
      } else
          resp.setContentType("text/html;charset=UTF-8");
    PrintWriter out = resp.getWriter();
    out.println(text);
    out.close();
  } //end of sendPlainInfoResponse

  //**********************************************
  // SVG fragment streams are _not_ XML documents
  // this means the full SVG sring is _not_ XML
  //**********************************************
  boolean responseIsSVGFragmentStream( MapResponse mapResponse)
  {
    // Only format 16 with StringBuffer data can be a fragment stream; null or non-text data never
    // is.
    Object data = mapResponse.getImageData();
    if (data != null && data instanceof StringBuffer)
    {
      if ( mapResponse.getImageFormat() == 16 )
      {
        StringBuffer sf = (StringBuffer) data;
        // A buffer counts as full XML only when it is longer than five characters and starts with
        // <?xml. <?xml version="1.0"?><svg/> is a document, <g>...</g> is a fragment, and the bare
        // five characters <?xml count as a fragment.
        if ( sf.length() > 5                            &&
             sf.charAt( 0 ) == '<'                      &&
             sf.charAt( 1 ) == '?'                      &&
             sf.charAt( 2 ) == 'x'                      &&
             sf.charAt( 3 ) == 'm'                      &&
             sf.charAt( 4 ) == 'l') {
          return false; // if starts with '<?xml', consider it XML
        } // if
        else {
          return true;
        } // if
      } // if
      else {
        return false; // not SVG
      } // if
    } // if
    //else - it is _not_ StringBuffer, so it was either null or not SVG
    else {
        return false;
    } // if
  } // responseIsSVGFragmentStream

  //*************************************************************
  // Used for processing requests for style defined by a string
  //*************************************************************
  private void processStyleImageRequest( String sty, 
                                         MPHttpServletRequest request,
                                         HttpServletResponse response)
    throws OMSException, IOException, DataException
  {
    // Fills imageBaseURL lazily, as doPost does for map requests.
    if (RealWorker.getConfig().imageBaseURL == null)
    {
      RealWorker.getConfig().imageBaseURL = getBaseURL(request.getOriginalRequest()) + "/images/";
    }

    // process the request
    StyleImageRequest req = new StyleImageRequest();
    sty = sty.trim();
    // Text starting with <style, <svg or <AdvancedStyle> is treated as an inline definition;
    // anything else is taken as a style name.
    if (sty.startsWith("<style") || sty.startsWith("<svg") 
        || sty.startsWith("<AdvancedStyle>")) {
      req.setXMLString(sty.trim());
    } else {
      // it is a style name
      req.setStyleName(sty);
    }
    // ds and f are optional and are applied only when non-empty.
    String s = request.getParameter("ds"); // data source optional
    if (s != null && s.length()>0)
        req.setDataSource(s);
    
    s = request.getParameter("f");
    if (s != null && s.length() > 0) {
        req.setFormat(s); 
    } // if
    // -1 means no scaling. Once set, the multiplier from width parsing is also applied to the
    // height, so both dimensions keep the same scale.
    int scalar_dim = -1;
    s = request.getParameter("w");
    if (s != null && s.length() > 0)
    {
        int w = 20;
        try {
            w = Integer.parseInt(s);
        }
        catch(NumberFormatException e) {
            // Fractional widths are scaled up until they reach 100, then halved while above 128.
            // For 0.5 the multiplier goes 10, 100, 1000, giving 5, 50, 500; halving then gives 250
            // at 500 and 125 at 250. A width too small to scale keeps the default 20.
            double fw = Double.parseDouble(s);

            if (fw <= 1.e-8)
            {
               log.warning("The given width is too small: " + fw);
            }
            else {
              scalar_dim = 1;
              while(fw*scalar_dim < 100) {
                scalar_dim *= 10;
                w = (int)(fw*scalar_dim + 0.5);
              }
              while((scalar_dim > 1) && ( w > 128) ) {
                w /= 2;
                scalar_dim /= 2;
              }
            } // else
        } // catch
        catch(Exception e) {}
        
        // Only widths from 1 to 999 are applied; other values are logged and ignored.
        if (w > 0 && w < 1000) {
            req.setW(w);
            req.setClientSizeModified(true);
            log.finest("Style image width is set: " + w);
        }
        else
            log.warning("Style image width is out of range: " + w);        
    } // if
    s = request.getParameter("h");
    if (s != null && s.length() > 0)
    {
        int h = 20;
        try {
            h = Integer.parseInt(s);
            // An integer height is multiplied by any width multiplier: with multiplier 250, h=2
            // gives 500, and h=20 gives 5000, which is out of range.
            if (scalar_dim > 0) {
              h =  h*scalar_dim;
            } // if
        }
        catch(NumberFormatException e) {
            // A fractional height uses the same multiplier as the width: with 250, 0.5 gives
            // (int)(125 + 0.5) = 125. Without a multiplier it is just rounded.
            double fh = Double.parseDouble( s );
            if (scalar_dim == -1) {
              h = (int)(fh + 0.5);
            }
            else {
              h = (int)(fh*scalar_dim + 0.5);
            }			
        }
        catch(Exception e) {}
        if (h > 0 && h < 1000) {
            req.setH(h);
            req.setClientSizeModified(true);
            log.finest("Style image height is set: " + h);
        }
        else
            log.warning("Style image height is out of range: " + h);        
    } // if
    s = request.getParameter("bg");
    if (s != null && s.length() > 0) {
        // The colour is hex, with 0x added if missing. Ten characters including 0x means alpha
        // comes first: 80ff0000 gives alpha 0x80 (128) and colour 0xff0000.
        s = s.toLowerCase();
        if (!s.startsWith("0x"))
            s = "0x" + s;
        String alphaText = null;
        // Splits the alpha byte from an eight-digit colour; shorter values such as ff0000 stay
        // opaque.
        if (s.length() >= 10) {
          alphaText = s.substring(0, 4);
          s = "0x" + s.substring(4);
        } // if
        // Color.decode reads the remaining 0x-prefixed text as a 24-bit RGB value.
        Color c = Color.decode(s);
        if (alphaText != null) {
          try {
            int alpha = Integer.decode(alphaText).intValue();
            c = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
          }
          catch(Exception ex) {
            log.warning("error decoding alpha value: " + s);
          }
        } // if
        req.setBg(c);
    }
    
    s = request.getParameter("aa");
    if (s != null && s.length() > 0) {
        // aa is true only for the text true, in any letter case.
        boolean f = "true".equalsIgnoreCase(s);
        req.setAa(f);
    }
    
    byte[] res = null;
    try {
        // A StyleException is reported to the client here. res then stays null, and the
        // OMSException below also goes back to doPost.
        res = RealWorker.processStyleImageRequest(req);
    } catch (StyleException se) {
        reportException(response, se, log, request);
    }
    if (res == null) {
        throw new OMSException("style image request cannot be handled.");
    }

    // png and gif get image types, and png_url and gif_url get plain text. Any other format leaves
    // the content type unset before the bytes are written.
    if ("png".equalsIgnoreCase(req.getFormat())) {
        response.setContentType("image/png");
    }
    else if ("gif".equalsIgnoreCase(req.getFormat())){
        response.setContentType("image/gif");
    }
    if ("png_url".equalsIgnoreCase(req.getFormat())){
        response.setContentType("text/plain;charset=UTF-8");
    }
    else if ("gif_url".equalsIgnoreCase(req.getFormat())){
        response.setContentType("text/plain;charset=UTF-8");
    }
    OutputStream out = response.getOutputStream();

    out.write(res);
    out.close();
  }

  private static String getSystemInfo()
  {
    // Lists every system property as an HTML table, with keys that have the first tested prefix
    // shown in red; doPost sends this only to map_admin users.
    Properties p = System.getProperties();
    StringBuffer sb = new StringBuffer(4096);
    sb.append("<HTML><BODY><TABLE><TR><TD>key</TD><TD>value</TD></TR>\n");
    for (Enumeration e = p.keys(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      String val = p.getProperty(key);
      // Values are inserted without escaping, exactly as the properties hold them.
      if (key.startsWith("oracle"))
        sb.append("<TR><TD><font color=\"#ff0000\">" + key + "</font></TD><TD>" + val + "</TD></TR>\n");
      else
        sb.append("<TR><TD>" + key + "</TD><TD>" + val + "</TD></TR>\n");
    }
    sb.append("</TABLE></BODY></HTML>");
    return sb.toString();
  }

  private static String getPublicSystemInfo()
  {
    Properties p = System.getProperties();
    StringBuffer sb = new StringBuffer(4096);
    sb.append("<HTML><BODY><TABLE><TR><TD>key</TD><TD>value</TD></TR>\n");
    for (Enumeration e = p.keys(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      String val = p.getProperty(key);
      // Drops keys that contain home or path after position 0, or security or .dir anywhere. For
      // example, java.home, java.class.path and java.ext.dirs are dropped.
      if (key.indexOf("home") > 0 || key.indexOf("path") > 0 || key.indexOf("security") >= 0 ||  key.indexOf(".dir") >= 0)
        continue;
      // Of the remaining keys, only those with the two tested prefixes are shown: java.version
      // stays, user.name does not.
      if (!key.startsWith("oracle") && !key.startsWith("java"))
        continue;
      if (key.startsWith("oracle"))
        sb.append("<TR><TD><font color=\"#ff0000\">" + key + "</font></TD><TD>" + val + "</TD></TR>\n");
      else
        sb.append("<TR><TD>" + key + "</TD><TD>" + val + "</TD></TR>\n");
    }
    sb.append("</TABLE></BODY></HTML>");
    return sb.toString();
  }

  
  private StringBuffer getPredefinedThemeElement(String[] t, int[] visibleZoomLevels) {
      StringBuffer response = new StringBuffer(100);
      
    // Attribute order is fixed. Each optional property is written only when its array element is
    // non-null.
    response.append("\n<predefined_theme name=\"" + t[0] + "\"");
    if (t[1] != null)
      response.append(" min_scale=\"" + t[1] + "\"");
    if (t[2] != null)
      response.append(" max_scale=\"" + t[2] + "\"");
    // scale_mode is written only when a minimum or maximum scale is present, because a mode means
    // nothing without a bound.
    if (t[15] != null && (t[1] != null || t[2] != null))
        response.append(" scale_mode=\"" + t[15] + "\"");
    if (t[3] != null)
      response.append(" info_columns=\"" + t[3] + "\"");
    if (t[4] != null)
      response.append(" label_always_on=\"" + t[4] + "\"");
    if (t[12] != null)
      response.append(" min_dist=\"" + t[12] + "\"");
    if (t[16] != null)
      response.append(" fast_unpickle=\"" + t[16] + "\"");
    if (t[17] != null)
      response.append(" minimum_pixels=\"" + t[17] + "\"");
    if (t[18] != null)
      response.append(" transparency=\"" + t[18] + "\"");
    if (t[19] != null)
      response.append(" simplify_shapes=\"" + t[19] + "\"");
    if (t[20] != null)
      response.append(" fetch_size=\"" + t[20] + "\"");
    if (t[21] != null)
      response.append(" timeout=\"" + t[21] + "\"");
    if (t[13] != null)
      response.append(" selectable_in_svg=\"" + t[13] + "\"");
    if (t[22] != null)
      response.append(" fixed_svglabel=\"" + t[22] + "\"");
    if (t[14] != null)
      response.append(" onclick=\"" + t[14] + "\"");
    if (t[23] != null)
      response.append(" onmouseover=\"" + t[23] + "\"");
    if (t[24] != null)
      response.append(" onmousemove=\"" + t[24] + "\"");
    if (t[25] != null)
      response.append(" onmouseout=\"" + t[25] + "\"");
    if (t[26] != null)
        response.append(" workspace_name=\"" + t[26] + "\"");
    if (t[27] != null)
        response.append(" workspace_savepoint=\"" + t[27] + "\"");
    if (t[28] != null)
        response.append(" workspace_date=\"" + t[28] + "\"");
    if (t[29] != null)
        response.append(" workspace_date_format=\"" + t[29] + "\"");
    if (t[30] != null)
        response.append(" workspace_date_nlsparam=\"" + t[30] + "\"");
    if (t[31] != null)
        response.append(" workspace_date_tswtz=\"" + t[31] + "\"");
    if (t[32] != null)
        response.append(" no_repetitive_label=\"" + t[32] + "\"");
    if (t[33] != null)
        response.append(" label_min_scale=\"" + t[33] + "\"");
    if (t[34] != null)
        response.append(" label_max_scale=\"" + t[34] + "\"");

    if (t[35] != null)
        response.append(" allow_naked_points=\"" + t[35] + "\"");
	
    // Zoom levels come as a pair: element 0 is the minimum and element 1 the maximum, and they are
    // written only for tile layer listings.
    if ( visibleZoomLevels != null )
    {
      response.append( " min_zoom_level=\"" + visibleZoomLevels[0] + "\"");
      response.append( " max_zoom_level=\"" + visibleZoomLevels[1] + "\"");
    }

    response.append(" />");
      
      return response;
  }
}
