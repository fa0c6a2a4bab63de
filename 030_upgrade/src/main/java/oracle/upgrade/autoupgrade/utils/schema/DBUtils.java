/*
 * Opens the PDBs of a job read write through a Database that useSmartDB builds for the stage,
 * which picks the home sqlplus runs from. A PDB that fails to open only gets a warning, so the
 * loop goes on to the next one.
 */
package oracle.upgrade.autoupgrade.utils.schema;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Database steps that several stages share: the PDBs of a job are left open read write for everyone once
 * their fixups or their upgrade are done.
 */
public final class DBUtils {

    private DBUtils() {
    }

    /** Opens each PDB of the job in its final mode. */
    public static void openPDBsInFinalMode(UpgradeConfig uc, Stage stage, UpgLogger logger) {
        for (String pdb : uc.getPdbNamesList(stage)) {
            openPDBInFinalMode(pdb, uc, stage, logger);
        }
    }

    /** Opens a PDB read write for everyone. */
    public static void openPDBInFinalMode(String conName, UpgradeConfig uc, Stage stage, UpgLogger logger) {
        // dbOpenPdbNormal closes the PDB and then opens it, and 0 means the open printed no SQL
        // error.
        int result = Database.useSmartDB(logger, uc, stage).dbOpenPdbNormal(conName);
        if (result != 0) {
            logger.warn(Language.getInstance().entxt("DBU_PDB_NOT_OPENED", conName, uc.getSID()));
        }
    }
}
