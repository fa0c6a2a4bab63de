package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.pojos.Job;

/**
 * The other modes of AutoUpgMain's command line: the zip of the logs, the keystore's password console
 * ({@code -load_password}, in its own process as it reads the process's stdin), fixups and postfixups, the
 * system restore.
 */
class AutoUpgMainModesTest {

    @TempDir
    Path dir;

    private final String h2dir = System.getProperty("oracle.jdbc.h2dir");
    private final StringBuffer out = new StringBuffer();

    @AfterEach
    void reset() {
        JobDefinitions.reset();
        AutoUpgMain.jobsTable.clear();
        AutoUpgMain.cmdQueue.clear();
        if (h2dir == null) {
            System.clearProperty("oracle.jdbc.h2dir");
        } else {
            System.setProperty("oracle.jdbc.h2dir", h2dir);
        }
    }

    private Path home(String name) throws Exception {
        Path home = dir.resolve(name);
        Files.createDirectories(home.resolve("bin"));
        Files.createSymbolicLink(home.resolve("bin/sqlplus"), Paths.get("stubs/bin/sqlplus").toAbsolutePath());
        return home;
    }

    /** A config file of one database, ORCL, whose dictionary stands in the home named. */
    private Path config(String dbHome) throws Exception {
        Path source = home("source");
        Path target = home("target");
        Files.createDirectories(dir.resolve("base"));
        System.setProperty("oracle.jdbc.h2dir", dir.resolve(dbHome).resolve("dbs").toString());
        Class.forName("oracle.jdbc.OracleDriver");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement()) {
            for (String sql : AutoUpgMainAnalyzeTest.DICTIONARY) {
                s.execute(sql);
            }
        }
        Path config = dir.resolve("config.cfg");
        Files.write(config, String.join("\n", "global.autoupg_log_dir=" + dir.resolve("logs"), "upg1.sid=ORCL",
                "global.keystore=" + dir.resolve("keystore"),
                "upg1.source_home=" + source, "upg1.target_home=" + target, "upg1.source_base=" + dir.resolve("base"),
                "upg1.target_base=" + dir.resolve("base"), "upg1.target_version=19", "").getBytes(StandardCharsets.UTF_8));
        return config;
    }

    @Test
    void zipPutsTheLogsOfTheConfigFileInOneFile() throws Exception {
        Path config = config("source");
        Files.createDirectories(dir.resolve("logs/ORCL/100"));
        Files.write(dir.resolve("logs/ORCL/100/autoupgrade_20261214.log"), "a job log\n".getBytes(StandardCharsets.UTF_8));

        assertEquals(0, AutoUpgMain.run(new String[]{"-config", config.toString(), "-zip"}));

        Path zip;
        try (Stream<Path> s = Files.list(dir.resolve("logs"))) {
            zip = s.filter(f -> f.getFileName().toString().matches("autoupgrade_\\d{8}_\\d{6}\\.zip")).findFirst().get();
        }
        try (ZipFile z = new ZipFile(zip.toFile())) {
            assertTrue(z.stream().anyMatch(e -> e.getName().endsWith("ORCL/100/autoupgrade_20261214.log")));
        }
    }

    /** Runs SQL on the database ORCL of a home. */
    private void sql(String home, String... statements) throws Exception {
        System.setProperty("oracle.jdbc.h2dir", dir.resolve(home).resolve("dbs").toString());
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement()) {
            for (String sql : statements) {
                s.execute(sql);
            }
        }
    }

    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8);
    }

    /**
     * fixups runs PRECHECKS and PREFIXUPS, where the fixups run as the checklist says; postfixups, after the
     * upgrade, POSTCHECKS and POSTFIXUPS on the target home's database. Both in this JVM, one after the other.
     */
    @Test
    void fixupsAndPostfixupsRunTheirChecksFirst() throws Exception {
        Path config = config("source");
        Files.write(dir.resolve("checklist.cfg"), String.join("\n", "[container] ORCL", "[checkname] dictionary_stats",
                "[stage] PRECHECKS", "[fixup_available] YES", "[runfix] NO", "[severity] RECOMMEND", "")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(config, ("upg1.checklist=" + dir.resolve("checklist.cfg") + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        assertEquals(0, AutoUpgMain.run(new String[]{"-config", config.toString(), "-mode", "fixups", "-noconsole", "-silent"}));
        String progress = read("logs/ORCL/100/status/progress.json");
        assertTrue(progress.contains("\"status\":\"FINISHED\"") && progress.contains("PREFIXUPS"), progress);
        // the fixup of pre_fixed_objects gathered the statistics, so its check passes now; dictionary_stats' did not run
        String fixups = read("logs/ORCL/100/prefixups/orcl_prefixups_fixups.log");
        assertTrue(fixups.contains("pre_fixed_objects: ran true, passed true") && !fixups.contains("dictionary_stats"), fixups);

        // the upgrade: the database is in the target home, at its new release
        Files.move(dir.resolve("source/dbs"), dir.resolve("target/dbs"));
        sql("target", "update sys.v_$instance set version = '19.0.0.0.0', version_full = '19.3.0.0.0'",
                "update sys.registry$ set version = '19.3.0.0.0', prv_version = '12.2.0.1.0'");
        Files.move(dir.resolve("logs"), dir.resolve("logs.fixups"));
        JobDefinitions.reset();
        AutoUpgMain.jobsTable.clear();
        AutoUpgMain.cmdQueue.clear();
        assertEquals(0, AutoUpgMain.run(new String[]{"-config", config.toString(), "-mode", "postfixups", "-noconsole", "-silent"}));
        progress = read("logs/ORCL/100/status/progress.json");
        assertTrue(progress.contains("\"status\":\"FINISHED\"") && progress.contains("POSTCHECKS,POSTFIXUPS"), progress);
        fixups = read("logs/ORCL/100/postfixups/orcl_postfixups_fixups.log");
        assertTrue(fixups.contains("post_dictionary: ran true, passed true"), fixups);
    }

    /** -preupgrade HOME: the checks of the databases as a classic preupgrade, an analyze when no mode is given. */
    @Test
    void preupgradeAnalyzesTheDatabases() throws Exception {
        Path config = config("source");
        assertEquals(0, AutoUpgMain.run(new String[]{"-config", config.toString(), "-preupgrade",
            dir.resolve("target").toString(), "-noconsole", "-silent"}));
        String progress = read("logs/ORCL/100/status/progress.json");
        assertTrue(progress.contains("\"status\":\"FINISHED\"") && progress.contains("SETUP,PRECHECKS\""), progress);
        assertTrue(read("logs/ORCL/100/prechecks/orcl_prechecks_checks.log").contains("dictionary_stats"));
    }

    /** -restore needs the numbers of jobs, each a job of the earlier run in the log folder: else its message. */
    @Test
    void restoreOfNoJobEndsWithItsMessage() throws Exception {
        Path config = config("source");
        Path state = dir.resolve("logs/cfgtoollogs/upgrade/auto/config_files/jobs_table.ser");
        Files.createDirectories(state.getParent());
        Map<Integer, Job> jobs = new ConcurrentHashMap<>();
        jobs.put(100, Job.newInstance(100, "ORCL", "ORCL"));
        Files.write(state, ObjectSerializer.serialize(jobs));
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            assertEquals(1, AutoUpgMain.run(new String[]{"-config", config.toString(), "-restore", "-noconsole"}));
            assertEquals(1, AutoUpgMain.run(new String[]{"-config", config.toString(), "-restore", "-jobs", "7", "-noconsole"}));
        } finally {
            System.setErr(err);
        }
        String said = captured.toString("UTF-8");
        assertTrue(said.contains("UPG-1106") && said.contains("UPG-1116: job 7"), said);
    }

    /** The database of postfixups is the upgraded one, in the target home: with none there it ends with its message. */
    @Test
    void postfixupsWithNoDatabaseInTheTargetHomeEndsWithItsMessage() throws Exception {
        Path config = config("source");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        int rc;
        try {
            rc = AutoUpgMain.run(new String[]{"-config", config.toString(), "-mode", "postfixups", "-noconsole"});
        } finally {
            System.setErr(err);
        }
        assertEquals(1, rc);
        assertTrue(captured.toString("UTF-8").contains("ORCL of upg1 is not up"), captured.toString("UTF-8"));
    }

    @Test
    void loadPasswordRunsTheKeystoreConsole() throws Exception {
        Path config = config("source");
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), AutoUpgMain.class.getName(),
                "-config", config.toString(), "-load_password").redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (InputStream in = p.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.append(new String(b, 0, n, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // the process has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        try (OutputStream stdin = p.getOutputStream()) {
            // the console reads a line only once it has asked for it
            String[][] steps = {{"Enter password: ", "Welcome123"}, {"again: ", "Welcome123"}, {"TDE> ", "help"},
                {"TDE> ", "add ORCL"}, {"secret/Password: ", "Secret456"}, {"Re-enter", "Secret456"},
                {"TDE> ", "frobnicate"}, {"TDE> ", "save"}, {"auto-login", "YES"}, {"TDE> ", "exit"}};
            int mark = 0;
            for (String[] step : steps) {
                long end = System.currentTimeMillis() + 90000;
                while (!out.substring(mark).contains(step[0]) && System.currentTimeMillis() < end) {
                    Thread.sleep(100);
                }
                assertTrue(out.substring(mark).contains(step[0]), out.toString());
                mark = out.length();
                stdin.write((step[1] + "\n").getBytes(StandardCharsets.UTF_8));
                stdin.flush();
            }
            assertTrue(p.waitFor(30, TimeUnit.SECONDS), out.toString());
        } finally {
            p.destroyForcibly();
        }
        assertEquals(0, p.exitValue(), out.toString());
        String said = out.toString();
        assertTrue(said.contains("The keystore was updated") && said.contains("add SID [-pdb PDB]")
                && said.contains("Unsupported command") && !said.contains("Wrong arguments"), said);
        assertTrue(Files.exists(dir.resolve("keystore/ewallet.p12")) && Files.exists(dir.resolve("keystore/cwallet.sso")));
    }
}
