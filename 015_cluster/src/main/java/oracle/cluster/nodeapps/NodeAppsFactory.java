/*
 * Hands out one shared factory, created lazily under the class lock. Its getMgmtListener builds a
 * fresh ListenerImpl for the fixed resource name on every call, with no caching.
 */
package oracle.cluster.nodeapps;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.nodeapps.ListenerImpl;
import oracle.cluster.util.NotExistsException;

/** Finds the node applications of the cluster. */
public class NodeAppsFactory
{
  private static NodeAppsFactory s_instance;

  private NodeAppsFactory()
  {
  }

  public static synchronized NodeAppsFactory getInstance() throws SoftwareModuleException
  {
    if (s_instance == null)
      s_instance = new NodeAppsFactory();
    return s_instance;
  }

  /** The management listener, ora.MGMTLSNR. */
  public ListenerImpl getMgmtListener() throws NotExistsException, SoftwareModuleException
  {
    return new ListenerImpl("ora.MGMTLSNR");
  }
}
