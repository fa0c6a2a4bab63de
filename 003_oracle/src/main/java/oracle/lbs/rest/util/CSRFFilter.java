/*
 * Runs before each @CSRFProtect resource method and aborts with 403 unless the token check and the
 * same-origin check both pass. When security role enforcement is off, every request passes
 * untouched.
 */
package oracle.lbs.rest.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import oracle.lbs.mapserver.core.MapperConfig;
import oracle.lbs.util.CSRFTokenUtils;

/**
 * Guards the REST resources marked @CSRFProtect: when the server enforces its security roles, a
 * request must come from the same origin and carry the CSRF token of its cookie in the
 * X-CSRF-Token-MVS header (the checks of the tile admin servlet); otherwise it is refused with 403.
 */
@Provider
@CSRFProtect
public class CSRFFilter implements ContainerRequestFilter {

  /**
   * Injected by JAX-RS for the current request and handed to both checks.
   */
  @Context
  private HttpServletRequest request;

  public void filter(ContainerRequestContext requestContext) throws IOException {
    if (!MapperConfig.getEnforceSecurityRoleFlag())
      return;
    boolean valid;
    try {
      // Any exception from the token check counts as a failure, so a malformed or missing header
      // leads to 403 instead of an error response.
      valid = CSRFTokenUtils.validateCSRFTokenFromHeader(request);
    }
    catch (Exception ex) {
      valid = false;
    }
    // Both checks are required: a valid token from another origin is still refused.
    if (!valid || !CSRFTokenUtils.sameOrigin(request)) {
      requestContext.abortWith(Response.status(Response.Status.FORBIDDEN).build());
    }
  }
}
