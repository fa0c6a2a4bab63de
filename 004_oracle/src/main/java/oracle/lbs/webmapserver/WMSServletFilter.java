/*
 * Turns WMS query parameters into an XML map request for the downstream servlet, then rewrites
 * that servlet's reply, or its own parse failure, into a WMS response. doFilter wraps the request
 * and response and reads the parameters that shape error output (version, exceptions, format,
 * size, colour). It then calls parse to build a WMSMapRequest and handleRequest to attach it as
 * the xml_request parameter on the request wrapper before passing along the chain. The downstream
 * reply is buffered in the response wrapper. Afterwards an embedded oms_error element is turned
 * into a 1.3.0 or 1.1.x service exception document, or into a blank or annotated image, chosen by
 * the EXCEPTIONS parameter. Errors thrown while parsing take the same routes and stop the chain.
 */
package oracle.lbs.webmapserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.lbs.webmapserver.v111.WMSCapabilities_111;
import oracle.lbs.webmapserver.v111.jaxb.ServiceExceptionReport;
import oracle.lbs.webmapserver.v111.jaxb.ServiceExceptionType;
import oracle.lbs.webmapserver.v130.WMSCapabilities_130;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Instances keep only the FilterConfig; rootPath and configFile are static, so one value is shared
 * by every instance of the filter.
 */
public class WMSServletFilter implements Filter {
    private static Logger log                                 = LogFactory.getLogger(LogFactory.LoggerEnum.WMS);
    private static Logger accessLog                           = LogFactory.getLogger(LogFactory.LoggerEnum.ACCESS);

    public static final int GET_MAP                      = 1;
    public static final int GET_CAPABILITIES             = 2;
    public static final int GET_FEATURE_INFO             = 3;
    public static final int GET_STYLES                   = 4;
    public static final int DESCRIBE_LAYER               = 5;
    public static final int UNKNOWN                      = 16;

    // Service exception codes.
    private static final String LAYER_NOT_DEFINED     = "LayerNotDefined";
    private static final String INVALID_POINT         = "InvalidPoint";
    private static final String INVALID_FORMAT        = "InvalidFormat";
    private static final String INVALID_CRS           = "InvalidCRS";
    private static final String STYLE_NOT_DEFINED     = "StyleNotDefined";

    public static String rootPath                    = null;
    public static String configFile                  = null;
    private FilterConfig         filterConfig = null;

    private static final String  HTML_CTYPE     = "text/html;charset=UTF-8";
    private static final String  XML_CTYPE      = "text/xml;charset=UTF-8";
    /**
     * Content type of the 1.1.x service exception documents written by reportException and by the
     * post-chain error path; 1.3.0 reports are sent as XML_CTYPE instead.
     */
    private static final String  SEXML_CTYPE    = "application/vnd.ogc.se_xml;charset=UTF-8";
    private static final String  CAPXML_CTYPE   = "application/vnd.ogc.wms_xml;charset=UTF-8";

    /**
     * Upper-case parameter key. Both doFilter and parse upper-case incoming names before
     * comparing, so VERSION, version and Version all match.
     */
    public static final String WMS_VERSION = "VERSION";
    /**
     * Older spelling of the version key, consulted by parse only when VERSION is absent.
     */
    public static final String WMS_OLD_VERSION = "WMTVER";

    public static final String WMS_VERSION_DEFAULT = "1.3.0";
    public static final String WMS_VERSION_100 = "1.0.0";
    public static final String WMS_VERSION_110 = "1.1.0";
    public static final String WMS_VERSION_111 = "1.1.1";
    public static final String WMS_VERSION_130 = "1.3.0";
    /**
     * parse maps the short form 1.1 to 1.1.1; a short 1.3 gets no such mapping and falls to the
     * default 1.3.0 parser.
     */
    public static final String WMS_VERSION_11x = "1.1";
    public static final String WMS_VERSION_13x = "1.3";
    private static final String  UTF8               = "UTF-8";

