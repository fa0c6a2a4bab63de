/*
 * Runs AutoUpgMain in upgrade mode once per test, against databases seeded to reach one branch
 * each, then judges the branch by the job's stage and status, the job log, the generated pfiles
 * and queries on the databases. The setup before every test installs the upgrade tools, the
 * dictionary, extra dictionary rows and the catupgrd script. The CDB tests share a helper that
 * seeds containers and a catupgrd.sql that writes a timestamp in each container, plus a checker
 * that reads those timestamps to prove the order: root, application root, then application PDB.
 * Most configs set restoration=no, so no restore point is needed.
 */
package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Branches of the upgrade workflows, each one run of AutoUpgMain from its start: a non-CDB that its target
 * CDB refuses to plug in; a cluster database (registered with the srvctl stand-in of its homes); a primary
 * whose redo goes to a standby; a CDB with an application (its root and a PDB of it).
 */
class AutoUpgMainBranchTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @BeforeEach
    void homes() throws Exception {
        // Runs before every test; each test then adds only the rows and config keys of its own
        // branch.
        bed.upgradeTools();
        bed.dictionary();
        bed.sql("ORCL", AutoUpgTestBed.MORE_DICTIONARY);
        bed.catupgrd();
    }

    @Test
    void aPlugInThatTheTargetCdbRefusesEndsInUPG3000() throws Exception {
        bed.targetCdb("CDB1");
        // CDB1 has a PDB of the name already: DBMS_PDB.CHECK_PLUG_COMPATIBILITY answers FALSE
        bed.sql("CDB1", "insert into public.v$pdbs(con_id, name, open_mode) values(3, 'ORCL', 'MOUNTED')");
        // With restoration=no, no restore point is made; target_cdb sends the upgraded non-CDB to
        // CDB1 to be plugged in.
        bed.config("upg1.restoration=no", "upg1.target_cdb=CDB1");
        // The database is restarted under the target home in upgrade mode before the run.
        bed.sqlplus(bed.target, "ORCL", "shutdown immediate\nstartup upgrade\nexit\n");

        // The exit code is not asserted here; the branch is judged by where the job stopped.
        bed.run("-mode", "upgrade", "-noconsole");

        Job job = AutoUpgTestBed.job();
        // The job stops at NONCDBTOPDB, with status ERROR, when the plug-in is refused.
        assertEquals(Stage.NONCDBTOPDB, job.getStage());
        assertEquals(Status.ERROR, job.getStatus());
        String log = bed.jobLog();
        assertTrue(log.contains("UPG3000") && log.contains("A PDB named ORCL already exists"), log);
        // the database was upgraded, it is not plugged in
        assertEquals("19.0.0.0.0", bed.query("ORCL", "select version from sys.registry$"));
        // Only the PDB inserted above carries this name in CDB1, so the count stays 1.
        assertEquals("1", bed.query("CDB1", "select count(*) from sys.v$pdbs where name = 'ORCL'"));
    }

    /** Job 100 ran its upgrade to its end. */
    private void assertFinished() throws Exception {
        // On failure, the job log becomes the assertion message, showing why the job did not
        // finish.
        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus(), bed.jobLog());
        assertEquals("19.0.0.0.0", bed.query("ORCL", "select version from sys.registry$"));
    }

    @Test
    void aClusterDatabaseIsUpgradedAsOneInstanceAndMovedToTheTargetHomeInItsCluster() throws Exception {
        // ORCL is a cluster database that the clusterware of both homes knows (srvctl, its state in crs/)
        Path crs = Files.createDirectories(bed.dir.resolve("crs"));
        // The srvctl wrapper is pointed at the crs directory, where its state files live for this
        // test.
        bed.wrap("srvctl", "CRSCTL_STATE_DIR=" + crs);
        // Registers ORCL as a RAC database of the source home on one node; after the upgrade, the
        // same file must name the target home.
        Files.write(crs.resolve("database.conf"), Arrays.asList("Database unique name: ORCL",
                "Oracle home: " + bed.source, "Type: RAC", "Database instances: ORCL", "Configured nodes: localhost"));
        // Setting cluster_database to TRUE in the parameters makes ORCL a cluster database for the
        // job.
        bed.sql("ORCL", "insert into sys.v_$parameter values('cluster_database', 'TRUE', 'FALSE', 'FALSE')");
        bed.config("upg1.restoration=no");

        // the database is open: the upgrade runs as a fast deploy, from its drain
        bed.run("-mode", "upgrade", "-noconsole");

        assertFinished();
        // upgraded as one instance, the cluster back in its final parameters
        assertTrue(bed.log("temp", "during_upgrade_pfile_ORCL.ora").contains("cluster_database=FALSE"));
        // The during-upgrade pfile turns cluster_database off, for a one-instance upgrade, and the
        // after-upgrade pfile turns it back on.
        assertTrue(bed.log("temp", "after_upgrade_pfile_ORCL.ora").contains("cluster_database=TRUE"));
        // the drain disabled it in the cluster, the upgrade moved it to the target home and enabled it again
        assertTrue(bed.log("drain", "drain_orcl.log").contains("disable"));
        assertTrue(Files.readAllLines(crs.resolve("database.conf")).contains("Oracle home: " + bed.target));
        // No database.disabled file is left, so the database was enabled again after the move.
        assertFalse(Files.exists(crs.resolve("database.disabled")));
    }

    @Test
    void theRedoShippingToAStandbyIsDeferredForTheUpgrade() throws Exception {
        // Three destinations: 1 is local, 2 a valid standby and 3 an inactive standby; only 2 must
        // be deferred.
        bed.sql("ORCL", "create table sys.v$archive_dest(dest_id int, target varchar(16), status varchar(9))",
                "insert into sys.v$archive_dest values(1, 'LOCAL', 'VALID'), (2, 'STANDBY', 'VALID'),"
                        + " (3, 'STANDBY', 'INACTIVE')");
        bed.config("upg1.restoration=no", "upg1.defer_standby_log_shipping=yes");

        bed.run("-mode", "upgrade", "-noconsole");

        assertFinished();
        // Only the state parameter of the valid standby is set to DEFER.
        assertEquals("DEFER", bed.query("ORCL", "select value from sys.v$parameter where name = 'log_archive_dest_state_2'"));
        // No state parameter is written for the local destination or for the inactive standby.
        assertEquals("0", bed.query("ORCL", "select count(*) from sys.v$parameter where name in"
                + " ('log_archive_dest_state_1', 'log_archive_dest_state_3')"));
    }

    /**
     * ORCL is a 12.2 CDB with an application: its root and a PDB of it (one container a round of the upgrade: the
     * stand-in's database serves the processes of one round at a time).
     */
    private void cdb(String... config) throws Exception {
        // Rows for the root, the seed, APP1 and APPPDB1; the seventh value of APPPDB1, 4, is the
        // con_id of APP1, which ties it to that application root.
        bed.containers("ORCL", "(1, 'CDB$ROOT', 'READ WRITE', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(2, 'PDB$SEED', 'READ ONLY', 'NO', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(4, 'APP1', 'READ WRITE', 'YES', 'NO', 'NO', null, 'NO', 'NO'),"
                + "(5, 'APPPDB1', 'READ WRITE', 'NO', 'YES', 'NO', 4, 'NO', 'NO')");
        // The tables of each container land in a schema of its name, the root's in public, as the
        // order query reads them.
        bed.sql("ORCL", "create schema app1", "create schema apppdb1");
        // the upgrade script notes, in each container, that it ran there
        Files.write(bed.target.resolve("rdbms/admin/catupgrd.sql"), Arrays.asList(
                "update sys.registry$ set prv_version = version, version = '19.0.0.0.0';",
                "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0';",
                "create table upgraded_here(at timestamp);",
                "insert into upgraded_here values(current_timestamp);"));
        // The varargs of the test go straight into the config file.
        bed.config(config);

        bed.run("-mode", "upgrade", "-noconsole");

        assertFinished();
    }

    /** catctl.pl ran in the root, then in the application root APP1, then in the PDB of the application. */
    private void assertUpgradedInOrder() throws Exception {
        // One UPGRADED_HERE table per container: the root, APP1 and APPPDB1.
        assertEquals("3", bed.query("ORCL", "select count(*) from information_schema.tables where table_name = 'UPGRADED_HERE'"));
        // The single joined row exists only if the root's timestamp precedes APP1's and APP1's
        // precedes APPPDB1's.
        assertEquals("1", bed.query("ORCL", "select count(*) from public.upgraded_here r, app1.upgraded_here a,"
                + " apppdb1.upgraded_here p where r.at < a.at and a.at < p.at"));
        assertTrue(bed.jobLog().contains("FOUR_APP_PDBS: APPPDB1 is upgraded"));
    }

    @Test
    void aCdbIsUpgradedRootFirstThenItsApplicationRootThenThePdbsOfTheApplication() throws Exception {
        cdb("upg1.restoration=no");
        assertUpgradedInOrder();
    }

    @Test
    void withProactiveFixupsTheRootAndThePdbsAreStagesOfTheirOwn() throws Exception {
        cdb("upg1.restoration=no", "upg1.tune_setting=proactive_fixups=true");
        assertUpgradedInOrder();
        // With proactive fixups, SYSUPDATES and PDBSUPG appear as stages of their own in the
        // progress file.
        assertTrue(bed.log("status", "progress.json").contains("SYSUPDATES,PDBSUPG"));
        // the root's fixups ran after its upgrade; the PDBs were upgraded in their stage, the last
        assertTrue(Files.isDirectory(bed.dir.resolve("logs/ORCL/100/postfixups")));
        String log = bed.jobLog();
        int stage = log.indexOf("Running stage PDBSUPG");
        // The stage marker must come before APP1's upgrade line, so the PDBs were upgraded inside
        // PDBSUPG and not together with the root.
        assertTrue(stage > 0 && stage < log.indexOf("ONE_PDBS_AND_APPROOT: APP1 is upgraded"), log);
    }
}
