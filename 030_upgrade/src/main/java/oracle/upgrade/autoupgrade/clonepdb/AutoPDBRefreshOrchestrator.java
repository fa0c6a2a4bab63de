/*
 * Sets up and runs one refresh operation for each cloned PDB in the upgrade configuration, all on
 * a thread pool, and reports the stage's progress. Each clone gets either a refreshing or a
 * non-refreshing PDBRefreshOperation, depending on its link's refresh rate and on how far away the
 * job start time is. executeStage builds and submits every operation, then blocks until all of
 * them finish. addRefreshOperation can also submit operations one at a time. stopNow stops each
 * operation and then the pool. The operations and their futures are held in two shared lists.
 */
package oracle.upgrade.autoupgrade.clonepdb;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.jobManager.JobManagerUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgInterruptedException;
import oracle.upgrade.autoupgrade.utils.errors.UPG4011;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.Stoppable;

public class AutoPDBRefreshOrchestrator extends BackBone implements Stoppable, AutoUpgAction {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    /**
     * Sized to one thread per cloned DB, so every operation can wait on its start time at once
     * without starving the others.
     */
    private final ExecutorService executorService;
    private final List<Future<Void>> futures = new ArrayList<>();
    /**
     * Filled by assembleRefreshOperations or addRefreshOperation; stopNow walks this list, so an
     * operation only gets stopped if it was recorded here.
     */
    private final List<PDBRefreshOperation> refreshOperations = new ArrayList<>();
    private final UpgLogger logger;

    public AutoPDBRefreshOrchestrator(int jobId, UpgLogger logger, UpgradeConfig uc) {
        setJobId(jobId);
        this.logger = logger;
        this.uc = uc;
        // An empty cloned-DB list gives a pool size of zero, and Executors.newFixedThreadPool
        // rejects that with IllegalArgumentException.
        executorService = Executors.newFixedThreadPool(uc.getClonedDBs().size(),
                Utilities.threadPoolFactory("pdb-refresh-" + uc.getSID()));
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        updateProgressPercentage(1);
        try {
            refreshPdbs();
        } catch (Exception e) {
            updateProgressStatusError(e.getMessage());
            throw e;
        } finally {
            logger.info(lang.entxt("END"));
        }
        updateProgressStatusSuccess();
        return true;
    }

    private void refreshPdbs() throws AutoUpgException {
        assembleRefreshOperations(uc.getClonedDBs());
        refreshOperations.forEach(clone -> futures.add(executorService.submit(clone)));
        waitForRefreshesToFinish();
    }

    private void waitForRefreshesToFinish() throws AutoUpgException {
        try {
            // Only the most recent execution failure is kept; each later one overwrites it. The
            // loop still waits on every future before throwing.
            AutoUpgException exception = null;
            for (Future<Void> future : futures) {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before converting, so callers higher up can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    logger.warn(e.getMessage(), e);
                    throw new AutoUpgInterruptedException(e);
                } catch (ExecutionException e) {
                    logger.error(e.getMessage(), e);
                    exception = new UPG4011(e.getCause());
                }
            }
            if (exception != null) {
                throw exception;
            }
        } finally {
            // Runs on success, failure and interrupt alike, so the worker threads never outlive
            // this wait.
            executorService.shutdownNow();
        }
    }

    private void assembleRefreshOperations(List<ClonedDB> clonedDBList) {
        for (ClonedDB clonedDb : clonedDBList) {
            refreshOperations.add(getRefreshOperation(clonedDb));
        }
    }

    /**
     * Builds the operation and submits it at once. It is synchronized so that concurrent callers
     * add to both lists one at a time.
     */
    public synchronized void addRefreshOperation(ClonedDB clonedDb) {
        PDBRefreshOperation refreshOperation = getRefreshOperation(clonedDb);
        refreshOperations.add(refreshOperation);
        futures.add(executorService.submit(refreshOperation));
    }

    private PDBRefreshOperation getRefreshOperation(ClonedDB clonedDb) {
        // A link with no refresh rate gets an operation that never schedules periodic refreshes.
        if (!clonedDb.getDbLink().hasRefreshRate()) {
            logger.info(lang.entxt("APDB_R_M3", clonedDb.getName(), clonedDb.getDbLink().getRefreshRate()));
            return PDBRefreshOperation.newNonRefreshInstance(getJob().getJobId(), clonedDb, uc, logger);
        }

        long startTime = JobManagerUtils.calculateJobStartTime(getJob());
        LocalDateTime nextRefresh = LocalDateTime.now().plus(clonedDb.getDbLink().getRefreshRate(), ChronoUnit.SECONDS);
        LocalDateTime jobStartTime = LocalDateTime.now().plus(startTime, ChronoUnit.SECONDS);
        // Skips when the job starts no later than one refresh period from now. For example, with a
        // rate of 600 s and a start in 300 s, the start comes first, so no periodic refresh is set
        // up; with a start in 3600 s, a refreshing instance targeting that time is returned.
        boolean skipRefresh = jobStartTime.compareTo(nextRefresh) <= 0;

        logger.info(lang.entxt("APDB_R_M2", jobStartTime.toString(), nextRefresh.toString(),
                skipRefresh));

        if (skipRefresh) {
            logger.warn(lang.entxt("APDB_R_M1", clonedDb.getName(), clonedDb.getDbLink().getRefreshRate(),
                    uc.getStartTime()));
            return PDBRefreshOperation.newNonRefreshInstance(getJob().getJobId(), clonedDb, uc, logger);
        }

        return PDBRefreshOperation.newRefreshInstance(getJob().getJobId(), clonedDb, uc, logger, jobStartTime);

    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        // Each operation is stopped before the pool is interrupted, because an operation's stopNow
        // waits for any refresh still running.
        refreshOperations.forEach(PDBRefreshOperation::stopNow);
        logger.info(lang.entxt("APDB_R_M4"));
        executorService.shutdownNow();
        logger.info(lang.entxt("END"));
    }
}
