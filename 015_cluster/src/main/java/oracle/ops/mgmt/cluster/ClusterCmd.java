/*
 * Runs commands and creates directories on cluster nodes through one NativeSystem made per
 * ClusterCmd. runCmd reports a nonzero end through its boolean, while createDirInNode turns any
 * failure into a ClusterException carrying the cause or the error lines.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;

/**
 * Commands on cluster nodes. A node that is this machine ("localnode" among its names) is served
 * here; others through NativeSystem.
 */
public class ClusterCmd
{
   private final NativeSystem m_system = new SystemFactory().CreateSystem();

   /**
    * Runs exe with args on this node; env entries are "NAME=VALUE", the stdin lines go to its
    * input.
    *
    * @return true when it ended with exit code 0
    */
   public boolean runCmd(String exe, String[] args, String[] env, String[] stdin)
      throws ClusterException
   {
      NativeResult result = new NativeResult();
      boolean ok = m_system.runRemoteExecCmd(exe, args, env, stdin, null, result, true);
      // An exception recorded in the result is thrown even when the call returned true.
      if (result.getException() != null)
         throw new ClusterException("cannot run " + exe + ": " + result.getException().getMessage(),
                                    result.getException());
      return ok;
   }

   /** Creates the directory, with its parents, on the node. */
   public void createDirInNode(String node, String path) throws ClusterException
   {
      if (NativeSystem.isLocalNode(node))
      {
         File dir = new File(path);
         // An existing directory is accepted first, since mkdirs returns false when it creates
         // nothing.
         if (!dir.isDirectory() && !dir.mkdirs())
            throw new ClusterException("cannot create directory " + path + " on node " + node);
         return;
      }
      NativeResult result = new NativeResult();
      // mkdir -p also succeeds when the directory already exists, matching the local branch; its
      // error lines are joined with spaces into the message.
      if (!m_system.runRemoteExecCmd("mkdir", new String[] {"-p", path}, null, node, result, false))
         throw new ClusterException("cannot create directory " + path + " on node " + node + ": "
                                    + String.join(" ", result.getError()));
   }
}
