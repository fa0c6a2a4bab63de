/*
 * Builds the text of the plain status command from three parts appended in order. The first gives
 * the configuration file, the log location and the deploy mode. The second gives counts of
 * databases and of jobs by outcome. The third is a table with one progress bar for each job in the
 * shared jobs table. Each bar comes from jobProgressToPercentage, which turns the job's place in
 * its job definition's stage list into a whole percentage.
 */
package oracle.upgrade.autoupgrade.console.cmds.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgStage;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.ux.Record;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

public class GeneralStatus implements IReport {
    private final Language lang = Language.getInstance();

    private final Settings settings;
    private final UpgLogger logger;

    public GeneralStatus(Settings settings, UpgLogger logger) {
        this.settings = settings;
        this.logger = logger;
    }

    private void assembleConfig(StringBuilder sb) {
        sb.append(lang.txt("CSG_M1", settings.getConfigFilePath(), settings.getAutoUpgLogs(), settings.getDepMode().userDeployMode().name()));
    }

    private void assembleJobsSummary(StringBuilder sb) {
        int totalDbs = JobsReporter.totalDatabases(settings);
        int totalNonCDBs = JobsReporter.totalNonCDBDatabases(settings);
        int totalContainers = JobsReporter.totalContainerDatabases(settings);
        int finishedJobsSuccessfully = JobsReporter.getFinishedJobs().size();
        // Failed and aborted jobs are shown as one combined count.
        int finishedJobsErrorAbort = JobsReporter.getFailedJobs().size() + JobsReporter.getAbortedJobs().size();
        int inProgressJobs = JobsReporter.getRunningJobs().size();
        sb.append(System.lineSeparator()).append(lang.txt("CSG_M2", totalDbs, totalNonCDBs, totalContainers, finishedJobsSuccessfully, finishedJobsErrorAbort, inProgressJobs));
    }

    private void assembleProgress(StringBuilder sb) {
        List<Record<Integer, String>> progresses = new ArrayList<>();
        // Rows follow the jobs table's iteration order and are keyed by job id.
        for (Map.Entry<Integer, Job> entry : AutoUpgMain.jobsTable.entrySet()) {
            int progress = jobProgressToPercentage(entry.getValue());
            String value = StatusUtils.createBar(progress);
            progresses.add(Record.newInstance(entry.getKey(), value));
        }
        TableBuilder<Record<Integer, String>> tableBuilder = new TableBuilder<>();
        tableBuilder.addColumn(lang.txt("CSG_M3"), Record::key);
        tableBuilder.addColumn(lang.txt("CSG_M4"), Record::value);
        String table = StatusUtils.formatTable(tableBuilder.createString(progresses), logger);
        // The progress column header CSG_M4 also serves as the section title above the table.
        sb.append(System.lineSeparator()).append(System.lineSeparator()).append(lang.txt("CSG_M4")).append(System.lineSeparator()).append(table);
    }

    private int jobProgressToPercentage(Job job) {
        try {
            List<Job> finishedJobs = JobsReporter.getFinishedJobs();
            // A finished job reads 100 without its definition being consulted.
            if (finishedJobs.contains(job)) {
                return 100;
            }
            Optional<AutoUpgDefinition> opcDefinition = JobDefinitions.getInstance().getJobDefinition(job);
            // A job with no definition, or later one with no current stage, logs an info line and
            // reads 0, so the rest of the status still prints.
            if (!opcDefinition.isPresent()) {
                logger.info(lang.entxt("CSG_M6", job.getJobId(), job.getStage().name()));
                return 0;
            }
            AutoUpgDefinition jobDefinition = opcDefinition.get();
            List<AutoUpgStage> stageList = jobDefinition.getAutoUpgStages();
            Optional<AutoUpgStage> opcCurrentStage = jobDefinition.getCurrentStage();
            if (!opcCurrentStage.isPresent()) {
                logger.info(lang.entxt("CSG_M7", job.getJobId(), job.getStage().name()));
                return 0;
            }
            AutoUpgStage currentStage = opcCurrentStage.get();
            double currentStageId;
            // The stage index serves as the count of stages done, except that the first stage
            // counts as one. With 8 stages, the current stage at index 0 gives 1/8 = 12.5, which
            // Math.round turns into 13; at index 4 it gives 4/8 = 50.
            if (stageList.indexOf(currentStage) == 0) {
                currentStageId = stageList.indexOf(currentStage) + 1; // first step
            } else {
                currentStageId = stageList.indexOf(currentStage);
            }
            double totalStages = stageList.size();
            // Both operands are doubles, so 3 of 8 stages gives 0.375 rather than the 0 that int
            // division would give.
            double reason = currentStageId / totalStages;
            double percentage = reason * 100.0;
            return (int) Math.round(percentage);
        } catch (Exception e) {
            // Any exception in the lookup is logged as a warning and the job shows 0, so one bad
            // job does not stop the report.
            logger.warn(e.getMessage(), e);
            return 0;
        }
    }

    @Override
    public String report() {
        StringBuilder sb = new StringBuilder();
        assembleConfig(sb);
        assembleJobsSummary(sb);
        assembleProgress(sb);
        return sb.toString();
    }
}
