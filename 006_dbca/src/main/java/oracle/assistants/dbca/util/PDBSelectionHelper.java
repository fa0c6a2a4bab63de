/*
 * Fills the current pluggable database's entry in a DBConfigSettings with details read from a live
 * database, and counts the data files a new PDB needs. loadPDBDetails picks the current
 * PDBSettings from the settings list, or a fresh empty one, and looks up a PDBInfo for its name.
 * Unless only directory service details are wanted, it copies option states, the OLS directory
 * status, users, block size, storage type, EM Express and Oracle R status into those settings. It
 * then resolves the directory service wallet folder in every case. getPdbCN reads db_unique_name
 * from the database and delegates the CN lookup to DBConfigDriverHelper.
 */
package oracle.assistants.dbca.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBOptionSettings;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.OLSDBOptionSettings;
import oracle.assistants.common.bean.OracleRConfigSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PDBSourceType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.bean.storage.StorageDataFile;
import oracle.assistants.common.lib.db.ContainerDBInfo;
import oracle.assistants.common.lib.db.ContainerDBInfoFactory;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.DBOptionDetails;
import oracle.assistants.common.lib.db.PDBInfo;
import oracle.assistants.common.lib.db.PDBInfoFactory;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.PDBConfigSettings;
import oracle.assistants.dbca.driver.DBConfigDriverHelper;
import oracle.assistants.dbca.validator.OracleRConfigHelper;
import oracle.install.commons.util.exception.ExceptionManager;

public class PDBSelectionHelper {

    private static Logger logger = Logger.getLogger(PDBSelectionHelper.class.getName());
    private static PDBSelectionHelper pdbSelectionHelper;

    private PDBSelectionHelper() {
    }

    /**
     * Returns the single shared instance, which is created on the first call.
     */
    public static PDBSelectionHelper getInstance() {
        if (null == pdbSelectionHelper) {
            pdbSelectionHelper = new PDBSelectionHelper();
        }
        return pdbSelectionHelper;
    }

    /**
     * Performs the full load, including options, users and storage, by passing loadOnlyDS as
     * false.
     */
    public void loadPDBDetails(DBConfigSettings dbConfigSettings, DBInfo dbInfoObject) throws AssistantException {
        loadPDBDetails(dbConfigSettings, dbInfoObject, false);
    }


