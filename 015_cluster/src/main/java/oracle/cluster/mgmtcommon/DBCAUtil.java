package oracle.cluster.mgmtcommon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;
import oracle.ops.mgmt.trace.Trace;

/** DBCA runs on the repository database. */
public class DBCAUtil
{
  /** Drops the repository database of the given home (1209 when DBCA fails). */
  public static void deleteDatabase(String oracleHome) throws MgmtDBException
  {
    String home = oracleHome != null ? oracleHome : MgmtUtil.getCrsHome();
    String dbca = home + File.separator + "bin" + File.separator + "dbca" + (MgmtUtil.isWindows() ? ".bat" : "");
    List<String> out = new ArrayList<String>();
    try
    {
      if (MgmtUtil.run(out, dbca, "-silent", "-deleteDatabase", "-sourceDB", MgmtCommonConstants.MGMTDB_SID) != 0)
      {
        Trace.out(15, "dbca -deleteDatabase failed: " + out);
        throw new MgmtDBException("1209", FacilityList.Mgtca);
      }
    }
    catch (IOException e)
    {
      throw new MgmtDBException("1209", FacilityList.Mgtca, e);
    }
  }
}
