/*
 * Drives the whole AutoUpgrade command line through the test bed in two runs that share one
 * directory. The first run, in analyze mode without a console, reads its config and the seeded
 * dictionary, takes job 100 through SETUP and PRECHECKS, and consumes a command left in
 * console.cmd; the test then reads the job, progress.json, the checks report and the run log.
 * Before the second run, the test creates a guaranteed restore point, records its name on job 100
 * in the serialized jobs table and resets, so that -restore flashes ORCL back. A second test shows
 * a misspelled config key ending the start.
 */
package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TaskState;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * AutoUpgMain started as the README says: the bootstrap reads the config file and the source database
 * (the H2 database behind the sqlplus stand-in, with the dictionary views the start reads), the console
 * starts the job, which runs the analyze stages to their end and writes its logs, status and checks report.
 * A system restore of the job then flashes its database back to the job's restore point.
 */
class AutoUpgMainAnalyzeTest {

    /**
     * JUnit registers this extension on each test instance; every helper used below goes through
     * it.
     */
    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    @Test
    void analyzeRunsTheJobThroughItsChecksThenRestoreTakesItsDatabaseBack() throws Exception {
        bed.dictionary();
        bed.config();
        // without a console, a command written into console.cmd of the run's log folder runs as typed
        Path cmd = Files.createDirectories(bed.dir.resolve("logs/cfgtoollogs/upgrade/auto")).resolve("console.cmd");
        // A single line ending in a newline; the run log later shows it was read as typed and
        // accepted.
        Files.write(cmd, "status -job 100\n".getBytes(StandardCharsets.UTF_8));

        // Exit code 0 is the run ending normally; the details are then read from the job and the
        // logs.
        assertEquals(0, bed.run("-mode", "analyze", "-noconsole"));

        Job job = AutoUpgTestBed.job();
        assertEquals("ORCL", job.getDbName());
        assertEquals(Status.FINISHED, job.getStatus());
        String progress = bed.log("status", "progress.json");
        // COMPLETED alone would not show which stages ran; the list ending in SETUP,PRECHECKS
        // does.
        assertTrue(progress.contains("\"stage\":\"COMPLETED\"") && progress.contains("SETUP,PRECHECKS\""), progress);
        // the checks, PL/SQL blocks among them, ran on the database: no statistics were gathered since the last upgrade
        String report = bed.log("prechecks", "orcl_prechecks_checks.log");
        assertTrue(report.contains("dictionary_stats (RECOMMEND, fixup available: true): FAILURE")
                && !report.contains("exadata_use_large_pages"), report);
        // With no exec errors log, every check ran without error, even the one that reported
        // FAILURE.
        assertFalse(Files.exists(bed.dir.resolve("logs/ORCL/100/prechecks/prechecks_exec_errors.log")));
        assertTrue(Files.exists(bed.dir.resolve("logs/ORCL/100/temp/during_upgrade_pfile_ORCL.ora")));
        // Size 0 shows the command file was emptied after it was read, so the command does not run
        // again.
        assertEquals(0, Files.size(cmd));
        String runLog = bed.read("logs/cfgtoollogs/upgrade/auto/autoupgrade.log");
        assertTrue(runLog.contains("Command read from console.cmd: status -job 100") && !runLog.contains("is not valid"),
                runLog);

        // -restore -jobs 100 takes the database of job 100 back to the restore point of the job
        String said = bed.sqlplus(bed.source, "ORCL",
                "create restore point AUTOUPGRADE_9212_ORCL122010 guarantee flashback database;\n");
        assertTrue(said.contains("Restore point created."), said);
        // Created after the restore point; its absence after the restore proves the database was
        // flashed back, not just reopened.
        bed.sql("ORCL", "create table sys.after_grp(x int)");
        Path state = bed.dir.resolve("logs/cfgtoollogs/upgrade/auto/config_files/jobs_table.ser");
        // The serialized jobs table comes back untyped, so the cast to a map of job ids to jobs is
        // unchecked.
        @SuppressWarnings("unchecked")
        Map<Integer, Job> jobs = (Map<Integer, Job>) ObjectSerializer.deserialize(Files.readAllBytes(state));
        // Adding the restore point name to job 100 and writing the table back gives -restore -jobs
        // 100 a point to go back to.
        jobs.get(100).addGrpName("ORCL", "AUTOUPGRADE_9212_ORCL122010");
        Files.write(state, ObjectSerializer.serialize(jobs));
        // Called between the runs, which share one JVM, while AutoUpgMain keeps static state such
        // as restoreQueue, read below.
        AutoUpgTestBed.reset();

        assertEquals(0, bed.run("-restore", "-jobs", "100", "-noconsole"));

        // restoreQueue maps job ids to task states; FINISHED shows that the restore of job 100
        // completed.
        assertEquals(TaskState.FINISHED, AutoUpgMain.restoreQueue.get(100));
        assertEquals("0", bed.query("ORCL", "select count(*) from information_schema.tables where table_name = 'AFTER_GRP'"));
        assertEquals("OPEN", bed.query("ORCL", "select status from sys.v_$instance"));
        // The restore point itself survives the flashback, so one row remains.
        assertEquals("1", bed.query("ORCL", "select count(*) from sys.v$restore_point"));
    }

    @Test
    void aWrongKeyOfTheConfigFileEndsWithItsMessage() throws Exception {
        // source_hom is a misspelled key; the start rejects the file, and the error names
        // UPG-1109.
        bed.config("upg1.source_hom=/u01");
        String said = bed.err(1, "-mode", "analyze");
        assertTrue(said.contains("UPG-1109"), said);
    }
}
