/*
 * Tests links of the bootstrap chain that turn command-line arguments and a config file into the
 * state of a SettingsGear. Each test builds the links it needs, joins them with setNextLink and
 * calls process on the first, so the gear carries the deploy mode, console flag, logs base, parser
 * and per-prefix builders from one link to the next. Databases are made through bed.sql and
 * reached through the sqlplus of bed.source. Other tests call DBLinkResolver,
 * ConfigUtils.deriveDeployOption and ExecuteSql directly, without a chain.
 */
package oracle.upgrade.autoupgrade.config.links;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.autoupgrade.boot.AutoUpgTestBed;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.errors.BootStopRequest;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * The links of the bootstrap chain that read the config file and the databases: the databases are
 * reached through the sqlplus of the home the config file names (the stand-in of stubs/bin).
 */
class UpgSourceTargetLinksTest {

    /**
     * A fresh bed per test gives each test its own dir, source home and databases, so files
     * written here never leak into another test.
     */
    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    /** A database of the source home, whose instance is in the given state. */
    private void database(String sid, String status) throws Exception {
        // v$instance is a view over a one-row table, so a query of its status returns exactly the
        // given state; the state is pasted into the SQL text, so callers pass plain literals such
        // as OPEN or MOUNTED.
        bed.sql(sid, "create schema if not exists sys", "create table sys.v_$instance(status varchar(20))",
                "create view sys.v$instance as select * from sys.v_$instance",
                "insert into sys.v_$instance values('" + status + "')");
    }

    /**
     * Prepares a gear as the earlier links of the chain would leave it, so SourceTargetEvaluation
     * can be processed on its own.
     */
    private SettingsGear gear(String config) throws Exception {
        Path file = bed.dir.resolve("config.cfg");
        // Every call overwrites the same config.cfg, so the second gear of a test reads only the
        // second text.
        Files.write(file, config.getBytes(StandardCharsets.UTF_8));
        SettingsGear gear = new SettingsGear();
        gear.setLogger(new UpgLoggerBuilder(bed.dir).newAppender("autoupgrade.log").create());
        gear.setConfigFilesBase(bed.dir.toString());
        gear.setConfigFileParser(FileParser.newInstanceWithNormalizedKeys(file));
        // UPGRADE is the starting mode that the evaluation may raise to FAST_DEPLOY.
        gear.setDeployMode(DeployMode.UPGRADE);
        // One UpgradeConfigBuilder per distinct prefix other than global, e.g. upg1 and upg2 for
        // the mixed config; distinct keeps several entries of upg1 on one builder.
        gear.getConfigFileParser().getUsableEntries().stream().map(e -> e.getPrefix())
                .filter(p -> !p.equals("global")).distinct()
                .forEach(p -> gear.getBuilderMap().put(p, new UpgradeConfigBuilder()));
        return gear;
    }

    @Test
    void upgradeBecomesFastDeployOnlyWhenEveryDatabaseIsOpenInItsSourceHome() throws Exception {
        database("ORCL", "OPEN");
        database("SALES", "MOUNTED");
        // One database, ORCL, whose instance is OPEN in the source home.
        String orcl = "global.autoupg_log_dir=" + bed.dir + "/logs\nupg1.sid=ORCL\nupg1.source_home=" + bed.source + "\n";

        SettingsGear open = gear(orcl);
        new SourceTargetEvaluation().process(open);
        // With ORCL as the only database, and open, the mode is raised.
        assertEquals(DeployMode.FAST_DEPLOY, open.getDeployMode());

        // Adding SALES, whose instance is only MOUNTED, means not every database is open, so the
        // mode stays UPGRADE.
        SettingsGear mixed = gear(orcl + "upg2.sid=SALES\nupg2.source_home=" + bed.source + "\nupg2.target_home=" + bed.source + "\n");
        new SourceTargetEvaluation().process(mixed);
        assertEquals(DeployMode.UPGRADE, mixed.getDeployMode());
    }

    @Test
    void sourceDbLinkEntriesFollowTheirRules() {
        DBLinkResolver resolver = new DBLinkResolver();
        // An entry is a link name followed by a refresh rate in seconds or CLONE_ONLY.
        DBLink refreshed = resolver.createDbLink("sales_link 300", "upg1");
        assertEquals(300, refreshed.getRefreshRate());
        assertTrue(resolver.createDbLink("sales_link CLONE_ONLY", "upg1").isCloneOnly());
        // A rate of 0 is refused, and the message quotes the rate.
        ConfigurationError zero = assertThrows(ConfigurationError.class, () -> resolver.createDbLink("sales_link 0", "upg1"));
        assertTrue(zero.getMessage().contains("refresh rate 0"), zero.getMessage());
        // 1000000 is refused too, while 300 above was accepted, so valid rates lie between these
        // bounds.
        assertThrows(ConfigurationError.class, () -> resolver.createDbLink("sales_link 1000000", "upg1"));
        // A name that starts with a digit is refused; the message starts with the prefix, upg1,
        // then names the link.
        ConfigurationError name = assertThrows(ConfigurationError.class, () -> resolver.createDbLink("1link", "upg1"));
        assertTrue(name.getMessage().startsWith("upg1: the database link 1link"), name.getMessage());
    }

