/*
 * Clones every configured PDB in parallel, one DatabaseCloner task per cloned DB on a pool sized
 * to the clone count. Each cloner receives the shared AutoPDBRefreshOrchestrator. executeStage
 * submits all cloners and waits for them. Whether cloning succeeds or fails, it then tears down
 * the clone pool and stops the refresh orchestrator.
 */
package oracle.upgrade.autoupgrade.clonepdb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.migration.DatabaseCloner;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgInterruptedException;
import oracle.upgrade.autoupgrade.utils.errors.UPG4016;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.Stoppable;

public class CloneOrchestrator extends BackBone implements AutoUpgAction, Stoppable {

    private final UpgradeConfig uc;
    private final ExecutorService createPdbService;
    private final List<Future<Void>> futures = new ArrayList<>();
    private final AutoPDBRefreshOrchestrator refreshOrchestrator;
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();

    public CloneOrchestrator(int jobId, UpgLogger logger, UpgradeConfig uc) {
        setJobId(jobId);
        this.uc = uc;
        int size = uc.getClonedDBs().size();
        // The pool has one thread per cloned DB, so every clone runs at the same time. A clone
        // count of zero makes the pool constructor throw.
        createPdbService = Executors.newFixedThreadPool(size,
                Utilities.threadPoolFactory("pdb-clone-" + uc.getSID()));
        // Shares this stage's job id and config; every cloner is handed this same instance.
        refreshOrchestrator = new AutoPDBRefreshOrchestrator(jobId, logger, uc);
        this.logger = logger;
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        try {
            startCloning();
            waitUntilClonesDone();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            updateProgressStatusError(e.getMessage());
            throw e;
        } finally {
            // The refresh orchestrator is stopped here on success too, so its operations end once
            // cloning ends.
            createPdbService.shutdownNow();
            refreshOrchestrator.stopNow();
        }
        updateProgressStatusSuccess();
        logger.info(lang.entxt("STOP"));
        return true;
    }

    private void startCloning() {
        String logsBase = uc.path(Directories.CLONEPDB_DIR.name());

        for (ClonedDB clonedDB : uc.getClonedDBs()) {
            // The cloner logs under the CLONEPDB directory of the config's path.
            DatabaseCloner cloner = DatabaseCloner.newInstance(clonedDB, uc, refreshOrchestrator, logsBase,
                    getJob().getJobId());
            futures.add(createPdbService.submit(cloner));
        }

        // Stops the pool from taking new tasks; the cloners already submitted keep running.
        createPdbService.shutdown();
    }

    private void waitUntilClonesDone() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        AutoUpgException exception = null;

        // Every future is awaited even after a failure. Only the last failure is kept, wrapped as
        // UPG4016.
        for (Future<Void> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                exception = new UPG4016(e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AutoUpgInterruptedException(e);
            }
        }
        // Logged before any stored failure is thrown, so it also appears when a clone failed.
        logger.info(lang.entxt("CO_ALL_CLONES_DONE"));

        if (exception != null) {
            throw exception;
        }
        logger.info(lang.entxt("END"));
    }

    @Override
    public void stopNow() {
        // Interrupts only the clone pool; refresh operations are stopped by executeStage's finally
        // block.
        createPdbService.shutdownNow();
    }
}
