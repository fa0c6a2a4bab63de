/*
 * Runs AutoUpgMain in this JVM in the modes deploy and upgrade against the databases the bed
 * builds, then checks the outcome in three places: job 100's stage and status in the jobs table,
 * the files of its log folder, and the dictionary rows the run changed. Every test starts from the
 * same homes and config, then changes one thing: whether catupgrd.sql exists, how the database is
 * opened, a release update, or a target CDB. The exit code is 0 when the job finished and 2 when
 * it ended in error.
 */
package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The modes deploy and upgrade of AutoUpgMain, started as the README says, against a 12.2 database ORCL of
 * the sqlplus stand-in whose files both homes share (the target home's dbs is the source home's), with the
 * stand-ins of the target home's upgrade driver (catctl.pl, catctl.pm, run by its perl) and the home's own
 * upgrade script catupgrd.sql, which this test writes: it moves the dictionary to 19.
 */
class AutoUpgMainDeployTest {

    /**
     * A fresh folder, homes and databases for each test, with the run's statics cleared after it,
     * so tests do not see each other's jobs.
     */
    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @BeforeEach
    void homes() throws Exception {
        // The target home's dbs becomes a link to the source home's dbs before the dictionary is
        // written, so a database opened from either home reads the same files.
        bed.upgradeTools();
        bed.dictionary();
        // Adds the time zone file and recent statistics runs, so the post-upgrade checks find
        // nothing to fix.
        bed.sql("ORCL", AutoUpgTestBed.MORE_DICTIONARY);
        // Writes the default config plus this line, which is added because no default line has its
        // key.
        bed.config("upg1.restoration=no");
    }

    /**
     * Each run goes through bed.run, which puts -config first; -noconsole lets the call return
     * once the jobs end, with no console waiting for input.
     */
    private int run(String mode) throws Exception {
        return bed.run("-mode", mode, "-noconsole");
    }

    private String query(String sql) throws Exception {
        return bed.query("ORCL", sql);
    }

    @Test
    void deployRunsFromTheStartToItsEnd() throws Exception {
        // Without this script catctl.pl fails, which is the case the UPG1400 test relies on.
        bed.catupgrd();

        assertEquals(0, run("deploy"));

        // The job is read from the jobs table that the run leaves in AutoUpgMain's static field,
        // until the bed resets it after the test.
        Job job = AutoUpgTestBed.job();
        assertEquals(Status.FINISHED, job.getStatus());
        assertTrue(bed.log("status", "progress.json").contains("\"stage\":\"COMPLETED\""));
        // The stages are checked as one comma-joined list, so this also fixes their order.
        assertTrue(bed.log("status", "progress.json").contains("PRECHECKS,PREFIXUPS,DRAIN,DBUPGRADE,POSTCHECKS,"
                + "POSTFIXUPS,POSTUPGRADE,SYSUPDATES"));
        // the drain shut the source down; catctl.pl ran the home's upgrade script in the database opened
        // in upgrade mode from the target home, which runs it now, with its final spfile
        assertTrue(bed.log("drain", "drain_orcl.log").contains("shutdown immediate"));
        // The drain writes this list file under the job's drain folder even though the drain log
        // is only searched for text.
        assertTrue(Files.exists(bed.dir.resolve("logs/ORCL/100/drain/text_files_orcl.lst")));
        assertEquals("19.0.0.0.0", query("select version from sys.registry$"));
        assertEquals("OPEN", query("select status from sys.v_$instance"));
        // The catctl log's name only has a known prefix, so it is found by listing the folder.
        String catctlLog = AutoUpgTestBed.files(bed.dir.resolve("logs/ORCL/100/dbupgrade")).stream()
                .filter(f -> f.startsWith("catupgrd_orcl_")).findFirst().orElse("");
        assertTrue(bed.log("dbupgrade", catctlLog).contains("Phase #:1"));
        assertTrue(bed.log("dbupgrade", "upg_summary.log").contains("Grand Total Upgrade Time:"));
        // The spfile is looked for in the source home because the target home's dbs is a link to
        // that folder.
        assertTrue(Files.exists(bed.source.resolve("dbs/spfileORCL.ora")));
        assertTrue(Files.exists(bed.dir.resolve("logs/cfgtoollogs/upgrade/auto/config_files/jobs_table.ser")));
        // the run's status reports: the console's status of the run and of each job, as they ended
        String status = bed.read("logs/cfgtoollogs/upgrade/auto/status/status.log");
        // The whole status log is the failure message, so a failing run shows what the console
        // reported.
        assertTrue(status.contains("Jobs finished successfully            [1]") && status.contains("Job 100 for ORCL")
                && status.contains("Status    [FINISHED]"), status);
        assertTrue(bed.read("logs/cfgtoollogs/upgrade/auto/status/status.html").contains("Job 100 for ORCL"));
    }

