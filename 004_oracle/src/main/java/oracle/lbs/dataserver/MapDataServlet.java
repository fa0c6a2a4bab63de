/*
 * Serves map data requests over HTTP from one shared MapDataServer, which a background thread
 * creates once the server configuration appears. GET is routed to POST. POST answers session-id,
 * instance-id and incomplete multipart requests directly, sends XML edit requests to the server's
 * edit path, and parses all other requests into a MapDataRequest. Results go out through writers
 * that pick the content type, wrap the text in a JavaScript callback when one is given, and gzip
 * it when asked. Until the background thread finishes, or after destroy, every data request gets a
 * JSON not-ready error.
 */
package oracle.lbs.dataserver;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.lbs.util.MPRequestAssembler;
import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.UserIdentity;

/**
 * Servlet for processing map data requests from client.
 * 
 */

@SuppressWarnings("serial")
public class MapDataServlet extends HttpServlet {
	private static Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

	/**
	 * Shared by all servlet instances. The ColdStart thread and destroy write it, and each request
	 * reads it, so it stays null until startup succeeds and again after destroy.
	 */
	private static MapDataServer mdserver = null;
	/**
	 * Set from the island process id once the configuration is available. It prefixes every
	 * generated session id, so ids differ between processes.
	 */
	private static String sessionPrefix = "";
	public static long numMDSRequests = 0;

	/**
	 * Single static instance of MapDataServer.
	 */
	public static MapDataServer getMapDataServer() {
		return mdserver;
	}

