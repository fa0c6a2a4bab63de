/*
 * Answers the management database's settings from the srvctl config output captured at creation,
 * and answers its state by running srvctl status mgmtdb at every call. The settings therefore stay
 * fixed once the object is made, while isEnabled and start always see the current status.
 */
package oracle.cluster.database;

import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.AlreadyRunningException;

/** The management repository database resource, as srvctl configures it. */
public class MgmtDatabase
{
  private final List<String> m_config;

  MgmtDatabase(List<String> config)
  {
    m_config = config;
  }

  private String config(String key)
  {
    for (String line : m_config)
      if (line.startsWith(key + ":"))
        return line.substring(key.length() + 1).trim();
    return null;
  }

  public String getStartOptions() throws SoftwareModuleException
  {
    return config("Start options");
  }

  public String getStopOptions() throws SoftwareModuleException
  {
    return config("Stop options");
  }

  public String getOracleHome() throws SoftwareModuleException
  {
    return config("Oracle home");
  }

  public String getPDBServiceName() throws SoftwareModuleException
  {
    return config("PDB service");
  }

  public boolean isEnabled() throws SoftwareModuleException
  {
    List<String> status = DatabaseFactory.srvctl(false, "status", "mgmtdb");
    if (status != null)
      for (String line : status)
        if (line.contains("is disabled"))
          return false;
    return true;
  }

  public void start() throws AlreadyRunningException, SoftwareModuleException
  {
    List<String> status = DatabaseFactory.srvctl(false, "status", "mgmtdb");
    // A status run that fails gives null and counts as not running, so the start is still
    // attempted.
    if (status != null)
      for (String line : status)
        if (line.contains("is running"))
          throw new AlreadyRunningException("the management database is already running");
    DatabaseFactory.srvctl(true, "start", "mgmtdb");
  }
}
