/*
 * Runs the mgmtua command through its main class in a separate JVM inside a GimrWorld, asserting
 * on exit codes, printed message IDs, registry keys in ocr_gimr.properties and rows in the H2
 * repository. Tests cover refused options, the space pre-check, local upgrade and downgrade with
 * and without an RMAN backup, and member upgrade and downgrade. Steps within a test depend on each
 * other, since each run changes the shared registry and tables the next run reads.
 */
package oracle.cluster.mgmtua;

import static oracle.cluster.mgmtcommon.GimrWorld.assertRun;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.mgmtcommon.GimrWorld;

/** The mgmtua command from its main, in a cluster of stand-ins on this machine. */
class MgmtuaTest
{
  /**
   * Named as a string because GimrWorld.run starts it by class name in the child JVM.
   */
  private static final String MAIN = "oracle.cluster.mgmtua.Mgmtua";

  @TempDir
  Path dir;

  @Test
  void helpRefusalsAndWrongOptions() throws Exception
  {
    GimrWorld w = GimrWorld.dsc(dir);
    String home = w.home.toString();
    assertRun(w.run("grid", MAIN, "-h"), 0, "Usage: mgmtua [<verb> <options>]");
    assertRun(w.run("grid", MAIN, "downgrade", "-local", "-h"), 0, "downgrade");
    // As "root" the command refuses even to print help, ending with exit 1.
    assertRun(w.run("root", MAIN, "-h"), 1, "MGTUA-1141: cannot run command as root");
    // -skipRMANBackup together with -backupLocation is refused as 1703; so is -local without
    // -oracleHome below, and preupgradecheck without -node and -backupLocation.
    assertRun(w.run("grid", MAIN, "upgrade", "-local", "-oracleHome", home, "-skipRMANBackup", "-backupLocation", "/tmp"),
        1, "MGTUA-1703");
    assertRun(w.run("grid", MAIN, "upgrade", "-local", "-skipRMANBackup"), 1, "MGTUA-1703");
    // -fromVersion given with -member is refused as 1711.
    assertRun(w.run("grid", MAIN, "upgrade", "-member", "-fromVersion", "12.1.0.2.0"), 1, "MGTUA-1711");
    assertRun(w.run("grid", MAIN, "preupgradecheck", "-oracleHome", home), 1, "MGTUA-1703");
    // PDB names to plug need an earlier partial upgrade
    assertRun(w.run("grid", MAIN, "upgrade", "-local", "-oracleHome", home, "-plugInPDBs", "GIMR_X_11"), 1, "MGTUA-1908");
    // Inflating every data file's size makes the space check report too little space as 1721, yet
    // the check itself still exits 0.
    w.sql("UPDATE CDB_DATA_FILES SET bytes = 1e18");
    assertRun(w.run("grid", MAIN, "preupgradecheck", "-oracleHome", home, "-node", hostname(w), "-backupLocation",
        dir.toString()), 0, "MGTUA-1721");
    // a new cluster version clears the progress of the last one
    GimrWorld.write(w.home.resolve("cdata/ocr_gimr.properties"),
        "SYSTEM.GIMR.KEY_ACTIVE_VERSION=18.0.0.0.0\nSYSTEM.GIMR.KEY_UPGRADE_STATUS=2048");
    w.run("grid", MAIN, "upgrade", "-member");
    assertEquals("19.0.0.0.0", w.registryKey("KEY_ACTIVE_VERSION"));
    assertEquals("", w.registryKey("KEY_UPGRADE_STATUS"));
  }

