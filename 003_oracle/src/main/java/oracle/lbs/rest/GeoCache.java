/*
 * Exposes the geometry cache over REST under /v1/geocache. A GET returns its current size, and a
 * POST purges cached theme data of one data source through the oms.server instance.
 */
package oracle.lbs.rest;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.mapserver.oms;
import oracle.lbs.rest.util.CSRFProtect;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.sdovis.CacheMgr2;

@Path("/v1/geocache")
public class GeoCache 
{
  /*
  ** Returns the current size of the GeoCache.
  */
  @Path("/size")
  @GET
  @Produces("application/json")
  public String getGeometryCacheSize()
  {
    long s = CacheMgr2.getCurrentSize();
    long kb = s/1024;
    
    // Uses truncating arithmetic like the JMX bean, but with units "Kb" and "Mb". For example,
    // 20,971,520 bytes is 20480 KB, which is not below 10000, so the result is "20Mb".
    if (kb < 10000)
    {
      String response = LocaleUtils.successToJson("MAPVIEWER-09000", kb + "Kb");
      return response;
    }
    else
    {
      String response = LocaleUtils.successToJson("MAPVIEWER-09000", (kb/1024) + "Mb");
      return response;
    }
  }
  
  /*
  ** Clears the geometry cache for all themes, or the specified theme, cached from the data source.
  */
  @Path("/purge/{datasource}")
  @POST
  @CSRFProtect
  @Produces("application/json")
  public String purgeCache(@PathParam("datasource") String datasource, @QueryParam("theme") String theme)
  {
    try
    {
      // When oms.server is null nothing is cleared, yet success is still returned. A theme limits
      // the purge to that one theme.
      if ((oms.server) != null)
        if ( theme != null )
          oms.server.clearThemeDataCache(datasource, theme);
        else
          oms.server.clearAllThemeDataCaches(datasource);
      
      String response = LocaleUtils.successToJson("MAPVIEWER-09000");
      return response;
    }
    catch (Exception ex)
    {
      String response = LocaleUtils.errorToJson("MAPVIEWER-09018", "Exception: " + ex.getMessage());
      return response;
    }
  }
}
