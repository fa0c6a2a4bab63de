package oracle.jagent.common;

/**
 * JavaAgent framework context which gets passed into each of the callbacks
 */
public interface ClsJavaAgentFwCtx extends OraJavaAgentConstants {

  /**
   * reference to the java agent instance
   * @return OraJavaAgent
   */
  public OraJavaAgent getAgent();
  
  /**
   * @return the CRS_HOME
   */
  public String getCrsHome();


  /**
   * @return the GRID ORACLE_BASE
   */
  public String getOracleBase();


  /**
   * @return the local host name
   */
  public String getHostName();


  /**
   * @return the resource name
   */
  public String getResourceName();


  /**
   * @return the resource type
   */
  public String getResourceType();


  /**
   * @param name attribute name
   * @return attribute value
   */
  public String getAttributeValue(String name) throws OraJavaAgentFwException;


  /**
   * modify resource attribute value
   * @param name attribute name
   * @param value attribute value
   */
  public void setAttributeValue(String name, String value) throws OraJavaAgentFwException;


  /**
   * modify resource attribute value
   * @param name attribute name
   * @param value attribute value
   */
  public void setAttributeValue(String name, long value) throws OraJavaAgentFwException;


  /**
   * @return action type
   */
  public OraJavaAgentFwTypes.OraJavaResActionType getActionType();


  /**
   * @return action name
   */
  public String getAction();


  /**
   * @return check type for calls to check
   */
  public OraJavaAgentFwTypes.OraJavaResCheckType getCheckType() throws OraJavaAgentFwException;


  /**
   * send msg via framework to clusterware
   * @param type
   * @param msg
   */
  public void sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType type, String msg);


  /**
   * kill a process via framework
   * @param pid
   */
  public void killProcess(String pid) throws OraJavaAgentFwException;

  /**
   * log an info msg
   * @param msg
   */
  public void logI(String msg);


  /**
   * log a warning msg
   * @param msg
   */
  public void logW(String msg);


  /**
   * log an error msg
   * @param msg
   */
  public void logE(String msg);


  /**
   * log an exception msg
   * @param msg
   * @param ex exception to log
   */
  public void logEx(String msg, Exception ex);


  /**
   * log an info msg
   * @param msg info
   */
  public void log(String msg);

}
