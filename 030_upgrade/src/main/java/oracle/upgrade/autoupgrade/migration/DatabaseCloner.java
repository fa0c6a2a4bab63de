/*
 * A Callable run for each cloned database. call saves a progress state under the cloned database's
 * name, logs what is cloned from which remote database over which link, and creates the PDB with
 * CreatePluggableDatabase in the CLONEPDB stage. It then sets progress to 100 and, unless the link
 * is clone-only, queues the PDB with the refresh orchestrator. Each clone writes to its own log
 * file under logsBase.
 */
package oracle.upgrade.autoupgrade.migration;

import java.util.concurrent.Callable;

import oracle.upgrade.autoupgrade.clonepdb.AutoPDBRefreshOrchestrator;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CreatePluggableDatabase;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.SimpleState;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Clones one database of the config file into the target CDB over its database link: a PDB of the
 * remote CDB, or the remote non-CDB, created by CreatePluggableDatabase. Unless the link only clones, the
 * new PDB is refreshable and is handed to the refresh orchestrator, which keeps it in step until the job starts.
 */
public final class DatabaseCloner extends BackBone implements Callable<Void> {

    private final Language lang = Language.getInstance();
    private final ClonedDB clonedDB;
    private final UpgradeConfig uc;
    private final AutoPDBRefreshOrchestrator refreshOrchestrator;
    private final UpgLogger logger;

    private DatabaseCloner(ClonedDB clonedDB, UpgradeConfig uc, AutoPDBRefreshOrchestrator refreshOrchestrator,
                           String logsBase, int jobId) {
        // The job id goes to BackBone, and getJob later reads it back to build the properties.
        super(jobId);
        this.clonedDB = clonedDB;
        this.uc = uc;
        this.refreshOrchestrator = refreshOrchestrator;
        // For example, a cloned database named PDB1 logs to clone_pdb_PDB1.log under logsBase,
        // apart from the other clones.
        this.logger = Utilities.createNonSharedLogger(logsBase, "clone_pdb_" + clonedDB.getName() + ".log",
                uc.getDbName());
    }

    public static DatabaseCloner newInstance(ClonedDB clonedDB, UpgradeConfig uc,
                                             AutoPDBRefreshOrchestrator refreshOrchestrator, String logsBase,
                                             int jobId) {
        return new DatabaseCloner(clonedDB, uc, refreshOrchestrator, logsBase, jobId);
    }

    @Override
    public Void call() throws AutoUpgException {
        SimpleState state = SimpleState.newInstance();
        // The state is saved under the container name before any work, so progress can be seen
        // from the start.
        saveToConName(clonedDB.getName(), ContextValues.progress_clonedb, state);
        logger.info(lang.entxt("DBC_CLONE", clonedDB.getName(), clonedDB.getRemoteDbName(), clonedDB.getDbLink().getName()));
        // The progress is set to 10 here and to 100 after the creation; nothing sets a value in
        // between.
        state.updateProgress(10);
        // The END line is logged even when the creation throws. The exception then leaves call, so
        // the 100 and the refresh registration are skipped.
        try {
            // CreatePluggableDatabase writes the clone form of its create script for the container of a clone
            new CreatePluggableDatabase(new NonCDBToPDBProperties.NonCDBBuilder().job(getJob().getJobId()).logger(logger)
                    .uc(uc).container(clonedDB.getContainerOrElse(uc)).stage(Stage.CLONEPDB).build()).executeStep();
        } finally {
            logger.info(lang.entxt("END"));
        }
        state.updateProgress(100);
        // A clone-only link gives a plain copy, which is not handed to the refresh orchestrator.
        if (!clonedDB.getDbLink().isCloneOnly()) {
            refreshOrchestrator.addRefreshOperation(clonedDB);
        }
        // Callable<Void> needs a return value, and null is the only value of Void.
        return null;
    }
}
