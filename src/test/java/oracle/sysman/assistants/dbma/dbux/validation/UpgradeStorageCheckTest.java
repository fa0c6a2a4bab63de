/*
 * Runs UpgradeStorageCheck against a sample database with SID H8STORE, in a context built from it.
 * After tables are edited with db.sql, validate returns a result set whose status and second
 * message are checked. The tests cover the summed space needs, a tablespace that cannot grow, a
 * recovery area that is too small, and a database view that cannot be read. tearDown restores the
 * sample database after each test.
 */
package oracle.sysman.assistants.dbma.dbux.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.file.Path;

import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.validationfwk.ValidationMessage;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.dbma.DbmaTestDb;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The storage check: what the upgrade, the backup, the logs and the recovery area need.
 */
public class UpgradeStorageCheckTest
{
  @TempDir
  Path dir;

  DbmaTestDb db;
  ConfigContext context;

  @BeforeEach
  void setUp() throws Exception
  {
    db = new DbmaTestDb(dir, "H8STORE");
    context = db.newContext();
  }

  @AfterEach
  void tearDown()
  {
    db.restore();
  }

  private static String summary(ValidationResultSet rs)
  {
    // The second message holds the summary text; the first is read only when the check cannot
    // query the database.
    return ((ValidationMessage) rs.getValidationMsgs().get(1)).getMessage();
  }

  @Test
  void theNeedsOfTablespacesBackupAndLogsAreSummed() throws Exception
  {
    // The backup and log locations point into the temporary folder, so the check sizes them there.
    context.getParameters().put(UpgradeStorageCheck.BACKUP_LOCATION, dir.resolve("backup").toString());
    context.getParameters().put(UpgradeStorageCheck.LOGGING_DIRECTORY, dir.resolve("logs").toString());
    UpgradeStorageCheck check = new UpgradeStorageCheck();
    ValidationResultSet rs = check.validate(context);
    assertEquals("SUCCESS", rs.getStatus());
    assertEquals("Upgrade Storage Check", rs.getValidationDescription());
    // 80 + 60 + 1 + 4 MB for the tablespaces, 1850 MB of backup, 160 MB of logs
    assertEquals(new BigInteger("2155"), check.getMandatoryMap().values().stream().reduce(BigInteger.ZERO, (a, b) -> ((BigInteger) a).add((BigInteger) b)));
    assertTrue(summary(rs).contains("Required Space:  1850 MB"), summary(rs));
    // archive logs go to the first archive destination, as there is no recovery area
    assertTrue(summary(rs).contains("Fast Recovery Area:  /tmp<br>Estimated Required Space:718 MB"), summary(rs));
  }

  @Test
  void aTablespaceThatCannotGrowIsFatal() throws Exception
  {
    // With maxbytes 0 and no autoextend, USERS cannot add the 1 MB it needs.
    db.sql("UPDATE dba_data_files SET maxbytes = 0, autoextensible = 'NO' WHERE tablespace_name = 'USERS'");
    ValidationResultSet rs = new UpgradeStorageCheck().validate(context);
    assertEquals("FAILED_FATAL", rs.getStatus());
    assertTrue(summary(rs).contains("Tablespace Name:  USERS<br>Data File:  /u01/oradata/orcl/users01.dbf<br>"
                                    + "Additional Space Required:  1 MB<br>Maximum Space Allowed in Data File:  0 MB"), summary(rs));
    // The actual value of that message gives the reason for the failure.
    assertEquals("There is not enough free space in the tablespace or on the disk to complete the upgrade.",
                 ((ValidationMessage) rs.getValidationMsgs().get(1)).getActualValue());
  }

  @Test
  void aTablespaceThatCannotGrowStaysFatalWhenTheArchiveDestinationIsShort() throws Exception
  {
    // the archived logs of a SYSTEM tablespace twice the free space of the folder go to that folder
    long free = dir.toFile().getUsableSpace();
    // USERS is blocked as before; a SYSTEM tablespace sized from this folder's free space and an
    // archive destination in this folder must not lower the fatal status.
    db.sql("UPDATE dba_data_files SET maxbytes = 0, autoextensible = 'NO' WHERE tablespace_name = 'USERS'",
           "UPDATE dba_data_files SET bytes = " + 2 * free + ", maxbytes = " + 4 * free + " WHERE tablespace_name = 'SYSTEM'",
           "UPDATE v$archive_dest_status SET destination = '" + dir + "'");
    ValidationResultSet rs = new UpgradeStorageCheck().validate(context);
    assertEquals("FAILED_FATAL", rs.getStatus());
  }

  @Test
  void aRecoveryAreaTooSmallForTheLogsIsAWarning() throws Exception
  {
    // The recovery area is 104857600 bytes, or 100 MB, with flashback on, and the check wants 1436
    // MB there, so the result is only a warning.
    db.sql("UPDATE v$parameter SET value = '" + dir + "' WHERE name = 'db_recovery_file_dest'",
           "UPDATE v$parameter SET value = '104857600' WHERE name = 'db_recovery_file_dest_size'",
           "UPDATE v$database SET flashback_on = 'YES'");
    ValidationResultSet rs = new UpgradeStorageCheck().validate(context);
    assertEquals("FAILED_WARNING", rs.getStatus());
    assertTrue(summary(rs).contains("The required size is 1436  MB, the actual size is 100  MB"), summary(rs));
  }

  @Test
  void aToolThatCannotReadTheDatabaseIsFatal() throws Exception
  {
    // Without this view a query of the check fails, and the first message names the view.
    db.sql("DROP TABLE v$timezone_file");
    ValidationResultSet rs = new UpgradeStorageCheck().validate(context);
    assertEquals("FAILED_FATAL", rs.getStatus());
    assertTrue(((ValidationMessage) rs.getValidationMsgs().get(0)).getMessage().contains("V$TIMEZONE_FILE"));
  }
}