    public WMSServletFilter () {
    }

    public void init(FilterConfig config) throws ServletException {
        this.filterConfig = config;
    }

    public void destroy() {
        log.severe ("!!! " + WMSBundle.getMsg ("MAPVIEWER-04530") + " !!!");
    }

    /**
     * The request wrapper copies the parameters into its own map, which handleRequest later
     * extends. The response wrapper collects the downstream output so its content type and data
     * can be inspected before anything is copied to the real response.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {
        WMSServletRequestWrapper theReqWrapper = new WMSServletRequestWrapper ((HttpServletRequest)request);
        WMSServletResponseWrapper theRespWrapper = new WMSServletResponseWrapper ((HttpServletResponse) response);

        accessLog.finer ("[wms] received a request.");
        WMSMapRequest theRequestProperties = null;

        log.finest ("request.getRemoteUser: " + ((HttpServletRequest) request).getRemoteUser() + "; Reqeuest: " + ((HttpServletRequest) theReqWrapper).getQueryString ());
        // try to get an image based on exception, use default values

        String version = null;
        // These values are gathered before parsing and used only to shape an error reply; they are
        // taken as sent, since parse may fail before producing anything usable.
        String exceptions = null;
        String format = null;
        // 500 by 500 is the error image size when WIDTH or HEIGHT is missing or not an integer;
        // parse errors on these values are swallowed.
        int width = 500, height = 500;
        Color bgcolor = null;
        Enumeration theParamNames = request.getParameterNames();
        while(theParamNames.hasMoreElements()) {
            String theParamName = (String) theParamNames.nextElement();
            String theParamValue = request.getParameter(theParamName);
            if (theParamName==null || theParamValue == null)
                continue;
            // Names are trimmed and upper-cased, so matching ignores case; for a repeated name
            // only the value returned by getParameter is seen.
            switch (theParamName.trim ().toUpperCase ()){
                case WMS_VERSION: version = theParamValue; break;
                case "EXCEPTIONS": exceptions = theParamValue; break;
                case "FORMAT": format = theParamValue; break;
                case "WIDTH": try{ width = Integer.parseInt(theParamValue);}catch(NumberFormatException e){}; break;
                case "HEIGHT": try{ height = Integer.parseInt(theParamValue);}catch(NumberFormatException e){}; break;
                case "BGCOLOR":
                    try{
                        // Integer.decode accepts a 0x or # hex prefix, e.g. 0xFF0000 gives red;
                        // Color(int) ignores the top byte, so a colour from BGCOLOR is always
                        // opaque.
                        Integer ic=Integer.decode(theParamValue);
                        bgcolor = new Color(ic);
                    }catch(NumberFormatException e){};
                    break;
                // TRANSPARENT=TRUE sets fully transparent white; whichever of BGCOLOR and
                // TRANSPARENT is enumerated last decides the colour.
                case "TRANSPARENT":
                    if (theParamValue.equalsIgnoreCase("TRUE"))
                        bgcolor = new Color(255, 255, 255, 0); break;
                default:
                    break;
            }
        }
        // With neither parameter given, the error image background is opaque white.
        if (bgcolor == null)
            bgcolor = new Color(255, 255, 255);

        // Only parse declares OMSException; when it is thrown, the catch writes the error reply
        // and returns without calling the chain.
        try {
            // Parse the request.
            theRequestProperties = WMSServletFilter.parse(theReqWrapper, theRespWrapper);
            WMSServletFilter.handleRequest(theReqWrapper, theRespWrapper, theRequestProperties);
        } catch (OMSException oe) {
            // Now figure out what kind of exception had happened.
            String errMsg = oe.getMessage ();
            log.severe (WMSBundle.getMsg ("MAPVIEWER-04531"));
            // Only an exact 1.3.0 takes the 1.3.0 exception rules; any other version string uses
            // the 1.1.x names below.
            if (version != null && version.equals (WMS_VERSION_130)) {
                // Any EXCEPTIONS value other than XML (ignoring case) gets an image; the message
                // is drawn only for INIMAGE, so other values yield a plain background of the
                // requested size.
                if (exceptions != null && !exceptions.equalsIgnoreCase ("XML")) {
                    String report = oe.getMessage ();
                    if (!exceptions.equalsIgnoreCase ("INIMAGE"))
                        report = null;
                    this.sendImageResponse (response, width, height, format, bgcolor, report);
                } else {
                    // A failure while building or writing the report is swallowed, so the client
                    // can receive an empty body.
                    try {
                        String errorCode = null;
                        // The 1.3.0 exception code is chosen by substring match against localized
                        // bundle texts; the first match wins, and no match leaves the code null.
                        if (errMsg != null) {
                            if (errMsg.contains (WMSBundle.getMsg ("MAPVIEWER-04501")))
                                errorCode = LAYER_NOT_DEFINED;
                            else if (errMsg.contains (WMSBundle.getMsg ("MAPVIEWER-04518")))
                                errorCode = INVALID_POINT;
                            else if (errMsg.contains (WMSBundle.getMsg ("MAPVIEWER-04520")))
                                errorCode = INVALID_FORMAT;
                            else if (errMsg.contains (WMSBundle.getMsg ("MAPVIEWER-04526")))
                                errorCode = INVALID_CRS;
                            else if (errMsg.contains (WMSBundle.getMsg ("MAPVIEWER-04540")))
                                errorCode = STYLE_NOT_DEFINED;
                        }

                        String report = WMSCapabilities_130.ReportServiceException (oe, errorCode);
                        response.setContentType (WMSServletFilter.XML_CTYPE);
                        OutputStream out = response.getOutputStream ();
                        out.write (report.getBytes ());
                        out.flush ();
                    } catch (Exception ex) {
                    }
                }
            } else {
                // This is the exact message parse throws when neither VERSION nor WMTVER is
                // present; with no version known, a 1.3.0 report without a code is returned.
                if (errMsg.equalsIgnoreCase (WMSBundle.getMsg ("MAPVIEWER-04541"))) {
                    // Supply a 1.3.0 version of service exception if no version is given.
                    try {
                        String report = WMSCapabilities_130.ReportServiceException (oe, null);
                        response.setContentType (WMSServletFilter.XML_CTYPE);
                        OutputStream out = response.getOutputStream ();
                        out.write (report.getBytes ());
                        out.flush ();
                    } catch (IOException ioex) {
                    }
                } else {
                    // 1.1.x spells the EXCEPTIONS values as MIME types. se_xml or an absent value
                    // gets the XML report from reportException; any other value gets an image,
                    // with text drawn only for se_inimage.
                    if (exceptions != null && !exceptions.equalsIgnoreCase ("application/vnd.ogc.se_xml")) {
                        String report = oe.getMessage ();
                        if (!exceptions.equalsIgnoreCase ("application/vnd.ogc.se_inimage"))
                            report = null;
                        this.sendImageResponse (response, width, height, format, bgcolor, report);
                    } else {
                        WMSServletFilter.reportException (response, oe);
                    }
                }
            }
            // Returning here skips the chain, so the downstream servlet never receives a request
            // that failed to parse.
            return;
        }

        // Downstream output goes into theRespWrapper; nothing reaches the client until it is
        // copied to the real response below.
        chain.doFilter (theReqWrapper, theRespWrapper);

        log.finer ("Response Content-Type: " + theRespWrapper.getContentType ());
        log.finest (theRespWrapper.getCharacterEncoding () + " winding up with WMSServletFilter");

        OutputStream out = response.getOutputStream ();
        // Image bodies are copied byte for byte; only text bodies are searched for an embedded
        // error.
        if (theRespWrapper.getContentType ().startsWith ("image")) {
            // write image out
            response.setContentType (theRespWrapper.getContentType ());
            out.write (theRespWrapper.getData ());
        } else if (theRespWrapper.getContentType ().startsWith ("text")) {
            // The buffer is decoded with the platform default charset and used only to find and
            // slice out the error element.
            StringBuffer theRespString = new StringBuffer (new String (theRespWrapper.getData ()));
            int omsStart;
            // Only an oms_error element starting after index 0 is handled here; otherwise the text
            // goes out unchanged in the else branch.
            if ((omsStart = theRespString.indexOf ("<oms_error>")) > 0) {
                String theSECode = null;
                String invalidLayer = MSBundle.getMsg ("MAPVIEWER-00003");
                // 12 is the length of the closing tag, so the slice includes it; e.g. an opening
                // tag at 40 and a closing tag at 90 give the substring from 40 to 102.
                int omsEnd = theRespString.indexOf ("</oms_error>") + 12;
                String omsError = theRespString.substring (omsStart, omsEnd);
                log.finer ("Error message is :" + omsError);
                // Two core bundle messages both map to LayerNotDefined. The slice always begins
                // with the opening tag, so any real match lies after index 0.
                if (omsError.indexOf (invalidLayer) > 0) {
                    theSECode = LAYER_NOT_DEFINED;
                } else if (omsError.indexOf (MSBundle.getMsg ("MAPVIEWER-00004")) > 0) {
                    theSECode = LAYER_NOT_DEFINED;
                }
                if (version != null && version.equals (WMS_VERSION_130)) {
                    String report = omsError;
                    if (exceptions != null && !exceptions.equalsIgnoreCase ("XML")) {
                        if (!exceptions.equalsIgnoreCase ("INIMAGE"))
                            report = null;
                        this.sendImageResponse (response, width, height, format, bgcolor, report);
                    } else {
                        try {
                            if (theSECode != null) {
                                // With a known code the report carries a fixed bundle message;
                                // without one it carries the raw oms_error text.
                                report = WMSCapabilities_130.ReportServiceException (new OMSException (WMSBundle.getMsg ("MAPVIEWER-04528")), theSECode);
                            } else {
                                report = WMSCapabilities_130.ReportServiceException (new OMSException (omsError), null);
                            }
                            out.write (report.getBytes ());
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    if (exceptions != null && !exceptions.equalsIgnoreCase ("application/vnd.ogc.se_xml")) {
                        String report = omsError;
                        if (!exceptions.equalsIgnoreCase ("application/vnd.ogc.se_inimage"))
                            report = null;
                        this.sendImageResponse (response, width, height, format, bgcolor, report);
                    } else {
                        try {
                            // The 1.1.x report holds one service exception whose value is the
                            // whole oms_error slice, with a code only when one was matched, and is
                            // serialized by WMSCapabilities_111.
                            response.setContentType (SEXML_CTYPE);
                            ServiceExceptionReport serviceExceptionReport = new ServiceExceptionReport ();
                            ServiceExceptionType serviceException = new ServiceExceptionType ();
                            serviceException.setValue (omsError);
                            if (theSECode != null) {
                                serviceException.setCode (theSECode);
                            }
                            serviceExceptionReport.getServiceException ().add (serviceException);
                            String errMessage = WMSCapabilities_111.getExceptionReportString (serviceExceptionReport);
                            out.write (errMessage.getBytes (UTF8));
                        } catch (Exception ex) {
                            log.log (Level.FINER, ex.getMessage (), ex);
                            // If the report can't be built, the original downstream text is sent
                            // instead, so the client still sees the error.
                            out.write (theRespWrapper.getData ());
                        }
                    }
                }
            } else {
                // Text without an embedded error passes through with its downstream content type.
                response.setContentType (theRespWrapper.getContentType ());
                out.write (theRespWrapper.getData ());
            }
        } else {
            // Any other content type is copied through unchanged.
            response.setContentType (theRespWrapper.getContentType ());
            out.write (theRespWrapper.getData ());
            log.finer ("Wrote resp of type:" + theRespWrapper.getContentType () + " and len:" + theRespWrapper.getContentLength () + " data length:" + theRespWrapper.getData ().length);
        }
        out.flush ();
        out.close ();
    }

    /**
     * Collects every parameter into Properties under trimmed upper-case keys with trimmed values,
     * finds the version from VERSION or else WMTVER, and delegates to a WMSParser for it. 1.0.0,
     * 1.1.0, 1.1.1 and 1.3.0 are used as given, 1.1 becomes 1.1.1, and anything else is parsed as
     * 1.3.0. Other exceptions are wrapped in OMSException with the same message, so doFilter's
     * single catch handles every failure.
     */
    public static WMSMapRequest parse (ServletRequest request, ServletResponse response) throws OMSException {
        Properties theReqParameters = new Properties();
        Enumeration theParamNames = request.getParameterNames();
        while(theParamNames.hasMoreElements()) {
            String theParamName = (String) theParamNames.nextElement();
            String theParamValue = request.getParameter(theParamName);
            log.finest (theParamName + "=" + theParamValue);
            // Upper-casing makes the later VERSION and WMTVER lookups ignore case; if two names
            // differ only in case, the one enumerated last replaces the other.
            if (theParamName!=null)
                theReqParameters.put (theParamName.toUpperCase ().trim (), theParamValue.trim ());
        }

        // Parse the parameter string
        WMSMapRequest theMapRequest = null;
        String WMSVersion = null;
        WMSParser theParser = null;

        try {
            if (theReqParameters != null) {
                log.finest ("Num parameters = " + theReqParameters.size ());
            } else {
                log.finer ("Null parameter string");
            }

            // First figure out the WMS version.
            WMSVersion = theReqParameters.getProperty (WMS_VERSION);
            // The message thrown when no version is found is matched exactly in doFilter to choose
            // a code-less 1.3.0 report.
            if (WMSVersion == null) {
                WMSVersion = theReqParameters.getProperty (WMS_OLD_VERSION);
                if (WMSVersion == null) {
                    throw new OMSException (WMSBundle.getMsg ("MAPVIEWER-04541"));
                }
            }
            // Parse to obtain the request
            log.finest ("WMS Version = " + WMSVersion);

            if (WMSVersion.equals (WMS_VERSION_11x)) {
                WMSVersion = WMS_VERSION_111;
            }
            if (WMSVersion.equals (WMS_VERSION_100) || WMSVersion.equals (WMS_VERSION_110) || WMSVersion.equals (WMS_VERSION_111) || WMSVersion.equals (WMS_VERSION_130)) {
                theParser = new WMSParser (WMSVersion);
            } else {
                theParser = new WMSParser (WMS_VERSION_130);
            }

            if (theParser != null) {
                theMapRequest = theParser.getMapRequest (theReqParameters);
                log.finest ("Done parsing map request");

                if (theMapRequest == null) {
                    log.finer (" null WMSMapRequest after parsing");
                } else {
                    log.finer ("Instantiated a WMSMapRequest object");
                }
            }
            // This can be null when the parser yields nothing; handleRequest then adds no
            // xml_request.
            return theMapRequest;
        } catch (OMSException oe) {
            log.log (Level.SEVERE, oe.getMessage (), oe);
            throw oe;
        } catch (Exception pe) {
            log.log (Level.SEVERE, pe.getMessage (), pe);
            throw new OMSException (pe.getMessage (), pe);
        }
    }

