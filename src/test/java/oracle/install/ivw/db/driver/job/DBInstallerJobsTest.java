/*
 * Runs installer jobs directly through getWork().call() and inspects their status and side
 * effects. The add-node load and unload jobs set and clear installer system properties. The gold
 * image job zips a home while applying exclusions. The root script job lists root.sh for a set of
 * nodes. Each test builds its home in a JUnit temporary directory, and the driver helper wraps
 * that home in a DBNodeScalerBean. System properties are global to the JVM, so tests clear
 * invPtrLoc first to stop an earlier test's value from satisfying a check.
 */
package oracle.install.ivw.db.driver.job;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.base.driver.common.SetupDriverException;
import oracle.install.commons.util.progress.Status;
import oracle.install.driver.oui.SetupJob;
import oracle.install.ivw.db.bean.DBNodeScalerBean;
import oracle.install.ivw.db.driver.DBNodeScalerDriver;
import oracle.install.library.util.MachineInfo;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;

class DBInstallerJobsTest {
  /**
   * A fresh empty directory for each test, used as the home.
   */
  @TempDir
  Path home;

  /**
   * Builds the node-scaler driver the add-node jobs need, with only the home set on its bean.
   */
  private DBNodeScalerDriver driver(Path oracleHome) {
    DBNodeScalerBean bean = new DBNodeScalerBean();
    bean.setOracleHome(oracleHome.toString());
    return new DBNodeScalerDriver(bean);
  }

  @Test
  void addNodeLoadSetsTheInstallerPropertiesAndUnloadClearsThePointer() throws Exception {
    // Cleared first so the check after the load proves that the job set it.
    System.clearProperty("oracle.installer.invPtrLoc");
    DBAddNodeLoadJob load = new DBAddNodeLoadJob(driver(home), "/u01/oraInventory");
    load.getWork().call();
    assertEquals(Status.SUCCEEDED, load.getStatus());
    // The inventory pointer is placed in the home as oraInst.loc, and the JRE location is jdk/jre
    // under the same home.
    assertEquals(home.resolve("oraInst.loc").toString(), System.getProperty("oracle.installer.invPtrLoc"));
    assertEquals("/u01/oraInventory", System.getProperty("oracle.installer.inventory_location"));
    assertEquals("true", System.getProperty("oracle.installer.clusterEnabled"));
    assertEquals("false", System.getProperty("oracle.installer.local"));
    assertEquals(home.resolve("jdk/jre").toString(), System.getProperty("oracle.installer.jre_loc"));

    DBAddNodeUnloadJob unload = new DBAddNodeUnloadJob(driver(home));
    unload.getWork().call();
    assertEquals(Status.SUCCEEDED, unload.getStatus());
    // Unload is checked only for removing the pointer property, so the other installer properties
    // may remain set.
    assertNull(System.getProperty("oracle.installer.invPtrLoc"));
  }

  @Test
  void addNodeLoadOfAMissingHomeFailsBeforeAnyPropertyIsSet() {
    System.clearProperty("oracle.installer.invPtrLoc");
    // The driver points at a home that does not exist.
    DBAddNodeLoadJob load = new DBAddNodeLoadJob(driver(home.resolve("absent")), "/u01/oraInventory");
    assertThrows(SetupDriverException.class, () -> load.getWork().call());
    // After the exception the status is left at INPROGRESS rather than moved to a finished state.
    assertEquals(Status.INPROGRESS, load.getStatus());
    assertNull(System.getProperty("oracle.installer.invPtrLoc"));
  }

  /**
   * Creates a file and its parent folders under the home, writing its relative path as content so
   * no file is empty.
   */
  private void touch(String relative) throws Exception {
    Path file = home.resolve(relative);
    Files.createDirectories(file.getParent());
    Files.write(file, relative.getBytes());
  }