  @Test
  void localUpgradeAndDowngrade() throws Exception
  {
    GimrWorld w = GimrWorld.dsc(dir);
    String home = w.home.toString();
    Path backup = Files.createDirectories(dir.resolve("backup"));
    // With an empty backup folder the space check reports 1722.
    assertRun(w.run("grid", MAIN, "preupgradecheck", "-oracleHome", home, "-node", hostname(w), "-backupLocation",
        backup.toString()), 0, "MGTUA-1722: Sufficient space");

    assertRun(w.run("grid", MAIN, "upgrade", "-local", "-oracleHome", home, "-backupLocation", backup.toString()), 0,
        "Upgraded application schema for local PDB GIMR_DSCREP_10");
    // The status is a bit mask, and the phase-3 bit must be set after a full local upgrade.
    assertTrue((Integer.parseInt(w.registryKey("KEY_UPGRADE_STATUS"))
        & MgmtuaConstants.MigrateStatus.PHASE_3_SUCCEEDED.value()) != 0);
    assertEquals("19.0.0.0.0", w.query("SELECT current_version FROM GIMR_DSCREP_10.GIMR_MIGRATE_REGISTRY"));
    // dbupgrade ran the home's catupgrd.sql in the plugged PDB
    assertEquals("19.0.0.0.0", w.query("SELECT version FROM GIMR_DSCREP_10.DBA_REGISTRY"));
    // The backup folder holds both the PDB metadata and the restore script of the RMAN backup.
    assertTrue(Files.exists(backup.resolve("pdbbackup/PDB_METADATA")));
    assertTrue(Files.exists(backup.resolve("-MGMTDB_restore.sh")));

    // Skipping the system schema puts only the application schema back to 18.0.0.0.0, leaving
    // DBA_REGISTRY at 19.
    assertRun(w.run("grid", MAIN, "downgrade", "-local", "-oracleHome", home, "-skipSystemSchemaDowngrade"), 0, "");
    assertEquals("18.0.0.0.0", w.query("SELECT current_version FROM GIMR_DSCREP_10.GIMR_MIGRATE_REGISTRY"));

    // The full downgrade restores from the backup, prints the srvctl command for the spfile, and
    // resets the status to 0.
    assertRun(w.run("grid", MAIN, "downgrade", "-local", "-oracleHome", home), 0,
        "srvctl modify mgmtdb -spfile +DATA/_MGMTDB/spfile.ora");
    assertEquals("0", w.registryKey("KEY_UPGRADE_STATUS"));
    // the restore put back the repository that the backup before the upgrade took
    assertEquals("18.0.0.0.0", w.query("SELECT version FROM GIMR_DSCREP_10.DBA_REGISTRY"));
  }

  @Test
  void localUpgradeWithoutBackup() throws Exception
  {
    GimrWorld w = GimrWorld.dsc(dir);
    // With -skipRMANBackup and no backup folder, the PDB metadata goes under the base's
    // admin/mgmtdb and no restore script is written.
    assertRun(w.run("grid", MAIN, "upgrade", "-local", "-oracleHome", w.home.toString(), "-skipRMANBackup"), 0,
        "Upgraded application schema for local PDB GIMR_DSCREP_10");
    assertTrue(Files.exists(w.base.resolve("admin/mgmtdb/pdbbackup/PDB_METADATA")));
    assertTrue(Files.notExists(w.base.resolve("admin/mgmtdb/-MGMTDB_restore.sh")));
  }

  @Test
  void memberUpgradeAndDowngrade() throws Exception
  {
    // The member world shares the repository, with its PDB GIMR_MEM1_11 seeded at 18.0.0.0.0.
    GimrWorld m = GimrWorld.dsc(dir).member(dir);
    assertRun(m.run("grid", MAIN, "upgrade", "-member"), 0, "");
    assertEquals("19.0.0.0.0", m.query("SELECT current_version FROM GIMR_MEM1_11.GIMR_MIGRATE_REGISTRY"));
    // A second upgrade of an already upgraded member is refused as 1904.
    assertRun(m.run("grid", MAIN, "upgrade", "-member"), 1, "MGTUA-1904");
    // a version given must be the one the registry recorded
    assertRun(m.run("grid", MAIN, "downgrade", "-member", "-oracleHome", m.home.toString(), "-toVersion", "12.2.0.1.0"),
        1, "MGTUA-1708");
    assertRun(m.run("grid", MAIN, "downgrade", "-member", "-oracleHome", m.home.toString()), 0, "");
    assertEquals("18.0.0.0.0", m.query("SELECT version FROM GIMR_CLUSTER_REGISTRY WHERE cluster_name = 'mem1'"));
    // A second downgrade is refused as 1903.
    assertRun(m.run("grid", MAIN, "downgrade", "-member", "-oracleHome", m.home.toString()), 1, "MGTUA-1903");
    assertRun(m.run("grid", MAIN, "upgrade", "-member", "-fromVersion", "12.2.0.1.0"), 1, "MGTUA-1708");
  }

  private static String hostname(GimrWorld w) throws Exception
  {
    // The node name is the short hostname that GimrWorld.dsc wrote into mgmtdb.running.
    return Files.readAllLines(w.state.resolve("mgmtdb.running")).get(0);
  }
}
