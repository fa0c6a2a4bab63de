/*
 * Chooses and runs the startup flow for this execution. It checks first execution, then system
 * restore, and otherwise re-executes, so the first matching check wins.
 */
package oracle.upgrade.autoupgrade.jobManager.kickoff;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * We look at here at each autoupgrade execution. Three scenarios exist: the
 * first execution, a system restore or a consecutive execution.
 */
public final class JobsStarter {

    private final Language lang = Language.getInstance();
    private final Settings settings = Settings.getInstance();
    /**
     * Passed to the first-execution and re-execution flows, which fill it with dispatchers;
     * getJobs returns this same map, and the system restore flow never gets it.
     */
    private final Map<String, AbstractJob> jobs = new HashMap<>();
    private final ScheduledExecutorService scheduler;
    private final UpgLogger logger;

    public JobsStarter(final ScheduledExecutorService scheduler, final UpgLogger logger) {
        this.scheduler = scheduler;
        this.logger = logger;
    }

    /**
     * Picks the flow matching the current execution and runs it.
     */
    public void startMainFlow() {
        AbstractFlow flow;
        if (settings.isFirstExecution()) {
            logger.info(lang.entxt("JS_16"));
            flow = new FirstExecutionFlow(logger, scheduler, jobs);
        } else if (settings.isSystemRestore()) {
            logger.info(lang.entxt("JM_10"));
            flow = new SystemRestoreFlow(logger);
        } else {
            logger.info(lang.entxt("JS_17"));
            flow = new ReExecutionFlow(logger, scheduler, jobs);
        }
        // Exceptions from the flow propagate to the caller, such as the IllegalStateException
        // thrown when a first-execution entry fails.
        flow.executeWorkFlow();
    }

    public Map<String, AbstractJob> getJobs() {
        return jobs;
    }
}
