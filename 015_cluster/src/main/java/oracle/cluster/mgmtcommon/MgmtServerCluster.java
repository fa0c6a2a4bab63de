/*
 * Adds no state or behavior of its own; it passes the name, GUID and version to MgmtCluster
 * unchanged.
 */
package oracle.cluster.mgmtcommon;

import oracle.ops.mgmt.cluster.Version;

/** The cluster that hosts the management repository. */
public class MgmtServerCluster extends MgmtCluster
{
  public MgmtServerCluster(String name, String guid, Version version)
  {
    super(name, guid, version);
  }
}
