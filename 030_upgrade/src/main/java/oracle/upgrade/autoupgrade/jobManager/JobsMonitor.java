/*
 * Routes job notifications for the upgrade run through one shared monitor object. The constructor
 * picks a delegate monitor from the settings' monitor type, using a do-nothing delegate for NONE,
 * and then resets the progress manager. update sends progress events straight to the progress
 * manager. Every other notification goes to the delegate under a class-wide lock. shutdownCheck,
 * createCheckPoint and getSetProtection simply forward to the delegate, while the static
 * checkForSuccessfulJob is the test the job reporter uses to decide whether a job has finished.
 */
package oracle.upgrade.autoupgrade.jobManager;

import java.util.Observable;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.jobManager.monitor.AbstractMonitor;
import oracle.upgrade.autoupgrade.jobManager.monitor.DeployTypeMon;
import oracle.upgrade.autoupgrade.jobManager.monitor.RestoreMon;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressEvent;
import oracle.upgrade.autoupgrade.utils.progress.ProgressManager;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.security.SetProtection;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * Monitor for the jobs being executed
 * 
 */
public final class JobsMonitor extends AbstractMonitor {
        
  /**
   * Chosen once in the constructor and never replaced; every overridden call forwards to it.
   */
  private final AbstractMonitor monitor;
    
  /**
   * Built lazily by getInstance and cleared by reset, so the first getInstance after a reset
   * builds a new delegate from the current settings.
   */
  private static JobsMonitor jobsMonitor = null;
  
  /**
   * Get instance for the Job Monitor 
   * @return the shared JobsMonitor
   */
  public synchronized static JobsMonitor getInstance() {
    if (jobsMonitor == null) {      
      jobsMonitor = new JobsMonitor(Settings.getInstance());
    } 
    return jobsMonitor;
  }
  
  /**
   * Creates a new instance of JobsMonitor 
   * @param settings Settings
   */
  private JobsMonitor(final Settings settings) {
    // The result is discarded; the call only makes sure the shared Language instance exists before
    // any delegate is built.
    Language.getInstance();
    Settings.MonitorType monitorType = settings.getMonitorType();
    switch(settings.getMonitorType()) {
      case DEPLOY: 
        monitor = new DeployTypeMon(settings);
        break;
      case RESTORE:
        monitor = new RestoreMon(settings);
        break;
      case NONE:
        // NONE gets an anonymous monitor whose methods do nothing and which offers no
        // SetProtection, so callers still receive an Optional rather than null.
        monitor = new AbstractMonitor() {
          @Override
          public void shutdownCheck() {}          
          @Override
          public void createCheckPoint() {}
          @Override
          public void update(Observable o, Object arg) {}
          @Override
          public Optional<SetProtection> getSetProtection() {
            return Optional.empty();
          }            
        };
        break;
      default: 
        throw new IllegalArgumentException(monitorType.name());
    }
    // Progress state is cleared every time a monitor is built, so a new instance after reset
    // starts with fresh progress.
    ProgressManager.reset();
  }
  
  /**
   * Drops only the shared reference; anyone still holding the old instance keeps using its old
   * delegate.
   */
  public static void reset() {
    jobsMonitor = null;
  }
  
  /**
   * Forwards progress events to the progress manager; any other
   * notification is delegated to the underlying monitor.
   * @param observable Job
   * @param arg Object 
   */
  @Override
  public void update(Observable observable, Object arg) {
    // The observable is cast to BackBone, so any other Observable passed here throws
    // ClassCastException.
    ProgressEvent pEvent = ((BackBone)observable).getProgressEvent();
    if (pEvent != null) {
      try {
        ProgressManager pManager = ProgressManager.getInstance();
        pManager.updateProgress(pEvent);
      } catch(Exception e){
        // A failure while updating progress is logged as a warning and not propagated to the
        // notifying job.
        pEvent.getLogger().warn(e.getMessage(), e);
      }
      // Progress events end here; the delegate never sees them.
      return;
    } 
    // Locking on the class object serialises delegate updates across all jobs.
    synchronized(JobsMonitor.class) {
      monitor.update(observable, arg);
    }         
  }

  @Override
  public void shutdownCheck() {
      monitor.shutdownCheck();
  }
  
  @Override
  public void createCheckPoint() {
      monitor.createCheckPoint();
  }

  /**
   * Gets if the database upgrade ended successfully
   * @param job job
   * @return true if it ended successfully
   */  
  public static boolean checkForSuccessfulJob(final Job job) {
    // A job with no end time is never counted as successful, whatever its stage and status.
    if (job.getEndTime() == null) {
      return false;
    }
    // All three must match: stage COMPLETED, status FINISHED and operation STOPPED. For example,
    // COMPLETED with FINISHED and RUNNING returns false.
    return (job.getStage()     == JobsReporter.calculateFinalStage() &&
            job.getStatus()    == Status.FINISHED                    &&
            job.getOperation() == Operation.STOPPED);
  }

  public Optional<SetProtection> getSetProtection() {
    return monitor.getSetProtection();
  }

}
