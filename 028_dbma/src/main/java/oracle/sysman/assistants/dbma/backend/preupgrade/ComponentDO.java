/*
 * Holds one component entry of the pre-upgrade report. The id is fixed at construction, while the
 * other fields start null and are filled through setters as the report is read. DBUpgrade prints
 * only each component's getComponentID.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

/**
 * A component of the database as the pre-upgrade report lists it.
 */
public class ComponentDO
{
  /**
   * Distinct from m_componentID: getID returns the constructor's value, while getComponentID
   * returns the one set later.
   */
  private String m_id;
  private String m_componentID;
  private String m_type;
  private String m_version;
  private String m_status;
  private String m_componentScript;

  public ComponentDO(String id)
  {
    m_id = id;
  }

  public String getID()
  {
    return m_id;
  }

  public String getComponentID()
  {
    return m_componentID;
  }

  public void setComponentID(String componentID)
  {
    m_componentID = componentID;
  }

  public String getType()
  {
    return m_type;
  }

  public void setType(String type)
  {
    m_type = type;
  }

  public String getVersion()
  {
    return m_version;
  }

  public void setVersion(String version)
  {
    m_version = version;
  }

  public String getStatus()
  {
    return m_status;
  }

  public void setStatus(String status)
  {
    m_status = status;
  }

  public String getComponentScript()
  {
    return m_componentScript;
  }

  public void setComponentScript(String componentScript)
  {
    m_componentScript = componentScript;
  }
}