    /**
     * Writes msg inside an oms_error element through the response writer; failures are only
     * printed to standard error.
     */
    public static void reportError (HttpServletResponse res, String msg) {
        try {
            res.setContentType (XML_CTYPE);
            PrintWriter out = res.getWriter ();
            out.print ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> <oms_error> " + msg + "</oms_error>");
        } catch (Exception e) {
            e.printStackTrace (System.err);
        }
    }

    /**
     * Writes a 1.1.x ServiceExceptionReport built from the exception message to the response as
     * UTF-8 bytes. For an exception that is not an OMSException, msg stays null, so the report
     * carries no text.
     */
    public static void reportException (ServletResponse res, Exception e) {
        // The message is printed into a StringWriter through String.valueOf, so a null message
        // becomes the text null.
        StringWriter sw = new StringWriter (4096);
        PrintWriter eout = new PrintWriter (sw);
        OutputStream out = null;

        StringBuffer msgBuffer = null;
        String errMsg = null;

        String invalidSRS = WMSBundle.getMsg ("MAPVIEWER-04519");
        String invalidFormat = WMSBundle.getMsg ("MAPVIEWER-04520");

        res.setContentType (SEXML_CTYPE);

        try {
            out = res.getOutputStream ();
            log.log (Level.SEVERE, e.getMessage (), e);
            eout.print (String.valueOf (e.getMessage ()));
            String theSECode = null;

            errMsg = e.getMessage ();
            if (errMsg != null) {
                // The exception code is the bundle text itself, set only when the message equals
                // it exactly.
                if (errMsg.equals (invalidSRS)) {
                    theSECode = invalidSRS;
                }
                if (errMsg.equals (invalidFormat)) {
                    theSECode = invalidFormat;
                }
            }

            String msg = null;
            msgBuffer = new StringBuffer (sw.toString ());
            msgBuffer = XMLHelper4Mapper.removeXMLEntities (msgBuffer);
            if (e instanceof OMSException)
                msg = "<oms_error>" + msgBuffer.toString () + "</oms_error>";
            ServiceExceptionReport exDoc = new ServiceExceptionReport ();
            ServiceExceptionType theException = new ServiceExceptionType ();
            theException.setValue (msg);
            if (theSECode != null) {
                theException.setCode (theSECode);
            }
            exDoc.getServiceException ().add (theException);
            String errMessage = WMSCapabilities_111.getExceptionReportString (exDoc);
            out.write (errMessage.getBytes (UTF8));
        } catch (Exception ex) {
            ex.printStackTrace (System.err);
        } finally {
            // If getOutputStream failed, out is null; the resulting exception is swallowed here
            // along with any close failure.
            try {
                out.close ();
                sw.close ();
                eout.close ();
            } catch (Exception ex) {
                // ignore.
            }
        }
    }

