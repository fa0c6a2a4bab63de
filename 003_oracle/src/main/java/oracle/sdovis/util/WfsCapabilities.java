/*
 * Builds a GetCapabilities URL from a service address, fetches the answer over HTTP and hands the
 * text to the inherited parser, which fills this object. Exceptions never reach the caller; they
 * are logged at WARNING level together with the full request URL.
 */
package oracle.sdovis.util;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.wfs110.Capabilities;

/**
 * The capabilities of a WFS server, read with a GetCapabilities request over HTTP GET.
 */
public class WfsCapabilities extends Capabilities
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Asks the service at the URL for its capabilities of the version (1.1.0 when null) and parses
   * the answer; timeout is the longest wait in milliseconds (0 waits as long as it takes). A
   * failure is logged and leaves the capabilities empty.
   */
  public void readUsingHttpGet(String serviceUrl, long timeout, String version)
  {
    // An address without '?' gets '?', one ending in '?' or '&' gets nothing, and any other gets
    // '&', so the query parameters already in the address are kept.
    String sep = serviceUrl.indexOf('?') < 0 ? "?" : (serviceUrl.endsWith("&") || serviceUrl.endsWith("?") ? "" : "&");
    String url = serviceUrl + sep + "service=WFS&version=" + (version == null ? "1.1.0" : version)
        + "&request=GetCapabilities";
    try
    {
      URLConnection c = new URL(url).openConnection();
      // The same value bounds both the connect and each read.
      c.setConnectTimeout((int) timeout);
      c.setReadTimeout((int) timeout);
      try (InputStream in = c.getInputStream())
      {
        parseCapabilities(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    catch (Exception e)
    {
      log.log(Level.WARNING, "Cannot read the WFS capabilities of " + url, e);
    }
  }
}
