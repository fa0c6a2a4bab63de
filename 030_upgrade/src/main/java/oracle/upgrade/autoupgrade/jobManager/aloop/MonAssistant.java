/*
 * Timer event that watches jobs in three passes on each run. First, it creates one DBMonitor for
 * each job id the first time that job appears and keeps it for later runs. Second, it sets a
 * minutes-left message on scheduled jobs whose start time is still ahead. Third, for each
 * monitored running job it checks the time since the last update and runs that job's DBMonitor. A
 * job idle for at least the heartbeat retries value in minutes is reported once per SID, on
 * standard error and in the log, and the shared state map then marks it hanging so later runs stay
 * quiet.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.jobManager.DBMonitor;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.jobManager.MonitorState;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Status;

public class MonAssistant extends TimerEvent {

  private final Language lang = Language.getInstance();
  private final UpgLogger logger;
  /**
   * Keyed by job id and only ever added to, so a monitor built once is reused for the whole run.
   */
  private final Map<Integer, DBMonitor> dbMonitors = new HashMap<>();
  /**
   * Compared against whole minutes since the job's last update.
   */
  private final int jobTimeoutThreshold;
  private final int timer;
  /**
   * Shared with the caller and keyed by Oracle SID; reportHungJob expects an entry for the SID of
   * each job it reports.
   */
  private final Map<String, MonitorState> dbMonitorState;
  private final Settings settings;

  public MonAssistant(final Settings settings, final Map<String, MonitorState> dbMonitorState) {
    this.logger = settings.getLogger();
    this.dbMonitorState = dbMonitorState;
    this.settings = settings;
    jobTimeoutThreshold = settings.sysIntParam(SysParameter.HEARTBEAT_HEARTBEAT_RETRIES);
    // Six times the heartbeat sleep parameter, which EventLoop treats as seconds; for example, a
    // value of 10 gives 60.
    timer = settings.sysIntParam(SysParameter.HEARTBEAT_HEARTBEAT_SLEEP) * 6;
    logger.info(lang.entxt("START"));
  }

  @Override
  public int timer() {
    return timer;
  }

  @Override
  public int initialDelay() {
    return 5;
  }

  @Override
  public void run() {
    JobsReporter.getAllJobs().forEach(job -> {
      UpgradeConfig uc = settings.findUpgradeConfigFromSID(job.getOracleSid());
      // A job id that is already tracked keeps its existing DBMonitor; only new ids get one.
      if (dbMonitors.containsKey(job.getJobId())) {
        return;
      }
      DBMonitor dbMonitor = new DBMonitor(job, uc, logger);
      logger.info(lang.entxt("JM_MX1", job.getJobId()));
      dbMonitors.put(job.getJobId(), dbMonitor);
    });

    List<Job> scheduledJobs = JobsReporter.getScheduledJobs();
    List<Job> restoredJobs = JobsReporter.getRestoredJobs();
    for(Job job : scheduledJobs) {
      // Scheduled jobs that were also restored get no countdown message.
      if (restoredJobs.contains(job)){
        continue;
      }
      LocalDateTime now = LocalDateTime.now();
      LocalDateTime startTime = job.getStartTime();
      // A scheduled job without a start time is only logged.
      if (startTime == null) {
        logger.info(lang.entxt("JS_40", job.getJobId()));
        continue;
      }
      // Only a future start time on a non-aborted job updates the message, using whole minutes
      // left; a start 90 seconds ahead shows 1.
      if (startTime.compareTo(now) > 0 && job.getStatus() != Status.ABORTED) {
        job.setMessage(lang.entxt("JS_39",
                now.until(startTime, ChronoUnit.MINUTES)));
      }
    }

    List<Job> runningJobs = JobsReporter.getRunningJobs();
    for (Job job: runningJobs) {
      logger.info(lang.entxt("JM_START", job.getJobId(), job.getOracleSid()));
      if (!job.isMonitored()) {
        logger.info(lang.entxt("JM_SKIP", job.getJobId(), job.getOracleSid()));
        continue;
      }
      checkForHungJob(job);
      DBMonitor monitor;
      // A running job with no tracked monitor is skipped rather than given one here.
      if ((monitor = dbMonitors.get(job.getJobId())) != null) {
        monitor.runDBMonitors();
      }
    }
  }

  private void checkForHungJob(Job job) {
    LocalDateTime lastUpdate = job.getLastUpdate();
    LocalDateTime cTime = LocalDateTime.now();
    // Counts truncated whole minutes, so 4 minutes 59 seconds counts as 4 and a threshold of 5 is
    // not yet met.
    long minutesPassed = lastUpdate.until(cTime, ChronoUnit.MINUTES);
    logger.info(lang.entxt("JM_JOB_INSPECTION", job.getJobId(), job.getOracleSid(), cTime, lastUpdate, minutesPassed));
    if (minutesPassed >= jobTimeoutThreshold) {
        reportHungJob(job, minutesPassed);
    }
  }

  private void reportHungJob(Job job, long minutesPassed) {
    // Once a SID is marked hanging the report is not repeated; the flag is set only after the
    // report is written.
    if (dbMonitorState.get(job.getOracleSid()).isHanging()) {
      return;
    }
    logger.info(lang.entxt("JM_HUNGJOB", job.getOracleSid()));
    // Throws NullPointerException if no config matches the SID, before anything is printed.
    UpgradeConfig uc = Objects.requireNonNull(settings.findUpgradeConfigFromSID(job.getOracleSid()));
    // The same report goes to standard error and, as a warning, to the log.
    System.err.print(lang.txt(
            "JM_HUNGJOB_REPORT",
            job.getJobId(),
            job.getOracleSid(),
            job.getStageName(),
            job.getOperationName(),
            job.getStatusName(),
            job.getMessage(),
            uc.path(Directories.JOB_DIRECTORY.name()),
            minutesPassed));
    logger.warn(lang.txt(
            "JM_HUNGJOB_REPORT",
            job.getJobId(),
            job.getOracleSid(),
            job.getStageName(),
            job.getOperationName(),
            job.getStatusName(),
            job.getMessage(),
            uc.path(Directories.JOB_DIRECTORY.name()),
            minutesPassed));
    dbMonitorState.get(job.getOracleSid()).setHanging();
  }
}
