package oracle.lbs.rest;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import oracle.lbs.mapserver.oms;
import oracle.lbs.rest.util.CSRFProtect;
import oracle.lbs.rest.util.LocaleUtils;
import oracle.mapviewer.share.OMSException;

@Path("/v1/restart")
public class Restart {

  /**
   * Restart Mapviewer from database.
   * @summary Restart Mapviewer from database.
   * @responseMessage 200 information message indicating the action result.
   * @responseMessage 500 Error message indicating the failure reason.
   * 
   * @return response string indicating if the action successful or failure
   */
  @POST
  @CSRFProtect
  @Produces("application/json")
  public String RestartMapviewer() {
    String response;
    try {
      // This is a POST with @CSRFProtect because it restarts the server. The restart result
      // becomes the payload. OMSException maps to 09033 without its message.
      response = LocaleUtils.successToJson("MAPVIEWER-09000", oms.restart());
      return response;
    } catch (OMSException e) {
      response = LocaleUtils.errorToJson("MAPVIEWER-09033");
      return response;
    }
  }
}
