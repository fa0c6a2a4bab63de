package oracle.sysman.assistants.dbma.dbux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.sysman.assistants.dbma.H8TestDb;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upgrade runs of a request XML from their start (Dbux), through the checks and XMLCompManager.
 */
public class DbuxH8Test
{
  @TempDir
  Path dir;

  H8TestDb db;

  @BeforeEach
  void setUp() throws Exception
  {
    db = new H8TestDb(dir, "H8DBUX");
  }

  @AfterEach
  void tearDown()
  {
    db.restore();
  }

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
    boolean[] ok = new boolean[1];
    String out = H8TestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "")));
    assertTrue(ok[0], out);
    assertTrue(out.contains("FAILED_WARNING  INVALID_OBJECTS_EXIST: 2 objects are INVALID."), out);
    assertTrue(out.contains("name=\"mainUpgradeStatus\" value=\"STARTED\""), out);
    assertTrue(out.contains("name=\"targetVersion\" value=\"19.0.0.0.0\""), out);
    assertTrue(out.contains("status=\"Running\""), out);
    assertTrue(out.contains("<JobCmdBlk cmd=\"progressPercentage\" value=\"100\"/>"), out);
    assertTrue(out.contains("name=\"Starting database from new home\" status=\"Complete\""), out);
    assertTrue(out.contains("ORACLE instance shut down."), out);
    // the instance now runs from the new home
    String oratab = new String(Files.readAllBytes(dir.resolve("oratab")));
    assertEquals("H8DBUX:" + System.getProperty("ORACLE_HOME") + ":N", oratab.trim());
  }

  @Test
  void verifyOnlyRunsTheChecksAlone() throws Exception
  {
    boolean[] ok = new boolean[1];
    String out = H8TestDb.captureOut(() -> ok[0] = Dbux.run(request(" verify=\" only \"", "manager", "")));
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
    String out = H8TestDb.captureOut(() -> ok[0] = Dbux.run(request("", "manager", "")));
    assertFalse(ok[0]);
    assertTrue(out.contains("Storage check: FAILED_FATAL"), out);
    assertTrue(out.contains("Maximum Space Allowed in Data File:  0 MB"), out);
    assertFalse(out.contains("mainUpgradeStatus"), out);
  }

  @Test
  void aStepThatCannotRunStartsTheRollback() throws Exception
  {
    boolean[] ok = new boolean[1];
    String out = H8TestDb.captureOut(() -> ok[0] = Dbux.run(request("", "wrong", "<ignorePreReqs/>")));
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
    PrintStream old = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try
    {
      assertFalse(Dbux.run(request("", "manager", "<colour>blue</colour>")));
      Files.write(dir.resolve("request.xml"), "<Upgrade><DBUpgrade><sid>H8DBUX</sid></DBUpgrade></Upgrade>".getBytes());
      assertFalse(Dbux.run(dir.resolve("request.xml").toFile()));
      Files.write(dir.resolve("request.xml"), "<Upgrade><DBUpgrade>".getBytes());
      assertFalse(Dbux.run(dir.resolve("request.xml").toFile()));
    }
    finally
    {
      System.setErr(old);
    }
    String[] lines = err.toString().split("\n");
    assertEquals("colour is an invalid command line argument.", lines[0]);
    assertEquals("A value for the command line argument \"oracleHome\" was not supplied. Cannot continue without a value for this argument.", lines[1]);
    assertEquals(3, lines.length);
  }
}
