/*
 * Builds the status text from GeneralStatus, followed by one JobStatus per job in ascending job
 * number, with blank lines between them. It writes that text as status.log, and HTML-escaped
 * inside a pre block as status.html. Each call replaces both files in full. Any I/O or runtime
 * failure is only logged as a warning.
 */
package oracle.upgrade.autoupgrade.console.cmds.status;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.status.job.JobStatus;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * The status reports of a run, {@code status/status.log} and {@code status/status.html} of the global log
 * folder: what the console's "status" and "status -job N" of each job answer, written again at each change
 * of a job.
 */
public final class StatusReports {

    private StatusReports() {
    }

    public static void write(Settings settings) {
        UpgLogger logger = settings.getLogger();
        try {
            StringBuilder text = new StringBuilder(new GeneralStatus(settings, logger).report());
            // A TreeSet orders the job numbers: 102, 100, 101 come out as 100, 101, 102.
            for (Integer jobId : new TreeSet<>(AutoUpgMain.jobsTable.keySet())) {
                text.append(Constants.NEW_LINE).append(Constants.NEW_LINE)
                        .append(new JobStatus(settings, logger, String.valueOf(jobId)).report());
            }
            String html = "<html><head><meta charset=\"UTF-8\"><title>Status</title></head><body><pre>"
                    + text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    + "</pre></body></html>";
            Path dir = Paths.get(settings.getAutoUpgLogs(), Directories.STATUS_DIR.val());
            // Creating the folder first lets the first write succeed in a fresh log folder; the
            // call does nothing when the folder already exists.
            Files.createDirectories(dir);
            Files.write(dir.resolve("status.log"), text.toString().getBytes(StandardCharsets.UTF_8));
            Files.write(dir.resolve("status.html"), html.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            logger.warn(e.getMessage(), e);
        }
    }
}
