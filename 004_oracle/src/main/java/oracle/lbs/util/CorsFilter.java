/*
 * Classifies each HTTP request by its Origin header, method and content type, then either forwards
 * it down the filter chain with CORS response headers, answers a pre-flight itself without
 * forwarding, or ends it with status 403 or 400. doFilter calls getRequestType, then dispatches to
 * one handler per RequestType. init must run before doFilter, because it fills the method, header
 * and content-type sets that classification, the handlers and isValidAccessControlRequestHeaders
 * read. Until init runs, those sets are empty.
 */
package oracle.lbs.util;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashSet;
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

import oracle.mapviewer.share.util.LogFactory;

public final class CorsFilter implements Filter {

  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * SIMPLE and ACTUAL share one handler. PRE_FLIGHT is answered without reaching the chain,
   * INVALID_CORS gets 403 and INVALID_REQ gets 400.
   */
  public enum RequestType {
    SIMPLE, ACTUAL, PRE_FLIGHT, NOT_CORS, INVALID_CORS, INVALID_REQ
  }


  /**
   * Fixed at false, so the credentials branches in both handlers never run.
   */
  private final boolean supportsCredentials = false;
  /**
   * Seconds a browser may cache the pre-flight answer, sent as Access-Control-Max-Age "1800".
   */
  private final long preflightExpTime = 1800; // 30 * 60
  private final boolean anyOriginAllowed = true;

  /**
   * Methods a cross-origin request may actually use (GET and POST after init). This is narrower
   * than httpMethods, which only decides whether a method is recognised during classification.
   */
  private final Collection<String> allowedHttpMethods;
  private final Collection<String> allowedHttpHeaders;
  private final Collection<String> httpMethods;
  /**
   * Compared as whole strings, so "text/plain;charset=UTF-8" does not match and that POST stays
   * ACTUAL.
   */
  private final Collection<String> contentTypeValues;
  /**
   * init replaces this default with a comma-joined list of allowedHttpHeaders, whose order follows
   * HashSet iteration rather than insertion order.
   */
  private String HTTP_HEADERS_STR = "Origin,Accept,X-Requested-With,Content-Type," +
    "Access-Control-Request-Method,Access-Control-Request-Headers";

  public CorsFilter() {
    allowedHttpMethods = new HashSet<String>();
    allowedHttpHeaders = new HashSet<String>();
    httpMethods = new HashSet<String>();
    contentTypeValues = new HashSet<String>();
  }

  /**
   * {@inheritDoc} doFilter delegates the request to different type of request handler methods
   * depending on the request type detected.
   */
  @Override
  public void doFilter(final ServletRequest servletRequest,
    final ServletResponse servletResponse, final FilterChain filterChain)
    throws IOException, ServletException {
    // Non-HTTP traffic is refused with an exception rather than a status code, since no HTTP
    // response exists to set one on.
    if (!(servletRequest instanceof HttpServletRequest &&
      servletResponse instanceof HttpServletResponse)) {
      throw new ServletException("Only HTTP requests are allowed.");
    }
    HttpServletRequest request = (HttpServletRequest)servletRequest;
    HttpServletResponse response = (HttpServletResponse)servletResponse;
    RequestType requestType = getRequestType(request);
    switch (requestType) {
      case SIMPLE:
      case ACTUAL:
        handleSimpleAndActualCORS(request, response, filterChain);
        break;
      case PRE_FLIGHT:
        handlePreflightCORS(request, response);
        break;
      case NOT_CORS:
        handleNonCORS(request, response, filterChain);
        break;
      case INVALID_CORS:
        handleInvalidCORS(request, response);
        break;
      case INVALID_REQ:
        handleInvalidRequest(response);
        break;
      // Falls back to 400 for any value not listed above.
      default:
        handleInvalidRequest(response);
    }
  }

  /**
   * {@inheritDoc} Populates the allowed methods, headers and content types.
   */
  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
    // Populate the http methods.
    allowedHttpMethods.add("GET");
    allowedHttpMethods.add("POST");
    // Populate the http headers.
    allowedHttpHeaders.add("Origin");
    allowedHttpHeaders.add("Accept");
    allowedHttpHeaders.add("X-Requested-With");
    allowedHttpHeaders.add("Content-Type");
    allowedHttpHeaders.add("Access-Control-Request-Method");
    allowedHttpHeaders.add("Access-Control-Request-Headers");
    allowedHttpHeaders.add("Access-Control-Request-Private-Network");
    allowedHttpHeaders.add("x-oracle-pvtile");

    httpMethods.add("GET");
    httpMethods.add("POST");
    httpMethods.add("HEAD");
    httpMethods.add("OPTIONS");
    httpMethods.add("PUT");
    httpMethods.add("DELETE");
    httpMethods.add("TRACE");
    httpMethods.add("CONNECT");

    contentTypeValues.add("application/x-www-form-urlencoded");
    contentTypeValues.add("multipart/form-data");
    contentTypeValues.add("text/plain");

