/*
 * Intercepts WMTS HTTP requests, turns each into an XML request for the next handler in the chain,
 * and relays that handler's buffered output to the client. doFilter wraps the request and
 * response. It then calls parse to build a WMTSRequest from either query parameters or the URI
 * path, and handleRequest to attach the XML form as the xml_request parameter on the request
 * wrapper. Only when both succeed does it pass the wrappers down the chain. The response wrapper
 * collects everything written downstream, and doFilter then copies it to the real response
 * according to its content type.
 */
package oracle.lbs.wmts;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.webmapserver.WMSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

public class WMTSServletFilter implements Filter {

    private static Logger log =
        LogFactory.getLogger(LogFactory.LoggerEnum.WMTS);
    private static Logger accessLog =
        LogFactory.getLogger(LogFactory.LoggerEnum.ACCESS);

    private FilterConfig filterConfig = null;

    public void init(FilterConfig config) throws ServletException {
        this.filterConfig = config;
    }

    @Override
    public void destroy() {
        log.severe("!!! " + WMSBundle.getMsg("MAPVIEWER-04538") + " !!!");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws ServletException,
                                                   IOException {

        // Both wrappers must exist before parsing: handleRequest adds xml_request to this request
        // wrapper, and the response wrapper keeps downstream output in memory so it can be
        // inspected below.
        WMTSServletRequestWrapper theReqWrapper = 
            new WMTSServletRequestWrapper((HttpServletRequest)request);
       
        WMTSServletResponseWrapper theRespWrapper =
            new WMTSServletResponseWrapper((HttpServletResponse)response);
        
        accessLog.finer("[wmts] received a request.");
        
        WMTSRequest theRequest = null;
        log.finest("request.getRemoteUser = " + ((HttpServletRequest)request).getRemoteUser());
        log.finest("[request] " + theReqWrapper.getQueryString());
        try {
            theRequest = parse(theReqWrapper, theRespWrapper);
            handleRequest(theReqWrapper, theRespWrapper, theRequest);
        } catch (OMSException e) {
            log.severe(WMSBundle.getMsg("MAPVIEWER-04539"));
            log.severe(e.getMessage());
            // On a parse or conversion failure the chain is skipped and nothing is written to the
            // client here.
            return;
        }
        chain.doFilter(theReqWrapper, theRespWrapper);

        /* --------------------------------------------
         * Write the buffered response data back to the
         * client unless it contains an <oms_error>.
         * -------------------------------------------- */
        log.finer("Response Content-Type: " +  theRespWrapper.getContentType());
        OutputStream out = null;
        try {
            // This is the real response's stream; writing to the wrapper's stream would only
            // append to its own buffer.
            out = response.getOutputStream();
            
            String strContentType = theRespWrapper.getContentType();
            // When the wrapper has recorded no content type, none of the buffered bytes are sent.
            if ( strContentType == null) {
                log.warning("Response content type is not defined.");
            }else if (theRespWrapper.getContentType().startsWith("image")) {
                // Image bodies are copied byte for byte without inspection.
                out.write(theRespWrapper.getData());
                response.setContentType(theRespWrapper.getContentType());
            }else if(theRespWrapper.getContentType().toUpperCase().contains("TEXT/HTML") ||
               theRespWrapper.getContentType().toUpperCase().contains("TEXT/PLAIN") ||
               theRespWrapper.getContentType().toUpperCase().contains("TEXT/XML") ||
               theRespWrapper.getContentType().toUpperCase().contains("APPLICATION/JSON")) {
                
                StringBuffer theRespString =
                    new StringBuffer(new String(theRespWrapper.getData()));
                
                int omsStart = theRespString.indexOf("<oms_error>");
                int omsEnd = 0;
                String omsError = null;
                
                // indexOf gives -1 when the marker is absent, so the body is held back only when
                // the marker starts after the first character; a body that begins with it at index
                // 0 is written like any other.
                if(omsStart>0){
                    // Adding 12, the length of "</oms_error>", makes the substring end just after
                    // the closing tag.
                    omsEnd = theRespString.indexOf("</oms_error>") + 12;
                    omsError = theRespString.substring(omsStart, omsEnd);
                        log.finer("Error message is :" + omsError);
                }else{
                    response.setContentType(theRespWrapper.getContentType());
                    out.write(theRespWrapper.getData());                                                             
                }
                // The whole body is logged at FINEST whether or not it was sent, decoded with the
                // platform default charset.
                String str = new String(theRespWrapper.getData());
                log.finest(str);
            }else {
                log.finest("Unknown response data type.");
            }
            
        } finally {
            // The client stream is flushed and closed even if a write above throws.
            if (out != null)
                out.flush();
            if(out != null)
                out.close();
        }
        
    }

    /**
   * parse() parses the URL request and initializes the WMTSRequest.
   * 
   * @param request
   * @param response
   * @return WMTSRequest object
   * @throws OMSException
   */
  public static WMTSRequest parse(ServletRequest request, ServletResponse response) throws OMSException{
    
    Properties theReqParams = new Properties();
    
    // fetch request parameters 
    String uri = ((HttpServletRequest)request).getRequestURI();
    // Dispatch is on the last path segment, compared case-insensitively: "wmts" means
    // query-parameter (KVP) encoding, "WMTSCapabilities.xml" a RESTful capabilities request, and
    // anything else a RESTful tile path. A URI ending in '/' gives an empty segment and so falls
    // to the tile case.
    int pos = uri.lastIndexOf('/');
    String  lastParam = uri.substring(pos + 1);
    if(lastParam.equalsIgnoreCase("wmts")){
        // KVP Encoding case
        Enumeration theParamNames = request.getParameterNames();
        while (theParamNames.hasMoreElements()) {
          String theParamName = (String)theParamNames.nextElement();
          String theParamValue = (String)request.getParameter(theParamName);
          
          // Names are upper-cased so lookups such as SERVICE and REQUEST match whatever case the
          // client used; when two names differ only in case, the one enumerated last wins.
          if (theParamName!=null)
            theReqParams.put(theParamName.toUpperCase(), theParamValue);
        }
        
        // Missing SERVICE, VERSION or REQUEST default to wmts, 1.0.0 and GetCapabilities, so a
        // bare .../wmts URL asks for capabilities.
        if(theReqParams.get("SERVICE")==null)
            theReqParams.put("SERVICE", "wmts");
        if(theReqParams.get("VERSION")==null)
            theReqParams.put("VERSION", "1.0.0");
        if(theReqParams.get("REQUEST")==null)
            theReqParams.put("REQUEST", "GetCapabilities");        
    
        theReqParams.put("Encoding", "KVP");   
    
    }else if(lastParam.equalsIgnoreCase("WMTSCapabilities.xml")){
    // RESTful Encoding case
        String[] ar = uri.split("/");
        // Example: /mv/wmts/1.0.0/WMTSCapabilities.xml splits into 5 pieces, the first empty,
        // giving version ar[3] = "1.0.0" and service ar[2] = "wmts". A mismatch only logs a
        // warning; the fixed values below are used regardless.
        if(ar.length<3)
            throw new OMSException("Invalide request for WMTSCapabilities.xml");
        String version = ar[ar.length-2];
        String service = ar[ar.length-3];
        if(!version.equals("1.0.0"))
            log.warning("No version was identified in the RESTful URI. It sets to \"1.0.0\"");
        if(!service.equalsIgnoreCase("wmts"))
            log.warning("No servoce type was identified in the RESTful  URI. It sets to \"wmts\"");
        theReqParams.put("SERVICE", "wmts");
        theReqParams.put("VERSION", "1.0.0");
        theReqParams.put("REQUEST", "GetCapabilities");
        theReqParams.put("Encoding", "RESTful");
    }else{
        // RESTful GetTile: .../layer/format/tileMatrixSet/tileMatrix/row/col.ext
        String[] ar = uri.split("/");
        // Example: /mv/wmts/roads/png/set1/3/5/7.png splits into 9 pieces, yielding LAYER roads,
        // FORMAT png, TILEMATRIXSET set1, TILEMATRIX set1:3, TILEROW 5 and, once the extension is
        // cut, TILECOL 7. At least 8 pieces are required, so two pieces must come before the six
        // tile segments.
        if(ar.length<8)
            throw new OMSException("Not enough resource info in getTile request.");
        
        theReqParams.put("SERVICE", "wmts");
        theReqParams.put("VERSION", "1.0.0");
        theReqParams.put("REQUEST", "GetTile");
        theReqParams.put("LAYER", ar[ar.length-6]);
        theReqParams.put("FORMAT", ar[ar.length-5]);
        theReqParams.put("TILEMATRIXSET", ar[ar.length-4]);
        theReqParams.put("TILEMATRIX", ar[ar.length-4]+":"+ar[ar.length-3]);
        theReqParams.put("TILEROW", ar[ar.length-2]);
        
        String strtmp = ar[ar.length-1];
        // A last segment without '.' is rejected with an OMSException, like other malformed
        // GetTile paths.
        if(strtmp.indexOf('.') < 0)
            throw new OMSException("Missing file extension in getTile request.");
        // Everything from the first '.' onward is dropped, so "7.tar.png" also yields 7.
        strtmp = strtmp.substring(0,strtmp.indexOf('.'));
        theReqParams.put("TILECOL", strtmp);
        theReqParams.put("Encoding", "KVP"); 
    }  
    
    WMTSRequest theWMTSReq = null;
    WMTSRequestParser theParser = null;
    
    try {
      if (theReqParams != null) {
          log.finest("# of parameters: " + theReqParams.size());
      }
      theParser = new WMTSRequestParser();
      
      if (theParser != null) {
          // A null result is only logged and returned; handleRequest then adds no xml_request.
          theWMTSReq = theParser.getWMTSRequest(theReqParams);
          log.finest("WMTS request parsed.");
          
        if (theWMTSReq == null) {
           log.warning(" WMTSMapRequest is empty.");
        }
      }
    
      return theWMTSReq;
    }
    catch (OMSException oe) {
       log.log(Level.SEVERE,oe.getMessage(),oe);
       throw oe;
    }
    catch (Exception pe) {
       log.severe(pe.getMessage());
       throw new OMSException(pe.getMessage(), pe);
    }
  } 

  String getBaseURL(HttpServletRequest request) {
      String protocol = request.getProtocol().toLowerCase();
      if (protocol.indexOf("/") > 0)
         protocol = protocol.substring(0, protocol.indexOf("/")).toLowerCase();
      return protocol + "://" + request.getServerName() + ":" +
              request.getServerPort() + request.getContextPath();
  }

    
    /**
     * Chooses the XML builder by request name, case-insensitively, for GetTile, GetCapabilities
     * and GetFeatureInfo. Any other name, or a null request, leaves xml_request unset with only a
     * warning, and the chain still runs. The request must be a WMTSServletRequestWrapper, because
     * the parameter is added through it.
     */
    static void handleRequest(ServletRequest request, 
                              ServletResponse response, 
                              WMTSRequest theWMTSReq) {
        String xmlReq = null;
        if(theWMTSReq!=null){
            if(theWMTSReq.getRequest().equalsIgnoreCase("GETTILE"))
                xmlReq = theWMTSReq.toXMLGetTileRequest();
            else if(theWMTSReq.getRequest().equalsIgnoreCase("GETCAPABILITIES"))
                xmlReq = theWMTSReq.toXMLCapabilitiesRequest();
            else if(theWMTSReq.getRequest().equalsIgnoreCase("GETFEATUREINFO"))
                xmlReq = theWMTSReq.toXMLFeatureInfoRequest();
        } 
        
          
        if(xmlReq!=null){
            ((WMTSServletRequestWrapper)request).addParameter("xml_request",xmlReq);
            log.finest("xml_request: " + xmlReq);
        }else{
            log.warning("xml_request is null.");
        }
    }

}