    /**
     * Returns without changes when dbConfigSettings, its PDBConfigSettings or the PDB list is null
     * or empty, or when no PDBInfo is found for the PDB name; loadOnlyDS true skips the detailed
     * reads but still sets the wallet folder.
     */
    public void loadPDBDetails(DBConfigSettings dbConfigSettings, DBInfo dbInfoObject, boolean loadOnlyDS) throws AssistantException {
        if (dbConfigSettings != null) {
            DBSettings dbSettings = dbConfigSettings.getDbSettings();
            PDBConfigSettings pdbConfigSettings = dbConfigSettings.getPDBConfigSettings();
            // The management type is captured here so the wallet lookup below can tell whether a
            // PDB is being created.
            PDBMgmtType pdbMgmtType = (pdbConfigSettings != null) ? pdbConfigSettings.getPdbMgmtType() : null;
            if (null != pdbConfigSettings) {
                List<PDBSettings> pdbSettingsList = dbSettings.getPdbSettings();
                if (pdbSettingsList != null && !pdbSettingsList.isEmpty()) {
                    // getCurrentPDB decides which list entry is current; when it returns null, the
                    // new PDBSettings below has no name set, and that name is what PDBInfoFactory
                    // is then given.
                    PDBSettings configuredPDBSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);

                    if (configuredPDBSettings == null) {
                        // a new PDB has to be created.
                        configuredPDBSettings = new PDBSettings();
                    }
                    PDBInfo pdbInfo = PDBInfoFactory.getPDBInfo(configuredPDBSettings.getPdbName(), dbInfoObject);

                    // A null PDBInfo means nothing below runs, so the settings keep whatever
                    // values they already had.
                    if (null != pdbInfo) {
                        /***
                         * Loading options, users and storage details of the pluggable database takes long,
                         * hence it is skipped when only the directory service details are needed.
                         ***/
                        if (!loadOnlyDS) {
                            Map<DBOptionType, DBOptionSettings> configuredPDBOptionMap = configuredPDBSettings.getPdbOptionMap();
                            // An empty map is replaced as well as a null one, so loadDBOptionsMap
                            // always fills a HashMap that is attached to the settings.
                            if ((configuredPDBOptionMap == null) || (configuredPDBOptionMap.isEmpty())) {
                                configuredPDBOptionMap = new HashMap<DBOptionType, DBOptionSettings>();
                                configuredPDBSettings.setPdbOptionMap(configuredPDBOptionMap);
                            }
                            List<DBOptionDetails> pdbOptionDetailsList = pdbInfo.getPDBOptionsDetails(false);
                            // Option states read from the PDB are merged into
                            // configuredPDBOptionMap by the shared DB helper, which is why the OMS
                            // lookup below must come after this call.
                            DBSelectionHelper.getInstance().loadDBOptionsMap(pdbOptionDetailsList, configuredPDBOptionMap);
                            // Check whether OLS is configured with the directory service.
                            OLSDBOptionSettings olsOptionDetails = (OLSDBOptionSettings) configuredPDBOptionMap.get(DBOptionType.OMS);
                            // The query runs only when the option is marked configured; a "TRUE"
                            // first row, in any case, sets the OID flag, while a null or empty
                            // result leaves the flag as it was.
                            if (olsOptionDetails != null && olsOptionDetails.isOptionConfigured()) {
                                String[] result =
                                        pdbInfo.executeQuery("SELECT STATUS FROM DBA_OLS_STATUS WHERE NAME=\'OLS_DIRECTORY_STATUS\'");
                                if (result != null && result.length > 0) {
                                    olsOptionDetails.setOlsConfiguredWithOID(result[0].equalsIgnoreCase("TRUE"));
                                }
                            }
                            // Update the list of users that are configured in PDB
                            configuredPDBSettings.setConfiguredUsers(pdbInfo.getExistingUsers(Arrays.asList("SYS", "DVSYS",
                                                                                                            "DVF"), false));

                            configuredPDBSettings.setDiffBlockSize(pdbInfo.isDatafilesWithDiffBlockSize());

                            // Any data file layout that is not on ASM is recorded as a file
                            // system.
                            configuredPDBSettings.setPdbStorageType(pdbInfo.isDatafilesOnASM() ? StorageType.ASM :
                                                                    StorageType.FS);

                            configuredPDBSettings.setEMExpressConfigured(pdbInfo.isEMExpressConfigured());

                            // A failed Oracle R check is only logged, so the load continues and
                            // oracleRConfigSettings keeps its previous configured flag.
                            try {
                                OracleRConfigSettings oracleRConfigSettings =
                                    dbConfigSettings.getOracleRConfigSettings();
                                String pdbName = configuredPDBSettings.getPdbName();
                                boolean isOracleRConfiguredInPDB =
                                    OracleRConfigHelper.getInstance().isOracleRConfiguredInPDB(pdbInfo, pdbName);
                                oracleRConfigSettings.setConfigured(isOracleRConfiguredInPDB);
                            } catch (AssistantException e) {
                                logger.log(Level.WARNING,
                                           "Unable to check if Oracle R is configured in the pluggable database: " +
                                           e);
                            }

                        }
                        // This part runs whether or not loadOnlyDS skipped the detailed reads.
                        ContainerDBInfo containerDBInfo = ContainerDBInfoFactory.getContainerDBInfo(dbInfoObject);

                        boolean isCreatePDB = false;
                        // A null management type counts as not creating a PDB.
                        if (pdbMgmtType != null && pdbMgmtType == PDBMgmtType.CREATE_PDB) {
                            isCreatePDB = true;
                        }
                        try {
                            // Resolve the directory service wallet location of the PDB
                            String walltetFolder =
                                DBConfigDriverHelper.getPDBDirectoryServiceWalletLocation(dbSettings.getInitParamCollection(),
                                                                                          configuredPDBSettings,
                                                                                          dbSettings.getDBUniqueName(),
                                                                                          isCreatePDB,
                                                                                          containerDBInfo);
                            // A null or empty location leaves any wallet folder already in the
                            // settings untouched.
                            if (walltetFolder != null && !walltetFolder.isEmpty()) {
                                configuredPDBSettings.setWalletFolder(walltetFolder);
                            }
                        } catch (AssistantException e) {
                            // The error is reported and not rethrown, so loadPDBDetails still
                            // returns normally.
                            ExceptionManager.report(e);
                        }

                    }
                }
            }
        }
    }


    public String getPdbCN(DBSettings dbSettings, PDBSettings pdbSettings, boolean createASClone,
                           DBInfo dbInfoObject, PDBMgmtType pdbMgmtType) throws AssistantException {
        // The unique name comes from the live database's init parameters and not from dbSettings;
        // the CN itself is derived by DBConfigDriverHelper using the container info.
        String dbUiqueName = dbInfoObject.getInitParam("db_unique_name").getValue();

        return DBConfigDriverHelper.getDatabaseCNForPDB(pdbMgmtType, dbSettings, pdbSettings, createASClone,
                                                        dbUiqueName, ContainerDBInfoFactory.getContainerDBInfo(dbInfoObject));
    }

    /**
     * For a PDB created from the seed, the count is the seed's files plus one user tablespace file
     * when one is needed, so 3 with it and 2 without; for other sources it is the size of
     * pdbSettings' data file list, or 0 when that list is null.
     */
    public int getCountOfNewDataFilesRequired(PDBSourceType pdbSourceType,
                                              boolean isUserTableSpaceNeeded,
                                              PDBSettings pdbSettings) {
        int dataFiles = 0;
        // The seed is counted as holding two data files; pdbSettings is read only in the non-seed
        // branch.
        int dataFilesInPDBSeed = 2;

        if (pdbSourceType == PDBSourceType.CREATE_PDB_FROM_SEED) {

            dataFiles =
                    isUserTableSpaceNeeded ? (dataFilesInPDBSeed + 1) : (dataFilesInPDBSeed);
        } else {
            //For PDBs not created from the seed, count the data files of the PDB settings
            List<StorageDataFile> dataFilesList = pdbSettings.getDataFiles();
            if (dataFilesList != null) {
                dataFiles = dataFilesList.size();
            }
        }

        return dataFiles;

    }

}
