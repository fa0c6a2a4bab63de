package oracle.lbs.util;

import com.google.common.base.Charsets;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Anti CSRF Token utility functions
 *
 */
public class CSRFTokenUtils {
    private static Logger logger = Logger.getLogger(CSRFTokenUtils.class.getName());

    public static final int CSRF_TOKEN_LENGTH = 48;
    public static final String CSRF_TOKEN_COOKIE = "X-CSRF-MVS";
    public static final String CSRF_TOKEN_HEADER = "X-CSRF-Token-MVS";

    /**
     * Generates a CSRF token.
     * @return CSRF token.
     */
    public static String generateCSRFToken() {
        // The token is the first 48 of 64 hex characters taken from two murmur3 hashes. Each hash
        // mixes in a random UUID and a fresh SecureRandom seed; the timestamps only vary the
        // input.
        long rand = System.currentTimeMillis();
        String output = CSRFTokenUtils.getUniqueId(""+ rand);

        rand = System.currentTimeMillis();
        // "9999" is appended as text, so 123 becomes "1239999".
        String output2 = CSRFTokenUtils.getUniqueId(""+ rand + 9999);

        output = output + output2;
        // This only works while CSRF_TOKEN_LENGTH is at most 64; a larger value would throw
        // StringIndexOutOfBoundsException.
        return output.substring(0, CSRF_TOKEN_LENGTH);
    }

    /**
     * Seed random number generator with secure random 
     */
    private static SecureRandom getRandomGenerator() {
        try {
            return SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException ex) {
            // fall back to the platform default generator
            return new SecureRandom();
        }
    }

    /**
     * Constructs a unique hash of the contents string using murmur3 hash. Uses a 
     * seed from a random number generator to avoid hash attacks.
     * @param contents Hash input
     * @return Hexadecimal of the generated hash as a 128 bit String
     */
    public static final String getMurmur3Hash(String contents) {
        // Each call draws a new seed, so the same contents hash differently every time. Use the
        // two-argument overload when the output must repeat.
        SecureRandom seedGenerator = getRandomGenerator();

        return getMurmur3Hash(contents, seedGenerator.nextInt());
    }

    /**
     * Constructs a unique hash of the contents string using murmur3 hash. 
     * 
     * @param contents Input for the murmur hash. The same input will always yield the same hash.
     * @param seed Passed into the hash function as entropy
     * @return a hexadecimal string of the generated 128-bit hash (always a 32-digit-long string)
     */
    public static final String getMurmur3Hash(String contents, int seed) {
        HashFunction murmur = Hashing.murmur3_128(seed);
        // The UTF-8 encoding is fixed, so the hash does not depend on the platform charset.
        return murmur.newHasher().putString(contents, Charsets.UTF_8).hash().toString();
    }

    /**
     * Creates a unique id by hashing the given contents together with a random UUID.
     * @param contents Optional text mixed into the hash input, may be null
     * @return unique id
     */
    public static String getUniqueId(String contents) {
        UUID uuid = UUID.randomUUID();
        String randomUUIDString = uuid.toString();
        if (contents == null) {
            contents = "";
        }
        // The input becomes contents + "::" + UUID, and null contents behave like "".
        contents += "::" + randomUUIDString;

        return CSRFTokenUtils.getMurmur3Hash(contents);
    }

