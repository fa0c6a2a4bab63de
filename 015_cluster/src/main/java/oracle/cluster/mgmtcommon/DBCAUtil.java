/*
 * Runs dbca silently to delete the repository database by its SID, using the given home, or the
 * CRS home when none is given.
 */
package oracle.cluster.mgmtcommon;

/** DBCA runs on the repository database. */
public class DBCAUtil
{
  /** Drops the repository database of the given home (1209 when DBCA fails). */
  public static void deleteDatabase(String oracleHome) throws MgmtDBException
  {
    String home = oracleHome != null ? oracleHome : MgmtUtil.getCrsHome();
    MgmtUtil.mustRun("1209", MgmtUtil.command(home, "dbca"), "-silent", "-deleteDatabase", "-sourceDB",
        MgmtCommonConstants.MGMTDB_SID);
  }
}
