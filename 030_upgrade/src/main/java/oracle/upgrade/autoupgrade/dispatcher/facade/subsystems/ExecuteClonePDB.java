/*
 * Confirms that each configured cloned database can be cloned given its undo and open mode
 * settings, then hands the clone work to a clone orchestrator. executeStage runs these checks
 * first, so a rejected combination stops the stage before any cloning starts. SQL errors raised by
 * the checks are wrapped as UPG5002. stopNow forwards to the same orchestrator.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.clonepdb.CloneOrchestrator;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgAction;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG4014;
import oracle.upgrade.autoupgrade.utils.errors.UPG4015;
import oracle.upgrade.autoupgrade.utils.errors.UPG5002;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class ExecuteClonePDB implements AutoUpgAction {
    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final UpgradeConfig uc;
    private final CloneOrchestrator cloneOrchestrator;

    public ExecuteClonePDB(int jobId, UpgradeConfig uc, UpgLogger logger) {
        this.logger = logger;
        this.uc = uc;
        // The orchestrator is built at construction so stopNow can reach it even before
        // executeStage runs.
        this.cloneOrchestrator = new CloneOrchestrator(jobId, logger, uc);
    }

    @Override
    public boolean executeStage() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        try {
            checkForRestrictions();
        } catch (SQLException e) {
            throw new UPG5002(e);
        }
        cloneOrchestrator.executeStage();
        logger.info(lang.entxt("END"));
        return true;
    }

    private void checkForRestrictions() throws AutoUpgException, SQLException {

        // With no cloned databases configured, the loop does nothing and cloning proceeds. For
        // each entry, source settings are read over its database link through the target CDB's
        // connection, while target local undo is read directly.
        for (ClonedDB clonedDB : uc.getClonedDBs()) {
            Database targeCDB = Database.useTargetCDB(logger, uc, Stage.CLONEPDB.name());
            DBLink dbLink = clonedDB.getDbLink();
            boolean sourceUsesLocalUndo = targeCDB.isLocalUndoEnabled("CDB$ROOT", dbLink);
            boolean targetUsesLocalUndo = targeCDB.isLocalUndoEnabled("CDB$ROOT");
            DBOpenMode sourceOpenMode = targeCDB.getDbOpenMode("CDB$ROOT", dbLink);
            // The fourth argument is the config's CDB flag, passed in the sourceIsPdb position.
            raisePossibleExceptions(sourceUsesLocalUndo, targetUsesLocalUndo, sourceOpenMode.isReadOnly(), uc.isCdb(), uc.getSourceVersion());

        }
    }

    // Rejects local undo / open mode combinations that cannot be cloned
    static void raisePossibleExceptions(boolean sourceUsesLocalUndo, boolean targetUsesLocalUndo, boolean sourceIsReadOnly, boolean sourceIsPdb, String sourceVersion) throws UPG4014, UPG4015 {
        // Source versions that compare below Version.V122 take the second and third branches.
        boolean sourceIs12102 = Utilities.cmpVersions(sourceVersion, Version.V122) < 0;
        // Example: a source at or above V122 with local undo off, the flag set and not read-only
        // raises UPG4014; the same source opened read-only passes.
        if (!sourceIs12102 && !sourceUsesLocalUndo && sourceIsPdb && !sourceIsReadOnly) {
            throw new UPG4014();
        } else if (sourceIs12102 && targetUsesLocalUndo && !sourceIsPdb) {
            throw new UPG4015();
        } else if (sourceIs12102 && !targetUsesLocalUndo && !sourceIsPdb && !sourceIsReadOnly) {
            throw new UPG4014();
        }
    }

    @Override
    public void stopNow() {
        cloneOrchestrator.stopNow();
    }
}
