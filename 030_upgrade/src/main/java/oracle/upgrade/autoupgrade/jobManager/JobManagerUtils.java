/*
 * Keeps the last job number in one file of the config files folder. calculateJobId reads it and
 * adds one, and saveJobId writes a number back; both are synchronized on the class, so two callers
 * in this JVM do not interleave. The other helpers build a new job record, make the job's folders
 * from the paths already set in the config, serialize all job configs next to the number file, and
 * work out a start delay in seconds.
 */
package oracle.upgrade.autoupgrade.jobManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The job numbers (kept in the config files folder, so a later run goes on counting), the new jobs,
 * their folders and the saved job configs.
 */
public final class JobManagerUtils {

    /** The number of the first job of a log folder. */
    private static final int FIRST_JOB_ID = 100;

    private JobManagerUtils() {
    }

    /**
     * The file sits in the config files folder under the LAST_JOB_ID name, so every job of that
     * folder shares one counter.
     */
    private static Path jobIdFile() {
        return Paths.get(Settings.getInstance().getConfigFilesBase(), Parameters.LAST_JOB_ID.val());
    }

    /** The number of the next job: one more than the last one saved. */
    public static synchronized int calculateJobId() {
        // calculateJobId never writes the file. The caller must call saveJobId, or the next call
        // returns the same number again.
        Path file = jobIdFile();
        if (!Files.exists(file)) {
            // No file yet means no job has been saved, so the count starts at 100.
            return FIRST_JOB_ID;
        }
        try {
            // Whitespace around the number is trimmed. For example, a saved 104 yields 105.
            return Integer.parseInt(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim()) + 1;
        } catch (IOException | NumberFormatException e) {
            // An unreadable or non-numeric file is only logged, and the count starts again at 100
            // as if the file were absent.
            Settings.getInstance().getLogger().warn(e.getMessage(), e);
            return FIRST_JOB_ID;
        }
    }

    public static synchronized void saveJobId(int jobId) {
        Path file = jobIdFile();
        try {
            Files.createDirectories(file.getParent());
            // Files.write replaces the whole content, leaving only the new number in the file.
            Files.write(file, String.valueOf(jobId).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is thrown unchecked, unlike a failed read, which only warns.
            throw new UncheckedIOException(e);
        }
    }

    /** A new job, scheduled: in SETUP, done with its preparation. */
    public static Job createJobBluePrint(int jobId, UpgradeConfig uc) {
        // The job is built with the SID and database name from the config and given its first
        // stage, operation and status in one chain.
        return Job.newInstance(jobId, uc.getSID(), uc.getDbName())
                .setStage(Stage.SETUP)
                .setOperation(Operation.PREPARING)
                .setStatus(Status.FINISHED);
    }

    /** Makes the log folders of the job. */
    public static void createDirTree(UpgradeConfig uc) {
        try {
            for (Directories dir : Directories.values()) {
                // The paths must be registered first, as JmUtils.addPaths does; uc.path(dir)
                // returns them. Existing folders are left as they are, and a failure stops at that
                // folder with the earlier ones already made.
                Files.createDirectories(uc.path(dir));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves the job configs as they are now (a later run of the same log folder reads them). */
    public static void saveSettings() {
        Settings settings = Settings.getInstance();
        try {
            // The entries are copied into an ArrayList and serialized to the UPGRADE_CONFIGS file
            // in the config files folder.
            ObjectSerializer.serialize(new ArrayList<>(settings.getUpgradeConfigEntries()),
                    Paths.get(settings.getConfigFilesBase(), Parameters.UPGRADE_CONFIGS.val()).toString(),
                    settings.getLogger());
        } catch (IOException e) {
            // A failed save only logs a warning, and the caller goes on.
            settings.getLogger().warn(e.getMessage(), e);
        }
    }

    /** The seconds from now until the job starts (0 once it has). */
    public static long calculateJobStartTime(Job job) {
        LocalDateTime start = job.getStartTime();
        if (start == null) {
            // A job with no start time counts as starting now.
            return 0L;
        }
        // until gives negative seconds for a past start, which max turns into 0. For example, a
        // start 90 seconds ahead gives 90, and one 30 seconds ago gives 0.
        return Math.max(0L, LocalDateTime.now().until(start, ChronoUnit.SECONDS));
    }
}
