package oracle.mapviewer.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Forwards a browser's request to another web server (parameter url), so that map clients can
 * reach servers of other origins. Only the hosts that the server's configuration lists
 * (proxy_enabled_hosts) are reached; others are forbidden.
 */
public class MVProxyServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  private static final Set<String> hosts = ConcurrentHashMap.newKeySet();
  private static volatile int connectTimeout = 30000;

  /** Adds the hosts of a comma-separated list. */
  public static void add(String hostList) {
    if (hostList == null)
      return;
    for (String h : hostList.split(","))
      if (!h.trim().isEmpty())
        hosts.add(h.trim().toLowerCase());
  }

  /** The connect timeout in milliseconds. */
  public static void setConnectTimeout(int millis) {
    connectTimeout = millis;
  }

  protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    forward(req, resp);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    forward(req, resp);
  }

  private void forward(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    String target = null;
    URL url;
    try {
      // url from the query string: getParameter would read a form POST's body, which goes on as it came
      for (String p : String.valueOf(req.getQueryString()).split("&"))
        if (target == null && p.startsWith("url="))
          target = URLDecoder.decode(p.substring(4), StandardCharsets.UTF_8);
      url = new URL(target);
    } catch (Exception e) {
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid url parameter.");
      return;
    }
    if (!enabled(url, resp))
      return;
    HttpURLConnection c = (HttpURLConnection) url.openConnection();
    c.setInstanceFollowRedirects(false);
    c.setConnectTimeout(connectTimeout);
    c.setRequestMethod(req.getMethod());
    if ("POST".equals(req.getMethod())) {
      c.setDoOutput(true);
      if (req.getContentType() != null)
        c.setRequestProperty("Content-Type", req.getContentType());
      try (OutputStream out = c.getOutputStream()) {
        req.getInputStream().transferTo(out);
      }
    }
    int status = c.getResponseCode();
    // A redirect is followed as a GET, as the connection would, but only to an enabled host.
    for (int hops = 0; hops < 20 && c.getHeaderField("Location") != null && (status == 301 || status == 302
        || status == 303 || ((status == 307 || status == 308) && "GET".equals(req.getMethod()))); hops++) {
      url = new URL(url, c.getHeaderField("Location"));
      if (!enabled(url, resp))
        return;
      c = (HttpURLConnection) url.openConnection();
      c.setInstanceFollowRedirects(false);
      c.setConnectTimeout(connectTimeout);
      status = c.getResponseCode();
    }
    resp.setStatus(status);
    if (c.getContentType() != null)
      resp.setContentType(c.getContentType());
    try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
      if (in != null)
        in.transferTo(resp.getOutputStream());
    }
  }

  private static boolean enabled(URL url, HttpServletResponse resp) throws IOException {
    if (!(url.getProtocol().equals("http") || url.getProtocol().equals("https"))
        || !hosts.contains(url.getHost().toLowerCase())) {
      log.warning("Proxy request to a host that is not enabled: " + url.getHost());
      resp.sendError(HttpServletResponse.SC_FORBIDDEN, "Host not enabled for the proxy.");
      return false;
    }
    return true;
  }
}
