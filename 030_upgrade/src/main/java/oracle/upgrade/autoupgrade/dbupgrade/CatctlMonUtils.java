/*
 * Reads the first log, or the progress file, of one container's run and turns it into a share of
 * the whole. checkUpgradeProgress and checkPatchProgress return the new position, which the caller
 * passes back on its next poll. A change in position goes through record, which refreshes this
 * container's row in the list shared with other containers, copies the list into the table, logs
 * it as a table and updates the job's percentage. checkProgress and displaySqlStatementCount only
 * log, and displayCompletionPercentage records the final share.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.pojos.UpgradePercentage;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * What the monitor of a catctl.pl or datapatch run reads and shows: the phase the run has reached (the
 * highest "Phase #: N" line of its first log, of "Phases [0-N]") or how far datapatch has come (the lines
 * of its progress file, of the patch files its prerequisite run counted), as a percentage kept in the
 * job's progress table and in its progress.
 */
final class CatctlMonUtils extends BackBone {

    /**
     * Matches lines such as "Phase #: 12" or "Phase#12", with the colon and spaces optional, and
     * captures 12.
     */
    private static final Pattern PHASE = Pattern.compile("Phase\\s*#\\s*:?\\s*(\\d+)");
    /**
     * Matches "Phases [0-107]" and captures 107, the last phase number, so the run has 108 phases.
     */
    private static final Pattern PHASES = Pattern.compile("Phases\\s*\\[0-(\\d+)\\]");

    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final File resumeFile;
    private final UpgLogger logger;
    private final String containerName;
    /**
     * For catctl this is the phase total to use until a "Phases [0-N]" line is read; for datapatch
     * it is the divisor of the file count.
     */
    private final long maxNoOfPhases;
    private final Date todaysDate;
    private final TableBuilder<UpgradePercentage> tableBuilder;
    private final List<UpgradePercentage> upgradePercentages;
    private final ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable;

    CatctlMonUtils(UpgradeConfig upgCfg, File resumeFile, UpgLogger logger, String containerName, long maxNoOfPhases,
                   Date todaysDate, ExecuteSql executeSql, TableBuilder<UpgradePercentage> tableBuilder,
                   List<UpgradePercentage> upgradePercentages,
                   ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable, int jobId) {
        super(jobId);
        this.upgCfg = upgCfg;
        this.resumeFile = resumeFile;
        this.logger = logger;
        this.containerName = containerName;
        this.maxNoOfPhases = maxNoOfPhases;
        this.todaysDate = todaysDate;
        this.tableBuilder = tableBuilder;
        this.upgradePercentages = upgradePercentages;
        this.percentagesTable = percentagesTable;
    }

    /** A timer of the settings, in seconds, in milliseconds. */
    long setTimerValueInMilliSec(String seconds) {
        // For example "30" gives 30000. Surrounding spaces are trimmed, and a non-number throws
        // NumberFormatException.
        return Long.parseLong(seconds.trim()) * 1000L;
    }

    private List<String> resumeLines() {
        try {
            // ISO-8859-1 maps every byte to a character, so no byte in the log can make the read
            // fail. A missing file gives no lines, and the position stays as it was.
            return resumeFile.isFile() ? Files.readAllLines(resumeFile.toPath(), StandardCharsets.ISO_8859_1)
                    : new ArrayList<>();
        } catch (IOException e) {
            logger.warn(e.getMessage());
            return new ArrayList<>();
        }
    }

    /** The phase the upgrade has reached (the previous one while the resume file shows none). */
    long checkUpgradeProgress(long prevPhase) {
        long phase = prevPhase;
        long last = maxNoOfPhases;
        for (String line : resumeLines()) {
            Matcher m = PHASE.matcher(line);
            if (m.find()) {
                // Math.max keeps the phase from moving backwards, whatever order the lines come
                // in.
                phase = Math.max(phase, Long.parseLong(m.group(1)));
            }
            Matcher all = PHASES.matcher(line);
            if (all.find()) {
                last = Long.parseLong(all.group(1));
            }
        }
        // the share is known once the run has said how many phases it has ("Phases [0-N]")
        if (phase != prevPhase && last > 0) {
            // For example, phase 5 with "Phases [0-107]" gives 6 / 108, about 0.056, which is 6%.
            // Nothing is recorded while the phase has not moved.
            record((double) (phase + 1) / (last + 1));
        }
        return phase;
    }

    /** The number of patch files datapatch has run. */
    long checkPatchProgress(long prevFilesRun) {
        // Each nonblank line of the progress file counts as one file run.
        long files = resumeLines().stream().filter(l -> !l.trim().isEmpty()).count();
        if (files != prevFilesRun) {
            // With a divisor of 0 the share is 0. Otherwise 3 files of 12 gives 0.25, which is
            // 25%.
            record(maxNoOfPhases == 0 ? 0 : (double) files / maxNoOfPhases);
        }
        return files;
    }

    /** Logs the number of statements the sessions have run, and whether it moved since the last time. */
    void displaySqlStatementCount(String prevCmds, String cmds, boolean isProgress) {
        logger.info(lang.entxt("UPGRADE_SQL_COUNT", name(), prevCmds.trim(), cmds.trim(), isProgress));
    }

    /** After a window of the monitor: a run that showed no progress in it is reported. */
    void checkProgress(List<Boolean> progressAry) {
        // An empty window is not reported. Any single TRUE in it counts as progress.
        if (!progressAry.isEmpty() && !progressAry.contains(Boolean.TRUE)) {
            logger.warnBoth("UPGRADE_NO_PROGRESS", name());
            updateDetails(lang.txt("UPGRADE_NO_PROGRESS", name()));
        }
    }

    /** The end of the run: its share of the whole and how it ended (0 done, 1 aborted). */
    void displayCompletionPercentage(double completed, String key, int status) {
        record(completed);
        logger.info(lang.entxt(key, name(), (int) Math.round(completed * 100), status));
    }

    private String name() {
        // The non-CDB shows as its database name, such as "DB1"; a container shows as "DB1-PDB1".
        return containerName != null ? upgCfg.getDbName() + "-" + containerName : upgCfg.getDbName();
    }

    private void record(double share) {
        // The share is capped at 100%, so a count past its total does not show more.
        int percent = (int) Math.min(100, Math.round(share * 100));
        // the time since the upgrade started, e.g. 00:12:05
        long seconds = Math.max(0, (System.currentTimeMillis() - todaysDate.getTime()) / 1000);
        String time = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        // The list is shared, so the replace, snapshot and log steps run under its lock and give
        // one consistent view.
        synchronized (upgradePercentages) {
            // The container's old row is dropped before its new one is added, so each container
            // has one row.
            upgradePercentages.removeIf(p -> p.getContainerName().equals(name()));
            upgradePercentages.add(new UpgradePercentage(name(), percent, time));
            // A copy is stored, so later edits to the shared list do not change this entry.
            percentagesTable.put(name(), new ArrayList<>(upgradePercentages));
            logger.info(tableBuilder.createString(upgradePercentages));
        }
        // The job's percentage is updated outside the lock.
        updateProgressPercentage(percent);
    }
}
