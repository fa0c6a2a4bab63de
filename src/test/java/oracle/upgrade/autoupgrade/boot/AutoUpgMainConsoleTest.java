package oracle.upgrade.autoupgrade.boot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * AutoUpgMain started in console mode, in its own process (the console reads the process's stdin): each
 * command of the console is typed at the {@code upg> } prompt, one line at a time, and answered.
 */
class AutoUpgMainConsoleTest {

    @RegisterExtension
    final AutoUpgTestBed bed = new AutoUpgTestBed();
    private final StringBuffer out = bed.out;

    private int prompts() {
        String s = out.toString();
        int n = 0;
        for (int i = s.indexOf("upg> "); i >= 0; i = s.indexOf("upg> ", i + 1)) {
            n++;
        }
        return n;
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
        bed.dictionary();
        // without DATABASE_PROPERTIES a check cannot run: the job ends in error, and can be resumed
        bed.sql("ORCL", "drop table sys.database_properties");
        bed.config();

        Process p = bed.start("-mode", "analyze");
        try (OutputStream stdin = p.getOutputStream()) {
            bed.await("upg> ", 0, 60);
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
        }
        // the job ended in error (its restore failed: no restore point): the exit code says so
        assertEquals(2, p.exitValue(), out.toString());
    }

    /** Lines that come in at once, as piped or pasted ones do, are each read and answered in turn. */
    @Test
    void linesThatComeInAtOnceAreEachAnswered() throws Exception {
        bed.dictionary();
        bed.config();

        Process p = bed.start("-mode", "analyze");
        try (OutputStream stdin = p.getOutputStream()) {
            bed.await("upg> ", 0, 60);
            int from = out.length();
            stdin.write("hwinfo\nlogs\n".getBytes(StandardCharsets.UTF_8));
            stdin.flush();
            assertTrue(bed.await("AutoUpgrade logs folder", from, 30), out.substring(from));
            assertTrue(out.substring(from).contains("CPU cores"), out.substring(from));
        }
    }
}
