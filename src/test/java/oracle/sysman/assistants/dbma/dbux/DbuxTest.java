/*
 * Runs whole upgrades through Dbux.run against the sample database with SID H8DBUX. Each request
 * XML is written into the temporary folder, and stdout is captured to check the printed status
 * blocks, check results and step lists. Some tests also check oratab, the run's logs and the
 * database state afterwards. Each test gets a fresh DbmaTestDb and restores the properties after
 * it. The options covered are verify-only, custom scripts, time zone upgrade, recompiling, a new
 * SID, silent fixups, failing checks, rollback and malformed requests.
 */
package oracle.sysman.assistants.dbma.dbux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import oracle.sysman.assistants.dbma.DbmaTestDb;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.upgrade.PreupgradeDriver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upgrade runs of a request XML from their start (Dbux), through the checks and XMLCompManager.
 */
public class DbuxTest
{
  @TempDir
  Path dir;

  DbmaTestDb db;

  @BeforeEach
  void setUp() throws Exception
  {
    db = new DbmaTestDb(dir, "H8DBUX");
  }

  @AfterEach
  void tearDown()
  {
    db.restore();
  }

  /**
   * The verify text is spliced into the DBUpgrade start tag as attribute text, and extra is
   * appended after logDir as further option elements. request.xml is overwritten on every call.
   * The oracle home given is the src_home folder that DbmaTestDb creates.
   */
  private File request(String verify, String password, String extra) throws Exception
  {
    Path file = dir.resolve("request.xml");
    Files.write(file, ("<Upgrade><DBUpgrade" + verify + "><sid>H8DBUX</sid><oracleHome>" + dir.resolve("src_home")
                       + "</oracleHome><sysDBAUserName>SYS</sysDBAUserName><sysDBAPassword>" + password
                       + "</sysDBAPassword><logDir>" + dir.resolve("logs") + "</logDir>" + extra
                       + "</DBUpgrade></Upgrade>").getBytes());
    return file.toFile();
  }

