/*
 * Counts configured databases and filters the job table into status groups used for statistics.
 * The count methods read the upgrade config entries from Settings: a non-CDB entry counts one, and
 * a CDB entry counts its PDB names at setup plus one if its root is included. Every list method
 * starts from getAllJobs, which copies the global jobs table or, in system restore mode, keeps
 * only the job ids listed for restore. Each then applies predicates on stage, status and
 * operation, and the restore filters also read the global restore queue. Each call returns a new
 * list.
 */
package oracle.upgrade.autoupgrade.jobManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.TaskState;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Has methods to filter jobs by different criteria. They are used mainly for stats.
 */
public final class JobsReporter {
  
  private JobsReporter() {
  }
  
  /**
   * Total databases to be handled by Auto Upgrade
   * @param settings Settings holding the UpgradeConfig entries
   * @return total databases
   */
  public static int totalDatabases(Settings settings) {
    // Example: one non-CDB plus a CDB with its root included and three PDBs gives 1 + (1 + 3) = 5.
    return settings.getUpgradeConfigEntries().stream()
        .flatMapToInt(config -> {
          if (config.isCdb()) {
            int root = config.isIncludeCDBRoot() ? 1 : 0;
            // PDB names are taken as listed for the SETUP stage.
            return IntStream.of( root + config.getPdbNamesList(Stage.SETUP).size());
          }
          return IntStream.of(1); 
    }).sum();
  }   
    
  /**
   * Counts one per non-CDB entry; CDB entries add zero.
   */
  public static int totalNonCDBDatabases(final Settings settings) {
    return settings.getUpgradeConfigEntries().stream().flatMapToInt(config -> {
          if (config.isCdb()) {
            return IntStream.of(0);
          }
          return IntStream.of(1);
        }).sum();  
  }
    
  /**
   * Uses the same CDB rule as totalDatabases but non-CDBs add nothing, so this plus
   * totalNonCDBDatabases equals totalDatabases.
   */
  public static int totalContainerDatabases(final Settings settings) {
    return settings.getUpgradeConfigEntries().stream()
        .flatMapToInt(config -> {
          if (!config.isCdb()) {
            return IntStream.of(0);
          }
          int root = config.isIncludeCDBRoot() ? 1 : 0;
          return IntStream.of(root + config.getPdbNamesList(Stage.SETUP).size());
          }).sum();            
  }
  
  /**
   * Counts one per CDB entry whose root is included; PDBs are not counted here.
   */
  public static int totalRootDatabases(final Settings settings) {
    return settings.getUpgradeConfigEntries().stream()
        .filter(UpgradeConfig::isCdb)
        .flatMapToInt(config -> IntStream.of(config.isIncludeCDBRoot() ? 1 : 0)).sum();
  }
  
  /**
   * Sums PDB names at SETUP over CDB entries only; added to totalRootDatabases it gives
   * totalContainerDatabases.
   */
  public static int totalPDBs(final Settings settings) {
    return settings.getUpgradeConfigEntries().stream()
        .filter(UpgradeConfig::isCdb)
        .flatMapToInt(config -> IntStream.of(config.getPdbNamesList(Stage.SETUP).size())).sum();
  }
 
  /**
   * Utility that returns all databases present. 
   * @return List of all databases submitted. 
   */
  public static List<Job> getAllJobs() {
    Settings settings = Settings.getInstance();
    // Outside system restore every job is returned, in the table's iteration order.
    if (!settings.isSystemRestore()) {
      return new ArrayList<>(AutoUpgMain.jobsTable.values());
    }
    // In restore mode only jobs whose id appears in the restore list are kept, and an empty list
    // yields an empty result.
    List<Integer> restoreJobs = settings.systemRestoreJobs();
    return AutoUpgMain.jobsTable.values()
          .stream()
          .filter(job -> restoreJobs.contains(job.getJobId()))
          .collect(Collectors.toList());    
  }
  
  /**
   * Utility that returns the completed database 
   * @return List of finished jobs. 
   */
  public static List<Job> getFinishedJobs() {
    // Successful means ended, at COMPLETED, FINISHED and STOPPED, as judged by JobsMonitor.
    return getAllJobs()
          .stream()
          .filter(JobsMonitor::checkForSuccessfulJob)
          .collect(Collectors.toList());    
  }
  
