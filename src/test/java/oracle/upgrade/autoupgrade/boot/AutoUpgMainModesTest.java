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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;

/**
 * The other modes of AutoUpgMain's command line: the zip of the logs, the keystore's password console
 * ({@code -load_password}, in its own process as it reads the process's stdin), fixups and postfixups.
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

    /** Runs AutoUpgMain with no console in its own process (the statics of a run are kept for one run). */
    private int runApart(Path config, String mode) throws Exception {
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), AutoUpgMain.class.getName(),
                "-config", config.toString(), "-mode", mode, "-noconsole", "-silent")
                .redirectErrorStream(true).redirectOutput(dir.resolve(mode + ".out").toFile()).start();
        try {
            assertTrue(p.waitFor(120, TimeUnit.SECONDS), mode);
        } finally {
            p.destroyForcibly();
        }
        return p.exitValue();
    }

    /** fixups runs PRECHECKS, PREFIXUPS; postfixups POSTCHECKS, POSTFIXUPS on the target home's database. */
    @Test
    void fixupsAndPostfixupsRunTheirChecksFirst() throws Exception {
        Path config = config("source");
        assertEquals(0, runApart(config, "fixups"));
        String progress = new String(Files.readAllBytes(dir.resolve("logs/ORCL/100/status/progress.json")), StandardCharsets.UTF_8);
        assertTrue(progress.contains("PREFIXUPS"), progress);
        assertTrue(Files.exists(dir.resolve("logs/ORCL/100/prechecks/orcl_prechecks_checks.log")));

        Files.move(dir.resolve("source/dbs"), dir.resolve("target/dbs"));
        Files.move(dir.resolve("logs"), dir.resolve("logs.fixups"));
        assertEquals(0, runApart(config, "postfixups"));
        progress = new String(Files.readAllBytes(dir.resolve("logs/ORCL/100/status/progress.json")), StandardCharsets.UTF_8);
        assertTrue(progress.contains("\"stage\":\"POSTCHECKS\""), progress);
        assertTrue(Files.exists(dir.resolve("logs/ORCL/100/postchecks/orcl_postchecks_checks.log")));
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
                long end = System.currentTimeMillis() + 30000;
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
