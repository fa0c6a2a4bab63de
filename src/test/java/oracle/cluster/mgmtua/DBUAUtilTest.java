/*
 * Calls DBUAUtil directly against a dbua shell script placed under a temporary crs.home, checking
 * which backup folders the upgrade accepts and which MgmtDBException ID each DBUA exit code turns
 * into. id() runs an upgrade that must fail and returns the ID of its exception. A second test
 * runs invokeFixUp with a perl script that always fails, checking that the ID passed in is the one
 * thrown.
 */
package oracle.cluster.mgmtua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.mgmtcommon.MgmtDBException;

/** DBUA runs of the repository upgrade: the backup folder it needs, and how its exit ends. */
class DBUAUtilTest
{
  @TempDir
  Path dir;

  @AfterEach
  void clear()
  {
    // crs.home is how DBUAUtil finds the dbua script; leaving it set would point later tests at
    // this test's folder.
    System.clearProperty("crs.home");
  }

  private static String id(String backup)
  {
    return assertThrows(MgmtDBException.class, () -> DBUAUtil.upgradeMGMTDB("/u01/old", backup, null)).getID();
  }

  @Test
  void upgradeNeedsAnEmptyBackupFolder() throws Exception
  {
    Path home = Files.createDirectories(dir.resolve("gi/bin"));
    Path dbua = home.resolve("dbua");
    Files.write(dbua, "#!/bin/sh\nexit 0\n".getBytes());
    // The script must be executable to be launched.
    dbua.toFile().setExecutable(true);
    System.setProperty("crs.home", dir.resolve("gi").toString());
    Path backup = Files.createDirectories(dir.resolve("backup"));

    // An existing empty backup folder and no backup folder at all both pass while dbua exits 0.
    DBUAUtil.upgradeMGMTDB("/u01/old", backup.toString(), null);
    DBUAUtil.upgradeMGMTDB("/u01/old", null, null);
    // A folder that does not exist is 1719, while the non-empty one below is 1805, both raised
    // before DBUA's exit code matters.
    assertEquals("1719", id(dir.resolve("none").toString()));
    Files.createFile(backup.resolve("piece"));
    assertEquals("1805", id(backup.toString()));
    // a failing DBUA is 1136; an exit code that DBUA does not define is the upgrade's own 1802
    Files.write(dbua, "#!/bin/sh\nexit 1\n".getBytes());
    // Exit 1 maps to 1136, while exit 7 below maps to 1802.
    assertEquals("1136", id(null));
    Files.write(dbua, "#!/bin/sh\nexit 7\n".getBytes());
    assertEquals("1802", id(null));
  }

  @Test
  void aFailingFixupIsReportedAsItsMessage() throws Exception
  {
    // The failing perl is placed under dir/perl/bin, dir being the home passed as invokeFixUp's
    // first argument.
    Path perl = Files.createDirectories(dir.resolve("perl/bin")).resolve("perl");
    Files.write(perl, "#!/bin/sh\nexit 1\n".getBytes());
    perl.toFile().setExecutable(true);
    String fixups = dir.resolve("fix/preupgrade_fixups.sql").toString();
    // The fixup file does not exist, and the failure of perl is reported with the ID given as the
    // last argument.
    assertEquals("1803", assertThrows(MgmtDBException.class,
        () -> DBUAUtil.invokeFixUp(dir.toString(), fixups, "preupgrade_fixups.sql", "preupg", "1803")).getID());
  }
}
