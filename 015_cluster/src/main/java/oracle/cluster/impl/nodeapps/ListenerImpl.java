/*
 * Wraps one cluster resource by name and runs crsctl against it. The dependency check reads the
 * resource's attributes with crsctl stat res -p. When the start dependencies lack the net1 network
 * dependency, it appends that dependency with crsctl modify res.
 */
package oracle.cluster.impl.nodeapps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.trace.Trace;

/** A listener resource of the cluster, such as the management listener ora.MGMTLSNR. */
public class ListenerImpl
{
  /** The network the management listener must start with. */
  private static final String NETWORK_DEPENDENCY = "hard(ora.net1.network)";
  private final String m_resource;

  public ListenerImpl(String resource)
  {
    m_resource = resource;
  }

  /**
   * Any nonzero exit throws with the command and its output, so a caller never gets the output of
   * a failed run.
   */
  private List<String> crsctl(String... args) throws SoftwareModuleException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(MgmtUtil.crsCommand("crsctl"));
    for (String a : args)
      cmd.add(a);
    List<String> out = new ArrayList<String>();
    try
    {
      if (MgmtUtil.run(out, cmd.toArray(new String[0])) != 0)
        throw new SoftwareModuleException("crsctl " + String.join(" ", args) + " failed: " + String.join("\n", out));
    }
    catch (IOException e)
    {
      throw new SoftwareModuleException("cannot run crsctl", e);
    }
    return out;
  }

  /** Makes the listener's start dependencies hold its network, and updates them if they do not. */
  public void validateNUpdateMgmtLsnrDepAttrs() throws SoftwareModuleException, NotExistsException
  {
    String deps = null;
    List<String> attrs;
    try
    {
      attrs = crsctl("stat", "res", m_resource, "-p");
    }
    catch (SoftwareModuleException e)
    {
      // Any failure of the stat run, whatever its cause, is reported as the resource not existing.
      throw new NotExistsException("resource " + m_resource + " does not exist", e);
    }
    for (String line : attrs)
      if (line.startsWith("START_DEPENDENCIES="))
        deps = line.substring("START_DEPENDENCIES=".length()).trim();
    if (deps == null || !deps.contains(NETWORK_DEPENDENCY))
    {
      // An absent or empty value becomes the dependency alone; otherwise the dependency is
      // appended after a space, so hard(x) becomes hard(x) hard(ora.net1.network).
      String newDeps = deps == null || deps.isEmpty() ? NETWORK_DEPENDENCY : deps + " " + NETWORK_DEPENDENCY;
      Trace.out(8, "Updating START_DEPENDENCIES of " + m_resource + " to " + newDeps);
      crsctl("modify", "res", m_resource, "-attr", "START_DEPENDENCIES=" + newDeps, "-unsupported");
    }
  }
}
