/*
 * Runs a command on each node, with ssh in front for remote nodes, reads its merged output and
 * exit code, and records the outcome as a Result with execution details in the caller's ResultSet.
 * Each check replaces any earlier result of each node. An exit code of 255, including the one
 * returned when the command cannot start, marks the node STATUS_FAILED.
 */
package oracle.ops.verification.framework.global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs a verification command on each node (this one directly, others over ssh) and puts what it
 * answers in the result set.
 */
public class GlobalExecution
{
  /** The exit code of ssh when it cannot reach the node. */
  private static final int SSH_FAILURE = 255;

  private static int run(String node, List<String> out, String... cmd)
  {
    List<String> line = new ArrayList<String>();
    // "localnode", or the local node's name in any case, runs the command here without ssh.
    if (!node.equals("localnode") && !node.equalsIgnoreCase(VerificationUtil.getLocalNode()))
    {
      line.add("ssh");
      line.add(node);
    }
    line.addAll(Arrays.asList(cmd));
    try
    {
      // Merging stderr into stdout and reading all of it before waitFor keeps the child from
      // blocking on a full pipe, and puts error text into out.
      Process p = new ProcessBuilder(line).redirectErrorStream(true).start();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)))
      {
        for (String l; (l = r.readLine()) != null;)
          out.add(l);
      }
      return p.waitFor();
    }
    catch (IOException e)
    {
      // A command that cannot start is reported like an ssh failure, with the exception text as
      // its output.
      out.add(e.getMessage());
      return SSH_FAILURE;
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag so callers can still see the interrupt.
      Thread.currentThread().interrupt();
      return SSH_FAILURE;
    }
  }

  private static Result result(String node, int status, String cmd, int rc, List<String> out)
  {
    Result r = new Result(node, status);
    r.setExecutionDetails("[" + cmd + "] on node " + node + " exited with " + rc + ": " + String.join(" ", out));
    return r;
  }

  /**
   * The id of the user on each node, as <USR_INFO>uid=.. gid=..</USR_INFO>; a user that is not
   * there gives id's own answer.
   */
  public void checkUser(String[] nodes, String user, ResultSet resultSet)
  {
    for (String node : nodes)
    {
      List<String> out = new ArrayList<String>();
      int rc = run(node, out, "id", user);
      Trace.out("id " + user + " on " + node + ": " + out);
      // Any exit other than 255 gives STATUS_SUCCESSFUL, even when id fails for an unknown user;
      // only exit 0 wraps the output in USR_INFO tags.
      Result r = result(node, rc == SSH_FAILURE ? Result.STATUS_FAILED : Result.STATUS_SUCCESSFUL, "id " + user, rc, out);
      r.addResultInfo(rc == 0 ? "<USR_INFO>" + String.join(" ", out) + "</USR_INFO>" : String.join(" ", out));
      resultSet.addResult(r);
    }
  }

  /**
   * The group on each node, as <GRP_INFO>EXISTS|name(gid)</GRP_INFO>; a missing group has status
   * STATUS_OPERATION_FAILED.
   */
  public void checkGroup(String[] nodes, String group, ResultSet resultSet)
  {
    for (String node : nodes)
    {
      List<String> out = new ArrayList<String>();
      int rc = run(node, out, "getent", "group", group);
      Trace.out("getent group " + group + " on " + node + ": " + out);
      if (rc == 0 && !out.isEmpty())
      {
        // A group line has the form name:password:gid:members, so "dba:x:54322:oracle" gives
        // "<GRP_INFO>EXISTS|dba(54322)</GRP_INFO>"; a line with fewer than three fields gives
        // empty parentheses.
        String[] fields = out.get(0).split(":");
        Result r = result(node, Result.STATUS_SUCCESSFUL, "getent group " + group, rc, out);
        r.addResultInfo("<GRP_INFO>EXISTS|" + fields[0] + "(" + (fields.length > 2 ? fields[2] : "") + ")</GRP_INFO>");
        resultSet.addResult(r);
      }
      else
        resultSet.addResult(result(node, rc == SSH_FAILURE ? Result.STATUS_FAILED : Result.STATUS_OPERATION_FAILED,
            "getent group " + group, rc, out));
    }
  }
}
