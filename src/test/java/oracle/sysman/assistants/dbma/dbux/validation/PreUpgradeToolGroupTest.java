/*
 * Tests PreUpgradeToolGroup, which turns the checks of a pre-upgrade report into validation
 * results and runs their fixups. setUp writes a report with a container section and a root
 * section, and points preUpgradeSpoolFile at it. Only the root's checks become results. The tests
 * follow how a check's status and stage are mapped, how the group status is ranked, and what
 * happens with an unparsable report or with no report at all. A last test covers a fixup run
 * inside a container.
 */
package oracle.sysman.assistants.dbma.dbux.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.validationfwk.FixupDetail;
import oracle.sysman.assistants.common.validationfwk.ValidationMessage;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.common.validationfwk.ValidationTaskGroupResult;
import oracle.sysman.assistants.dbma.DbmaTestDb;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pre-upgrade checks: how the report's checks become results, and the fixups.
 */
public class PreUpgradeToolGroupTest
{
  /**
   * The seven placeholders are check ID, status, message ID, detail type, detail text, fixup type
   * and fixup stage. The message value is always 5, which is why the description reads 5 objects.
   */
  private static final String CHECK = "<PreUpgradeCheck ID=\"%s\" Status=\"%s\"><Rule><Message ID=\"%s\">"
      + "<MessageValue>5</MessageValue></Message></Rule><BrokenRule><Message ID=\"C\"/></BrokenRule><Action>"
      + "<Message ID=\"A\"/></Action><Detail Type=\"%s\">%s</Detail><FixUp Type=\"%s\" FixAtStage=\"%s\"/>"
      + "</PreUpgradeCheck>";

  @TempDir
  Path dir;

  DbmaTestDb db;
  ConfigContext context;

  @BeforeEach
  void setUp() throws Exception
  {
    db = new DbmaTestDb(dir, "H8PREUP");
    // The first section, with ContainerId 3, holds only PDB_ONLY; the second, with ContainerId 1,
    // holds the four root checks.
    String report = "<Upgrade xmlns=\"http://www.oracle.com/Upgrade\">"
        + "<RDBMSUP><Database ContainerId=\"3\"/><PreUpgradeChecks>"
        + String.format(CHECK, "PDB_ONLY", "ERROR", "X", "TEXT", "t", "MANUAL", "PRE")
        + "</PreUpgradeChecks></RDBMSUP>"
        + "<RDBMSUP><Database ContainerId=\"1\"/><PreUpgradeChecks>"
        + String.format(CHECK, "INVALID_OBJECTS_EXIST", "WARNING", "INVALID_OBJECTS_EXIST", "SQL",
                        "select username from dba_users order by 1", "AUTOMATIC", "POST")
        + String.format(CHECK, "C_INFO", "INFO", "C_INFO", "TEXT", "some text", "MANUAL", "PRE")
        + String.format(CHECK, "CLUSTER_DATABASE", "WARNING", "X", "TEXT", "t", "MANUAL", "PRE")
        + String.format(CHECK, "C_ERR", "ERROR", "C_ERR", "TEXT", "t", "MANUAL", "NOW")
        + "</PreUpgradeChecks></RDBMSUP></Upgrade>";
    Path xml = dir.resolve("upgrade.xml");
    Files.write(xml, report.getBytes());
    context = db.newContext();
    // With a report given, the group reads it instead of running the tool; one test clears this to
    // make the tool run.
    context.getParameters().put("preUpgradeSpoolFile", xml.toString());
  }

  @AfterEach
  void tearDown()
  {
    db.restore();
  }

  /**
   * Results are keyed by task ID, so a repeated ID would keep only its last result.
   */
  private static Map<String, ValidationResultSet> byTask(ValidationTaskGroupResult result)
  {
    Map<String, ValidationResultSet> map = new HashMap<String, ValidationResultSet>();
    for (Object rs : result.getTaskResults())
      map.put(((ValidationResultSet) rs).getTaskID(), (ValidationResultSet) rs);
    return map;
  }

  @Test
  void theRootsChecksBecomeResults() throws Exception
  {
    ValidationTaskGroupResult result = new PreUpgradeToolGroup().validate(context);
    // The group takes the worst status, here the ERROR of C_ERR.
    assertEquals("FAILED_ERROR", result.getStatus());
    Map<String, ValidationResultSet> rs = byTask(result);
    // Sorted through a TreeSet because HashMap order is not fixed. PDB_ONLY, from the container
    // section, and CLUSTER_DATABASE both yield no result.
    assertEquals(Arrays.asList("C_ERR", "C_INFO", "INVALID_OBJECTS_EXIST"), new ArrayList<String>(new java.util.TreeSet<String>(rs.keySet())));
    ValidationResultSet invalid = rs.get("INVALID_OBJECTS_EXIST");
    // WARNING maps to FAILED_WARNING and INFO to ALERT; the POST stage maps to POST_CONFIG and NOW
    // to IMMEDIATE.
    assertEquals("FAILED_WARNING", invalid.getStatus());
    assertEquals("5 objects are INVALID.", invalid.getValidationDescription());
    assertTrue(invalid.isFixable());
    assertEquals("POST_CONFIG", invalid.getFixupStage());
    // a SQL detail lists the rows of its query
    assertEquals("SYS,SYSTEM", ((ValidationMessage) invalid.getValidationMsgs().get(0)).getDetail());
    assertEquals("ALERT", rs.get("C_INFO").getStatus());
    // a message the bundle lacks falls back to the check's ID and the report's text
    assertEquals("C_INFO", rs.get("C_INFO").getValidationDescription());
    assertEquals("some text", ((ValidationMessage) rs.get("C_INFO").getValidationMsgs().get(0)).getMessage());
    assertEquals("IMMEDIATE", rs.get("C_ERR").getFixupStage());
    // A group that has not run holds no info data, unlike the one that runs the tool below.
    assertTrue(new PreUpgradeToolGroup().getInfoData().isEmpty());
  }

