/*
 * Keeps one lazily made factory that runs srvctl with its arguments exactly as given. It finds the
 * management database by whether srvctl config mgmtdb succeeds. The output of that config run goes
 * to MgmtDatabase, which parses its settings from it.
 */
package oracle.cluster.database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.util.NotExistsException;

/** Finds the database resources of the cluster. */
public class DatabaseFactory
{
  private static DatabaseFactory s_instance;

  private DatabaseFactory()
  {
  }

  public static synchronized DatabaseFactory getInstance() throws SoftwareModuleException
  {
    if (s_instance == null)
      s_instance = new DatabaseFactory();
    return s_instance;
  }

  /** srvctl's output, or null when it fails and need not succeed. */
  static List<String> srvctl(boolean mustSucceed, String... args) throws SoftwareModuleException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(MgmtUtil.crsCommand("srvctl"));
    cmd.addAll(Arrays.asList(args));
    List<String> out = new ArrayList<String>();
    try
    {
      // Only exit code zero returns the output; any other code falls through to the mustSucceed
      // check.
      if (MgmtUtil.run(out, cmd.toArray(new String[0])) == 0)
        return out;
    }
    catch (IOException e)
    {
      throw new SoftwareModuleException("cannot run srvctl", e);
    }
    if (mustSucceed)
      throw new SoftwareModuleException("srvctl " + String.join(" ", args) + " failed: " + String.join("\n", out));
    return null;
  }

  public MgmtDatabase getMgmtDatabase() throws NotExistsException, SoftwareModuleException
  {
    List<String> config = srvctl(false, "config", "mgmtdb");
    if (config == null)
      throw new NotExistsException("the management database resource does not exist");
    return new MgmtDatabase(config);
  }
}
