package oracle.lbs.rest;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.rest_share.OamLogoutParams;

/**
 * Rest Service used to manage Oam Logout operations
 * 
 */
@Path("/v1/oamlogoutparams")
public class OamLogout {

  /**
   * Gets parameters used to logout.
   *
   * @summary Gets parameter used to logout .
   * 
   * @responseMessage 200 List of parameters
   * 
   * @return response with OAMLogoutParams.
   */
  @GET
  @Produces("application/json")
  public OamLogoutParams getParameters() {
    // Every field is read from RealWorker.getConfig() at call time. Nothing is cached in this
    // class.
    OamLogoutParams params = new OamLogoutParams();
    params.setProtocol(RealWorker.getConfig().oamLogoutProtocol);
    params.setHost(RealWorker.getConfig().oamLogoutHost);
    params.setPort(RealWorker.getConfig().oamLogoutPort);
    params.setMv_webgate_port(RealWorker.getConfig().oamMvWebGatePort);
    return params;
  }
}