  @Test
  void aWarningOutranksAnAlertAndAnEmptyReportSucceeds() throws Exception
  {
    String report = new String(Files.readAllBytes(dir.resolve("upgrade.xml")));
    // Turning both ERROR checks into SUCCESS leaves a warning and an info, and the group status
    // FAILED_WARNING shows the warning outranks the alert.
    Files.write(dir.resolve("upgrade.xml"), report.replace("\"ERROR\"", "\"SUCCESS\"").getBytes());
    assertEquals("FAILED_WARNING", new PreUpgradeToolGroup().validate(context).getStatus());
    // The report is one line, so the greedy pattern removes everything from the first check to the
    // last. The group then reports a single successful task.
    Files.write(dir.resolve("upgrade.xml"), report.replaceAll("<PreUpgradeCheck .*</PreUpgradeCheck>", "").getBytes());
    ValidationTaskGroupResult result = new PreUpgradeToolGroup().validate(context);
    assertEquals("SUCCESS", result.getStatus());
    assertEquals("Pre-upgrade tool checks", ((ValidationResultSet) result.getTaskResults().get(0)).getValidationDescription());
  }

  @Test
  void aReportThatCannotBeParsedIsFatal() throws Exception
  {
    // The unclosed report is fatal, and its result is filed under RDBMS_UTILITY_AVAIL_CHECK.
    Files.write(dir.resolve("upgrade.xml"), "<Upgrade><RDBMSUP>".getBytes());
    ValidationTaskGroupResult result = new PreUpgradeToolGroup().validate(context);
    assertEquals("FAILED_FATAL", result.getStatus());
    assertEquals("FAILED_FATAL", byTask(result).get("RDBMS_UTILITY_AVAIL_CHECK").getStatus());
  }

  @Test
  void theToolRunsWhenNoReportIsGivenAndAMissingDatabaseIsFatal() throws Exception
  {
    // With preUpgradeSpoolFile gone, the group runs the tool on the database itself and finds the
    // sample's two invalid objects.
    context.getParameters().clear();
    PreUpgradeToolGroup group = new PreUpgradeToolGroup();
    ValidationTaskGroupResult result = group.validate(context);
    assertEquals("FAILED_WARNING", result.getStatus());
    assertEquals("2 objects are INVALID.", ((ValidationResultSet) result.getTaskResults().get(0)).getValidationDescription());
    assertTrue(group.getInfoData().contains("name=\"oldTimezoneVersion\" value=\"26\""), group.getInfoData());

    // A SID that names no database makes the whole group fatal.
    context.getSourceDbInfo().setDbSid("H8NODB/");
    result = new PreUpgradeToolGroup().validate(context);
    assertEquals("FAILED_FATAL", result.getStatus());
  }

  @Test
  void aFixupThatFailsInAContainerIsReportedUnderItsCheck() throws Exception
  {
    // A container PDB1 with con_id 3 is set up as a table row plus a schema of the same name.
    db.sql("CREATE TABLE v$pdbs (con_id INT, name VARCHAR(128), open_mode VARCHAR(10), restricted VARCHAR(3))",
           "INSERT INTO v$pdbs VALUES (3, 'PDB1', 'READ WRITE', 'NO')", "CREATE SCHEMA PDB1");
    HashMap<String, ArrayList<String>> checks = new HashMap<String, ArrayList<String>>();
    // Maps each container name to the check IDs whose fixups run there.
    checks.put("PDB1", new ArrayList<String>(Arrays.asList("INVALID_OBJECTS_EXIST")));
    context.getParameters().put("CONTAINER_CHECKID_MAP", checks);
    ValidationTaskGroupResult result = new PreUpgradeToolGroup().fixAndValidate(context);
    List fds = byTask(result).get("INVALID_OBJECTS_EXIST").getFixupDetails();
    assertEquals(1, fds.size());
    FixupDetail fd = (FixupDetail) fds.get(0);
    // The failed fixup is recorded under its check as FAILED_ERROR, while C_ERR, not mapped to any
    // container, gets no fixup details.
    assertEquals("FAILED_ERROR", fd.getFixupStatus());
    assertEquals("Fixing INVALID_OBJECTS_EXIST", fd.getFixupDescription());
    assertFalse(byTask(result).get("C_ERR").getFixupDetails().size() > 0);
  }
}
