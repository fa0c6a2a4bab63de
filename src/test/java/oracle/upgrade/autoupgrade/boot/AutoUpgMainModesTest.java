package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.pojos.Job;

/**
 * The other modes of AutoUpgMain's command line: the zip of the logs, the keystore's password console
 * ({@code -load_password}, in its own process as it reads the process's stdin), fixups and postfixups, the
 * system restore.
 */
class AutoUpgMainModesTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();

    /** A config file of one database, ORCL, whose dictionary stands in the source home. */
    @BeforeEach
    void config() throws Exception {
        bed.dictionary();
        bed.config("global.keystore=" + bed.dir.resolve("keystore"));
    }

    @Test
    void zipPutsTheLogsOfTheConfigFileInOneFile() throws Exception {
        Files.createDirectories(bed.dir.resolve("logs/ORCL/100"));
        Files.write(bed.dir.resolve("logs/ORCL/100/autoupgrade_20261214.log"), "a job log\n".getBytes(StandardCharsets.UTF_8));

        assertEquals(0, bed.run("-zip"));

        Path zip;
        try (Stream<Path> s = Files.list(bed.dir.resolve("logs"))) {
            zip = s.filter(f -> f.getFileName().toString().matches("autoupgrade_\\d{8}_\\d{6}\\.zip")).findFirst().get();
        }
        try (ZipFile z = new ZipFile(zip.toFile())) {
            assertTrue(z.stream().anyMatch(e -> e.getName().endsWith("ORCL/100/autoupgrade_20261214.log")));
        }
    }

    /**
     * fixups runs PRECHECKS and PREFIXUPS, where the fixups run as the checklist says; postfixups, after the
     * upgrade, POSTCHECKS and POSTFIXUPS on the target home's database. Both in this JVM, one after the other.
     */
    @Test
    void fixupsAndPostfixupsRunTheirChecksFirst() throws Exception {
        Files.write(bed.dir.resolve("checklist.cfg"), Arrays.asList("[container] ORCL", "[checkname] dictionary_stats",
                "[stage] PRECHECKS", "[fixup_available] YES", "[runfix] NO", "[severity] RECOMMEND"));
        bed.config("global.keystore=" + bed.dir.resolve("keystore"), "upg1.checklist=" + bed.dir.resolve("checklist.cfg"));
        assertEquals(0, bed.run("-mode", "fixups", "-noconsole", "-silent"));
        String progress = bed.log("status", "progress.json");
        assertTrue(progress.contains("\"status\":\"FINISHED\"") && progress.contains("PREFIXUPS"), progress);
        // the fixup of pre_fixed_objects gathered the statistics, so its check passes now; dictionary_stats' did not run
        String fixups = bed.log("prefixups", "orcl_prefixups_fixups.log");
        assertTrue(fixups.contains("pre_fixed_objects: ran true, passed true") && !fixups.contains("dictionary_stats"), fixups);

        // the upgrade: the database is in the target home, at its new release
        Files.move(bed.source.resolve("dbs"), bed.target.resolve("dbs"));
        bed.databasesIn(bed.target);
        bed.sql("ORCL", "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0'",
                "update sys.registry$ set version = '19.3.0.0.0', prv_version = '12.2.0.1.0'");
        // the target home's time zone file is newer than the database's: its fixup runs the home's scripts
        Files.createDirectories(bed.target.resolve("oracore/zoneinfo"));
        Files.createFile(bed.target.resolve("oracore/zoneinfo/timezlrg_40.dat"));
        Files.createDirectories(bed.target.resolve("rdbms/admin"));
        Files.write(bed.target.resolve("rdbms/admin/utltz_upg_check.sql"), Arrays.asList("select 1 from dual;"));
        Files.write(bed.target.resolve("rdbms/admin/utltz_upg_apply.sql"),
                Arrays.asList("update sys.v_$timezone_file set version = 40;"));
        Files.move(bed.dir.resolve("logs"), bed.dir.resolve("logs.fixups"));
        AutoUpgTestBed.reset();
        assertEquals(0, bed.run("-mode", "postfixups", "-noconsole", "-silent"));
        progress = bed.log("status", "progress.json");
        assertTrue(progress.contains("\"status\":\"FINISHED\"") && progress.contains("POSTCHECKS,POSTFIXUPS"), progress);
        fixups = bed.log("postfixups", "orcl_postfixups_fixups.log");
        assertTrue(fixups.contains("post_dictionary: ran true, passed true"), fixups);
        assertTrue(fixups.contains("old_time_zones_exist: ran true, passed true"), fixups);
        assertEquals("40", bed.query("ORCL", "select version from sys.v_$timezone_file"));
    }

    /** PREFIXUPS raises job_queue_processes (2, with 4 CPU threads, to 8) while its fixups run, then sets back the 2. */
    @Test
    void fixupsSetJobQueueProcessesBackAfterRaisingIt() throws Exception {
        bed.sql("ORCL", "insert into sys.v_$parameter values('job_queue_processes', '2', 'FALSE', 'FALSE')");
        assertEquals(0, bed.run("-mode", "fixups", "-noconsole", "-silent"));
        assertEquals("2", bed.query("ORCL", "select value from sys.v_$parameter where name = 'job_queue_processes'"));
    }

    /** -preupgrade HOME: the checks of the databases as a classic preupgrade, an analyze when no mode is given. */
    @Test
    void preupgradeAnalyzesTheDatabases() throws Exception {
        assertEquals(0, bed.run("-preupgrade", bed.target.toString(), "-noconsole", "-silent"));
        String progress = bed.log("status", "progress.json");
        assertTrue(progress.contains("\"status\":\"FINISHED\"") && progress.contains("SETUP,PRECHECKS\""), progress);
        assertTrue(bed.log("prechecks", "orcl_prechecks_checks.log").contains("dictionary_stats"));
    }

    /** A second run without a console in the log folder of a run whose jobs all ended well has none to run: it ends. */
    @Test
    void aSecondRunAfterJobsThatEndedWellEndsAtOnce() throws Exception {
        assertEquals(0, bed.run("-mode", "analyze", "-noconsole", "-silent"));
        AutoUpgTestBed.reset();
        int first = bed.read("logs/cfgtoollogs/upgrade/auto/autoupgrade.log").length();
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(60), () -> bed.run("-mode", "analyze", "-noconsole")));
        String runLog = bed.read("logs/cfgtoollogs/upgrade/auto/autoupgrade.log").substring(first);
        assertTrue(runLog.contains("Total jobs 1, finished 1") && runLog.contains("Command ended: exit"), runLog);
    }

    /** -restore needs the numbers of jobs, each a job of the earlier run in the log folder: else its message. */
    @Test
    void restoreOfNoJobEndsWithItsMessage() throws Exception {
        Path state = bed.dir.resolve("logs/cfgtoollogs/upgrade/auto/config_files/jobs_table.ser");
        Files.createDirectories(state.getParent());
        Map<Integer, Job> jobs = new ConcurrentHashMap<>();
        jobs.put(100, Job.newInstance(100, "ORCL", "ORCL"));
        Files.write(state, ObjectSerializer.serialize(jobs));
        String said = bed.err(1, "-restore", "-noconsole") + bed.err(1, "-restore", "-jobs", "7", "-noconsole");
        assertTrue(said.contains("UPG-1106") && said.contains("UPG-1116: job 7"), said);
    }

    /** A config file without a required entry ends the start with its message (postfixups reads the target home). */
    @Test
    void aMissingRequiredEntryEndsWithItsMessage() throws Exception {
        Path config = bed.config();
        Files.write(config, Files.readAllLines(config).stream().filter(l -> !l.startsWith("upg1.target_home="))
                .collect(Collectors.toList()));
        String said = bed.err(1, "-mode", "postfixups", "-noconsole");
        assertTrue(said.contains("UPG-1118: upg1: the value of target_home is missing or not valid"), said);
        // so does a database without source_home, also one that names only its sid, before its database is read
        config = bed.config();
        Files.write(config, Files.readAllLines(config).stream().filter(l -> !l.startsWith("upg1.source_home="))
                .collect(Collectors.toList()));
        said = bed.err(1, "-mode", "analyze", "-noconsole");
        assertTrue(said.contains("UPG-1118: upg1: the value of source_home is missing or not valid"), said);
        bed.config("crm.sid=CRM");
        said = bed.err(1, "-mode", "analyze", "-noconsole");
        assertTrue(said.contains("UPG-1118: crm: the value of source_home is missing or not valid"), said);
    }

    /**
     * The database of postfixups is the upgraded one, in the target home (here the global one): with none there it
     * ends with its message.
     */
    @Test
    void postfixupsWithNoDatabaseInTheTargetHomeEndsWithItsMessage() throws Exception {
        Path config = bed.config();
        Files.write(config, Files.readAllLines(config).stream()
                .map(l -> l.replace("upg1.target_home=", "global.target_home=")).collect(Collectors.toList()));
        String said = bed.err(1, "-mode", "postfixups", "-noconsole");
        assertTrue(said.contains("ORCL of upg1 is not up"), said);
    }

    @Test
    void loadPasswordRunsTheKeystoreConsole() throws Exception {
        Process p = bed.start("-load_password");
        try (OutputStream stdin = p.getOutputStream()) {
            // the console reads a line only once it has asked for it
            String[][] steps = {{"Enter password: ", "Welcome123"}, {"again: ", "Welcome123"}, {"TDE> ", "help"},
                {"TDE> ", "add ORCL"}, {"secret/Password: ", "Secret456"}, {"Re-enter", "Secret456"},
                {"TDE> ", "frobnicate"}, {"TDE> ", "save"}, {"auto-login", "YES"}, {"TDE> ", "exit"}};
            int mark = 0;
            for (String[] step : steps) {
                assertTrue(bed.await(step[0], mark, 90), bed.out.toString());
                mark = bed.out.length();
                stdin.write((step[1] + "\n").getBytes(StandardCharsets.UTF_8));
                stdin.flush();
            }
            assertTrue(p.waitFor(30, TimeUnit.SECONDS), bed.out.toString());
        }
        assertEquals(0, p.exitValue(), bed.out.toString());
        String said = bed.out.toString();
        assertTrue(said.contains("The keystore was updated") && said.contains("add SID [-pdb PDB]")
                && said.contains("Unsupported command") && !said.contains("Wrong arguments"), said);
        assertTrue(Files.exists(bed.dir.resolve("keystore/ewallet.p12")) && Files.exists(bed.dir.resolve("keystore/cwallet.sso")));
    }
}
