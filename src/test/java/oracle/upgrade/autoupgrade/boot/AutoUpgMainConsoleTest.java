package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;

/**
 * AutoUpgMain started in console mode, in its own process (the console reads the process's stdin): each
 * command of the console is typed at the {@code upg> } prompt, one line at a time, and answered.
 */
class AutoUpgMainConsoleTest {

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

    private int prompts() {
        String s = out.toString();
        int n = 0;
        for (int i = s.indexOf("upg> "); i >= 0; i = s.indexOf("upg> ", i + 1)) {
            n++;
        }
        return n;
    }

    private void waitFor(String text, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!out.toString().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    /** Types a line (and y to a question) and waits for the next prompt; gives what the console printed. */
    private String type(OutputStream stdin, String line) throws Exception {
        int before = prompts();
        int from = out.length();
        stdin.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        stdin.flush();
        long end = System.currentTimeMillis() + 20000;
        boolean asked = false;
        while (prompts() == before && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            if (!asked && out.substring(from).contains("[y|n]")) {
                asked = true;
                stdin.write("y\n".getBytes(StandardCharsets.UTF_8));
                stdin.flush();
            }
        }
        Thread.sleep(300);
        return out.substring(from);
    }

    @Test
    void theConsoleAnswersEachCommand() throws Exception {
        Path source = home("source");
        Path target = home("target");
        Files.createDirectories(dir.resolve("base"));
        System.setProperty("oracle.jdbc.h2dir", source.resolve("dbs").toString());
        Class.forName("oracle.jdbc.OracleDriver");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/ORCL", "sys", "");
             Statement s = c.createStatement()) {
            for (String sql : AutoUpgMainAnalyzeTest.DICTIONARY) {
                // without DATABASE_PROPERTIES a check cannot run: the job ends in error, and can be resumed
                if (!sql.contains("database_properties")) {
                    s.execute(sql);
                }
            }
        }
        Path logs = dir.resolve("logs");
        Path config = dir.resolve("config.cfg");
        Files.write(config, String.join("\n", "global.autoupg_log_dir=" + logs, "upg1.sid=ORCL",
                "upg1.source_home=" + source, "upg1.target_home=" + target, "upg1.source_base=" + dir.resolve("base"),
                "upg1.target_base=" + dir.resolve("base"), "upg1.target_version=19", "").getBytes(StandardCharsets.UTF_8));

        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), AutoUpgMain.class.getName(),
                "-config", config.toString(), "-mode", "analyze").redirectErrorStream(true).start();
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
            waitFor("upg> ", 60);
            // the job of the config file runs its analyze stages to the end
            long end = System.currentTimeMillis() + 90000;
            String lsj = "";
            while (System.currentTimeMillis() < end && !lsj.contains("FINISHED") && !lsj.contains("ERROR")) {
                Thread.sleep(1000);
                lsj = type(stdin, "lsj");
            }
            assertTrue(lsj.contains("PRECHECKS") && lsj.contains("UPG1316"), lsj);
            String[][] answers = {
                {"status", "[ANALYZE]"}, {"status -job 100", "Job 100 for ORCL"}, {"fxlist -job 100", "Fixups of job 100"},
                {"fxlist -job 100 -c ORCL alter dictionary_stats run NO", "The fixup DICTIONARY_STATS was changed"},
                {"fxlist -job 100 -c ORCL alter dictionary_stats run MAYBE", "The run value is not valid"},
                {"logs", "AutoUpgrade logs folder"}, {"lsr", "No job is being restored"},
                {"lsa", "No job is being aborted"}, {"meta", "Context of job 100"}, {"hwinfo", "CPU cores"},
                {"hist", "-> status -job 100"}, {"/1", "[ANALYZE]"}, {"help", "Commands of the console"},
                {"tasks", "queue_reader"}, {"clear", "\033[H"}, {"resume -job 100", "Job 100 for ORCL is resumed"},
                {"abort -job 100", "Job 100 was aborted"}, {"lsa", "100 |"},
                {"restore -job 100", "Job 100 is queued to be restored"}, {"lsr", "100 |"},
                {"restart", "RESTARTING restart done"}, {"drop all", "Unrecognized command: drop all"},
                {"exit", "Exiting"},
            };
            for (String[] answer : answers) {
                String said = type(stdin, answer[0]);
                assertTrue(said.contains(answer[1]), answer[0] + ": " + said);
            }
            assertTrue(p.waitFor(30, TimeUnit.SECONDS), out.toString());
        } finally {
            p.destroyForcibly();
        }
        assertEquals(0, p.exitValue(), out.toString());
    }
}
