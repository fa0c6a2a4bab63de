/*
 * Holds a cluster's name, GUID and version, all fixed at construction. MgmtClientCluster extends
 * it with nothing more, and MgmtClsCred keys its store entries by the GUID.
 */
package oracle.cluster.mgmtcommon;

import oracle.ops.mgmt.cluster.Version;

/** A cluster that the management repository knows: its name, GUID and version. */
public abstract class MgmtCluster
{
  private final String m_name;
  private final String m_guid;
  private final Version m_version;

  protected MgmtCluster(String name, String guid, Version version)
  {
    m_name = name;
    m_guid = guid;
    m_version = version;
  }

  public String getClusterName()
  {
    return m_name;
  }

  public String getClusterGUID()
  {
    return m_guid;
  }

  public Version getClusterVersion()
  {
    return m_version;
  }
}