    @Test
    void upgradeRunsFromTheStartToItsEnd() throws Exception {
        // The database must be in upgrade mode when the job starts; otherwise upgrade mode runs
        // the drain first, as the drain-failure test shows.
        bed.catupgrd();
        // the database is opened in upgrade mode from the target home: the job starts at the upgrade
        bed.sqlplus(bed.target, "ORCL", "shutdown immediate\nstartup upgrade\nexit\n");

        assertEquals(0, run("upgrade"));

        Job job = AutoUpgTestBed.job();
        assertEquals(Status.FINISHED, job.getStatus());
        assertTrue(bed.log("status", "progress.json").contains("\"stages\":\"SETUP,DBUPGRADE,POSTCHECKS,POSTFIXUPS,"
                + "SYSUPDATES\""));
        assertEquals("19.0.0.0.0", query("select version from sys.registry$"));
        // Upgrade mode writes the pfile it used after the upgrade into the job's temp folder.
        assertTrue(Files.exists(bed.dir.resolve("logs/ORCL/100/temp/after_upgrade_pfile_ORCL.ora")));
    }

    /** Job 100 ended in error at the stage, its log naming the error. */
    private void assertEndedIn(Stage stage, String error) throws Exception {
        // The stage and status come from the jobs table, and the error code is searched for in
        // autoupgrade_*.log under logs/ORCL/100.
        Job job = AutoUpgTestBed.job();
        assertEquals(stage, job.getStage());
        assertEquals(Status.ERROR, job.getStatus());
        assertTrue(bed.jobLog().contains(error));
    }

    @Test
    void anUpgradeThatFailsEndsInUPG1400() throws Exception {
        // no catupgrd.sql in the target home: catctl.pl ends in error
        bed.sqlplus(bed.target, "ORCL", "shutdown immediate\nstartup upgrade\nexit\n");

        // a job ended in error: the exit code says so
        assertEquals(2, run("upgrade"));

        // The registry still shows the source release because catupgrd.sql never ran.
        assertEndedIn(Stage.DBUPGRADE, "UPG1400");
        assertEquals("12.2.0.1.0", query("select version from sys.registry$"));
    }

    @Test
    void aDrainThatFailsEndsInUPG1708AndLeavesTheSourceOpen() throws Exception {
        // the statistics run concurrently and the database refuses to turn that off
        bed.sql("ORCL", "create schema if not exists dbms_stats",
                "create table dbms_stats.optstat_prefs$(pname varchar(128) primary key, valchar varchar(4000)"
                        + " check (valchar <> 'OFF'))",
                "insert into dbms_stats.optstat_prefs$ values('CONCURRENT', 'ALL')");

        // the source database is open: the upgrade runs as a fast deploy, which drains it first
        run("upgrade");

        // The check constraint rejects 'OFF', so turning off concurrent statistics fails. The
        // drain log shows the text file list step ran, and that the save-state step and the
        // shutdown did not, which pins their order.
        assertEndedIn(Stage.DRAIN, "UPG1708");
        String drainLog = bed.log("drain", "drain_orcl.log");
        assertTrue(drainLog.contains("drainstep-textfilelist"));
        assertFalse(drainLog.contains("drainstep-savedbstate"));
        assertFalse(drainLog.contains("shutdown"));
        assertEquals("OPEN", query("select status from sys.v_$instance"));
    }

