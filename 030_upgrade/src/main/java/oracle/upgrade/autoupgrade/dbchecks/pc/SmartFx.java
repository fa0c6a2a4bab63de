/*
 * Runs the proactive fixups of one job against the container named "CDB$ROOT" by handing all the
 * work to a ProactiveExecutor built in the constructor. That executor gets the upgrade config, the
 * logger, the job id, the shared Settings and a one-slot blocking queue. executeFixUpsOnCdbRoot
 * starts it, posts a status message, runs its checks for that container and then stops it. stopNow
 * halts the same executor from outside.
 */
package oracle.upgrade.autoupgrade.dbchecks.pc;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.Stoppable;

public class SmartFx extends BackBone implements Stoppable {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final ProactiveExecutor proactiveExecutor;

    private SmartFx(int jobid, UpgradeConfig uc, UpgLogger logger) {
        setJobId(jobid);
        this.logger = logger;
        final Settings settings = Settings.getInstance();
        // ArrayBlockingQueue with capacity 1 holds at most one string at a time; only the executor
        // keeps a reference to it.
        final BlockingQueue<String> queue = new ArrayBlockingQueue<>(1);
        proactiveExecutor = new ProactiveExecutor(uc, logger, queue, jobid, settings);
    }

    public static SmartFx newInstance(int jobid, UpgradeConfig uc, UpgLogger logger) {
        return new SmartFx(jobid, uc, logger);
    }

    public void executeFixUpsOnCdbRoot() {
        this.logger.info(this.lang.entxt("START"));
        try {
            proactiveExecutor.start();
            updateMessage(lang.txt("SM_M1", "CDB$ROOT"));
            proactiveExecutor.checksExecution("CDB$ROOT");
        } finally {
            // In the finally block the executor is stopped on every exit path, including when
            // start or checksExecution throws; in that case the END log line below is skipped.
            this.proactiveExecutor.stopNow();
        }
        this.logger.info(this.lang.entxt("END"));
    }

    @Override
    public void stopNow() {
        this.logger.info(this.lang.entxt("START"));
        this.proactiveExecutor.stopNow();
        this.logger.info(this.lang.entxt("END"));
    }
}
