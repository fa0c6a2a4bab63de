/*
 * Measures the free space of one absolute path across several nodes, giving one AvailableSpaceInfo
 * per node in the order given. This host is measured with File.getUsableSpace; other nodes run df
 * -Pk through ssh and the last output line is parsed. Both ways can walk up to the nearest
 * existing parent.
 */
package oracle.cluster.verification;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;

/**
 * Checks of the cluster verification that other tools call: the free space of a path on nodes,
 * this node from the file system, another over ssh with df.
 */
public class ClusterVerification
{
  private final String m_logDir;
  private final String m_crsHome;

  private ClusterVerification(String logDir, String crsHome)
  {
    m_logDir = logDir;
    m_crsHome = crsHome;
  }

  public static ClusterVerification getInstance(String logDir, String crsHome) throws VerificationException
  {
    // Only the CRS home is validated; the log directory appears just in trace messages.
    if (crsHome == null || !new File(crsHome).isDirectory())
      throw new VerificationException("invalid CRS home " + crsHome);
    return new ClusterVerification(logDir, crsHome);
  }

  /**
   * The free space of the path on each node. With nearestExisting, a path that does not exist
   * yet is measured at its nearest existing parent, where it would be made.
   */
  public SpaceResultSet getAvailableSpace(String[] nodes, String path, boolean nearestExisting)
      throws InvalidPathException, VerificationException
  {
    if (path == null || !new File(path).isAbsolute())
      throw new InvalidPathException("invalid path " + path);
    SpaceResultSet result = new SpaceResultSet();
    for (String node : nodes)
    {
      Trace.out("Checking space of " + path + " on " + node + " (log " + m_logDir + ")");
      result.add(new AvailableSpaceInfo(node, path, isLocal(node) ? localSpace(path, nearestExisting)
          : remoteSpace(node, path, nearestExisting)));
    }
    return result;
  }

  private static boolean isLocal(String node)
  {
    try
    {
      String host = InetAddress.getLocalHost().getHostName();
      // A null node, "localnode", a case-insensitive host name match, or this host's short name
      // counts as local: node "db1" matches host "db1.example" through the "db1." prefix. A failed
      // lookup makes every node remote.
      return node == null || node.equals("localnode") || node.equalsIgnoreCase(host)
          || host.toLowerCase().startsWith(node.toLowerCase() + ".");
    }
    catch (IOException e)
    {
      return false;
    }
  }

  private static long localSpace(String path, boolean nearestExisting) throws InvalidPathException
  {
    File f = new File(path);
    // Walks up, e.g. from /u01/app/new/dir to /u01/app when that exists, stopping at the root,
    // whose parent is null.
    while (nearestExisting && !f.exists() && f.getParentFile() != null)
      f = f.getParentFile();
    if (!f.exists())
      throw new InvalidPathException("path " + path + " does not exist");
    return f.getUsableSpace();
  }

  private static long remoteSpace(String node, String path, boolean nearestExisting)
      throws InvalidPathException, VerificationException
  {
    // The remote shell does the same walk with dirname before df; -P forces one-line POSIX output
    // and -k counts 1024-byte blocks.
    String target = nearestExisting ? "p=" + quote(path) + "; while [ ! -e \"$p\" ]; do p=$(dirname \"$p\"); done; df -Pk \"$p\""
        : "df -Pk " + quote(path);
    List<String> out = new ArrayList<String>();
    try
    {
      // Stderr is merged into the output, so ssh or df error text appears in the exception
      // message.
      Process p = new ProcessBuilder("ssh", node, target).redirectErrorStream(true).start();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)))
      {
        for (String line; (line = r.readLine()) != null;)
          out.add(line);
      }
      if (p.waitFor() != 0)
        throw new InvalidPathException("path " + path + " not found on node " + node + ": " + out);
    }
    catch (IOException e)
    {
      throw new VerificationException(e);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new VerificationException(e);
    }
    // The last line is the df data row, whose fourth field is Available in kilobytes: 2048 there
    // gives 2097152 bytes.
    String[] fields = out.get(out.size() - 1).trim().split("\\s+");
    return Long.parseLong(fields[3]) * 1024L;
  }

  private static String quote(String s)
  {
    // Each embedded single quote is closed, escaped and reopened, so a'b becomes 'a'\''b' and the
    // shell sees the literal path.
    return "'" + s.replace("'", "'\\''") + "'";
  }
}
