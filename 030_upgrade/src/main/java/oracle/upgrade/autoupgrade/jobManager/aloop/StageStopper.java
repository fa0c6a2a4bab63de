/*
 * Aborts jobs that stay too long in a timed stage. The constructor builds a per-stage limit in
 * minutes from system parameters read once when the class loads. Each run walks the running jobs
 * and measures time spent in the job's current stage from its marks. Past the limit, it logs an
 * error and queues an abort command for that job on AutoUpgMain.cmdQueue.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.Mark;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class StageStopper extends TimerEvent {

    /**
     * The static limits come from the Settings singleton at class load, not from the Settings
     * passed to the constructor.
     */
    private static final Settings settings = Settings.getInstance();
    private static final int UNLIMITED = -1;
    private static final int MAX_FIXUP_TIME_MINUTES = settings.sysIntParam(SysParameter.DB_FIXUP_ABORT_TIMER);
    private static final int MAX_GRP_TIME_MINUTES = settings.sysIntParam(SysParameter.DB_GRP_ABORT_TIMER);
    private static final int MAX_UPGRADE_TIME_MINUTES = settings.sysIntParam(SysParameter.DB_UPGRADE_ABORT_TIMER);
    private static final int MAX_POSTUPGRADE_TIME_MINUTES = settings.sysIntParam(SysParameter.DB_POST_UPGRADE_ABORT_TIMER);

    private final UpgLogger logger;
    /**
     * Gets an entry for every Stage value; stages without a timer map to UNLIMITED.
     */
    private final Map<Stage, Integer> thresholds = new LinkedHashMap<>();

    public StageStopper(final Settings settings) {
        logger = settings.getLogger();
        for (final Stage stage: Stage.values()) {
            final int maxTime;
            switch (stage) {
                // Pre-fixups and post-fixups share one limit.
                case PREFIXUPS:
                case POSTFIXUPS:
                    maxTime = MAX_FIXUP_TIME_MINUTES;
                    break;
                case GRP:
                    maxTime = MAX_GRP_TIME_MINUTES;
                    break;
                case DBUPGRADE:
                    maxTime = MAX_UPGRADE_TIME_MINUTES;
                    break;
                case POSTUPGRADE:
                    maxTime = MAX_POSTUPGRADE_TIME_MINUTES;
                    break;
                default:
                    maxTime = UNLIMITED;
                    break;
            }
            thresholds.put(stage, maxTime);
        }
    }

    @Override
    int timer() {
        return 60;
    }

    @Override
    public void run() {
        final List<Job> jobs = JobsReporter.getRunningJobs();
        for (Job job: jobs) {
            final Stage stage = job.getStage();
            // Every non-null stage has an entry, so this only skips a job whose stage is null.
            if (!thresholds.containsKey(stage)) {
                continue;
            }
            if (thresholds.get(stage) == UNLIMITED) {
                continue;
            }
            final int maxMinutesInThisStage = thresholds.get(stage);
            final List<Mark> marks = job.getMarks();
            // Every mark of the current stage is checked, so several matching marks can each queue
            // an abort in the same run.
            for (Mark mark: marks) {
                if (mark.getStage() != stage) {
                    continue;
                }
                final Optional<LocalDateTime> startTime = mark.getStart();
                final Optional<LocalDateTime> endTime = mark.getEnd();
                // Elapsed time counts whole minutes from start to the mark's end, or to now while
                // it is open. With a limit of 30, a start at 10:00 and now at 10:30:59 give 30 and
                // trigger the abort; marks without a start are ignored.
                if (startTime.isPresent()&& startTime.get().
                        until(endTime.orElse(LocalDateTime.now()), ChronoUnit.MINUTES)
                        >= maxMinutesInThisStage) {
                    logger.errorBoth("SS_1", job.getJobId(), job.getOracleSid(), stage.name(), maxMinutesInThisStage);
                    try {
                        // The abort is sent as text on the command queue: abort -job followed by
                        // the job id.
                        AutoUpgMain.cmdQueue.put("abort -job " + job.getJobId());
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
}
