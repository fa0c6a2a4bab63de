/*
 * Runs the home's bin/orabase program on the node and turns its first output line into a per-node
 * CollectionResult. It runs the program directly when the node is this machine and through ssh
 * otherwise. Standard error is merged into the output, so an error message can become the reported
 * line.
 */
package oracle.ops.verification.framework.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import oracle.cluster.verification.CollectionResult;

/** Facts of the clusterware home collected on a node. */
public class ClusterwareUtil
{
  /** The Oracle base of the home, as its orabase command tells it on the node. */
  public static CollectionResult<String> getOracleBase(String node, String home)
  {
    String orabase = home + File.separator + "bin" + File.separator + "orabase";
    ProcessBuilder pb = VerificationUtil.isLocalNode(node) ? new ProcessBuilder(orabase)
        : new ProcessBuilder("ssh", node, orabase);
    try
    {
      Process p = pb.redirectErrorStream(true).start();
      String line;
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)))
      {
        line = r.readLine();
      }
      // Success needs both a zero exit status and a nonblank first line. The line is trimmed on
      // success, while a failure reports it as read, possibly null.
      if (p.waitFor() == 0 && VerificationUtil.isStringGood(line))
        return CollectionResult.success(node, line.trim());
      return CollectionResult.failure(node, "orabase failed: " + line);
    }
    catch (IOException e)
    {
      return CollectionResult.failure(node, e.getMessage());
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag so that callers further up can still see the interruption.
      Thread.currentThread().interrupt();
      return CollectionResult.failure(node, e.getMessage());
    }
  }
}
