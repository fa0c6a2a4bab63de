/*
 * Runs one job's dispatcher from start to end in deploy mode against a prepared database, then
 * checks four things: the stage queue it builds, the stage and status it stops at, its log lines,
 * and its progress file. database() seeds the parameter view and leaves behind a guaranteed
 * restore point that clashes with the one the job tries to create, so the GRP stage is bound to
 * fail. The test method then fills the process-wide state the dispatcher reads: Settings, the key
 * store, the static jobs table and the job definitions. It runs the dispatcher on the calling
 * thread and reads the results back from the same Job object.
 */
package oracle.upgrade.autoupgrade.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.autoupgrade.jobManager.JobManagerUtils;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.security.keystore.KeyStore;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The dispatcher of a job runs the stage chain of its mode and work option from the start, against a
 * database of the source home (the H2 database behind the sqlplus stand-in of stubs/bin), and keeps the job's
 * state and progress file as its stages go.
 */
class UpgDispatcherChainTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    /**
     * Creates the parameter table in DSP1 with three rows and returns a CDB config for that
     * database. The restore point must already exist when the dispatcher starts, because the
     * failure comes from it.
     */
    private UpgradeConfig database() throws Exception {
        Path home = bed.source;
        bed.sql("DSP1", "create schema if not exists sys", "create table sys.v$parameter(name varchar(80),"
                + " value varchar(512), isdefault varchar(5), ismodified varchar(10))",
                "insert into sys.v$parameter values('pga_aggregate_limit','1073741824','FALSE','FALSE')",
                "insert into sys.v$parameter values('processes','300','FALSE','FALSE')",
                "insert into sys.v$parameter values('cluster_database','FALSE','TRUE','FALSE')");
        // a restore point of the name the job's would have (left from an earlier run)
        assertTrue(bed.sqlplus(home, "DSP1", "create restore point AUTOUPGRADE_9212_DSP112201 guarantee flashback"
                + " database;\n").contains("created"));
        // Source and target home are the same path, so every sqlplus call the job makes reaches
        // the same seeded database. isRestoration("YES") with WorkOption.normal is the combination
        // whose chain is asserted below, with GRP second.
        return new UpgradeConfigBuilder().sid("DSP1").dbName("DSP1").dbVersion("12.2.0.1").targetVersion("19.3.0.0")
                .isCDB(true).includeCDBRoot(true).workOption(WorkOption.normal)
                .sourceHome(home.toString()).targetHome(home.toString()).logDir(bed.dir.resolve("logs").toString())
                .isRestoration("YES").build();
    }

    @Test
    void deployRunsItsChainFromTheStartAndRerunsAFailedStage() throws Exception {
        UpgradeConfig uc = database();
        UpgLogger logger = new UpgLoggerBuilder(bed.dir).newAppender("autoupgrade.log").create();
        SettingsGear gear = new SettingsGear();
        gear.setLogger(logger);
        gear.setDeployMode(DeployMode.DEPLOY);
        gear.setLogsBase(bed.dir.toString());
        gear.setConfigFilesBase(bed.dir.resolve("config_files").toString());
        // Settings gets this one config, with empty lists and maps for everything else. The key
        // store is initialised from the same gear afterwards.
        Settings.newInstance(gear, Collections.singletonList(uc), Collections.emptyList(), Collections.emptyMap(),
                Collections.emptyMap());
        KeyStore.initNewKeyStore(gear);
        // as the job manager makes a job (FirstExecutionFlow)
        Job job = JobManagerUtils.createJobBluePrint(100, uc);
        // The Job object is put into the static jobsTable under 100, the id the dispatcher is
        // given. The assertions below therefore read the very state the dispatcher wrote into it.
        AutoUpgMain.jobsTable.put(100, job);
        JobManagerUtils.createDirTree(uc);
        job.setStartTime(LocalDateTime.now());
        JobDefinitions.createInstance();

        // run() is called directly rather than on a thread, so it returns only after the chain has
        // stopped, and the assertions can follow at once.
        new AutoUpgDispatcher(uc, 100, logger).run();

        // the chain of a normal deploy with restoration: the guaranteed restore point first
        assertEquals("SETUP,GRP,PREUPGRADE,PRECHECKS,PREFIXUPS,DRAIN,DBUPGRADE,POSTCHECKS,POSTFIXUPS,POSTUPGRADE,"
                + "SYSUPDATES", job.getJobContext("stage_queue").orElse(""));
        // the restore point exists already: its creation fails, an error that runs the stage again, three
        // times, before the job ends in error there, with no restore point recorded
        assertEquals(Stage.GRP, job.getStage());
        assertEquals(Status.ERROR, job.getStatus());
        assertNull(job.getGrpName(uc));
        List<String> log = Files.readAllLines(bed.dir.resolve("autoupgrade.log"), StandardCharsets.UTF_8);
        // This counts the retry lines instead of only checking that one exists, so a change in how
        // often the stage is rerun fails here.
        assertEquals(3, log.stream().filter(l -> l.contains("Job 100 of database DSP1 runs again")).count());
        // The progress file under the job's STATUS_DIR names GRP. A file written only when the job
        // started would name SETUP, so the file kept pace with the stages.
        assertTrue(Files.readString(Paths.get(uc.path("STATUS_DIR"), "progress.json")).contains("\"stage\":\"GRP\""));
    }
}