  /**
   * Returns jobs without errors that are in some upgrade stage and have not finished.
   * @return List of running jobs.
   */
  public static List<Job> getRunningJobs() {
    return getAllJobs()
          .stream()
          .filter(job -> {
            Stage targetStage = calculateFinalStage();
            // The order of the checks matters. ERROR and ABORTED jobs are excluded first, then
            // jobs still in SETUP. Any other stage short of COMPLETED counts as running, and at
            // COMPLETED only status RUNNING does. For example, COMPLETED with FINISHED is not
            // running.
            if (job.getStatus() == Status.ERROR || job.getStatus() == Status.ABORTED) {
                return false;
            } else if (job.getStage() == Stage.SETUP) {
                return false;
            } else if (job.getStage() != targetStage) {
              return true;
            } else {
              return (job.getStatus() == Status.RUNNING);
            }
          })
          .collect(Collectors.toList());
  }
  
  /**
   * Pending means neither ERROR nor ABORTED and not done: any stage other than COMPLETED, SETUP
   * included, or COMPLETED without both STOPPED and FINISHED. Unlike getRunningJobs, this keeps
   * SETUP jobs.
   */
  public static List<Job> getPendingJobs() {
    return getAllJobs()
          .stream()
          .filter(job -> {
            Stage targetStage = calculateFinalStage();
            if (job.getStatus() == Status.ERROR || job.getStatus() == Status.ABORTED) {
              return false;
            } 
            if (job.getStage() != targetStage) {
              return true;
            } else {
              return !(job.getOperation() == Operation.STOPPED && job.getStatus() == Status.FINISHED);
            }
          })
          .collect(Collectors.toList());
  }
  
  /**
   * Utility that returns the jobs that are scheduled for upgrade 
   * @return List of scheduled jobs.
   */
  public static List<Job> getScheduledJobs() {
    return getAllJobs()
          .stream()
          .filter(job -> {
            // Scheduled means setup has finished preparing: stage SETUP, operation PREPARING and
            // status FINISHED.
            return (job.getStage() == Stage.SETUP && 
                    job.getOperation() == Operation.PREPARING && 
                    job.getStatus() == Status.FINISHED);})
          .collect(Collectors.toList());    
  }
  
  /**
   * Matches only status ERROR; aborted jobs are counted by getAbortedJobs instead.
   */
  public static List<Job> getFailedJobs() {
    return getAllJobs()
          .stream()
          .filter(job -> job.getStatus() == Status.ERROR)
          .collect(Collectors.toList());
  }
  
  public static List<Job> getAbortedJobs() {
    return getAllJobs()
          .stream()
          .filter(job -> job.getStatus() == Status.ABORTED)
          .collect(Collectors.toList());
  }
    
  /**
   * Stage a job must reach to be considered done.
   * @return the final stage
   */
  public static Stage calculateFinalStage() {
    // Fixed at COMPLETED; the running, pending and success checks all compare against this value.
    return Stage.COMPLETED;
  }

  /**
   * Jobs currently being restored
   */
  public static List<Job> getJobsBeingRestored() {
    return getAllJobs().stream()
             .filter(JobsReporter::isJobBeingRestored)
             .collect(Collectors.toList());
  }

  /**
   * A restored job is no longer active in the restore queue, is STOPPED and FINISHED, and carries
   * the job_was_restored context value.
   */
  public static List<Job> getRestoredJobs() {
    return getAllJobs().stream()
      .filter(job -> !isJobBeingRestored(job))
      .filter(job -> job.getOperation() == Operation.STOPPED)
      .filter(job -> job.getStatus() == Status.FINISHED)
      .filter(job -> job.getJobContext(ContextValues.job_was_restored).isPresent())
      .collect(Collectors.toList());
  }

  public static boolean isJobBeingRestored(Job job) {
    // The queue is keyed by job id. A job missing from the queue counts as not being restored, as
    // does a FINISHED or FAILED entry, so any other task state means a restore is in progress.
    TaskState taskState = AutoUpgMain.restoreQueue.get(job.getJobId());
    return ((taskState != null) && 
            (taskState != TaskState.FINISHED) && 
            (taskState != TaskState.FAILED)) ? true : false;
  }
}