    /**
     * Writes res plus a line break through the writer and closes it, which commits the response.
     */
    private void sendXMLResponse (String res, HttpServletResponse hr) throws IOException {
        hr.setContentType (XML_CTYPE);
        PrintWriter out = hr.getWriter ();
        out.println (res);
        out.close ();
    }

    public static String getRootPath () {
        return WMSServletFilter.rootPath;
    }

    String getBaseURL (HttpServletRequest request) {
        String protocol = request.getProtocol ().toLowerCase ();
        if (protocol.indexOf ("/") > 0)
            protocol = protocol.substring (0, protocol.indexOf ("/")).toLowerCase ();
        return protocol + "://" + request.getServerName () + ":" + request.getServerPort () + request.getContextPath ();
    }

    /**
     * Sends message as HTML through the writer and closes it.
     */
    void sendPlainInfoResponse (String message, HttpServletResponse resp) throws IOException {
        resp.setContentType (HTML_CTYPE);
        PrintWriter out = resp.getWriter ();
        out.println (message);
        out.close ();
    }

    /**
     * Converts the parsed request into an XML request string and stores it on the wrapper as the
     * xml_request parameter. A request marked isMVRequest supplies its own XML. Otherwise
     * getRequest picks the converter: GET_CAPABILITIES is matched as a case-sensitive prefix, the
     * others exactly while ignoring case. Other kinds, or a null request, leave the parameter
     * unset. The cast means callers must pass a WMSServletRequestWrapper, as doFilter does.
     */
    static void handleRequest (ServletRequest request, ServletResponse response, WMSMapRequest theMapRequest) {
        String xmlRequest = null;

        // The request parameter is set up appropriately.
        // Send a get_map or get_info request to mvcore
        // Check the type of the request.

        if (theMapRequest != null) {
            if (theMapRequest.isMVRequest ()) {
                xmlRequest = theMapRequest.getMVXMLRequest ();
            } else {
                if (theMapRequest.getRequest ().equalsIgnoreCase ("GET_MAP")) {
                    log.finest ("Calling toXMLMapRequest");
                    xmlRequest = theMapRequest.toXMLMapRequest ();
                } else if (theMapRequest.getRequest ().startsWith ("GET_CAPABILITIES")) {
                    log.finest ("Calling toXMLCapabilitiesRequest");
                    xmlRequest = theMapRequest.toXMLCapabilitiesRequest ();
                } else if (theMapRequest.getRequest ().equalsIgnoreCase ("GET_FEATURE_INFO")) {
                    log.finest ("Calling toXMLFeatureInfoRequest");
                    xmlRequest = theMapRequest.toXMLFeatureInfoRequest ();
                }
            }
        }
        if (xmlRequest != null) {
            ((WMSServletRequestWrapper) request).addParameter ("xml_request", xmlRequest);
            log.finest ("Added xml_request parameter" + xmlRequest);
        } else {
            log.finer ("Null xml_request returned by toXML*Request");
        }
    }

