package oracle.lbs.rest;

import oracle.lbs.rest.util.CSRFFilter;
import oracle.mapviewer.share.util.LogFactory;

import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * This class is required to enable uploading of files and data using REST web
 * services. Function:<br>
 * 
 * 1. Registers MultiPartFeature<br>
 * 2. Registers CSRFFilter
 * 
 */
public class MultiPartEnabler
       extends ResourceConfig
{
  public MultiPartEnabler() 
  {
    LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
    
    // Jersey accepts multipart/form-data request bodies for uploads only when MultiPartFeature is
    // registered.
    register(MultiPartFeature.class);
    // Registers CSRFFilter for the resources of this application.
    register( CSRFFilter.class);
  }
}
