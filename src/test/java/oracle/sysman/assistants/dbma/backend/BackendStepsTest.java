/*
 * Runs backend steps and directives through a CompManager that is set up on a sample database with
 * SID H8STEPS and a new home under the temporary folder. setUp fills in the common attributes and
 * attaches a SilentStepProgressor before setUpForOperation, which must succeed. Each test then
 * acts on that manager and checks files, the step log, SQL results or console output. tearDown
 * cleans the manager and restores the sample database, in that order.
 */
package oracle.sysman.assistants.dbma.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.assistants.dbma.DbmaTestDb;
import oracle.sysman.assistants.dbma.backend.component.BounceDatabaseDirective;
import oracle.sysman.assistants.dbma.backend.component.ScriptDirective;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.wizard.ProgressControl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The backend's steps, directives and silent progress, run by a CompManager on the sample database.
 */
public class BackendStepsTest
{
  @TempDir
  Path dir;

  DbmaTestDb db;
  Path home;
  CompManager mgr;
  SilentStepProgressor progressor;

  @BeforeEach
  void setUp() throws Exception
  {
    // Each test gets a fresh sample database, and tearDown restores it.
    db = new DbmaTestDb(dir, "H8STEPS");
    home = dir.resolve("new_home");
    // The dbs folder must exist, because the post-cloning test places instance files in it.
    Files.createDirectories(home.resolve("dbs"));
    mgr = new CompManager(home.toString());
    mgr.getCommonAttributes().setSID("H8STEPS");
    mgr.getCommonAttributes().setDBName("H8STEPS");
    mgr.getCommonAttributes().setPassword("SYS", "manager");
    // The silent progressor logs to silent.log in the temporary folder, which the progress test
    // reads back.
    progressor = new SilentStepProgressor(dir.resolve("silent.log").toString());
    mgr.setStepProgressor(progressor);
    assertTrue(mgr.setUpForOperation());
  }

  @AfterEach
  void tearDown()
  {
    mgr.cleanup();
    db.restore();
  }

  @Test
  void postCloningCleansUpTheRenamedSourceInstance() throws Exception
  {
    // These are the password, init, hc and lk files of the old instance OLD1.
    for (String f : new String[] { "orapwOLD1", "initOLD1.ora", "hc_OLD1.dat", "lkOLD1" })
      Files.createFile(home.resolve("dbs").resolve(f));
    // The oratab in the temporary folder lists both instances; after the step only the NEW1 line
    // may remain.
    Files.write(dir.resolve("oratab"), "OLD1:/u01/old:N\nNEW1:/u01/new:N\n".getBytes());
    mgr.getCloneAttributes().setRenameDatabase(true);
    mgr.getCloneAttributes().setNewSid("NEW1");
    mgr.getCloneDatabaseAttributes().m_sourceInstanceName = "OLD1";
    mgr.getInitParamAttributes().setInitParameterFile(new InitParameterFile("initOLD1.ora"));
    ClonePostCloningStep step = new ClonePostCloningStep();
    step.execute(mgr, progressor, mgr.getLoggingFolder());
    assertTrue(step.done());
    assertEquals("NEW1:/u01/new:N", new String(Files.readAllBytes(dir.resolve("oratab"))).trim());
    // All four OLD1 files are gone from dbs afterwards.
    assertEquals(0, home.resolve("dbs").toFile().list().length);
    String log = new String(Files.readAllBytes(Path.of(step.getStepLogFile())));
    // The step log records the query that counts ORDSYS users.
    assertTrue(log.contains("select count(*) from dba_users where username = 'ORDSYS'"), log);
  }

  @Test
  void postCloningRerunsTheTextDefaultsWithoutSpoolingTheCtxsysPassword() throws Exception
  {
    // A CTXSYS account that is EXPIRED & LOCKED is what makes the step rerun the text defaults.
    db.sql("INSERT INTO dba_users VALUES ('CTXSYS', 'EXPIRED & LOCKED')");
    Path defaults = Files.createDirectories(home.resolve("ctx/admin/defaults"));
    Files.write(defaults.resolve("dr0defdp.sql"), "select 'dropped' from dual;\n".getBytes());
    // The script echoes its first argument; under a French default locale that argument is
    // expected to be FRENCH.
    Files.write(defaults.resolve("dr0defin.sql"), "select 'defaults for &1' from dual;\n".getBytes());
    mgr.getCommonAttributes().setPassword("CTXSYS", "ctxPw4711");
    ClonePostCloningStep step = new ClonePostCloningStep();
    Locale locale = Locale.getDefault();
    // The default locale is process-wide, so it is switched only around the step and restored in
    // finally.
    Locale.setDefault(Locale.FRANCE);
    try
    {
      step.execute(mgr, progressor, mgr.getLoggingFolder());
    }
    finally
    {
      Locale.setDefault(locale);
    }
    assertTrue(step.done());
    String log = new String(Files.readAllBytes(Path.of(step.getStepLogFile())));
    assertTrue(log.contains("defaults for FRENCH"), log);
    // The CTXSYS password set above must not appear in the step log.
    assertFalse(log.contains("ctxPw4711"), log);
  }

