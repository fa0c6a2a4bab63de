/*
 * Builds the names under which a database or pluggable database is entered in the directory
 * service, and the paths of its directory wallet. getDatabaseCN looks at the operation type and
 * hands off to either the PDB naming method or the database naming method. The wallet path methods
 * build on each other: the PDB path is the database wallet path with the PDB name appended. All
 * methods are static and share no state; only the Oracle base comes from the DBCAHome singleton.
 */
package oracle.assistants.dbca.driver;

import java.io.File;

import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.lib.db.ContainerDBInfo;
import oracle.assistants.common.lib.db.ContainerDBInfoFactory;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.assistants.dbca.util.DBSelectionHelper;

/**
 * The names under which a database is known to the directory service, and where its directory
 * wallet lives: ORACLE_BASE/admin/DB_UNIQUE_NAME/wallet, and a folder of the PDB's name in it for a
 * pluggable database.
 */
public class DBConfigDriverHelper {
    private DBConfigDriverHelper() {
    }

    /** A database is registered under its unique name. */
    public static String getDatabaseCNForDB(DBSettings dbSettings, DBOperationType dbOperationType, String dbUniqueName)
            throws AssistantException {
        // A null or empty unique name is rejected here, so callers never get an empty name back.
        if (dbUniqueName == null || dbUniqueName.isEmpty()) {
            throw new AssistantException("The database unique name is not set.");
        }
        return dbUniqueName;
    }

    /** A pluggable database is registered as CDBUNIQUENAME_PDBNAME. */
    public static String getDatabaseCNForPDB(PDBMgmtType pdbMgmtType, DBSettings dbSettings, PDBSettings pdbSettings,
            boolean createAsClone, String dbUniqueName, ContainerDBInfo containerDBInfo) {
        // Without a PDB name the container's own unique name is used; otherwise, for example,
        // unique name "orcl" and PDB "pdb1" give "orcl_pdb1".
        if (pdbSettings == null || pdbSettings.getPdbName() == null) {
            return dbUniqueName;
        }
        return dbUniqueName + "_" + pdbSettings.getPdbName();
    }

    public static String getDatabaseCN(DBConfigSettings dbConfigSettings, DBOperationType dbOperationType,
            PDBMgmtType pdbMgmtType, String dbUniqueName, String sysDBAUser, String sysDBAPassword) throws AssistantException {
        DBSettings dbSettings = dbConfigSettings.getDbSettings();
        // Only MANAGE_PDB takes the PDB path; the PDB is the current one picked from the PDB
        // settings, and container info comes from the selected database.
        if (dbOperationType == DBOperationType.MANAGE_PDB) {
            PDBSettings pdb = PDBInfoHelper.getInstance().getCurrentPDB(dbSettings.getPdbSettings());
            return getDatabaseCNForPDB(pdbMgmtType, dbSettings, pdb, dbConfigSettings.getPDBConfigSettings().isCreateAsClone(),
                    dbUniqueName, ContainerDBInfoFactory.getContainerDBInfo(DBSelectionHelper.getInstance().getDBInfoObject(dbConfigSettings)));
        }
        return getDatabaseCNForDB(dbSettings, dbOperationType, dbUniqueName);
    }

    public static String getDirectoryServiceWalletLocation(InitParamCollection initParams, String dbUniqueName)
            throws AssistantException {
        // Checked before concatenation so that no path ever contains an empty segment for the
        // unique name.
        if (dbUniqueName == null || dbUniqueName.isEmpty()) {
            throw new AssistantException("The database unique name is not set.");
        }
        // For example, base /u01/app/oracle and unique name orcl give
        // /u01/app/oracle/admin/orcl/wallet with Unix separators.
        return DBCAHome.getInstance().getOracleBase() + File.separator + "admin" + File.separator + dbUniqueName
                + File.separator + "wallet";
    }

    /** The wallet folder of the PDB; an existing PDB must be in the container. */
    public static String getPDBDirectoryServiceWalletLocation(InitParamCollection initParams, PDBSettings pdbSettings,
            String dbUniqueName, boolean isCreatePDB, ContainerDBInfo containerDBInfo) throws AssistantException {
        if (pdbSettings == null || pdbSettings.getPdbName() == null) {
            throw new AssistantException("No pluggable database is selected.");
        }
        // A PDB being created cannot exist yet, so the check is skipped; the && short-circuits,
        // and containerDBInfo is then not read at all.
        if (!isCreatePDB && !containerDBInfo.hasPDB(pdbSettings.getPdbName())) {
            throw new AssistantException("The pluggable database " + pdbSettings.getPdbName() + " does not exist.");
        }
        // Continuing the example, PDB pdb1 gives /u01/app/oracle/admin/orcl/wallet/pdb1; the
        // unique name is checked inside the call.
        return getDirectoryServiceWalletLocation(initParams, dbUniqueName) + File.separator + pdbSettings.getPdbName();
    }
}
