/*
 * A cluster with a name, GUID and version that adds nothing to MgmtCluster but its kind.
 */
package oracle.cluster.mgmtcommon;

import oracle.ops.mgmt.cluster.Version;

/** A cluster whose data the management repository keeps in its own PDB. */
public class MgmtClientCluster extends MgmtCluster
{
  public MgmtClientCluster(String name, String guid, Version version)
  {
    super(name, guid, version);
  }
}