	/**
	 * Servlet initializer.
	 */
	@Override
	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);
		ServletContext ctx = conf.getServletContext();

		// The config file path is only logged here; the data server waits on RealWorker's
		// configuration instead.
		String configFile = (String)ctx.getAttribute(ServerInitListener.ORACLE_MAPS_CONFIG);
		log.info("=====> Server config file got: " + configFile + ". <=====");
		// Starting the data server on a separate thread lets init return without waiting for the
		// configuration; requests that arrive before it completes get the not-ready error.
		new Thread(new ColdStart()).start();
		
		ServerInitListener.updateStatus(4, true);
	}
	
	/**
	 * Polls every half second for RealWorker's configuration and gives up after 1000 polls, about
	 * 500 seconds, leaving mdserver null. An interrupt is logged and the wait goes on.
	 */
	class ColdStart extends Thread {

		public void run() {
			int count = 0;
			// wait for the server configuration before starting the data server
			while(RealWorker.getConfig() == null) {
				try {
					if(++count <= 1000) {
						sleep(500);
					} else {
						log.severe("Timed out waiting for RealWorker.config to become available ...");
						return;
					}
				} catch (InterruptedException e) {
					log.log(Level.INFO,"MDServlet init thread interrupted while waiting for RealWorker.config.",e);
				}
			}
			
			// If the constructor below throws, the prefix is still set but mdserver stays null, so
			// requests keep getting the not-ready error.
			sessionPrefix = RealWorker.getIslandProcessID() + "";
			try {
				mdserver = new MapDataServer();
			} catch (OMSException e) {
				log.log(Level.SEVERE,"Map Data Server failed to start.",e);
			}
		}
	}

	@Override
	public void destroy() {
		// The null guard covers destroy before the start thread finished or after it failed;
		// clearing the field makes later requests report not ready.
		if (mdserver != null) {
			mdserver.destroy();
			mdserver = null;
		}
		
		ServerInitListener.updateStatus(4, false);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}

	@SuppressWarnings("unchecked")
	public void doPost(HttpServletRequest req, HttpServletResponse response)
			throws IOException, ServletException {
		// Setting UTF-8 before any parameter is read makes parameters decode as UTF-8, so it must
		// come before the first getParameter.
		req.setCharacterEncoding("UTF-8");

		UserIdentity uid = oms.getAuthenticatedUserIds(req, log);

		String jsCallBackId = req.getParameter("callback_id");
		if (jsCallBackId != null && jsCallBackId.trim().length() == 0) {
			jsCallBackId = null;
		}

		// Build the request object
		MPHttpServletRequest request = MPRequestAssembler.processRequest(req);

		// Process the request
		if (mdserver == null) {
			sendResponse("{\"Error\":\"Map Data Server is not ready!\"}",
					response, request);
			return;
		}

		// Check if the session id is requested
		String getSessionId = request.getParameter("get_session_id");
		// Any value of get_session_id, even an empty one, takes this branch. The reply is the
		// process prefix, an underscore and the absolute value of the high 64 bits of a random
		// UUID.
		if (getSessionId != null) {
			// session id: process prefix followed by a random number
			long n1 = Math.abs(UUID.randomUUID().getMostSignificantBits());
			sendResponse(sessionPrefix + "_" + n1, response, request);
			return;
		}

		// Check if instance id is requested
		if (request.isInstanceIdRequest()) {
			sendResponse(MPRequestAssembler.getNextInstanceId() + "", response, request);
			return;
		}

		// Check if multipart request is involved
		if (request.isMultiPartsRequest() && !request.isComplete()) {
			sendResponse(null, response, request);
			return;
		}

		StringBuilder resp = null;

		/*
		 * Check whether the request is an edit request or a read request by
		 * the content of the xml_request parameter value.
		 */
		boolean isEditRequest = false;

		try {
			Map<String, String[]> map = request.getParameterMap();
			String[] reqt = null;
			// A request counts as an edit request only when the first xml_request value contains
			// an <edit_request tag. Everything else, including a missing parameter, takes the
			// normal path.
			if (map.containsKey("xml_request")) {
				reqt = map.get("xml_request");
				if (reqt != null && reqt[0] != null
						&& reqt[0].indexOf("<edit_request") > -1) {
					isEditRequest = true;
					log.finest("xml_request: " + reqt[0]);
				}
				// else fall through to the normal MDS processing
			}

			if (isEditRequest) {
				resp = mdserver.processEditRequest(request, reqt[0].trim());
				// get_session_layer request supports gzip transfer
				if (reqt[0].trim().indexOf("<get_session_layer") > -1) {
					sendGZippedResponse(resp.toString(), response, request);
					return;
				}
				// other requests are pure XML requests (no json)
				sendXMLResponse(resp.toString(), response);
				return;
			}

			/*
			 * Normal MDS request processing
			 */

			MapDataRequest mdReq = MDSUtils.getRequest(request);
			// set users Locale -- set the lang code in MapDataRequest object
			mdReq.setLocale(request.getLocale());
			// set user IDs
			mdReq.setIds(uid);
			resp = mdserver.process(mdReq);

			// Help-only requests skip gzip and go out as plain text, or as JavaScript when a
			// callback is given.
			if (!mdReq.helpOnly) {
				if (mdReq.isGzipSupported()) {
					sendGZippedResponse(resp.toString(), response, request);
					return;
				}
				sendResponse(resp.toString(), response, request);
				return;
			}

			sendHelpResponse(resp.toString(), response, request);
			return;

		} catch (Exception e) {
			// Non-edit failures become a JSON error object built from the exception and the
			// request locale. Edit failures send the exception message through sendError.
			// Validation failures are not logged as warnings.
			String rootCause = e.getMessage();
            if (!isEditRequest) {
                // generate a JSON object if not an edit request
            	sendResponse(MDSUtils.generateJsonErrorObj(e, null, request.getLocale()).toString(),
                        response, request);
            } else {
                sendError(rootCause, response, request);
            }
            if (!(e instanceof MDSValidationException))
                log.warning(e.getMessage());
			return;
		}
	}

	/**
	 * Wraps the text in the callback script when the request carries a callback id, and otherwise
	 * sends it as JSON. Write failures are logged, not thrown, so the client may receive a partial
	 * reply.
	 */
	private void sendResponse(String res, HttpServletResponse response,
			MPHttpServletRequest request) throws IOException {

		if (request.getJSCallBackId() != null) {
			response.setContentType("text/javascript; charset=UTF-8");
			res = foiUtil.getJSWrapper(res, request.getJSCallBackId(),
					request.getPartNumber());
		} else {
			response.setContentType("application/json; charset=UTF-8");
		}

		PrintWriter out = null;
		try {
			out = response.getWriter();
			out.println(res);
			response.flushBuffer();  // flush before close
			out.close();
		} catch (Exception ex) {
			log.log(Level.INFO, "Cannot send response.", ex);
		}
	}

	/**
	 * Without a callback id the message becomes an HTTP 500. With one, it goes out through
	 * sendResponse as an ordinary body.
	 */
	private void sendError(String mes, HttpServletResponse response,
			MPHttpServletRequest request) throws IOException {

		if (request.getJSCallBackId() == null) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					mes);
		} else {
			sendResponse(mes, response, request);
		}
	}

	/**
	 * Same as sendResponse, except that unwrapped help text is sent as plain text rather than
	 * JSON.
	 */
	private void sendHelpResponse(String res, HttpServletResponse response,
			MPHttpServletRequest request) throws IOException {

		if (request.getJSCallBackId() != null) {
			response.setContentType("text/javascript; charset=UTF-8");
			res = foiUtil.getJSWrapper(res, request.getJSCallBackId(),
					request.getPartNumber());
		} else {
			response.setContentType("text/plain; charset=UTF-8");
		}

		PrintWriter out = null;
		try {
			out = response.getWriter();
			out.println(res);
			response.flushBuffer();   // flush before close
			out.close();
		} catch (Exception ex) {
			log.log(Level.INFO, "Cannot send response.", ex);
		}
	}

	private void sendGZippedResponse(String res, HttpServletResponse response,
			MPHttpServletRequest request) {
		log.finest("Sending MDS response in gzip format.");
		// The Content-Encoding header is set before the output stream is opened, because headers
		// cannot change once output has been committed.
		response.setHeader("Content-Encoding", "gzip");

		if (request.getJSCallBackId() != null) {
			response.setContentType("text/javascript; charset=UTF-8");
			res = foiUtil.getJSWrapper(res, request.getJSCallBackId(),
					request.getPartNumber());
		} else {
			response.setContentType("application/json; charset=UTF-8");
		}

		GZIPOutputStream gos;
		try {
			// use GZIPOutputStream to output HttpServletResponse
			gos = new GZIPOutputStream(response.getOutputStream());

			// flush string content to GZIPOutputStream
			int length = res.length();
			// Writes the string in 4096-character slices, encoding each to UTF-8. For a
			// 10000-character reply the loop writes characters 0-4095 and 4096-8191, and the tail
			// writes 8192-9999. When the length is an exact multiple of 4096, the tail writes an
			// empty slice.
			int begin = 0;
			int delta = 4096;
			String temp = null;
			while (length >= begin + delta) {
				temp = res.substring(begin, begin + delta);
				gos.write(temp.getBytes("UTF8"));
				begin += delta;
			}
			if (length >= begin) {
				temp = res.substring(begin);
				gos.write(temp.getBytes("UTF8"));
			}
			// Closing the gzip stream writes the trailer the client needs to decode the body. The
			// logged size counts characters before compression.
			gos.close();
			log.log(Level.FINE, "Response size: " + length + " bytes");

		} catch (Exception ex) {
			log.log(Level.INFO, "Cannot send GZIP encoded response.", ex);
		}

	}

	/**
	 * Unlike the other writers, this one neither closes the writer nor wraps the text in a
	 * callback. checkError flushes and reports whether writing failed, and on failure the whole
	 * reply is logged.
	 */
	private void sendXMLResponse(String res, HttpServletResponse response)
			throws IOException {
		final String XML_CTYPE = "text/xml;charset=UTF-8";
		response.setContentType(XML_CTYPE);

		PrintWriter out = response.getWriter();
		out.print(res);
		log.log(Level.FINE, "Response size: " + res.length() + " bytes");

		if (out.checkError()) {
			log.warning(MSBundle.getMsg("MAPVIEWER-08000") + res); // MDS client connection is closed
		} else
			out.flush();
	}

	@SuppressWarnings("unused")
	private String encodeResponse(String res, String key) {
		if (res == null || key == null)
			return null;
		StringBuilder sb = new StringBuilder("");
		int k, c, newChar;
		for (int i = 0; i < res.length(); i++) {
			c = res.charAt(i) - 32; // map from printable chars
			if (c < 0 || c > 94)
				sb.append((char) (c + 32)); // do not encode non-printable
											// characters
			else {
				k = key.charAt(i % key.length()) - 32; // map from printable
														// chars
				newChar = 32 + (c + k) % 95; // map to printable targets
				sb.append((char) newChar);
			}
		}
		return sb.toString();
	}
}
