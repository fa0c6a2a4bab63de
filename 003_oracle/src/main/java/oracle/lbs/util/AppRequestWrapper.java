package oracle.lbs.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Lets a proxy-supplied X-BI-FORWARDED-CONTEXT header replace the context path that callers of
 * this request see.
 */
public class AppRequestWrapper extends HttpServletRequestWrapper {

    public AppRequestWrapper(HttpServletRequest request) {
        super(request);
    }


    /**
     * Return the forwarded context root of the application
     * @return Context root value.
     */
    @Override
    public String getContextPath() {
        // Check if the request has a forwarded context header.
        String sForwardedContext = getForwardedContext();
        if (sForwardedContext != null) {
            return sForwardedContext;
        }
        // If no forwarded context header, return the super method's value instead.
        return super.getContextPath();
    }

    /**
     * Determine if there is a forwarded context header.
     *
     * @return true if there is a forwarded context header, false otherwise
     */

    public boolean hasForwardedContext () {
        return (getForwardedContext() != null);
    }

    /**
     * A header containing control characters, DEL or ';' is treated as absent. This keeps the
     * value from adding attributes when it is copied into a header, such as the cookie Path set in
     * CSRFTokenUtils. An empty header value passes and yields "".
     */
    private String getForwardedContext() {
        String sForwardedContext = this.getHeader("X-BI-FORWARDED-CONTEXT");
        if (sForwardedContext == null) {
            return null;
        }
        for (int i = 0; i < sForwardedContext.length(); i++) {
            char c = sForwardedContext.charAt(i);
            if (c < 0x20 || c == 0x7f || c == ';') {
                return null;
            }
        }
        return sForwardedContext;
    }
}