    /**
     * Renders the error image and encodes it. A format containing gif, jpeg or bmp picks that
     * encoder; anything else, including null, gives png, e.g. image/jpeg gives jpeg. Encoding or
     * writing errors are logged as warnings and leave the response without an image.
     */
    private void sendImageResponse (ServletResponse response, int width, int height, String format, Color bgcolor, String msg) {
        BufferedImage img = getExceptionAsImage (width, height, bgcolor, msg);

        ByteArrayOutputStream baos = new ByteArrayOutputStream (1000);
        String fmt = "png";
        if (format != null) {

            if (format.toLowerCase ().indexOf ("gif") > -1) {
                fmt = "gif";
            } else if (format.toLowerCase ().indexOf ("jpeg") > -1) {
                fmt = "jpeg";
            } else if (format.toLowerCase ().indexOf ("bmp") > -1) {
                fmt = "bmp";
            }
        }
        // JPEG and BMP have no alpha channel, so the ARGB image is redrawn onto an opaque RGB
        // image with white behind any transparent pixels.
        if (fmt.equals ("jpeg") || fmt.equals ("bmp")) {
            BufferedImage rgbImg = new BufferedImage (img.getWidth (), img.getHeight (), BufferedImage.TYPE_INT_RGB);
            Graphics2D rg = rgbImg.createGraphics ();
            rg.drawImage (img, 0, 0, Color.WHITE, null);
            rg.dispose ();
            img = rgbImg;
        }
        try {
            ImageIO.write (img, fmt, baos);
            baos.flush ();
            byte[] resultImageAsRawBytes = baos.toByteArray ();
            response.setContentType ("image/" + fmt);
            OutputStream out = response.getOutputStream ();
            out.write (resultImageAsRawBytes);
            out.close ();
        } catch (Exception ex) {
            log.warning (ex.getMessage ());
        } finally {
            try {
                baos.close ();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Fills a width by height ARGB image with bgcolor, then draws msg in bold red 14-point
     * DialogInput at (10, 20) as a single line; text longer than the width runs off the right
     * edge. Width and height must be positive, or the BufferedImage constructor throws.
     */
    private BufferedImage getExceptionAsImage (int width, int height, Color bgcolor, String msg) {
        int w = width;
        int h = height;

        BufferedImage wmsMap = new BufferedImage (w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D)wmsMap.getGraphics ();
        g2.setColor (bgcolor);
        g2.fillRect (0, 0, wmsMap.getWidth (null), wmsMap.getHeight (null));

        if (msg != null && msg.trim ().length () > 0) {
            g2.setFont (new Font ("DialogInput", Font.BOLD, 14));
            g2.setColor (Color.RED);
            g2.drawString (msg, 10, 20);
        }

        g2.dispose ();
        return wmsMap;
    }
}
