/*
 * Timer event that reapplies file protections every 30 seconds. Each run sets the global
 * protections and then the per-job protections of each monitored running job. Under EventLoop the
 * first run comes 45 seconds after the event is added.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import java.util.List;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.security.SetProtection;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

/**
 * Periodically applies the global protections and the protections
 * of every monitored running job.
 */
public class FilesProtector extends TimerEvent {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final SetProtection setProtection;

    public FilesProtector(Settings settings, SetProtection setProtection) {
        this.logger = settings.getLogger();
        this.setProtection = setProtection;
    }
    
    /**
     * Period in seconds; EventLoop adds it to the initial delay for the first run, 15 + 30 = 45
     * seconds.
     */
    @Override
    int timer() {
        return 30;
    }

    /**
     * Delay before the first run, in seconds.
     * @return initial delay
     */
    @Override
    public int initialDelay() {
        return 15;
    }

    @Override
    public void run() {
        // Global protections are applied on every run, even when no job is running.
        setProtection.setGlobalProtections();        
        List<Job> runningJobs = JobsReporter.getRunningJobs();
        for (Job job : runningJobs) {
            logger.debug(lang.entxt("JM_SETPROT", job.getJobId(), job.getOracleSid()));            
            // Unmonitored jobs are logged and skipped, so they get no job protections.
            if (!job.isMonitored()) {
                logger.debug(lang.entxt("JM_SETPROT_SKIP", job.getJobId(), job.getOracleSid()));
                continue;
            }
            setProtection.setJobProtections(job);                      
        }
    }   
}