    @Test
    void theDeployOptionFollowsTheKindOfDatabaseAndTheTarget() {
        List<ClonedDB> none = Collections.emptyList();
        Map<TuneSetting, String> noTuning = Collections.emptyMap();
        // Arguments go by position: two flags, source version, target version, cloned databases,
        // tuning; with the first flag true, the second flag alone turns normal into unplugPlug.
        assertEquals(WorkOption.normal, ConfigUtils.deriveDeployOption(true, false, "19.3", "23.4", none, noTuning));
        assertEquals(WorkOption.unplugPlug, ConfigUtils.deriveDeployOption(true, true, "19.3", "23.4", none, noTuning));
        // With the first flag false, the target version picks the option: 19.3 to 21.3 gives
        // noncdb20, 12.2 to 19.3 gives noncdb2pdb.
        assertEquals(WorkOption.noncdb20, ConfigUtils.deriveDeployOption(false, true, "19.3", "21.3", none, noTuning));
        assertEquals(WorkOption.noncdb2pdb, ConfigUtils.deriveDeployOption(false, true, "12.2", "19.3", none, noTuning));
        // Both versions start with 19, so sameverpdb is chosen although their patch levels differ.
        assertEquals(WorkOption.sameverpdb, ConfigUtils.deriveDeployOption(false, true, "19.21.0.0.0", "19.21.2.0.0", none, noTuning));
        // The same arguments as the unplugPlug case, but PROACTIVE_FIXUPS set to TRUE chooses
        // proactiveFixups instead.
        assertEquals(WorkOption.proactiveFixups, ConfigUtils.deriveDeployOption(true, true, "19.3", "23.4", none,
                Collections.singletonMap(TuneSetting.PROACTIVE_FIXUPS, "TRUE")));
        // One cloned database whose link is clone-only, which alone makes the option
        // unplugRelocate.
        List<ClonedDB> clone = Collections.singletonList(new ClonedDB("PDB1", true, DBLink.newInstanceCloneOnly("l"),
                "SALES", "SALES", "19.3", true));
        assertEquals(WorkOption.unplugRelocate, ConfigUtils.deriveDeployOption(false, true, "19.3", "23.4", clone, noTuning));
    }

    @Test
    void theCommandLineAndTheGlobalEntriesOfTheConfigFileSetTheRun() throws Exception {
        Path file = bed.dir.resolve("run.cfg");
        Files.write(file, ("global.autoupg_log_dir=" + bed.dir + "/logs\nupg1.sid=ORCL\n").getBytes(StandardCharsets.UTF_8));
        // -noconsole clears the console flag, which the assertion below checks.
        CLIOptionsParser cli = new CLIOptionsParser(new String[]{"-config", file.toString(), "-mode", "upgrade", "-noconsole"});
        PreCreateConfig read = new PreCreateConfig();
        // The order matters: the command line names the config file that PreCreateConfig reads,
        // and GlobalConstants then works from the parsed global entries.
        cli.setNextLink(read);
        read.setNextLink(new GlobalConstants());
        SettingsGear gear = new SettingsGear();
        // Processing the first link runs the whole chain in the order it was joined.
        cli.process(gear);
        assertEquals(DeployMode.UPGRADE, gear.getDeployMode());
        assertTrue(!gear.isConsole());
        // The logs base is autoupg_log_dir with cfgtoollogs/upgrade/auto appended, e.g.
        // bed.dir/logs becomes bed.dir/logs/cfgtoollogs/upgrade/auto.
        assertEquals(Paths.get(bed.dir.toString(), "logs", "cfgtoollogs", "upgrade", "auto").toString(), gear.getLogsBase());

        // A parser with no next link still refuses fast_deploy as a -mode value, with a message
        // starting UPG-1102.
        ConfigurationError badMode = assertThrows(ConfigurationError.class,
                () -> new CLIOptionsParser(new String[]{"-config", file.toString(), "-mode", "fast_deploy"}).process(new SettingsGear()));
        assertTrue(badMode.getMessage().startsWith("UPG-1102"), badMode.getMessage());
        // Leaving out -mode fails with UPG-1101.
        ConfigurationError noMode = assertThrows(ConfigurationError.class,
                () -> new CLIOptionsParser(new String[]{"-config", file.toString()}).process(new SettingsGear()));
        assertTrue(noMode.getMessage().startsWith("UPG-1101"), noMode.getMessage());

        // The file is rewritten with the misspelled key source_hom.
        Files.write(file, ("global.autoupg_log_dir=" + bed.dir + "/logs\nupg1.sid=ORCL\nupg1.source_hom=/u01\n")
                .getBytes(StandardCharsets.UTF_8));
        CLIOptionsParser again = new CLIOptionsParser(new String[]{"-config", file.toString(), "-mode", "analyze"});
        PreCreateConfig reread = new PreCreateConfig();
        again.setNextLink(reread);
        // UserConfigGlobalValidator follows the reading of the file, so it sees the misspelled
        // key.
        reread.setNextLink(new UserConfigGlobalValidator());
        ConfigurationError typo = assertThrows(ConfigurationError.class, () -> again.process(new SettingsGear()));
        // The error is UPG-1109 and names the full key, prefix included.
        assertTrue(typo.getMessage().startsWith("UPG-1109") && typo.getMessage().contains("upg1.source_hom"), typo.getMessage());
    }

