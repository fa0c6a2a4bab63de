/*
 * Checks the repository health check and the CHA, client-bounce and SYS-password helpers, each run
 * by Job in a separate JVM as the user "grid" inside a GimrWorld. The tests change the world
 * between runs, by deleting state files, updating the H2 tables or rewriting the credential store.
 * They then assert on the exit code and printed text of the next run, and on files and rows the
 * run left behind. The order of steps within a test matters, since each run sees the world as the
 * steps before left it.
 */
package oracle.cluster.mgmtca;

import static oracle.cluster.mgmtcommon.GimrWorld.assertRun;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.mgmtcommon.GimrWorld;
import oracle.cluster.mgmtcommon.GimrWorld.Run;
import oracle.cluster.mgmtcommon.MgmtClientCluster;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtServerCluster;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.mgmtcommon.clients.CHAHelper;
import oracle.cluster.mgmtcommon.clients.MgmtClientsHelper;
import oracle.cluster.mgmtcommon.cred.CredHandler;
import oracle.ops.mgmt.cluster.Version;

/** The repository health check and the helpers of 015, in a cluster of stand-ins on this machine. */
class ValidateGIMRActionTest
{
  /**
   * Root of the cluster world; JUnit gives each test its own folder.
   */
  @TempDir
  Path dir;

  /** One job in the cluster: validate <report> <fixup> | cha | clients | sys. */
  public static class Job
  {
    /**
     * Entry point for GimrWorld.run: a[0] picks the job, and for "validate" a[1] is the report
     * flag and a[2] the fixup flag; any other word, such as "sys", resets the SYS password.
     */
    public static void main(String[] a)
    {
      try
      {
        switch (a[0])
        {
          case "validate":
            new ValidateGIMRAction().execute(Boolean.parseBoolean(a[1]), true, null, Boolean.parseBoolean(a[2]));
            break;
          case "cha":
            CHAHelper.configureCHA();
            break;
          case "clients":
            new MgmtClientsHelper().bounceClients();
            break;
          default:
            String name = MgmtUtil.getClusterName(), guid = MgmtUtil.getClusterGUID();
            // Server and client cluster are built from the same name and GUID, as on a Domain
            // Services Cluster that is its own client.
            new CredHandler().resetSysPassword(new MgmtServerCluster(name, guid, new Version()),
                new MgmtClientCluster(name, guid, new Version()));
        }
      }
      catch (MgmtDBException e)
      {
        // The message goes to stdout, which GimrWorld.run merges with stderr, and exit code 1 lets
        // assertRun tell a refused run from a passing one.
        System.out.println(e.getMessage());
        System.exit(1);
      }
    }
  }

  private static Run job(GimrWorld w, String... args) throws Exception
  {
    // Every job runs as the OS user "grid".
    return w.run("grid", Job.class.getName(), args);
  }