    /**
     * Returns the value of the first cookie named X-CSRF-MVS, or null when there are no cookies or
     * none has that name.
     */
    public static String getCSRFTokenFromCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null || cookies.length == 0) {
            return null;
        }
        // loop through the cookies and get the csrf token.
        for (Cookie cookie : cookies) {
            String name = cookie.getName();
            if (name.equals(CSRF_TOKEN_COOKIE)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /**
     * The cookie is HttpOnly, so page scripts read the token from the response header instead. The
     * cookie path comes from getContextPath, which AppRequestWrapper may take from a forwarded
     * header.
     */
    public static void addTokenCookieAndHeader(HttpServletRequest request, HttpServletResponse response,
                                               String token) {
        // to make CSRF token cookie available to the entire app set
        // path to /app context root.
        String cookieSpec =
            String.format("%s=%s; Path=%s; HttpOnly; SameSite=Strict", CSRF_TOKEN_COOKIE, token,
                          request.getContextPath());

        // If the request is a GET whose URI contains "wizard", the cookie is not sent back;
        // the header is always sent.
        String reqUrl = request.getRequestURI();
        String reqMethod = request.getMethod().toUpperCase();

        // A null URI or any method other than GET always gets the cookie.
        if (reqUrl == null || reqUrl.indexOf("wizard") < 0 || !"GET".equals(reqMethod)) {
            response.addHeader("Set-Cookie", cookieSpec);
        }
        // setHeader replaces an earlier token header, while addHeader above keeps any other
        // Set-Cookie headers.
        response.setHeader(CSRF_TOKEN_HEADER, token);
    }

    /**
     * Verify client provided CSRF token against session token.
     * 
     * @param request Incoming request to be validated.
     * @param csrfToken CSRF token found in client's header.
     * @return true if token matched session token, false otherwise.
     */
    public static boolean validateToken(HttpServletRequest request, String csrfToken) {
        // The header value must equal the cookie value exactly, and a null csrfToken never
        // matches.
        String sessionToken = getCSRFTokenFromCookie(request);
        if (sessionToken == null) {
            logger.warning("Cannot find csrf token from cookie: " + CSRF_TOKEN_COOKIE);
            return false;
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("Comparing csrftoken(request) with csrftoken(session)");
        }
        return sessionToken != null && sessionToken.equals(csrfToken);
    }

    /**
     * Validates the CSRF token contained in the header "X-CSRF-Token-MVS" against the token cookie.
     * If the header is not found in the request, report it as an CSRF attack.
     * 
     * @param request Incoming request to be validated.
     * @return true if request contains well formed CSRF token.
     * @throws java.io.IOException Thrown if CSRF token is not found in the said incoming request.
     */
    public static boolean validateCSRFTokenFromHeader(HttpServletRequest request) throws IOException {

        // Only a null request returns false. For any other request a missing or mismatched token
        // throws IOException rather than returning false.
        if (request == null) {
            return false;
        }

        // All API requests must have this header.
        String tokenInHeader = request.getHeader(CSRF_TOKEN_HEADER);

        if (tokenInHeader == null) {
            // No CSRF Token value found in the incoming request.
            logger.fine("CSRF token not found in the incoming request under header:" + CSRF_TOKEN_HEADER);
            throw new IOException("Request failed to validate.");
        }

        if (!validateToken(request, tokenInHeader)) {
            throw new IOException("Invalid CSRF token encountered!");
        }

        return true;
    }

    /**
     * Checks incoming request to see if source and target are of same origin. If source origin is found
     * but does not match target, log the mismatch.
     *
     * @param request Incoming request object
     * @return true if same origin
     */
    public static boolean sameOrigin(HttpServletRequest request) {
        if (request == null) {
            logger.warning("Null HttpServletRequest found.");
            return false;
        }

        // find source origin, if available else use the referer origin.

        String sourceOrigin = request.getHeader("Origin");
        String referer = request.getHeader("Referer");

        // Origin is preferred and Referer is the fallback; with neither present the request is
        // refused.
        if ((sourceOrigin == null || sourceOrigin.length() == 0) 
            && (referer == null || referer.length() == 0)) {
            logger.warning("Origin or Referer header not found!");
            return false;
        }

        if (sourceOrigin == null || sourceOrigin.length() == 0) {
            sourceOrigin = referer;
        }
        sourceOrigin = sanitizeUrl(sourceOrigin);

        // The source may match either Host or X-Forwarded-Host after the same sanitizing. A
        // missing header never matches.
        String targetOrigin = request.getHeader("Host");
        if (targetOrigin != null) {
            targetOrigin = sanitizeUrl(targetOrigin);
        }
        
        String xForwardedHost = request.getHeader("X-Forwarded-Host");
        if (xForwardedHost != null) {
            xForwardedHost = sanitizeUrl(xForwardedHost);
        }

        // if origin and destination not the same, then log it and
        // return false. Otherwise return true.
        if (!sourceOrigin.equals(targetOrigin) && !sourceOrigin.equals(xForwardedHost)) {
            logger.warning("Source and Target origins do not match.");
            logger.info("Mismatched Source origin: " + sourceOrigin + " and target origin: " + targetOrigin + " or forwarded host: " + xForwardedHost);
            return false;
        }

        return true;
    }

    /**
     * Strips the scheme, the path and a default port (80, 443) from the given url,
     * leaving the host and any other port.
     * 
     * @param url
     *            Full url string, eg http://www.google.com:80/gws/
     * @return stripped url string
     * 
     */
    private static String sanitizeUrl(String url) {
        if (url == null)
            return url;

        // remove http(s)://
        int idx = url.indexOf("//");
        if (idx >= 0) {
            url = url.substring(idx + 2);
        }

        // remove path
        int firstSlash = url.indexOf("/");
        if (firstSlash > 0) {
            url = url.substring(0, firstSlash);
        }

        // remove default ports (80, 443)
        idx = url.indexOf(":");
        if (idx > 0) {
            String port = url.substring(idx + 1);
            if (port.equals("80") || port.equals("443")) {
                url = url.substring(0, idx);
            }
        }

        return url;
    }

}
