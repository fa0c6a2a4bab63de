package oracle.lbs.mbeans;

/**
 * Describes the set of management attributes which may be retrieved from the MCS server 
 */
public interface MCSConfigMBean
{
  /**
   * Return the number of requests made by clients for cached map tile URLs
   */
  public long getNumberOfTileURLRequests();
  
  /**
   * Return the number of requests made by clients for cached map tile images
   */
  public long getNumberOfTileImageRequests();
  
  /**
   * Return the number of client config requests made by client
   */
  public long getNumberOfClientConfigRequests();
}
