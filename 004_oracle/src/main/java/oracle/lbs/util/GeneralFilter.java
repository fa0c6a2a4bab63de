/*
 * Screens every request before it reaches the application. Methods other than GET, POST and PUT
 * get 405. Console paths get 401 when no MapperConfig is loaded or the admin console is disabled.
 * The filter then sets framing and XSS headers and a CSRF token cookie and header before passing
 * the request down the chain. The FilterConfig stored by init must be present, or the request
 * stops here.
 */
package oracle.lbs.util;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.util.LogFactory;

/**
 * This filter intercepts client requests and set some customized response
 * headers.
 */
public class GeneralFilter implements Filter {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  private FilterConfig config = null;

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
    config = filterConfig;
  }

  @Override
  public void doFilter(ServletRequest req, ServletResponse res, FilterChain filterChain) throws IOException, ServletException {
    HttpServletRequest httpRequest = (HttpServletRequest) req;
    HttpServletResponse httpResponse = (HttpServletResponse) res;

    // Block non-allowed HTTP methods
    final String method = httpRequest.getMethod();
    // Only GET, POST and PUT pass, compared ignoring case; HEAD, OPTIONS, DELETE and any other
    // method get 405.
    if (!("GET".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method))
        || "DELETE".equalsIgnoreCase(method)) {
      // Return an HTTP 405 status code
      httpResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
      return;
    }

    // Block access to the administration console when no config is loaded
    // or the administration console is disabled
    String uri = httpRequest.getRequestURI();
    // Strips the context path so the checks see application-relative paths: "/mapviewer/console/x"
    // with context "/mapviewer" gives "/console/x".
    final String path = uri.substring(httpRequest.getContextPath().length());
    MapperConfig mvConfig = RealWorker.getConfig();
    if ((mvConfig == null) || mvConfig.adminConsoleDisabled) {
      log.fine("mvConfig == null? " + (mvConfig == null) + ", admin console disabled? "
          + (mvConfig == null ? null : mvConfig.adminConsoleDisabled));
      boolean console_req = path.startsWith("/console");
      if (console_req) {
        httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED);
        return;
      }
    }

    // Returns without setting a status or calling the chain, so nothing later in the chain serves
    // this request.
    if (config == null) {
      log.severe("No config found!");
      return;
    }

    // Set X-Frame-Options to SAMEORIGIN to prevent allowing other origins to
    // frame HTTP responses from Map Viewer
    String xframeOption = "SAMEORIGIN";
    httpResponse.setHeader("X-Frame-Options", xframeOption);

    // Protect from XSS
    httpResponse.setHeader("X-XSS-Protection", "1");

    // Add CSRF token header unless this is a GET for a resource URL
    boolean shouldSkipCSRF = "GET".equalsIgnoreCase(method) && (path.startsWith("/images") || path.startsWith("/mcserver"));
    // GET requests under /images or /mcserver skip the CSRF cookie. Other requests reuse the token
    // from the request's cookie, or get a newly generated one when there is none.
    if (!shouldSkipCSRF) {
      String token = CSRFTokenUtils.getCSRFTokenFromCookie(httpRequest);
      if (token == null) {
        token = CSRFTokenUtils.generateCSRFToken();
      }
      CSRFTokenUtils.addTokenCookieAndHeader(httpRequest, httpResponse, token);
    } else {
      // Skipped requests get Vary: Origin only when no Vary header has been set yet, so an
      // existing value is left unchanged.
      String vary = httpResponse.getHeader("Vary");
      if (vary == null) {
        httpResponse.addHeader("Vary", "Origin");
      }
    }

    // Tested on the full URI, so any request path ending in .html is labelled UTF-8 HTML before
    // the chain runs.
    if (uri.endsWith(".html")) {
      httpResponse.setContentType("text/html;charset=UTF-8");
    }
    filterChain.doFilter(req, httpResponse);
  }

  @Override
  public void destroy() {
    config = null;
  }
}
