/*
 * Controls the health advisor resource by running the srvctl command with the object word cha
 * placed after the verb. Every state check runs srvctl status afresh and scans its output text.
 * Enable, start and stop check the state first, so a call that would change nothing raises
 * AlreadyEnabledException, AlreadyRunningException or AlreadyStoppedException before any srvctl
 * change is run.
 */
package oracle.cluster.cha;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.util.AlreadyEnabledException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;

/** The Cluster Health Advisor resource of the cluster, driven through srvctl. */
public class CHA
{
  /**
   * Package-private: CHAFactory makes instances after it checks for or adds the resource.
   */
  CHA()
  {
  }

  /** Runs srvctl verb cha; the output lines, or a CHAException when mustSucceed and it fails. */
  static List<String> srvctl(boolean mustSucceed, String... verbAndArgs) throws SoftwareModuleException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(MgmtUtil.crsCommand("srvctl"));
    // The verb must come before cha, so status becomes srvctl status cha, and stop with -force
    // becomes srvctl stop cha -force.
    cmd.add(verbAndArgs[0]);
    cmd.add("cha");
    for (int i = 1; i < verbAndArgs.length; i++)
      cmd.add(verbAndArgs[i]);
    List<String> out = new ArrayList<String>();
    int rc;
    try
    {
      rc = MgmtUtil.run(out, cmd.toArray(new String[0]));
    }
    catch (java.io.IOException e)
    {
      throw new SoftwareModuleException("cannot run srvctl", e);
    }
    if (rc != 0 && mustSucceed)
      throw new CHAException("srvctl " + verbAndArgs[0] + " cha failed: " + String.join("\n", out));
    // A nonzero exit with mustSucceed false gives null, not the output, so callers treat null as
    // failure.
    return rc == 0 ? out : null;
  }

  private static boolean says(List<String> out, String text)
  {
    if (out != null)
      for (String line : out)
        if (line.contains(text))
          return true;
    return false;
  }

  public boolean isEnabled() throws SoftwareModuleException
  {
    // When status itself fails, the output is null, which reads as enabled.
    return !says(srvctl(false, "status"), "disabled");
  }

  public boolean isRunning() throws SoftwareModuleException
  {
    return says(srvctl(false, "status"), "is running");
  }

  public void enable() throws AlreadyEnabledException, SoftwareModuleException
  {
    if (isEnabled())
      throw new AlreadyEnabledException("CHA is already enabled");
    srvctl(true, "enable");
  }

  public void start() throws AlreadyRunningException, SoftwareModuleException
  {
    if (isRunning())
      throw new AlreadyRunningException("CHA is already running");
    srvctl(true, "start");
  }

  public void stop(boolean force) throws AlreadyStoppedException, SoftwareModuleException
  {
    if (!isRunning())
      throw new AlreadyStoppedException("CHA is already stopped");
    if (force)
      srvctl(true, "stop", "-force");
    else
      srvctl(true, "stop");
  }
}
