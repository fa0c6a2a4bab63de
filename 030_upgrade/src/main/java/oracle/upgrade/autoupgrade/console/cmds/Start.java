/*
 * Runs the main flow of the jobs starter, then copies every dispatcher in the starter's map into
 * the console's shared table. Abort, Resume and Restore look dispatchers up in that table. The
 * copy comes after startMainFlow, so it sees what that call put into the map.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.Map;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.dispatcher.AbstractJob;
import oracle.upgrade.autoupgrade.jobManager.kickoff.JobsStarter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Starts the jobs of the run (the console queues it once, at its start): the jobs starter schedules one
 * dispatcher per database, and the console keeps them by SID for abort, resume and restore.
 */
public final class Start extends Cmd {
    private final Language lang = Language.getInstance();
    private final JobsStarter jobsStarter;
    private final Map<String, AbstractJob> dispatchersTable;
    private final UpgLogger logger;

    public Start(JobsStarter jobsStarter, Map<String, AbstractJob> dispatchersTable, UpgLogger logger) {
        this.jobsStarter = jobsStarter;
        this.dispatchersTable = dispatchersTable;
        this.logger = logger;
    }

    @Override
    public void execute() {
        logger.info(lang.entxt("START"));
        jobsStarter.startMainFlow();
        dispatchersTable.putAll(jobsStarter.getJobs());
        logger.info(lang.entxt("END"));
    }
}
