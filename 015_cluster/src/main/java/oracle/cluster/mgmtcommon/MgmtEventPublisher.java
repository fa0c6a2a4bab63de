/*
 * Writes each event with its instance, node, PDB count and timeout to the trace at level 8;
 * nothing else is sent.
 */
package oracle.cluster.mgmtcommon;

import oracle.ops.mgmt.trace.Trace;

/**
 * Tells the repository's clients about an upgrade in progress or completed. The clients learn it
 * through the cluster's event service, which is not here; the events are traced.
 */
public class MgmtEventPublisher
{
  public void publishEvent(String instanceName, String nodeName, String event, String pdbCount, String timeout)
  {
    Trace.out(8, "Event " + event + " instance=" + instanceName + " node=" + nodeName + " pdbs=" + pdbCount
        + " timeout=" + timeout);
  }
}
