/*
 * Builds and runs commands for a node. runRemoteExecCmd puts ssh in batch mode before a command
 * for another node and passes env through the remote env program. A local command gets env as its
 * process environment. Either way the command runs through RuntimeExec, and its outcome is copied
 * into the caller's NativeResult. isLocalNode chooses which path a node takes.
 */
package oracle.ops.mgmt.nativesystem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * The platform the cluster tools run on: executable names, and commands run on a node. A command
 * for the local node (its host name, "localhost" or "localnode") runs on this machine; a command
 * for another node runs there through ssh.
 */
public class NativeSystem
{
   /**
    * Set by SystemFactory from os.name; only getExeName reads it.
    */
   private final boolean m_windows;

   NativeSystem(boolean windows)
   {
      m_windows = windows;
   }

   /** The file name of an executable on this platform. */
   public String getExeName(String name)
   {
      return m_windows ? name + ".exe" : name;
   }

   /**
    * Runs exe with args and env on node, and puts what it gave into result.
    *
    * @param traceOutput the output lines are also written to the trace
    * @return true when the command ran and ended with exit code 0
    */
   public boolean runRemoteExecCmd(String exe, String[] args, String[] env, String node,
                                   NativeResult result, boolean traceOutput)
   {
      // A null stdin means nothing is written to the command.
      return runRemoteExecCmd(exe, args, env, null, node, result, traceOutput);
   }

   /** As above, with lines written to the command's stdin. */
   public boolean runRemoteExecCmd(String exe, String[] args, String[] env, String[] stdin,
                                   String node, NativeResult result, boolean traceOutput)
   {
      List<String> cmd = new ArrayList<>();
      if (!isLocalNode(node))
      {
         // BatchMode=yes makes ssh fail rather than prompt for a password, so a node without
         // key-based login ends with a non-zero exit instead of waiting for input.
         cmd.addAll(Arrays.asList("ssh", "-o", "BatchMode=yes", node));
         if (env != null)
         {
            cmd.add("env");
            cmd.addAll(Arrays.asList(env));
         }
      }
      cmd.add(exe);
      if (args != null)
         cmd.addAll(Arrays.asList(args));
      RuntimeExec exec = new RuntimeExec(cmd.toArray(new String[0]), stdin,
                                         isLocalNode(node) ? env : null);
      exec.runCommand();
      if (traceOutput)
      {
         for (String line : exec.getOutput())
            Trace.out(line);
      }
      result.set(exec);
      // The returned flag is the one set on result: no exception and exit code 0.
      return result.getStatus();
   }

   /** True for this machine's node name, its full host name, "localhost", "localnode" or none. */
   public static boolean isLocalNode(String node)
   {
      // A null or empty node counts as local, so callers may leave the node out.
      if (node == null || node.isEmpty() || node.equalsIgnoreCase("localhost")
          || node.equalsIgnoreCase("localnode"))
         return true;
      try
      {
         String local = Utils.getLocalNodeName();
         // Comparing the parts before the first dot lets a short name match a full one: with a
         // local host n1.a.b, both n1 and n1.x match.
         String shortLocal = local.split("\\.")[0];
         String shortNode = node.split("\\.")[0];
         return node.equalsIgnoreCase(local) || shortNode.equalsIgnoreCase(shortLocal)
            || node.equalsIgnoreCase(InetAddress.getLocalHost().getCanonicalHostName());
      }
      catch (UnknownHostException e)
      {
         // When the local host name cannot be resolved, the node is treated as remote and so is
         // reached through ssh.
         return false;
      }
   }
}