    /** A 19.3 database and a 19.21 target home with a release update: its SQL, which datapatch applies. */
    private void releaseUpdate(String sql) throws Exception {
        // Moves ORCL's dictionary to release 19 and records one applied patch, so going to target
        // 19.21 is a release update and not an upgrade. The key-info table is created because the
        // code reads it from release 18 on.
        bed.sql("ORCL", "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0'",
                "update sys.registry$ set version = '19.3.0.0.0'",
                "update sys.v_$parameter set value = '19.0.0' where name = 'compatible'",
                "update sys.v_$version set banner = 'Oracle Database 19c Enterprise Edition Release 19.0.0.0.0'",
                "insert into sys.dba_registry_sqlpatch values(29517242, 'Database Release Update : 19.3', 'SUCCESS')",
                // from 18 on, the TDE state of the keys
                "create table sys.v$database_key_info(masterkey_activated varchar(3), con_id int)");
        // Writes the patch's apply script under the target home's sqlpatch folder; the test
        // expects the datapatch run to apply it and record its result.
        Path patch = Files.createDirectories(bed.target.resolve("sqlpatch/35643107/25405995"));
        Files.write(patch.resolve("35643107_apply.sql"), Arrays.asList(sql));
        // config rewrites the whole file, so restoration=no is repeated. target_version replaces
        // the default value 19 in place.
        bed.config("upg1.restoration=no", "upg1.target_version=19.21.0.0.0");
    }

    @Test
    void aReleaseUpdateRunsDatapatch() throws Exception {
        // The apply script sets the registry to 19.21, so the version check below only passes if
        // the script ran.
        releaseUpdate("update sys.registry$ set version = '19.21.0.0.0';");

        assertEquals(0, run("deploy"));

        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus());
        // Before the run the registry shows 19.3.0.0.0, so this value shows the apply script ran.
        assertEquals("19.21.0.0.0", query("select version from sys.registry$"));
        assertEquals("SUCCESS", query("select status from sys.dba_registry_sqlpatch where patch_id = 35643107"));
        assertTrue(bed.log("dbupgrade", "datapatch_summary.log").contains("35643107"));
    }

    @Test
    void aReleaseUpdateThatFailsEndsInUPG1400() throws Exception {
        // The apply script refers to a table that does not exist, so the patch run ends in error.
        releaseUpdate("insert into sys.no_such_table values(1);");

        run("deploy");

        assertEndedIn(Stage.DBUPGRADE, "UPG1400");
        // The failed patch is still recorded, with the status WITH ERRORS.
        assertEquals("WITH ERRORS", query("select status from sys.dba_registry_sqlpatch where patch_id = 35643107"));
    }

    @Test
    void aDeployWithATargetCdbPlugsTheDatabaseIntoIt() throws Exception {
        // catupgrd.sql is written first because the upgrade runs before the plug-in.
        bed.catupgrd();
        // a 19c CDB of the target home, in the same dbs folder
        bed.targetCdb("CDB1");
        // The conversion script leaves a marker table, which the query below joins to prove it ran
        // inside the PDB.
        Files.write(bed.target.resolve("rdbms/admin/noncdb_to_pdb.sql"), Arrays.asList(
                "create table noncdb_to_pdb_done(step varchar(30));",
                "insert into noncdb_to_pdb_done values('converted');"));
        // target_pdb_name is keyed by the SID, ORCL, and sets the PDB's name in CDB1.
        bed.config("upg1.restoration=no", "upg1.target_cdb=CDB1", "upg1.target_pdb_name.ORCL=SALESPDB");

        assertEquals(0, run("deploy"));

        assertEquals(Status.FINISHED, AutoUpgTestBed.job().getStatus());
        // NONCDBTOPDB comes after POSTUPGRADE and before SYSUPDATES.
        assertTrue(bed.log("status", "progress.json").contains("POSTUPGRADE,NONCDBTOPDB,SYSUPDATES"));
        // the upgraded database is the PDB SALESPDB of CDB1 (target_pdb_name), open, its data kept, converted
        // in it by the home's script
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/CDB1", "sys", "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select p.open_mode, r.version, d.step from sys.v$pdbs p,"
                     + " salespdb.registry$ r, salespdb.noncdb_to_pdb_done d where p.name = 'SALESPDB'")) {
            // The query joins v$pdbs with two tables of the salespdb schema, so a row exists only
            // if the PDB is listed and both its registry and the conversion marker are there.
            assertTrue(rs.next());
            assertEquals("READ WRITE", rs.getString(1));
            assertEquals("19.0.0.0.0", rs.getString(2));
            assertEquals("converted", rs.getString(3));
        }
    }
}
