/*
 * Carries the inputs of a validation between callers as plain mutable fields: the source database,
 * the two homes, the log directory, a raw parameter map and an untyped object. Nothing is checked
 * or copied, so any field other than the maps may be null until set.
 */
package oracle.sysman.assistants.common.cfgdata;

import java.util.HashMap;

/**
 * What a validation runs on: the source database, the homes, the log folder, named parameters and
 * data of the task's own.
 */
public class ConfigContext
{
  private DatabaseInfo m_sourceDbInfo;
  private String m_oracleHome;
  private String m_targetHome;
  private String m_logDir;
  /**
   * A raw HashMap. getParameters returns it live, so callers add entries in place; setParameters
   * replaces it, possibly with null.
   */
  private HashMap m_parameters = new HashMap();
  /**
   * Untyped, so readers must know and cast to the type the task stored.
   */
  private Object m_customData = null;

  public DatabaseInfo getSourceDbInfo()
  {
    return m_sourceDbInfo;
  }

  public void setSourceDbInfo(DatabaseInfo sourceDbInfo)
  {
    m_sourceDbInfo = sourceDbInfo;
  }

  /**
   * The home the database runs from.
   */
  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public void setOracleHome(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  /**
   * The home the database moves to.
   */
  public String getTargetHome()
  {
    return m_targetHome;
  }

  public void setTargetHome(String targetHome)
  {
    m_targetHome = targetHome;
  }

  public String getLogDir()
  {
    return m_logDir;
  }

  public void setLogDir(String logDir)
  {
    m_logDir = logDir;
  }

  public HashMap getParameters()
  {
    return m_parameters;
  }

  public void setParameters(HashMap parameters)
  {
    m_parameters = parameters;
  }

  public Object getCustomData()
  {
    return m_customData;
  }

  public void setCustomData(Object customData)
  {
    m_customData = customData;
  }
}