  @Test
  void reportAndFixup() throws Exception
  {
    GimrWorld w = GimrWorld.dsc(dir);
    // A report-only run passes on the freshly seeded world.
    assertRun(job(w, "validate", "true", "false"), 0, "Health check for GIMR database was successful.");
    // an expired or locked user gets a new password in either mode
    assertEquals("OPEN", w.query("SELECT account_status FROM dba_users WHERE username = 'CALOG'"));
    assertTrue(new String(Files.readAllBytes(w.home.resolve("cdata/mgmtdb_wallet.properties"))).contains("CALOG="));
    // The health check gave the listener the hard dependency on the network, which GimrWorld.dsc
    // had left out of ora.MGMTLSNR.attrs.
    assertTrue(Files.readAllLines(w.state.resolve("ora.MGMTLSNR.attrs")).contains(
        "START_DEPENDENCIES=weak(global:ora.gns) hard(ora.net1.network)"));

    // Asking for report and fixup together ends with exit 1 and MGTCA-1116.
    assertRun(job(w, "validate", "true", "true"), 1, "MGTCA-1116");

    // Without mgmtdb.running the repository counts as down, and the PDB is made mounted and
    // restricted as well.
    Files.delete(w.state.resolve("mgmtdb.running"));
    w.sql("UPDATE V$PDBS SET open_mode = 'MOUNTED', restricted = 'YES' WHERE name = 'GIMR_DSCREP_10'");
    // The report alone fails with MGTCA-1331, while the fixup run below restarts the database and
    // opens the PDB read write, unrestricted.
    assertRun(job(w, "validate", "true", "false"), 1, "MGTCA-1331");
    assertRun(job(w, "validate", "false", "true"), 0, "Health check for GIMR database was successful.");
    assertTrue(Files.exists(w.state.resolve("mgmtdb.running")));
    assertEquals("READ WRITE NO", w.query("SELECT open_mode || ' ' || restricted FROM v$pdbs WHERE name = 'GIMR_DSCREP_10'"));

    w.sql("UPDATE V$PDBS SET open_mode = 'MOUNTED' WHERE name = 'GIMR_DSCREP_10'");
    // A PDB that is only mounted is reported as MGTCA-1316.
    assertRun(job(w, "validate", "true", "false"), 1, "MGTCA-1316");
    w.sql("UPDATE V$PDBS SET open_mode = 'READ WRITE' WHERE name = 'GIMR_DSCREP_10'",
        "DELETE FROM DBA_USERS WHERE username = 'CHM'");
    // With the CHM user deleted, the report fails and names the user.
    assertRun(job(w, "validate", "true", "false"), 1, "CHM");
    // fixup redeploys the missing user's schema
    assertRun(job(w, "validate", "false", "true"), 0, "Health check for GIMR database was successful.");
    assertEquals("OPEN", w.query("SELECT account_status FROM dba_users WHERE username = 'CHM'"));

    // a member cluster checks its users in the repository of its Domain Services Cluster
    assertRun(job(w.member(dir), "validate", "true", "false"), 0, "Health check for GIMR database was successful.");

    // a refused login of PCMRADMIN is a failed connection to the repository
    Path cred = w.home.resolve("cdata/gimr_credstore.properties");
    // Only the PCMRADMIN password in the credential store changes; the database keeps its own.
    Files.writeString(cred, Files.readString(cred).replace("Adm1nPassw0rd", "Wr0ngPassw0rd"));
    assertRun(job(w, "validate", "true", "false"), 1, "MGTCA-1005: Could not connect to the GIMR.");
    // so is a refused login of SYS, with the database's answer
    Files.createDirectories(w.home.resolve("rdbms/lib"));
    GimrWorld.write(w.home.resolve("rdbms/lib/config.c"), "#define SS_DBA_GRP \"dba\"");
    w.sql("ALTER USER SYS SET PASSWORD 'Sys-pw1'");
    // With the config.c holding the DBA group in place and SYS given a password the tool does not
    // hold, the failure shows the connection message followed by the database's reply.
    assertRun(job(w, "validate", "true", "false"), 1, "GIMR. \nWrong user name or password");
  }

  @Test
  void chaClientsAndSysPassword() throws Exception
  {
    GimrWorld w = GimrWorld.dsc(dir);
    // Configuring CHA creates its config and leaves it running.
    assertRun(job(w, "cha"), 0, "");
    assertTrue(Files.exists(w.state.resolve("cha.conf")) && Files.exists(w.state.resolve("cha.running")));

    // qosmserver is configured but has no .running file, so the bounce must not start it.
    GimrWorld.write(w.state.resolve("qosmserver.conf"), "Resource: qosmserver");
    assertRun(job(w, "clients"), 0, "");
    assertTrue(Files.exists(w.state.resolve("cha.running")));
    assertFalse(Files.exists(w.state.resolve("cha.disabled")));
    // only the clients that ran are started again
    assertFalse(Files.exists(w.state.resolve("qosmserver.running")));
    assertTrue(Files.readAllLines(w.state.resolve("oclumon.log")).contains("oclumon manage -restart gimr_connections"));
    // CHM (ora.crf) was stopped and started again
    assertTrue(Files.readAllLines(w.state.resolve("ora.crf.attrs")).contains(
        "STATE=ONLINE on " + Files.readAllLines(w.state.resolve("mgmtdb.running")).get(0)));

    // The new SYS password is stored under a key ending in ".SYS", and the validate run that
    // follows can only pass by using it.
    assertRun(job(w, "sys"), 0, "");
    assertTrue(new String(Files.readAllBytes(w.home.resolve("cdata/gimr_credstore.properties"))).contains(".SYS="));
    // the repository is reached with the new SYS password
    assertRun(job(w, "validate", "true", "false"), 0, "Health check for GIMR database was successful.");
  }
}
