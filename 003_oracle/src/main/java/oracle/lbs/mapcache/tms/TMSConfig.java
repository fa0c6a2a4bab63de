/*
 * Produces the TMS root response by putting the MapViewer base URL into a fixed XML template when
 * constructed. The base URL comes from the configured image base URL when that contains
 * "/mapviewer" after its first character. Otherwise it comes from the request URL.
 */
package oracle.lbs.mapcache.tms;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.lbs.mapserver.core.RealWorker;

public class TMSConfig {
  static String rootResponseTemplate = "<?xml version=\"1.0\" ?>\n" + "<Services>\n"
          + "   <TileMapService title=\"OracleFMW MapViewer Tile Map Service\" version=\"1.0.0\"" +
              "          href=\"__MVURL__/tms?req=list_tilemaps\" />\n" + "</Services>\n";
  private String rootResponse;
  private String mvUrl; // mapviewer base URL
  
  /**
   * c-tor, initialize MapViewer server base URL based on the request
   */
  public TMSConfig(ServletRequest request)
  {
    // first try to get it from image-base-url configuration
    String imgBaseUrl = RealWorker.getConfig().imageBaseURL;
    if (imgBaseUrl != null)
    {
      int idx = imgBaseUrl.indexOf("/mapviewer");
      // Adding 10, the length of "/mapviewer", keeps the URL up to and including it, e.g.
      // "x/mapviewer/images" becomes "x/mapviewer".
      if (idx > 0)
        mvUrl = imgBaseUrl.substring(0,idx+10);
    }
    if (mvUrl == null)
    {
      // The request must be an HttpServletRequest and its URL is expected to contain "/mapviewer".
      HttpServletRequest htr = (HttpServletRequest) request;
      String reqUrl = htr.getRequestURL().toString();
      int idx = reqUrl.indexOf("/mapviewer");
      mvUrl = reqUrl.substring(0,idx+10); 
    }
    rootResponse = rootResponseTemplate.replaceFirst("__MVURL__", mvUrl);
  }
  
  public String getRootResponse()
  {
    return rootResponse;
  }

  public void setRootResponse(String rootResponse)
  {
    this.rootResponse = rootResponse;
  }

  public String getMvUrl()
  {
    return mvUrl;
  }

  public void setMvUrl(String mvUrl)
  {
    this.mvUrl = mvUrl;
  }
}
