/*
 * Dumps internal job state to the console. It prints each job's id with the stage from
 * JobsReporter.calculateFinalStage, then the id and SID of pending, aborted, failed and finished
 * jobs under localized headings. Next, for each job, it prints the keys of its full context table
 * between opening and closing messages. Finally it prints each job's undo actions grouped by key,
 * with their counts and toString output. The jobs map is taken from AutoUpgMain.jobsTable when the
 * object is built.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.rollback.pojos.Undoable;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Job;

public class Meta extends Cmd {
    private final Map<Integer, Job> jobsTable;

    public Meta() {
        this.jobsTable = AutoUpgMain.jobsTable;
    }

    @Override
    public void execute() {
        Language lang = Language.getInstance();
        jobsTable.forEach((jobId, job) ->
                StdUtil.println(lang.entxt("META_M1", jobId, JobsReporter.calculateFinalStage().name())));
        StdUtil.println(lang.entxt("META_M2"));
        JobsReporter.getPendingJobs().forEach(job ->
                StdUtil.println(job.getJobId() + " " + job.getOracleSid()));
        StdUtil.println(lang.entxt("META_M3"));
        JobsReporter.getAbortedJobs().forEach(job ->
                StdUtil.println(job.getJobId() + " " + job.getOracleSid()));
        StdUtil.println(lang.entxt("META_M4"));
        JobsReporter.getFailedJobs().forEach(job ->
                StdUtil.println(job.getJobId() + " " + job.getOracleSid()));
        StdUtil.println(lang.entxt("META_M5"));
        JobsReporter.getFinishedJobs().forEach(job ->
                StdUtil.println(job.getJobId() + " " + job.getOracleSid()));
        jobsTable.forEach((jobId, job) -> {
            StdUtil.println(lang.entxt("META_M6", jobId));
            StdUtil.println(lang.entxt("META_M8", jobId));
            for (Map.Entry<String, String> entry: job.getFullContextTable().entrySet()) {
                // Only the context keys are printed, not their values.
                StdUtil.println("[" + entry.getKey() + "]");
            }
            StdUtil.println(lang.entxt("META_M7", jobId));
        });
        jobsTable.forEach((jobId, job) -> {
            StdUtil.println(lang.entxt("META_M9", jobId));
            StdUtil.println(lang.entxt("META_M10", jobId));
            Map<String, List<Undoable>> undoMap = job.getUndoContainer().undoActions();
            for (Map.Entry<String, List<Undoable>> entry: undoMap.entrySet()) {
                // Each group prints its key and the number of undo actions before listing them.
                StdUtil.println(lang.entxt("META_M12", entry.getKey(), entry.getValue().size()));
                for (Undoable undo: entry.getValue()) {
                    StdUtil.println(undo.toString());
                }
            }
            StdUtil.println(lang.entxt("META_M11", jobId));
        });
    }
}
