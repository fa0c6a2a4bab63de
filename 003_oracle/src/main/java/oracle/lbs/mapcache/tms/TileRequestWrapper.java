/*
 * Presents a TMS tile request to downstream code as a map cache gettile request. Six parameter
 * names are answered from the attached TMSRequest, and all other names pass through to the wrapped
 * request. setTileRequest must be called before parameters are read, since every overridden name
 * except "request" reads from it.
 */
package oracle.lbs.mapcache.tms;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class TileRequestWrapper extends HttpServletRequestWrapper
{
  TMSRequest tileRequest;

  public TileRequestWrapper(HttpServletRequest request)
  {
    super(request);
  }
 
  public void setTileRequest(TMSRequest tileRequest)
  {
    this.tileRequest = tileRequest; 
  }
 
  /**
   * Override the parameters to return a mapcache request for a TMS tile request
   */
  @Override
  public String getParameter(String paramName)
  {
    // The wrapped value is fetched up front but only returned for names not overridden below.
    String value = super.getParameter(paramName);
    if ("request".equals(paramName))
      return "gettile";
    else if ("mapcache".equals(paramName))
      return tileRequest.getDataSrc() + "." + tileRequest.getTileMapName();
    else if ("format".equals(paramName))
      return tileRequest.getFormat();
    else if ("zoomlevel".equals(paramName))
      return ""+tileRequest.getZoomLevel();
    else if ("mx".equals(paramName))
      return ""+tileRequest.getTileX();
    else if ("my".equals(paramName))
      return ""+tileRequest.getTileY();
    return value;
  }

  @Override
  public Map<String,String[]> getParameterMap()
  {
    // Copied into a new HashMap because the container's parameter map is read-only, and the put
    // calls below replace any values the client sent, e.g. zoom level 5 becomes {"5"}.
    Map<String,String[]> params = new HashMap<String,String[]>(super.getParameterMap());
    params.put("request", new String[] {"gettile"});
    params.put("mapcache", new String[] {tileRequest.getDataSrc() + "." + tileRequest.getTileMapName()});
    params.put("format", new String[] {tileRequest.getFormat()});
    params.put("zoomlevel", new String[] {""+tileRequest.getZoomLevel()});
    params.put("mx", new String[] {""+tileRequest.getTileX()});
    params.put("my", new String[] {""+tileRequest.getTileY()});
    return params;
  }
}
