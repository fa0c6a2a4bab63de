/*
 * Runs the drain step RACConfigForUpgrade and the post-upgrade step AfterUpgradeRACSetup with a
 * srvctl linked into both homes. The state srvctl works on lives in files under the directory
 * passed as CRSCTL_STATE_DIR in the config's custom environment: the registration in
 * database.conf, and a disabled registration shown by database.disabled. The tests read these
 * files to see what each step did. Job 100 has to be in AutoUpgMain.jobsTable because the steps
 * are built with that id. The second test skips the drain altogether.
 */
package oracle.upgrade.autoupgrade.drain;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.jobManager.JobManagerUtils;
import oracle.upgrade.autoupgrade.sysupdates.steps.AfterUpgradeRACSetup;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.DBType;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.pojos.RACPojo;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * The cluster side of an upgrade in place: the drain disables the database's registration with srvctl of
 * the source home (it stays open for the steps after it), the post-upgrade RAC setup moves the
 * registration to the target home with its srvctl and enables it again; srvctl's fault ends the drain step.
 */
class UpgDrainClusterTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    private Path state;
    private Path conf;
    private Path target;
    private UpgradeConfig uc;
    private UpgLogger logger;

    /** A RAC database RAC of the source home, registered with the clusterware, and job 100 upgrading it in place. */
    @BeforeEach
    void registeredDatabase() throws Exception {
        // The directory srvctl is pointed at through CRSCTL_STATE_DIR. It is created before the
        // config that names it is built.
        state = bed.dir.resolve("crs");
        Files.createDirectories(state);
        conf = state.resolve("database.conf");
        Path source = bed.source;
        target = bed.target;
        // Both homes link to the same srvctl. The target is made absolute because a relative
        // symlink target resolves against the link's own directory, which is inside the temp home.
        for (Path home : new Path[]{source, target}) {
            Files.createSymbolicLink(home.resolve("bin/srvctl"), Paths.get("stubs/bin/srvctl").toAbsolutePath());
        }
        // The registration starts out naming the source home. AfterUpgradeRACSetup is expected to
        // rewrite exactly this line to the target home.
        Files.write(conf, ("Database unique name: RAC\nOracle home: " + source + "\nType: RAC\n")
                .getBytes(StandardCharsets.UTF_8));
        // A one-node cluster database registered as a clusterware resource. The source and target
        // homes come from the test bed, the target differing from the source as an in-place
        // upgrade needs.
        RACPojo rac = new RACPojo.RACPojoBuilder().nodes(Collections.singletonList(new Instance("RAC1", "localhost",
                "null"))).dbType(DBType.RAC).isClusterwareResource(true).crsUpgrade(true).build();
        uc = new UpgradeConfigBuilder().sid("RAC1").dbName("RAC").dbVersion("12.2.0.1")
                .targetVersion("19.3.0.0").workOption(WorkOption.normal).sourceHome(source.toString())
                .targetHome(target.toString()).logDir(bed.dir.resolve("logs").toString())
                .customEnv("CRSCTL_STATE_DIR=" + state).racPojo(rac).build();
        logger = new UpgLoggerBuilder(bed.dir).newAppender("drain.log").create();
        SettingsGear gear = new SettingsGear();
        gear.setLogger(logger);
        gear.setDeployMode(DeployMode.DEPLOY);
        gear.setLogsBase(bed.dir.toString());
        Settings.newInstance(gear, Collections.singletonList(uc), Collections.emptyList(), Collections.emptyMap(),
                Collections.emptyMap());
        // The first test later adds a context entry to this same job, which is why the blueprint
        // is kept in the static table, not built inside a step.
        AutoUpgMain.jobsTable.put(100, JobManagerUtils.createJobBluePrint(100, uc));
    }

    @Test
    void theDrainDisablesTheRegistrationAndTheUpgradeMovesAndEnablesIt() throws Exception {
        new RACConfigForUpgrade(uc, logger, 100).executeStep();
        // The marker file is the only sign that the registration was disabled.
        assertTrue(Files.exists(state.resolve("database.disabled")));
        // srvctl refuses to disable it twice: the step fails
        assertThrows(AutoUpgException.class, () -> new RACConfigForUpgrade(uc, logger, 100).executeStep());
        // as the drain records a step that ended
        AutoUpgMain.jobsTable.get(100).addJobContext("drainstep-racconfigforupgrade", "");

        new AfterUpgradeRACSetup(uc, logger, 100).executeStep();
        // The registration now names the target home, and with the marker gone it is enabled
        // again.
        assertTrue(Files.readAllLines(conf).contains("Oracle home: " + target));
        assertFalse(Files.exists(state.resolve("database.disabled")));
    }

    @Test
    void anUpgradeWithNoDrainMovesTheRegistrationAsItIs() throws Exception {
        // mode upgrade: the database was started from the target home, no drain disabled it
        new AfterUpgradeRACSetup(uc, logger, 100).executeStep();
        // With no drainstep context entry on the job, the setup still moves the home, and no
        // disabled marker is left.
        assertTrue(Files.readAllLines(conf).contains("Oracle home: " + target));
        assertFalse(Files.exists(state.resolve("database.disabled")));
    }
}