  @Test
  void scriptDirectiveRunsTheHomesScriptWithItsArguments() throws Exception
  {
    db.sql("CREATE TABLE h8_args (a VARCHAR2(30), b VARCHAR2(30))");
    Files.createDirectories(home.resolve("rdbms/admin"));
    Files.write(home.resolve("rdbms/admin/h8args.sql"), "INSERT INTO h8_args VALUES ('&1', '&2');\ncommit;\n".getBytes());
    // &1 and &2 take the values of DBUA_SID and DBUA_PORT, that is H8STEPS and 1521; the script
    // does not use the third argument.
    new ScriptDirective("rdbms/admin/h8args.sql", new String[] { "DBUA_SID", "DBUA_PORT", "OTHER" }).processDirective(mgr, null);
    String[] row = mgr.getStepSQLInterface().executeQuery("select a, b from h8_args");
    // The first element holds both selected columns, separated by a space.
    assertEquals("H8STEPS 1521", row[0]);

    // a dummy upgrade only stamps the time, once, and moves to the new home
    mgr.setMode(CompManager.MODE_DUMMY_UPGRADE);
    new ScriptDirective("rdbms/admin/h8args.sql").processDirective(mgr, null);
    // The timestamp script is written to the logging folder, and the database's current home is
    // now the new home.
    String stamp = new String(Files.readAllBytes(Path.of(mgr.getLoggingFolder(), "generateTimestamp.sql")));
    assertTrue(stamp.contains("DBUA_TIMESTAMP"), stamp);
    assertEquals(home.toString(), mgr.getDatabase().getCurrentOracleHome());
  }

  @Test
  void bounceDirectiveLeavesAStartedDatabaseWhenAskedTo() throws Exception
  {
    Path spool = dir.resolve("bounce.log");
    // The SQL interface's output is spooled so that the bounce messages can be read back.
    mgr.getStepSQLInterface().setSpool(spool.toString());
    new BounceDatabaseDirective("upgrade", true).processDirective(mgr, null);
    // With true, the database is left started, so no shut down message is spooled.
    assertFalse(new String(Files.readAllBytes(spool)).contains("shut down"));
    new BounceDatabaseDirective("upgrade").processDirective(mgr, null);
    String log = new String(Files.readAllBytes(spool));
    // Without the flag, the spool ends with the status, a shut down and a restart, and the
    // instance is OPEN again afterwards.
    assertTrue(log.endsWith("OPEN\nORACLE instance shut down.\nORACLE instance started.\n"), log);
    assertEquals("OPEN", mgr.getStepSQLInterface().executeQuery("select status from v$instance")[0]);
  }

  @Test
  void silentProgressReportsPercentagesAndStepTimes() throws Exception
  {
    // Two steps, A and B, are children of group G, which is added to the list last.
    ProgressControl group = new ProgressControl("G", null, null);
    ProgressControl a = new ProgressControl("A", group, new DBMoveStep());
    ProgressControl b = new ProgressControl("B", group, new DBMoveStep());
    Vector items = new Vector();
    items.add(a);
    items.add(b);
    items.add(group);
    progressor.setProgressItems(items);
    // Once the items are set, the group counts its two children, steps are hidden, and the group
    // is at index 0.
    assertEquals(2, group.getChildItems());
    assertTrue(a.isStep() && !group.isStep() && a.getHide() && !group.getHide());
    assertEquals(0, group.getIndex());
    progressor.progressToNextStep(false);
    // After the first move, B has a start time.
    assertTrue(b.getStartTime() > 0);
    a.setTime(2000);
    a.setStatus("Complete");
    b.setStatus("Complete");
    progressor.progressToNextStep(false);
    // The group's time is the sum of its children: the 2000 set on A plus B's measured time.
    assertEquals(2000 + b.getTime(), group.getTime());

    progressor.setTotal(400);
    String out = DbmaTestDb.captureOut(() -> {
      progressor.progress(150);
      progressor.progress(250);
      progressor.endProgressor();
    });
    // 150 of 400 is 37.5 percent, printed as 37; after the second call and endProgressor, only one
    // more line, 100 percent, is expected.
    assertEquals("37% complete \n100% complete \n", out);
    String log = new String(Files.readAllBytes(dir.resolve("silent.log")));
    // The log file gets the same percentages, each with an UPGRADE_PROGRESS prefix.
    assertEquals("UPGRADE_PROGRESS : 37%\nUPGRADE_PROGRESS : 100%\n", log);
  }
}