    // The delimiter is empty before the first element, so there is no leading comma;
    // {"Origin","Accept"} joins to "Origin,Accept".
    StringBuilder sb = new StringBuilder();
    String delimiter = "";
    for (String allowedHeader : allowedHttpHeaders) {
      sb.append(delimiter);
      sb.append(allowedHeader);
      delimiter = ",";
    }
    HTTP_HEADERS_STR = sb.toString();
  }

  /**
   * {@inheritDoc} not used.
   */
  @Override
  public void destroy() {
  }

  /**
   * Method identifies the request type from the HttpServletRequest object.
   * 
   * @param request is type HttpServletRequest
   * @return the CORS request type
   */
  private RequestType getRequestType(final HttpServletRequest request) {
    // A null request and any rejected method keep this starting value and end with 400.
    RequestType requestType = RequestType.INVALID_REQ;
    if (request != null) {
      String originHeader = request.getHeader("Origin");
      if (originHeader != null) {
        // Check origin header
        if (originHeader.isEmpty()) {
          requestType = RequestType.INVALID_CORS;
          log.log(Level.INFO, "Invalid CORS request with empty origin.");
        } else if (!isValidOrigin(originHeader)) {
          requestType = RequestType.INVALID_CORS;
          log.log(Level.INFO, "Invalid CORS request with invalid origin:{0}", originHeader);
        } else {
          // Check http method
          String method = request.getMethod();
          // A method missing from httpMethods, such as "PATCH", leaves INVALID_REQ.
          if (method != null && httpMethods.contains(method)) {
            // OPTIONS with a non-empty Access-Control-Request-Method is a pre-flight. Without that
            // header it is classed ACTUAL, and handleSimpleAndActualCORS then answers 403 because
            // OPTIONS is not in allowedHttpMethods.
            if ("OPTIONS".equals(method)) {
              // Check Access-Control-Request-Method header
              String preFlightHeader = request.getHeader("Access-Control-Request-Method");
              if (preFlightHeader != null && !preFlightHeader.isEmpty()) {
                requestType = RequestType.PRE_FLIGHT;
              } else if (preFlightHeader != null && preFlightHeader.isEmpty()) {
                // A present but empty pre-flight header is invalid
                requestType = RequestType.INVALID_CORS;
                log.log(Level.INFO, "Invalid CORS request with empty pre-flight header.");
              } else {
                requestType = RequestType.ACTUAL;
              }
            } else if ("GET".equals(method)) {
              requestType = RequestType.SIMPLE;
            } else if ("POST".equals(method)) {
              // POST starts as ACTUAL and becomes SIMPLE only when its lower-cased, trimmed
              // content type is listed; " Text/Plain " becomes "text/plain" and counts as SIMPLE.
              requestType = RequestType.ACTUAL;
              String contentType = request.getContentType();
              if (contentType != null) {
                contentType = contentType.toLowerCase().trim();
                if (contentTypeValues.contains(contentType)) {
                  requestType = RequestType.SIMPLE;
                }
              }
            } else {
              // Other known methods are treated as invalid requests.
              log.log(Level.INFO, "Invalid request received. Origin={0}; Method={1}", new Object[] {originHeader, method});
            }
          } else {
            log.log(Level.INFO, "Invalid request received. HTTP Method not valid: {0}", method);
          }
        }
      } else {
        // Normal request
        requestType = RequestType.NOT_CORS;
      }
    } else {
      log.log(Level.INFO, "Invalid request received. Request is null." );
    }
    return requestType;
  }

  private static boolean isValidOrigin(String origin) {
    // Percent-encoded characters are disallowed
    if (origin.contains("%")) {
      return false;
    }
    // The origin must parse as a URI.
    URI originURI;
    try {
      originURI = new URI(origin);
    } catch (URISyntaxException ee) {
      return false;
    }
    // Origins without a scheme are invalid.
    if (originURI.getScheme() == null) {
      return false;
    }
    return true;
  }

  /**
   * Handles a simple CORS request (GET or POST with no Pre-flight).
   * 
   * @param request
   * @param response
   * @param filterChain
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  private void handleSimpleAndActualCORS(final HttpServletRequest request,
    final HttpServletResponse response, final FilterChain filterChain) throws IOException,
    ServletException {
    String origin = request.getHeader("Origin");
    String httpMethod = request.getMethod();
    // new Boolean(String) yields true only for "true" in any case; an absent header gives false.
    boolean requestPrivateNetwork = new Boolean(request.getHeader("Access-Control-Request-Private-Network"));
    // Only GET and POST get past this point, so an ACTUAL OPTIONS ends here with 403 and never
    // reaches the chain.
    if (!allowedHttpMethods.contains(httpMethod)) {
      handleInvalidCORS(request, response);
      log.log(Level.INFO, "Invalid CORS request. HTTP method not allowed: {0}", httpMethod);
      return;
    }

    // Echoes the requesting origin instead of "*"; the Vary header below keeps cached responses
    // separated per origin.
    response.addHeader("Access-Control-Allow-Origin", origin);
    // Set the vary header so caches behave predictably
    response.addHeader("Vary", "Origin");

    if (supportsCredentials) {
      response.addHeader("Access-Control-Allow-Credentials", "true");
      if (requestPrivateNetwork) {
        response.addHeader("Access-Control-Allow-Private-Network", "true");
      }
    }
    // Forward the request down the filter chain.
    filterChain.doFilter(request, response);
  }

  /**
   * Handles a Pre-flight CORS request.
   * 
   * @param request
   * @param response
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  private void handlePreflightCORS(final HttpServletRequest request, final HttpServletResponse response)
    throws IOException, ServletException {
    String origin = request.getHeader("Origin");
    boolean requestPrivateNetwork = new Boolean(request.getHeader("Access-Control-Request-Private-Network"));
    String accessControlRequestMethod = request.getHeader("Access-Control-Request-Method");
    // The requested method is trimmed, then must be both recognised and allowed, and either
    // failure gives 403. " PUT" is recognised but not allowed, so it is refused at the second
    // check.
    if (accessControlRequestMethod != null &&
      httpMethods.contains(accessControlRequestMethod.trim())) {
      accessControlRequestMethod = accessControlRequestMethod.trim();
    } else {
      handleInvalidCORS(request, response);
      log.log(Level.INFO, "Invalid CORS request. Invalid access control request method: {0}", accessControlRequestMethod);
      return;
    }

    if (!allowedHttpMethods.contains(accessControlRequestMethod)) {
      handleInvalidCORS(request, response);
      log.log(Level.INFO, "Invalid CORS request. Invalid access control request method: {0}", accessControlRequestMethod);
      return;
    }
    String accessControlRequestHeadersHeader = request.getHeader("Access-Control-Request-Headers");
    // An absent or blank Access-Control-Request-Headers passes this check.
    if (!isValidAccessControlRequestHeaders(accessControlRequestHeadersHeader)) {
      handleInvalidCORS(request, response);
      log.log(Level.INFO, "Invalid CORS request. Invalid access control request header: {0}", accessControlRequestHeadersHeader);
      return;
    }
    if (supportsCredentials) {
      response.addHeader("Access-Control-Allow-Credentials", "true");
    }


    // The pre-flight is answered here and the chain is never called, so the servlet does not see
    // these OPTIONS requests.
    response.addHeader("Access-Control-Allow-Origin", origin);
    response.addHeader("Vary", "Origin");
    if (requestPrivateNetwork) {
      response.addHeader("Access-Control-Allow-Private-Network", "true");
    }
    response.addHeader("Access-Control-Max-Age", String.valueOf(preflightExpTime));

    // Echoes only the single requested method, not the whole allowed list.
    response.addHeader("Access-Control-Allow-Methods", accessControlRequestMethod);

    // Once init has run, the set holds eight names, so the joined list is sent.
    if (allowedHttpHeaders != null && !allowedHttpHeaders.isEmpty()) {
      response.addHeader("Access-Control-Allow-Headers", HTTP_HEADERS_STR);
    }
    return;
  }

  /**
   * Splits the header on commas, trims each name and matches it case-insensitively against
   * allowedHttpHeaders. One unknown name rejects the whole header: "content-type,
   * x-requested-with" passes, while "content-type,authorization" fails.
   */
  private boolean isValidAccessControlRequestHeaders(String headerStr) {

    boolean validHeaders = true;
    if (headerStr != null && !headerStr.trim().isEmpty()) {
      String[] headers = headerStr.trim().split(",");
      for (String header : headers) {
        // header names are case-insensitive, and browsers send them in lower case
        boolean allowed = false;
        for (String allowedHeader : allowedHttpHeaders) {
          // The OR keeps a match once found, so later comparisons cannot clear it.
          allowed |= allowedHeader.equalsIgnoreCase(header.trim());
        }
        if (!allowed) {
          validHeaders = false;
          break;
        }
      }
    }
    return validHeaders;
  }

  /**
   * Handles a Normal request that is not a CORS request but is still a valid request.
   * 
   * @param request
   * @param response
   * @param filterChain
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  private void handleNonCORS(HttpServletRequest request,
    HttpServletResponse response, FilterChain filterChain) throws IOException,
    ServletException {
    // Forwarded unchanged, with no CORS headers added.
    filterChain.doFilter(request, response);

  }

  /**
   * Handles a request with invalid CORS headers.
   * 
   * @param request
   * @param response
   */
  private void handleInvalidCORS(HttpServletRequest request,
    HttpServletResponse response) {
    // Sets 403 and discards any buffered body content; resetBuffer throws IllegalStateException if
    // the response is already committed. Nothing is forwarded, so processing stops here.
    response.setContentType("text/plain;charset=UTF-8");
    response.setStatus(HttpServletResponse.SC_FORBIDDEN);

    response.resetBuffer();
    return;
  }

  /**
   * Handles an invalid request.
   * 
   * @param response
   */
  private void handleInvalidRequest(HttpServletResponse response) {

    // Same as handleInvalidCORS but with 400, used for requests that could not be classified.
    response.setContentType("text/plain;charset=UTF-8");
    response.setStatus(HttpServletResponse.SC_BAD_REQUEST);

    response.resetBuffer();
    return;
  }
}
