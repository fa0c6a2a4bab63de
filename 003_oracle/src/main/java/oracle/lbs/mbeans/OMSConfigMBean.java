package oracle.lbs.mbeans;

/**
 * Describes the set of management attributes which may be retrieved from the MapViewer server
 */
public interface OMSConfigMBean
{
  /**
   * Return the current logging level for MapViewer.  Possible values include 
   * ... severe, warning, info, config, fine, finer, finest, unknown
   */
  public String getLoggingLevel();
  
  /**
   * Obtain the version and build info for this server.
   */
  public String  getVersion();
 
  /**
   * Returns the size of cache in kilobytes or megabytes
   * @return string amount and unit
   */
  public String getGeometryCacheSize();
  
  /**
   * Total number of map requests to this server
   */
  public long getNumberOfMapRequests();
 
  /**
   * Total number of info requests to this server
   */ 
  public long getNumberOfInfoRequests();
  
 
  /**
   * Total number of admin requests to this server
   */
  public long getNumberOfAdminRequests();
  
  /**
   * Total number of FOI requests to this server
   */
  public long getNumberOfFOIRequests();

}