  @Test
  void upgradeRunsTheChecksThenTheStepsWithTheirBlocks() throws Exception
  {
    // A one-element array carries the result out of the lambda, whose captured locals must be
    // effectively final.
    boolean[] ok = new boolean[1];
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "")));
    assertTrue(ok[0], out);
    // The sample database has two invalid objects, and a warning does not stop the run from
    // succeeding.
    assertTrue(out.contains("FAILED_WARNING  INVALID_OBJECTS_EXIST: 2 objects are INVALID."), out);
    assertTrue(out.contains("name=\"mainUpgradeStatus\" value=\"STARTED\""), out);
    assertTrue(out.contains("name=\"targetVersion\" value=\"19.0.0.0.0\""), out);
    assertTrue(out.contains("status=\"Running\""), out);
    assertTrue(out.contains("<JobCmdBlk cmd=\"progressPercentage\" value=\"100\"/>"), out);
    assertTrue(out.contains("name=\"Starting database from new home\" status=\"Complete\""), out);
    assertTrue(out.contains("ORACLE instance shut down."), out);
    // the instance now runs from the new home
    String oratab = new String(Files.readAllBytes(dir.resolve("oratab")));
    // oratab does not exist before the run; afterwards it holds one entry mapping the SID to the
    // target home.
    assertEquals("H8DBUX:" + System.getProperty("ORACLE_HOME") + ":N", oratab.trim());
  }

  @Test
  void theRequestsOptionsAddTheirSteps() throws Exception
  {
    // pre.sql creates the table and inserts one row and post.sql inserts a second, so two rows
    // prove both scripts ran.
    Files.write(dir.resolve("pre.sql"), "CREATE TABLE h8_log (msg VARCHAR2(10));\nINSERT INTO h8_log VALUES ('pre');\n".getBytes());
    Files.write(dir.resolve("post.sql"), "INSERT INTO h8_log VALUES ('post');\n".getBytes());
    boolean[] ok = new boolean[1];
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "<preUpgradeScripts>"
        + dir.resolve("pre.sql") + "</preUpgradeScripts><postUpgradeScripts>" + dir.resolve("post.sql")
        + "</postUpgradeScripts><upgradeTimezone>true</upgradeTimezone><recompile_invalid_objects>TRUE"
        + "</recompile_invalid_objects><newSid>H8NEW</newSid>")));
    assertTrue(ok[0], out);
    // the pre-upgrade report, read by PreUpgradeLoader
    assertTrue(out.contains("Upgrade of ORCL 12.2.0.1.0\n  Components: XDB\n  Archived logs: 718 MB\n"), out);
    // Only the last stepsList block is checked, so the statuses are the ones printed at the end of
    // the run.
    String steps = out.substring(out.lastIndexOf("<JobCmdBlk cmd=\"stepsList\">"));
    // The expected order of the optional steps; each name must appear at its index with status
    // Complete.
    String[] names = { "Custom scripts before the upgrade", "Starting database from new home", "Cleaning up the database",
                       "Time zone upgrade", "Recompiling invalid objects", "Custom scripts after the upgrade" };
    for (int i = 0; i < names.length; i++)
      assertTrue(steps.contains("index=\"" + i + "\" name=\"" + names[i] + "\" status=\"Complete\""), steps);
    // The step logs live under the base folder set by DbmaTestDb, keyed by the original SID even
    // though the clone gets a new one.
    String log = new String(Files.readAllBytes(dir.resolve("base/cfgtoollogs/dbux/H8DBUX/ClonePostCloningStep.log")));
    assertTrue(log.contains("dbms_swrf_internal.cleanup_database"), log);
    // the clone runs from the new home under its new SID
    assertEquals("H8NEW:" + System.getProperty("ORACLE_HOME") + ":N", new String(Files.readAllBytes(dir.resolve("oratab"))).trim());
    // both custom scripts ran, the invalid objects were recompiled and the time zone file upgraded
    SQLEngine engine = new SQLEngine(null, "H8DBUX");
    engine.connect("SYS", "manager", "SYSDBA");
    // One row with three columns joined by spaces: rows in h8_log, remaining invalid objects and
    // the highest time zone file version.
    assertEquals("2 0 32", engine.executeQuery("select (select count(*) from h8_log), (select count(*) from dba_objects"
        + " where status = 'INVALID'), (select max(version) from v$timezone_file) from dual")[0]);
    engine.done();
  }

  @Test
  void aCloneWithANewSidIsRegisteredUnderItsNewSid() throws Exception
  {
    // Each source file holds its own name as content, so the copies in the target home can be
    // traced back to their source.
    Files.createDirectories(dir.resolve("src_home/dbs"));
    for (String f : new String[] { "orapwH8DBUX", "initH8DBUX.ora", "spfileH8DBUX.ora" })
      Files.write(dir.resolve("src_home/dbs").resolve(f), f.getBytes());
    // oratab starts with the source home's entry, which the run replaces with the new SID on the
    // target home.
    Files.write(dir.resolve("oratab"), ("H8DBUX:" + dir.resolve("src_home") + ":N\n").getBytes());
    boolean[] ok = new boolean[1];
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "<newSid>H8NEW</newSid>")));
    assertTrue(ok[0], out);
    Path home = Path.of(System.getProperty("ORACLE_HOME"));
    assertEquals("H8NEW:" + home + ":N", new String(Files.readAllBytes(dir.resolve("oratab"))).trim());
    String[] files = home.resolve("dbs").toFile().list();
    Arrays.sort(files);
    assertEquals("[initH8NEW.ora, orapwH8NEW, spfileH8NEW.ora]", Arrays.toString(files));
    // The renamed password file still holds the source file's content, so it was copied, not
    // created anew.
    assertEquals("orapwH8DBUX", new String(Files.readAllBytes(home.resolve("dbs/orapwH8NEW"))));
  }

  @Test
  void aSilentRunFixesTheChecksFirst() throws Exception
  {
    // the pre-upgrade tool ran on the database before (it installs its package, dbms_preup); this report is given
    PreupgradeDriver.main(new String[] { "XML", "DIR", dir.toString(), "-sid", "H8DBUX", "-u", "SYS", "-p", "manager" });
    Path xml = dir.resolve("upgrade.xml");
    Files.write(xml, ("<Upgrade xmlns=\"http://www.oracle.com/Upgrade\"><RDBMSUP><Database name=\"ORCL\" ContainerId=\"1\""
        + " version=\"12.2.0.1.0\"/><InitParams><Remove><Parameter name=\"sec_case_sensitive_logon\"/></Remove></InitParams>"
        + "<SystemResource><FlashbackLogs AdditionalSize=\"2\" Unit=\"GB\"/></SystemResource><PreUpgradeChecks>"
        + "<PreUpgradeCheck ID=\"INVALID_OBJECTS_EXIST\" Status=\"WARNING\"><Rule><Message ID=\"INVALID_OBJECTS_EXIST\">"
        + "<MessageValue>2</MessageValue></Message></Rule>"
        + "<BrokenRule><Message ID=\"C\"/></BrokenRule><Action><Message ID=\"A\"/></Action><Detail Type=\"TEXT\">t</Detail>"
        + "<FixUp Type=\"AUTOMATIC\" FixAtStage=\"PRE\"/></PreUpgradeCheck></PreUpgradeChecks></RDBMSUP></Upgrade>").getBytes());
    boolean[] ok = new boolean[1];
    // performFixUp runs the fixups first, and silent replaces the XML status blocks with bare
    // percentages, so no stepsList is printed.
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "<upgradeXML>" + xml
        + "</upgradeXML><performFixUp>true</performFixUp><silent/>")));
    assertTrue(ok[0], out);
    assertTrue(out.contains("      Fixup SUCCESS: INVALID_OBJECTS_EXIST 2 invalid objects recompiled\n"), out);
    // The removed parameter and the flashback log size from the given report appear in its printed
    // summary.
    assertTrue(out.contains("\n  Parameter sec_case_sensitive_logon removed\n  Flashback logs: 2 GB\n"), out);
    assertTrue(out.endsWith("100% complete \n"), out);
    assertFalse(out.contains("stepsList"), out);
    String log = new String(Files.readAllBytes(dir.resolve("base/cfgtoollogs/dbux/H8DBUX/silent.log")));
    assertEquals("UPGRADE_PROGRESS : 100%\n", log);
    SQLEngine engine = new SQLEngine(null, "H8DBUX");
    engine.connect("SYS", "manager", "SYSDBA");
    assertEquals("0", engine.executeQuery("select count(*) from dba_objects where status = 'INVALID'")[0]);
    engine.done();
  }

  @Test
  void verifyOnlyRunsTheChecksAlone() throws Exception
  {
    boolean[] ok = new boolean[1];
    // The verify value is padded with spaces yet still selects the checks-only run, which starts
    // no upgrade and writes no oratab.
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request(" verify=\" only \"", "manager", "")));
    assertTrue(ok[0], out);
    assertTrue(out.contains("name=\"storageCheckStatus\" value=\"SUCCESS\""), out);
    assertFalse(out.contains("mainUpgradeStatus"), out);
    assertFalse(Files.exists(dir.resolve("oratab")));
  }

  @Test
  void failedChecksStopTheUpgrade() throws Exception
  {
    // the USERS tablespace cannot grow: the storage check is fatal
    db.sql("UPDATE dba_data_files SET maxbytes = 0, autoextensible = 'NO' WHERE tablespace_name = 'USERS'");
    boolean[] ok = new boolean[1];
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "")));
    assertFalse(ok[0]);
    assertTrue(out.contains("Storage check: FAILED_FATAL"), out);
    assertTrue(out.contains("Maximum Space Allowed in Data File:  0 MB"), out);
    assertFalse(out.contains("mainUpgradeStatus"), out);
  }

  @Test
  void aStepThatCannotRunStartsTheRollback() throws Exception
  {
    boolean[] ok = new boolean[1];
    // A wrong password makes the checks fatal, but ignorePreReqs lets the upgrade start anyway. It
    // then fails and rolls back.
    String out = DbmaTestDb.captureOut(() -> ok[0] = Dbux.run(request("", "wrong", "<ignorePreReqs/>")));
    assertFalse(ok[0]);
    assertTrue(out.contains("Pre-upgrade checks: FAILED_FATAL"), out);
    assertTrue(out.contains("name=\"mainUpgradeStatus\" value=\"FAILED\""), out);
    assertTrue(out.contains("name=\"restoreStatus\" value=\"SUCCESSFUL\""), out);
    String log = new String(Files.readAllBytes(dir.resolve("base/cfgtoollogs/dbux/H8DBUX/dbux.log")));
    assertTrue(log.contains("The configuration changes made during the upgrade attempt are being rolled back."), log);
  }

  @Test
  void brokenRequestsAreRefusedWithTheirMessage() throws Exception
  {
    // Refusal messages go to stderr, which is captured here and restored in finally.
    PrintStream old = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try
    {
      // An unknown element is refused with the first message; a request lacking oracleHome gives
      // the second.
      assertFalse(Dbux.run(request("", "manager", "<colour>blue</colour>")));
      Files.write(dir.resolve("request.xml"), "<Upgrade><DBUpgrade><sid>H8DBUX</sid></DBUpgrade></Upgrade>".getBytes());
      assertFalse(Dbux.run(dir.resolve("request.xml").toFile()));
      // The unclosed XML gives the third line, whose text is not checked.
      Files.write(dir.resolve("request.xml"), "<Upgrade><DBUpgrade>".getBytes());
      assertFalse(Dbux.run(dir.resolve("request.xml").toFile()));
      // misspelled elements of the request
      Files.write(dir.resolve("request.xml"), "<Upgade><DBUpgrade><sid>H8DBUX</sid></DBUpgrade></Upgade>".getBytes());
      assertFalse(Dbux.run(dir.resolve("request.xml").toFile()));
      Files.write(dir.resolve("request.xml"), "<Upgrade><DBUpgade><sid>H8DBUX</sid></DBUpgade></Upgrade>".getBytes());
      assertFalse(Dbux.run(dir.resolve("request.xml").toFile()));
    }
    finally
    {
      System.setErr(old);
    }
    String[] lines = err.toString().split("\n");
    assertEquals("colour is an invalid command line argument.", lines[0]);
    assertEquals("A value for the command line argument \"oracleHome\" was not supplied. Cannot continue without a value for this argument.", lines[1]);
    assertEquals("Upgade is an invalid command line argument.", lines[3]);
    assertEquals("DBUpgade is an invalid command line argument.", lines[4]);
    // Exactly one line per refused request, five in all.
    assertEquals(5, lines.length);
  }
}
