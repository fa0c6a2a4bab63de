/*
 * Drives one repository client resource through the clusterware srvctl command. Each operation
 * runs srvctl with a verb and the type's noun, then inspects the output lines. isRunning reads the
 * status output, and the stop, enable and start sequences build on it. The only state shared
 * between calls is the resource's own state on the cluster.
 */
package oracle.cluster.mgmtcommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;
import oracle.ops.mgmt.trace.Trace;

/** A client resource of the repository (CHA, QOS), driven through srvctl. */
public class ResourceHelper
{
  public enum RES_TYPE
  {
    CHA_RES("cha"), QOS_RES("qosmserver");

    private final String m_noun;

    RES_TYPE(String noun)
    {
      m_noun = noun;
    }

    public String getNoun()
    {
      return m_noun;
    }
  }

  private final RES_TYPE m_type;

  public ResourceHelper(RES_TYPE type)
  {
    m_type = type;
  }

  /**
   * Runs "srvctl verb noun" and gathers its output. A nonzero result from MgmtUtil.run throws only
   * when mustSucceed is set; otherwise the output is returned as is. An IOException always throws.
   */
  private List<String> srvctl(String verb, boolean mustSucceed) throws MgmtDBException
  {
    String exe = MgmtUtil.crsCommand("srvctl");
    List<String> out = new ArrayList<String>();
    try
    {
      if (MgmtUtil.run(out, exe, verb, m_type.getNoun()) != 0 && mustSucceed)
      {
        Trace.out(15, "srvctl " + verb + " " + m_type.getNoun() + " failed: " + out);
        throw new MgmtDBException("1231", m_type.getNoun(), FacilityList.Mgtca);
      }
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1231", m_type.getNoun(), e);
    }
    return out;
  }

  public boolean isRunning() throws MgmtDBException
  {
    // Any line containing "is running" counts; "is not running" does not match that text.
    for (String line : srvctl("status", false))
      if (line.contains("is running"))
        return true;
    return false;
  }

  /** Stops and disables the resource when it runs; true when it did. */
  public boolean stopNDisableIfRunning() throws MgmtDBException
  {
    if (!isRunning())
      return false;
    srvctl("stop", true);
    srvctl("disable", true);
    return true;
  }

  public void enableNStart() throws MgmtDBException
  {
    // A failed enable is ignored here; only the start must succeed.
    srvctl("enable", false);
    srvctl("start", true);
  }

  /** Enables the resource and restarts it, or starts it when it was not running. */
  public void enableNBounce() throws MgmtDBException
  {
    srvctl("enable", false);
    if (isRunning())
      srvctl("stop", true);
    srvctl("start", true);
  }
}
