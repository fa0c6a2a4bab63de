/*
 * Exercises the version controller through two static calls: script-name lookup, and
 * getVersionMap, which turns an operation, a cluster type, an option, a requested target version
 * and a status record into a from/to version pair or refuses with an MgmtDBException. The record
 * helper builds the status map that getVersionMap reads. The refusal helper wraps a call that must
 * fail, so each refused case comes down to comparing the exception ID. The cases cover a completed
 * upgrade, resuming an unfinished upgrade, rolling back an unfinished downgrade, and the
 * combinations the controller refuses.
 */
package oracle.cluster.mgmtua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtua.MgmtuaConstants.ClusterType;
import oracle.cluster.mgmtua.MgmtuaConstants.Operations;
import oracle.cluster.mgmtua.MgmtuaConstants.Option;

/** The version routing of mgmtua: which scripts run, from and to which version, and what it refuses. */
class MgmtuaVersionControllerTest
{
  /**
   * Builds a status record keyed by the six names getVersionMap reads, in parameter order: mode U
   * or D, completion Y or N, then the current, from, next and to versions. The tests pass "-"
   * where a field holds no version.
   */
  private static Map<String, String> record(String mode, String completed, String current, String from, String next,
      String to)
  {
    Map<String, String> info = new HashMap<String, String>();
    info.put("operation_mode", mode);
    info.put("is_completed", completed);
    info.put("current_version", current);
    info.put("from_version", from);
    info.put("next_version", next);
    info.put("to_version", to);
    return info;
  }

  /**
   * Passes null as the fourth argument and returns only the exception ID. A test therefore fails
   * both when no MgmtDBException is thrown and when a different ID is raised.
   */
  private static String refusal(Operations op, ClusterType cls, Option option, String toVersion, Map<String, String> info)
  {
    return assertThrows(MgmtDBException.class,
        () -> MgmtuaVersionController.getVersionMap(op, cls, option, null, toVersion, info)).getID();
  }

  @Test
  void scriptNames() throws Exception
  {
    // The expected names are literal. The upgrade name is built from the source version and the
    // component passed as the second argument, and the downgrade call accepts a null component.
    assertEquals("croot1800000.sql",
        MgmtuaVersionController.getScriptName("18.0.0.0.0", "root", Operations.UPGRADE_OPERATION, "19.0.0.0.0"));
    // a downgrade script is named after the version it goes to
    assertEquals("e1202000.sql",
        MgmtuaVersionController.getScriptName("19.0.0.0.0", null, Operations.DOWNGRADE_OPERATION, "12.2.0.1.0"));
    // Upgrading to the version already held yields no script, and this comes back as null rather
    // than as an empty name.
    assertNull(MgmtuaVersionController.getScriptName("19.0.0.0.0", null, Operations.UPGRADE_OPERATION, "19.0.0.0.0"));
    // A four-part version string is padded with a trailing .0 to the five-part form the other
    // calls use.
    assertEquals("12.2.0.1.0", MgmtuaVersionController.getVersionStr("12.2.0.1"));
  }

  @Test
  void routing() throws Exception
  {
    // A completed upgrade record at 18.0.0.0.0, with no target named, starts a new route from the
    // current version. The 19.0.0.0.0 target comes from the controller, not from the arguments.
    Map<String, String> v = MgmtuaVersionController.getVersionMap(Operations.UPGRADE_OPERATION,
        ClusterType.MEMBER_CLUSTER, null, null, null, record("U", "Y", "18.0.0.0.0", "12.2.0.1.0", "-", "-"));
    assertEquals("18.0.0.0.0 19.0.0.0.0", v.get("from_version") + " " + v.get("to_version"));
    // an unfinished upgrade resumes, an unfinished downgrade is rolled back by an upgrade
    v = MgmtuaVersionController.getVersionMap(Operations.UPGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, Option.RESUME,
        null, null, record("U", "N", "18.0.0.0.0", "12.2.0.1.0", "19.0.0.0.0", "19.0.0.0.0"));
    assertEquals("18.0.0.0.0 19.0.0.0.0", v.get("from_version") + " " + v.get("to_version"));
    // No option is needed here: an unfinished downgrade from 19 toward 18 gives the route 18 to
    // 19, the reverse of what it recorded.
    v = MgmtuaVersionController.getVersionMap(Operations.UPGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, null, null,
        null, record("D", "N", "19.0.0.0.0", "19.0.0.0.0", "18.0.0.0.0", "18.0.0.0.0"));
    assertEquals("18.0.0.0.0 19.0.0.0.0", v.get("from_version") + " " + v.get("to_version"));

    // FORCE on an unfinished upgrade is refused, where RESUME on the same record succeeded above.
    assertEquals("1712", refusal(Operations.UPGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, Option.FORCE, null,
        record("U", "N", "18.0.0.0.0", "12.2.0.1.0", "19.0.0.0.0", "19.0.0.0.0")));
    // RESUME on an unfinished downgrade is refused, although the plain call above rolls the same
    // record back.
    assertEquals("1713", refusal(Operations.UPGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, Option.RESUME, null,
        record("D", "N", "19.0.0.0.0", "19.0.0.0.0", "18.0.0.0.0", "18.0.0.0.0")));
    // With the DSC cluster type, an upgrade of a record already at 19.0.0.0.0 is refused.
    assertEquals("1904", refusal(Operations.UPGRADE_OPERATION, ClusterType.DSC_CLUSTER, null, null,
        record("U", "Y", "19.0.0.0.0", "18.0.0.0.0", "19.0.0.0.0", "19.0.0.0.0")));
    // A downgrade of a DSC record is refused as well, under a different ID.
    assertEquals("1902", refusal(Operations.DOWNGRADE_OPERATION, ClusterType.DSC_CLUSTER, null, null,
        record("D", "Y", "18.0.0.0.0", "19.0.0.0.0", "18.0.0.0.0", "18.0.0.0.0")));
    // A record with no recorded operation at 12.2.0.1.0 cannot be downgraded, and its ID differs
    // from the unnamed-target case below.
    assertEquals("1715", refusal(Operations.DOWNGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, null, null,
        record("-", "Y", "12.2.0.1.0", "-", "-", "-")));
    // with no upgrade recorded, a downgrade must name its version, and a named one must match the record
    assertEquals("1714", refusal(Operations.DOWNGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, null, null,
        record("-", "Y", "19.0.0.0.0", "-", "-", "-")));
    // The named target 12.2.0.1.0 differs from the recorded from_version 18.0.0.0.0, so the
    // request is refused.
    assertEquals("1708", refusal(Operations.DOWNGRADE_OPERATION, ClusterType.MEMBER_CLUSTER, null, "12.2.0.1.0",
        record("U", "Y", "19.0.0.0.0", "18.0.0.0.0", "19.0.0.0.0", "19.0.0.0.0")));
  }
}
