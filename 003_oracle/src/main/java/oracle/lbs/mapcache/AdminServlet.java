/*
 * Handles admin HTTP requests for the map tile cache server. GET and POST both go through doPost,
 * which needs the shared MapCacheServer held by MCSServlet to exist. When security-role
 * enforcement is on, doPost also requires the map_admin role, a same-origin request and a valid
 * CSRF token in the header. An accepted request is parsed into a MapCacheRequest whose numeric
 * type picks one action: a server or cache-instance change, a status or configuration query, or
 * submitting and controlling tile admin tasks through TileAdminTaskManager. The result text is
 * wrapped in XML, or sent as plain text for some client configuration formats.
 */
package oracle.lbs.mapcache;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapcache.admin.AdminRequestTable;
import oracle.lbs.mapcache.admin.TileAdminTask;
import oracle.lbs.mapcache.admin.TileAdminTaskManager;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.util.CSRFTokenUtils;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Admin HttpServlet
 */
public class AdminServlet extends HttpServlet {
    /**
     * Logging support using common logging API.
     */
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
    
    /**
     * Logging access request specific information, which is configured in a
     * separate logger.
     */
    public static Logger accessLog = LogFactory.getLogger(LogFactory.LoggerEnum.ACCESS);


    String webRootPath = null;
    String nlStr = null;

    // table holding requests
    public static AdminRequestTable requestTable = new AdminRequestTable();