    @Test
    void theZipModeGathersTheLogsAndTheCustomPfilesThenEndsTheRun() throws Exception {
        Path logs = bed.dir.resolve("logs");
        // A job folder ORCL/100/prechecks under autoupg_log_dir, with one log in it, for the zip
        // to pick up.
        Files.createDirectories(logs.resolve("ORCL/100/prechecks"));
        Files.write(logs.resolve("ORCL/100/prechecks/orcl_preupgrade.log"), "checks".getBytes(StandardCharsets.UTF_8));
        Path pfile = bed.dir.resolve("after.ora");
        Files.write(pfile, "*.processes=300\n".getBytes(StandardCharsets.UTF_8));
        Path file = bed.dir.resolve("zip.cfg");
        // The config names a global after-upgrade pfile; the source home /nowhere does not exist,
        // and the test makes no database.
        Files.write(file, ("global.autoupg_log_dir=" + logs + "\nglobal.add_after_upgrade_pfile=" + pfile
                + "\nupg1.sid=ORCL\nupg1.source_home=/nowhere\n").getBytes(StandardCharsets.UTF_8));
        CLIOptionsParser cli = new CLIOptionsParser(new String[]{"-config", file.toString(), "-zip"});
        PreCreateConfig read = new PreCreateConfig();
        GlobalConstants globals = new GlobalConstants();
        cli.setNextLink(read);
        read.setNextLink(globals);
        // ZipMaker comes after GlobalConstants, so it works from the logs folder that link set.
        globals.setNextLink(new ZipMaker());
        // The zip mode ends the run by throwing BootStopRequest rather than by returning.
        assertThrows(BootStopRequest.class, () -> cli.process(new SettingsGear()));

        Path zip;
        try (java.util.stream.Stream<Path> made = Files.list(logs)) {
            // The zip is written straight into autoupg_log_dir; orElseThrow fails the test when
            // none was made.
            zip = made.filter(p -> p.getFileName().toString().endsWith(".zip")).findFirst().orElseThrow();
        }
        List<String> names = new java.util.ArrayList<>();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip.toFile())) {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        // Entries keep their paths relative to the logs folder.
        assertTrue(names.contains("ORCL/100/prechecks/orcl_preupgrade.log"), names.toString());
        // A global pfile goes under custom_pfiles/global_pfiles with only its file name kept.
        assertTrue(names.contains("custom_pfiles/global_pfiles/after.ora"), names.toString());
    }

    @Test
    void aDatabaseFaultOfAQueryEndsInTheSqlExceptionOfItsOraError() throws Exception {
        database("ORCL", "OPEN");
        UpgradeConfig uc = new UpgradeConfigBuilder().sid("ORCL").sourceHome(bed.source.toString()).build();
        // execFromSource runs its SQL through the sqlplus of the source home of uc, for the sid
        // ORCL.
        ExecuteSql sql = ExecuteSql.execFromSource(new UpgLoggerBuilder(bed.dir).newAppender("sql.log").create(), uc);
        // simpleQuery returns the single value of the one-row result.
        assertEquals("OPEN", sql.simpleQuery("select status from sys.v$instance;"));
        // quickSQL turns a database error into an SQLException instead of returning output.
        SQLException missing = assertThrows(SQLException.class, () -> sql.quickSQL("select status from sys.v$nothing;"));
        // The state is ORA and the code is the number of the ORA error, here 942; the message
        // names the sid.
        assertEquals("ORA", missing.getSQLState());
        assertEquals(942, missing.getErrorCode());
        assertTrue(missing.getMessage().contains("ORCL"), missing.getMessage());
    }
}
