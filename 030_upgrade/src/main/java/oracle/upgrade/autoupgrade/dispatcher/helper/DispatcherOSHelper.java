/*
 * Static helpers for a job's dispatcher. One logs a timing summary per stage from the job's marks,
 * found in the global jobs table. The others copy a pfile between folders and delete the
 * during-upgrade pfile. The file helpers log I/O errors and swallow them, so callers get a boolean
 * or nothing instead of an exception.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.Mark;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * File and summary work of a job's dispatcher: the time each stage took, and the pfile of the upgrade
 * that later steps of the target home use.
 */
public final class DispatcherOSHelper {

    private static final Language lang = Language.getInstance();

    private DispatcherOSHelper() {
    }

    /**
     * Logs the stages the job ran, each with its start, end and length.
     */
    public static void writeStageSummary(int jobId, UpgLogger logger) {
        Job job = AutoUpgMain.jobsTable.get(jobId);
        // A job missing from the table logs nothing at all.
        if (job == null) {
            return;
        }
        logger.info(lang.entxt("DOH_STAGE_SUMMARY", jobId));
        for (Mark mark : job.getMarks()) {
            LocalDateTime start = mark.getStart().orElse(null);
            LocalDateTime end = mark.getEnd().orElse(null);
            // The length is an ISO-8601 duration, for example PT1M30S for a stage that took 90
            // seconds. A stage without a start or an end gets an empty length.
            String took = start != null && end != null ? Duration.between(start, end).toString() : "";
            logger.info(lang.entxt("DOH_STAGE_MARK", mark.getStage(), start, end == null ? "" : end, took));
        }
    }

    /**
     * Copies a pfile from one folder to another.
     *
     * @return true when the file was copied
     */
    public static boolean copyPfile(String sourceDir, String targetDir, String fileName, UpgradeConfig uc,
                                    UpgLogger logger) {
        Path source = Paths.get(sourceDir, fileName);
        Path target = Paths.get(targetDir, fileName);
        try {
            // Creates the target folder and any missing parents first, so the copy does not fail
            // on a new folder.
            Files.createDirectories(target.getParent());
            // An existing file with the same name is overwritten. A missing source throws, and the
            // method then returns false.
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            logger.info(lang.entxt("DOH_PFILE_COPIED", source, target, uc.getSID()));
            return true;
        } catch (IOException e) {
            logger.warn(lang.entxt("DOH_PFILE_NOT_COPIED", source, target, e.getMessage()), e);
            return false;
        }
    }

    /**
     * Removes the during-upgrade pfile of the upgrade from a folder.
     */
    public static void removePfileAfterDbUpgrade(String dir, UpgradeConfig uc, UpgLogger logger) {
        // The file name is the during-upgrade prefix followed by catctl.ora.
        Path pfile = Paths.get(dir, PFileScope.DURING_UPGRADE.getFileNamePrefix() + "catctl.ora");
        try {
            // A file that is not there is not an error and logs nothing.
            if (Files.deleteIfExists(pfile)) {
                logger.info(lang.entxt("DOH_PFILE_REMOVED", pfile, uc.getSID()));
            }
        } catch (IOException e) {
            logger.warn(lang.entxt("DOH_PFILE_NOT_REMOVED", pfile, e.getMessage()), e);
        }
    }
}
