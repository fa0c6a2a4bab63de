package oracle.upgrade.autoupgrade.migration;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import oracle.upgrade.autoupgrade.clonepdb.AutoPDBRefreshOrchestrator;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.SimpleState;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Clones one database of the config file into the target CDB over its database link: a PDB of the
 * remote CDB, or the remote non-CDB (NON$CDB). Unless the link only clones, the new PDB is refreshable
 * (from 12.2 on) and is handed to the refresh orchestrator, which keeps it in step until the job starts.
 */
public final class DatabaseCloner extends BackBone implements Callable<Void> {

    private final Language lang = Language.getInstance();
    private final ClonedDB clonedDB;
    private final UpgradeConfig uc;
    private final AutoPDBRefreshOrchestrator refreshOrchestrator;
    private final UpgLogger logger;

    private DatabaseCloner(ClonedDB clonedDB, UpgradeConfig uc, AutoPDBRefreshOrchestrator refreshOrchestrator,
                           String logsBase, int jobId) {
        super(jobId);
        this.clonedDB = clonedDB;
        this.uc = uc;
        this.refreshOrchestrator = refreshOrchestrator;
        this.logger = Utilities.createNonSharedLogger(logsBase, "clone_pdb_" + clonedDB.getName() + ".log",
                uc.getDbName());
    }

    public static DatabaseCloner newInstance(ClonedDB clonedDB, UpgradeConfig uc,
                                             AutoPDBRefreshOrchestrator refreshOrchestrator, String logsBase,
                                             int jobId) {
        return new DatabaseCloner(clonedDB, uc, refreshOrchestrator, logsBase, jobId);
    }

    @Override
    public Void call() throws SQLException {
        SimpleState state = SimpleState.newInstance();
        saveToConName(clonedDB.getName(), ContextValues.progress_clonedb, state);
        String source = clonedDB.isNonCDB() ? "NON$CDB" : clonedDB.getRemoteDbName();
        boolean refreshable = !clonedDB.getDbLink().isCloneOnly()
                && Utilities.cmpVersions(clonedDB.getDbVersion(), Version.V122) >= 0;
        String create = "CREATE PLUGGABLE DATABASE " + clonedDB.getName() + " FROM " + source
                + clonedDB.getDbLink().getSqlLink() + (refreshable ? " REFRESH MODE MANUAL" : "") + ";";
        logger.info(lang.entxt("DBC_CLONE", clonedDB.getName(), source, clonedDB.getDbLink().getName()));
        state.updateProgress(10);
        try {
            ExecuteSql.execFromTargetCDB(logger, uc).quickSQL(create);
        } finally {
            logger.info(lang.entxt("END"));
        }
        state.updateProgress(100);
        if (refreshable) {
            refreshOrchestrator.addRefreshOperation(clonedDB);
        }
        return null;
    }
}
