package oracle.lbs.rest;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.mapserver.core.MapperPool;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.lbs.rest.util.CSRFProtect;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.util.TopThemeQueries;

@Path("/v1/monitors")
public class Monitor {

  /**
   * Get Mapviewer internal state statistics.
   * @summary Get Mapviewer internal state statistics.
   * @param type used to indicate the statistics.
   * Supported values are (MAPPERS,THEMES,VERSION)
   * 
   * @responseMessage 200 {@link SuccessData} containing internal stats.
   * @responseMessage 500 Error message indicating the failure reason.
   * 
   * @return response string containing internal stats.
   */
  @GET
  @Produces("application/json")
  public String getStats(@QueryParam("type") String type) {

    // type is matched case-insensitively. Null or unknown values fall through to MAPVIEWER-09031.
    if (type != null) {
      if (type.equalsIgnoreCase("MAPPERS")) {
        MapperConfig cfg = RealWorker.getConfig();
        // MAPPERS uses the config without a null check, unlike VERSION below.
        MapperPool pool = cfg.getPool();
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", pool.getStats());
        return response;
      } else if (type.equalsIgnoreCase("THEMES")) {
        // The THEMES report is XML text carried as the payload of the JSON response.
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", TopThemeQueries.reportAsXML());
        return response;
      } else if (type.equalsIgnoreCase("VERSION")) {
        MapperConfig cfg = RealWorker.getConfig();
        if( cfg == null ) {
          String response = LocaleUtils.errorToJson("MAPVIEWER-09030");
          return response;
        }
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", cfg.versionString);
        return response;
      }
    }

    String response =  LocaleUtils.errorToJson("MAPVIEWER-09031");
    return response;
  }

  /**
   * Get Mapviewer Version.
   * @summary Get Mapviewer Version.
   * 
   * @responseMessage 200 {@link SuccessData} containing string with version info
   * @responseMessage 500 Error message indicating the failure reason.
   * 
   * @return response string with mapviewer version info.
   */
  @GET
  @Produces("application/json")
  @Path("/version")
  public String getVersion() {
    MapperConfig cfg = RealWorker.getConfig();
    if( cfg == null ) {
      String response = LocaleUtils.errorToJson("MAPVIEWER-09031");
      return response;
    }
    String response = LocaleUtils.successToJson("MAPVIEWER-09000", cfg.versionString);
    return response;
  }

  /**
   * Reset Mapviewer internal state. Supported types are (QUERY,MAPVIEWER).
   * @summary Reset Mapviewer internal state.
   * @param type  the type of reset action.
   * 
   * @responseMessage 200 information message indicating the action result.
   * @responseMessage 500 Error message indicating the failure reason.
   * 
   * @return response string with number of affected stats.
   */
  @Path("/reset")
  @POST
  @CSRFProtect
  @Produces("application/json")
  public String ResetStats(@QueryParam("type") String type) {
    if (type != null) {
      // QUERY clears the top theme query statistics. MAPVIEWER restarts the server. Any other type
      // gives MAPVIEWER-09034.
      if (type.equalsIgnoreCase("QUERY")) {
        TopThemeQueries.reset();
        String response = LocaleUtils.successToJson("MAPVIEWER-09032");
        return response;
      } else if (type.equalsIgnoreCase("MAPVIEWER")) {
        String result;
        try {
          // On success the restart result text becomes the payload. An OMSException gives 09033
          // without its message.
          result = oms.restart();
        } catch (OMSException e) {
          String response = LocaleUtils.errorToJson("MAPVIEWER-09033");
          return response;
        }
        // Return success string
        String response = LocaleUtils.successToJson("MAPVIEWER-09000", result);
        return response;
      }
    }
    String response = LocaleUtils.errorToJson("MAPVIEWER-09034");
    return response;
  }
}
