/*
 * Loads the inspector's check definitions, parses a user checklist, and runs checks and fixups of
 * the PRECHECKS and PREFIXUPS stages against database CHK1 of the test bed. database() seeds
 * sys.v$parameter with values chosen to trip several checks and writes the during and after
 * upgrade pfiles. inspector() builds a DBUpgradeInspector over that temp directory and those
 * pfiles, with a separate logs directory per stage. In the last test, the checks report their
 * findings and runtime errors first; then a PREFIXUPS inspector, sharing the same SteadyData, runs
 * the fixups that rewrite both pfiles.
 */
package oracle.upgrade.commons.dbinspector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.CheckResult;
import oracle.upgrade.commons.pojos.FixupResult;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * The check plug-ins and their fixups, run by the inspector on a database made for them (the H2 database
 * behind the sqlplus stand-in of stubs/bin, found through the source home).
 */
class DBUpgradeInspectorChecksTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    /**
     * pgaLimit goes both into v$parameter and into the two pfiles, so the database and the files
     * agree on the value the pga check and its fixup work with.
     */
    private UpgradeConfig database(String pgaLimit) throws Exception {
        Path home = bed.source;
        List<String> sql = new ArrayList<>(Arrays.asList("create schema if not exists sys",
                "create table sys.v$parameter(name varchar(80), value varchar(512), isdefault varchar(5),"
                        + " ismodified varchar(10))"));
        // Besides the pga limit, commit_write and _allow_resetlogs_corruption are the rows behind
        // the parameter_rename and hidden_params findings asserted later. The other rows are
        // seeded with the values shown.
        for (String row : Arrays.asList("'pga_aggregate_limit','" + pgaLimit + "','FALSE','FALSE'",
                "'pga_aggregate_target','0','TRUE','FALSE'", "'memory_target','0','TRUE','FALSE'",
                "'processes','300','FALSE','FALSE'", "'cluster_database','FALSE','TRUE','FALSE'",
                "'commit_write','BATCH,NOWAIT','FALSE','FALSE'", "'_allow_resetlogs_corruption','TRUE','FALSE','FALSE'")) {
            sql.add("insert into sys.v$parameter values(" + row + ")");
        }
        bed.sql("CHK1", sql.toArray(new String[0]));
        Path temp = Files.createDirectories(bed.dir.resolve("temp"));
        // The names follow scope + "_upgrade_pfile_" + sid + ".ora", the same paths inspector()
        // passes as during and after, so the fixups edit exactly these files.
        for (String scope : Arrays.asList("during", "after")) {
            Files.write(temp.resolve(scope + "_upgrade_pfile_CHK1.ora"), Arrays.asList("*.processes=300",
                    "*.pga_aggregate_limit=" + pgaLimit, "*.commit_write='BATCH,NOWAIT'",
                    "*._allow_resetlogs_corruption=TRUE"), StandardCharsets.UTF_8);
        }
        // A non-CDB with restoration off and removal of underscore parameters on. logDir is
        // bed.dir itself.
        return new UpgradeConfigBuilder().sid("CHK1").dbName("CHK1").dbVersion("12.2.0.1").targetVersion("19.3.0.0")
                .isCDB(false).workOption(WorkOption.normal)
                .sourceHome(home.toString()).targetHome(home.toString()).logDir(bed.dir.toString())
                .isRestoration("NO").isRemoveUnderscoreParameters("YES").build();
    }

    /**
     * Each stage logs under bed.dir plus its name in lower case, e.g. prechecks, while both stages
     * share temp and its pfiles.
     */
    private DBUpgradeInspector inspector(UpgradeConfig uc, UpgLogger logger, Stage stage, SteadyData data) {
        Path temp = bed.dir.resolve("temp");
        return DBUIBuilder.newInstance(uc, logger, 1).stage(stage).steadyData(data).tempDir(temp.toString())
                .during(temp.resolve("during_upgrade_pfile_CHK1.ora").toString())
                .after(temp.resolve("after_upgrade_pfile_CHK1.ora").toString())
                .logsBase(bed.dir.resolve(stage.name().toLowerCase()).toString()).autoupgradeMode().create();
    }

    /** A check applies from its lowest source release up to the first it excludes, and to its target releases. */
    @Test
    void checksApplyToTheirReleases() {
        UpgradeConfig uc = new UpgradeConfigBuilder().sid("CHK2").dbVersion("12.2.0.1").build();
        // Built directly, with a soft SteadyData and pfile paths that need not exist. Only
        // loadChecks and appliesTo are used here.
        ChecksEngine engine = new ChecksEngine(uc, Utilities.getNoLoggingLogger(), Stage.PRECHECKS, "CHK2",
                SteadyData.newSoftInstance(uc, Utilities.getNoLoggingLogger(), Stage.PRECHECKS, 1), null,
                bed.dir.resolve("d.ora").toString(), bed.dir.resolve("a.ora").toString());
        // Collectors.toMap throws on a duplicate key, so this line also requires that check names
        // are unique.
        Map<String, Check> checks = engine.loadChecks().stream().collect(Collectors.toMap(Check::getName, c -> c));
        // source 11.2.0.4 up to (not including) 19, target from 12.2.0.1, removed in 21
        Check patch = checks.get("patch_29213893_needed");
        assertTrue(patch.appliesTo("12.2.0.1", "19.3.0.0"));
        assertFalse(patch.appliesTo("19.3.0.0", "21.3.0.0"));
        assertFalse(patch.appliesTo("11.2.0.3", "19.3.0.0"));
        assertFalse(patch.appliesTo("12.1.0.2", "21.3.0.0"));
        // a check of upgrades only is not run when the release stays, one of every job is
        assertFalse(checks.get("pga_aggregate_limit").appliesTo("19.3.0.0", "19.11.0.0"));
        assertTrue(checks.get("pending_dst_session").appliesTo("19.3.0.0", "19.11.0.0"));
    }

    /** The checklist the user edits: the fixups of the job's containers and whether each runs. */
    @Test
    void checklistGivesTheFixupsOfTheJobsContainers() throws Exception {
        UpgradeConfig uc = new UpgradeConfigBuilder().sid("CHK3").isCDB(true).includeCDBRoot(true)
                .workOption(WorkOption.normal).build();
        Path list = bed.dir.resolve("checklist.cfg");
        // Three entries separated by blank lines. The first has its check name in upper case and
        // runfix NO. The second has no fixup and no runfix line. The third is for OTHERPDB and has
        // no stage line.
        Files.write(list, Arrays.asList("# user checklist", "[container] CDB$ROOT", "[checkname] PGA_AGGREGATE_LIMIT",
                "[stage] PRECHECKS", "[fixup_available] YES", "[runfix] NO", "[severity] ERROR", "",
                "[container] CDB$ROOT", "[checkname] pending_dst_session", "[stage] PRECHECKS",
                "[fixup_available] NO", "[severity] ERROR", "", "[container] OTHERPDB", "[checkname] hidden_params",
                "[fixup_available] YES", "[runfix] YES"), StandardCharsets.UTF_8);
        Map<String, List<FxEntry>> entries = new FixupParser(Utilities.getNoLoggingLogger(), uc)
                .fullListOfFxEntries(list.toString(), Stage.PRECHECKS);
        // The OTHERPDB entry is not returned; only the job's root container is a key.
        assertEquals(Arrays.asList("CDB$ROOT"), List.copyOf(entries.keySet()));
        List<FxEntry> root = entries.get("CDB$ROOT");
        // The name written as PGA_AGGREGATE_LIMIT comes back in lower case.
        assertEquals("pga_aggregate_limit", root.get(0).getCheckName());
        assertEquals(FxRun.NO, root.get(0).getRunFix());
        // An entry without a fixup gets NOT_AVAILABLE, not NO, even though it has no runfix line.
        assertEquals(FxRun.NOT_AVAILABLE, root.get(1).getRunFix());
    }

    /** A user-set log_archive_format is reported when it lacks any one of %t, %s and %r. */
    @Test
    void aLogArchiveFormatWithoutItsResetlogsIdIsReported() throws Exception {
        UpgradeConfig uc = database("1073741824");
        // arch_%t_%s.arc has %t and %s but no %r, so invalid_laf must be among the findings. The
        // row is added after database() has seeded the others.
        bed.sql("CHK1", "insert into sys.v$parameter values('log_archive_format','arch_%t_%s.arc','FALSE','FALSE')");
        UpgLogger logger = new UpgLoggerBuilder(bed.dir).newAppender("checks.log").create();
        SteadyData data = SteadyData.newSoftInstance(uc, logger, Stage.PRECHECKS, 1);
        data.loadContext();
        List<CheckResult> results = inspector(uc, logger, Stage.PRECHECKS, data)
                .executeChecksInAllContainers(Stage.PRECHECKS).get("CHK1");
        assertTrue(results.stream().anyMatch(r -> r.getCheckName().equals("invalid_laf")));
    }

    @Test
    void checksFindAndFixupsMendThePFiles() throws Exception {
        UpgradeConfig uc = database("1073741824");
        UpgLogger logger = new UpgLoggerBuilder(bed.dir).newAppender("checks.log").create();
        SteadyData data = SteadyData.newSoftInstance(uc, logger, Stage.PRECHECKS, 1);
        data.loadContext();

        DBUpgradeInspector checks = inspector(uc, logger, Stage.PRECHECKS, data);
        Map<String, List<CheckResult>> results = checks.executeChecksInAllContainers(Stage.PRECHECKS);
        Map<String, CheckResult> failed = results.get("CHK1").stream()
                .collect(Collectors.toMap(CheckResult::getCheckName, r -> r));
        // 2GB is the floor above 1GB and above 300 processes at 3MB
        assertEquals("19.3.0.0#1073741824#2147483648", failed.get("pga_aggregate_limit").getResult());
        assertEquals(Check.Severity.ERROR, failed.get("pga_aggregate_limit").getSeverity());
        // The source and target release, then an HTML table pairing the old name commit_write with
        // the new name commit_logging.
        assertEquals("12.2.0.1#19.3.0.0#Parameter | Name<br>commit_write | commit_logging",
                failed.get("parameter_rename").getResult());
        // Only the underscore parameter names are listed, here one.
        assertEquals("_allow_resetlogs_corruption", failed.get("hidden_params").getResult());
        // a post-upgrade check is not run with the prechecks
        assertFalse(failed.containsKey("post_dictionary"));
        // a check whose PL/SQL fails (this database has no DATABASE_PROPERTIES) is an execution error, in the error file
        assertTrue(checks.getChecksWithRuntimeErrors().stream()
                .anyMatch(e -> e.getCheckName().equals("pending_dst_session") && e.isExecutionError()));
        assertTrue(Files.readString(Paths.get(checks.getExecErrorsFile(Stage.PRECHECKS))).contains("pending_dst_session"));

        // A second inspector for PREFIXUPS, sharing the SteadyData and the pfiles of the checks.
        DBUpgradeInspector fixups = inspector(uc, logger, Stage.PREFIXUPS, data);
        fixups.executeFixUpsInAllContainers(Stage.PREFIXUPS);
        Map<String, FixupResult> fixed = fixups.getFixUpsQueue().get("CHK1").stream()
                .collect(Collectors.toMap(FixupResult::getCheckName, r -> r));
        for (String check : Arrays.asList("pga_aggregate_limit", "parameter_rename", "hidden_params")) {
            // Each of the three fixups must both have run and have passed.
            assertTrue(fixed.get(check).isRan() && fixed.get(check).isPassed(), check);
        }
        for (String scope : Arrays.asList("during", "after")) {
            List<String> pfile = Files.readAllLines(bed.dir.resolve("temp/" + scope + "_upgrade_pfile_CHK1.ora"));
            // Both pfiles end up with these same four lines. The limit is rewritten in megabytes
            // (2147483648 bytes is 2048M). commit_write is split into commit_logging and
            // commit_wait. The underscore parameter is gone, and processes is kept.
            assertEquals(Arrays.asList("*.processes=300", "*.pga_aggregate_limit=2048M", "*.commit_logging=BATCH",
                    "*.commit_wait=NOWAIT"), pfile);
        }
    }
}
