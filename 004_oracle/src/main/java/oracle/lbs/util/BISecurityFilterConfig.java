/*
 * Tells a BI security filter which requests need an authenticated session. requiresLogin exempts
 * CORS preflight requests and a fixed set of static-resource, error-page and session-handling
 * paths, and requires login for every other path. The request-analyser and callback-handler hooks
 * both return null.
 */
package oracle.lbs.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.CallbackHandler;
import javax.servlet.http.HttpServletRequest;

import oracle.bi.security.filter.FilterConfigurationProvider;
import oracle.bi.security.filter.RequestAnalyser;

public class BISecurityFilterConfig implements FilterConfigurationProvider {
    private static final Logger logger = Logger.getLogger(FilterConfigurationProvider.class.getName());
    public BISecurityFilterConfig() {
    }

    public RequestAnalyser getRequestAnalyserInstance() {
        return null;
    }

    public CallbackHandler getCallbackHandler(HttpServletRequest httpServletRequest) {
        return null;
    }

    public boolean requiresLogin(HttpServletRequest request) {
        String sOrigin = request.getHeader("Origin");
        // A browser preflight is an OPTIONS request with a non-empty Origin and carries no
        // credentials, so demanding login here would fail the CORS handshake before the real
        // request is sent.
        if (sOrigin != null && sOrigin.length() > 0 && request.getMethod().equals("OPTIONS")) {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("requiresLogin: false due to OPTIONS and Origin header");
            }
            return false;
        }
        // Strips the context root so the prefixes below match relative to the application; for
        // example "/app/icons/a.png" under context "/app" becomes "/icons/a.png".
        String path = request.getRequestURI().substring(request.getContextPath().length());
        // protect all but the access to jslibs, icons, jets, fsmc, and session
        // handling
        // those don't really need much protection data-wise
        // at least that way when the session has expired the tail ends will be
        // still very responsive
        boolean isFreeStuff =
            path.startsWith("/icons") || path.startsWith("/jslib") || path.startsWith("/jet") || path.startsWith("/fsmc") ||
            path.startsWith("/login.jsp") || path.startsWith("/css") || path.startsWith("/scripts") || path.startsWith("/templates") ||
            path.startsWith("/loing_failed.jsp") || path.startsWith("/console/scripts") || path.startsWith("/method_not_allowed.jsp") ||
            path.startsWith("/unauthorized.jsp") || path.startsWith("/restartsession.jsp") || path.startsWith("/servererror.jsp") ||
            path.startsWith("/forbidden.jsp") || path.startsWith("/endsession.jsp");
        // Matching is by plain prefix, so "/cssx" is exempt just like "/css/a.css"; anything not
        // listed requires login.
        return !isFreeStuff;
    }
}