  @Test
  void goldImageLeavesOutTheDatabaseExclusionsAndListsTheReservedWordFiles(@TempDir Path dest) throws Exception {
    // gpnp holds a folder named after this host, so the local machine name is looked up rather
    // than written in.
    String host = MachineInfo.getInstance().getLocalMachineName();
    for (String f : new String[] { "bin/oracle", "network/admin/listener.ora", "network/admin/README",
        "install/response/db_2024M.rsp", "install/response/db_install.rsp", "gpnp/" + host + "/profile.xml",
        "rdbms/admin/catalog.sql", "rdbms/log/trace1.trc", "dbs/initORCL.ora" }) {
      touch(f);
    }
    // Touched first to create its folders, then overwritten with a line holding this home's
    // absolute path.
    touch("inventory/response/oracle.server_EE.rsp");
    Files.write(home.resolve("inventory/response/oracle.server_EE.rsp"), ("ORACLE_HOME=" + home + "\n").getBytes());
    touch("rdbms/install/install.excl");
    // The home's exclusion list drops trace files under rdbms/log. A blank line in the list
    // excludes nothing, as the kept entries below show.
    Files.write(home.resolve("rdbms/install/install.excl"), Arrays.asList("rdbms/log/*.trc", ""));

    // dbs/init*.ora is an extra exclusion pattern, and it removes dbs/initORCL.ora.
    DBCreateGoldImageJob job = new DBCreateGoldImageJob(home.toString(), dest.toString(), "gold1", "dbs/init*.ora", null);
    Object image = job.getWork().call();

    assertEquals(Status.SUCCEEDED, job.getStatus());
    List<String> entries = new ArrayList<String>();
    try (ZipFile zip = new ZipFile(new File(image.toString()))) {
      zip.stream().forEach(e -> entries.add(e.getName()));
      // the response file marked for it holds the reserved word, not this home's path
      assertEquals("ORACLE_HOME=%ORACLE_HOME%\n",
          new String(zip.getInputStream(zip.getEntry("inventory/response/oracle.server_EE.rsp")).readAllBytes()));
    }
    Collections.sort(entries);
    // Beyond the two patterns, the job leaves out listener.ora, the host's gpnp profile and
    // db_2024M.rsp. Only files are listed, with no directory entries.
    assertEquals(Arrays.asList("bin/oracle", "install/response/db_install.rsp", "inventory/response/oracle.server_EE.rsp",
        "network/admin/README", "rdbms/admin/catalog.sql", "rdbms/install/install.excl"), entries);
    // The marked list names a file this home never had, so it is not limited to what exists under
    // the home.
    assertTrue(job.getFilesMarkedToReplaceReservedWords(home.toString())
        .contains("inventory/globalvariables/oracle.server/globalvariables.xml"));
  }

  @Test
  void rootScriptsRunOnTheCompleteNodeListWhenOneIsGiven() throws Exception {
    touch("root.sh");
    // The setup job knows only node1.
    SetupJob setup = new SetupJob(home.toString(), new String[] { "node1" });

    // Without a node list, the root script runs on the setup job's own nodes.
    OiifmIRootShInfo[] own = new DBRootScriptJob(setup, "root", false, null).getRootScripts();
    assertEquals(1, own.length);
    assertArrayEquals(new String[] { "node1" }, own[0].getNodes());

    // A given list replaces the setup job's nodes entirely, and the script path is the root.sh
    // touched in the home.
    OiifmIRootShInfo[] all = new DBRootScriptJob(setup, "root", false, null, Arrays.asList("node1", "node2"))
        .getRootScripts();
    assertEquals(home.resolve("root.sh").toString(), all[0].getRootShLocation());
    assertArrayEquals(new String[] { "node1", "node2" }, all[0].getNodes());

    // With no setup job there are no root scripts, and an empty array comes back rather than null.
    assertEquals(0, new DBRootScriptJob(null, "root", false, null).getRootScripts().length);
  }
}