    /**
     * Servlet standard entry point
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // GET is handed to doPost, so both verbs get the same security checks and dispatch.
        doPost(req, res);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // A null server means the cache server is not running here, so the client gets error
        // MAPVIEWER-06036 and nothing else is processed.
        MapCacheServer server = MCSServlet.server;
        if (server == null) {
            MCSServlet.reportError(response, MSBundle.getMsg("MAPVIEWER-06036"), null);
            return;
        }
        
        accessLog.finer ("[mcs admin] recevied a request.");

        log.finest("request.getRemoteUser = " + request.getRemoteUser());
        // With enforcement off, any caller passes this check; with it on, the container must
        // report the user in the map_admin role.
        boolean adminReqOk = !MapperConfig.getEnforceSecurityRoleFlag() || 
            request.isUserInRole("map_admin");
        boolean isValidCSRFToken;
        // Any exception thrown while validating counts as an invalid token, so a bad header leads
        // to rejection instead of an exception escaping the servlet.
        try {
            isValidCSRFToken = CSRFTokenUtils.validateCSRFTokenFromHeader(request);
        } catch (Exception ex) {
            isValidCSRFToken = false;
        }
        boolean sameOrigin = CSRFTokenUtils.sameOrigin (request) && isValidCSRFToken;
        // Turning enforcement off skips the origin and token checks as well as the role check.
        if (!MapperConfig.getEnforceSecurityRoleFlag()) {
            sameOrigin = true;
        }
        // For example, with enforcement on, a caller in the role with a valid token but a
        // different origin has sameOrigin false and gets MAPVIEWER-06037.
        if (adminReqOk && sameOrigin) {
            // The encoding must be set before any parameter is read, otherwise UTF-8 values would
            // be decoded with the container default.
            request.setCharacterEncoding("UTF-8");
            String ctxPath = request.getContextPath();
            log.finest("Context path is: " + ctxPath);

            // MapCacheRequest parses this assembled request, and it later supplies the callback id
            // and part number for text replies.
            MPHttpServletRequest req = MPRequestAssembler.processRequest (request);

            String result = null;
            try {
                MapCacheRequest mcReq = new MapCacheRequest(req);

                // Cases that leave result null end with the generic "Succeeded!" XML reply; cases
                // that set it send that text instead.
                switch (mcReq.requestType) {
                    case 6:
                        // restart the server and clear the request table
                        MCSServlet.server.restart ();
                        // The table is cleared only after the restart call returns, so a restart
                        // that throws keeps the existing entries.
                        requestTable.clear ();
                        break;
                    case 7:
                        MCSServlet.server.createCacheInstance(mcReq);
                        break;
                    case 8:
                        MCSServlet.server.redefineCacheInstance(mcReq);
                        break;
                    case 9:
                        MCSServlet.server.removeCacheInstance(mcReq);
                        break;
                    case 10:
                        result = MCSServlet.server.getStatus();
                        break;
                    case 12:
                        // client configuration
                        result = server.getClientConfig(mcReq.mapSourceList, mcReq.clientConfigFormat, mcReq.requestURL);
                        break;
                    // Types 2, 3 and 4 share task creation; the reply gives the task id that later
                    // status, stop, resume, restart or remove requests use.
                    case 2:
                    case 3:
                    case 4:
                        // submit a new tile admin task
                        TileAdminTask task1 = TileAdminTaskManager.createNewTask(mcReq);
                        result = "<request_status>Submitted</request_status>\n" + 
                            "<request_id>" + task1.id + "</request_id>\n" + 
                            task1.getEstimatesAsXML();
                        break;
                    case 11:
                        // A negative id asks for every task of the given data source and map
                        // source, joined into one string; an unknown id yields an empty string,
                        // which is still wrapped as XML.
                        if (mcReq.adminRequestId >= 0) {
                            TileAdminTask task2 = TileAdminTaskManager.getTask(mcReq.adminRequestId);
                            if (task2 != null)
                                result = task2.toXMLString();
                            else
                                result = "";
                        } else {
                            // get all requests related to this tile source.
                            TileAdminTask[] tasks = TileAdminTaskManager.getTasksForTileLayer(mcReq.dataSource, mcReq.mapSourceName);
                            result = "";
                            if (tasks != null)
                                for (int i = 0; i < tasks.length; i++) {
                                    result += tasks[i].toXMLString();
                                }
                        }
                        break;
                    case 20:
                        if (mcReq.adminRequestId >= 0) {
                            // The stop, resume, remove and restart cases share one shape: the
                            // manager's boolean picks the message, and a negative id leaves result
                            // null so the generic success reply is sent.
                            if (TileAdminTaskManager.stopTask(mcReq.adminRequestId)) {
                                result = "Succeeded.";
                            } else {
                                result = "Request not found!";
                            }
                        }
                        break;
                    case 19:
                        if (mcReq.adminRequestId >= 0) {
                            if (TileAdminTaskManager.resumeTask(mcReq.adminRequestId)) {
                                result = "Succeeded.";
                            } else {
                                result = "Request not found!";
                            }
                        }
                        break;
                    case 18:
                        if (mcReq.adminRequestId >= 0) {
                            if (TileAdminTaskManager.removeTask(mcReq.adminRequestId)) {
                                result = "Succeeded.";
                            } else {
                                result = "Request not found!";
                            }
                        }
                        break;
                    case 22:
                        if (mcReq.adminRequestId >= 0) {
                            TileAdminTask task2 = TileAdminTaskManager.getTask(mcReq.adminRequestId);
                            if (task2 != null) {
                                // Only the task's estimates are returned here, not the full task
                                // XML that the status request gives.
                                result = task2.getEstimatesAsXML();
                            } else {
                                result = "Request not found!";
                            }
                        }
                        break;
                    case 26:
                        // submit a new task producing a zipped cache
                        TileAdminTask task3 = TileAdminTaskManager.createNewTask(mcReq);
                        result = "<request_status>Submitted</request_status>\n" + 
                            "<request_id>" + task3.id + "</request_id>\n" + 
                            "<zipped_cache_url>" + task3.getZippedCacheURL() + "</zipped_cache_url>\n" +
                            task3.getEstimatesAsXML();
                        break;
                    case 21:
                        if (mcReq.adminRequestId >= 0) {
                            if (TileAdminTaskManager.restartTask(mcReq.adminRequestId)) {
                                result = "Succeeded.";
                            } else {
                                result = "Request not found!";
                            }
                        }
                        break;
                    case 14:
                        // Offline and online switching take the same data source and map source
                        // pair that the task listing uses.
                        server.takeCacheOffline (mcReq.dataSource, mcReq.mapSourceName);
                        break;
                    case 15:
                        server.bringCacheOnline (mcReq.dataSource, mcReq.mapSourceName);
                        break;
                    default:
                        // The type is only logged; result stays null, so the reply is still the
                        // success XML.
                        log.warning ("Request type not recognized.");

                }

                if (result == null) {
                    reportSucceeded(response);
                } else {
                    // Client configuration formats 0 and 2 go out as plain text, possibly wrapped
                    // for a JavaScript callback; every other non-null result is sent as XML.
                    if (mcReq.requestType == 12 &&
                        (mcReq.clientConfigFormat == 0 || mcReq.clientConfigFormat == 2)) {
                        sendTextResponse (result, response, req.getJSCallBackId(), req.getPartNumber());
                    } else
                        sendXMLResponse(result, response);
                }

            } catch (OMSException oe) {
                // Only OMSException is caught here; it is reported through MCSServlet along with
                // the assembled request.
                MCSServlet.reportException(response, oe, log, req);
            }

        } else {
            MCSServlet.reportError(response, MSBundle.getMsg("MAPVIEWER-06037"), null);
        }
    }


    /**
     * Sends the fixed reply for actions that return no text of their own.
     */
    private void reportSucceeded(HttpServletResponse hr) throws IOException {
        sendXMLResponse("Succeeded!", hr);
    }

    /**
     * res is written as is between the root tags with no escaping, so callers pass XML fragments
     * or short messages. Closing the writer ends the response body.
     */
    private void sendXMLResponse(String res, HttpServletResponse hr) throws IOException {
        hr.setContentType("text/xml; charset=UTF-8");
        PrintWriter out = hr.getWriter();
        out.println("<map_tile_server_response>");
        out.println(res);
        out.println("</map_tile_server_response>");
        out.close();
    }

    /**
     * Uses UTF-8 plain text as the content type.
     */
    public static void sendTextResponse(String res, HttpServletResponse hr, String jsCallBackId, int partNo) throws IOException {
        String strContentType = "text/plain; charset=UTF-8" ;
        sendTextResponse (res,hr, jsCallBackId, partNo, strContentType);
    }
    
    public static void sendTextResponse(String res, HttpServletResponse hr, String jsCallBackId, int partNo, String strContentType) throws IOException {
        // With a callback id, the body is wrapped by foiUtil.getJSWrapper using the part number;
        // the content type stays the one given.
        if (jsCallBackId != null) {
            res = foiUtil.getJSWrapper (res, jsCallBackId, partNo);
        }

        hr.setContentType(strContentType);
        PrintWriter out = hr.getWriter();
        out.println(res);
        out.close();
    }

}
