/*
 * Runs as a JAX-RS response filter that appends cache-suppressing headers to each response it
 * sees, logging entry and exit at the finest level.
 */
package oracle.lbs.rest;

import java.io.IOException;
import java.util.logging.Logger;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import oracle.mapviewer.share.util.LogFactory;

/**
 * A filter for REST services
 * 
 */
@Provider
public class RestServiceFilter implements ContainerResponseFilter {

  /**
   * Static, so one logger is shared by all instances; its finest messages appear only when that
   * level is enabled.
   */
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  @Override
  public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {

    log.finest("[RestServiceFilter.filter] Entering ... ");

    MultivaluedMap<String, Object> headers = responseContext.getHeaders();

    headers.add("Pragma", "no-cache");
    headers.add("Cache-control", "no-store");

    log.finest("[RestServiceFilter.filter] Exiting ... ");

  }

}
