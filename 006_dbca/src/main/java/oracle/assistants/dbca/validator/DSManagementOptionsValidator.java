/*
 * Checks the directory service registration and unregistration choices of a database configuration
 * run and records each problem as a status message. validate reads the settings beans from the
 * flow context and picks a path from the directory service type and from whether registration,
 * unregistration or both were asked for. The static helpers do the checks, each returning its own
 * StatusMessages, and validate merges those into its instance list. For type OID it checks
 * registration by password or by 2-way SSL, then unregistration, then the directory service
 * version. For any other type it checks the DSI settings when registering. The SSL paths build a
 * temporary wallet from a certificate file, run their checks against it and then delete it in a
 * finally block.
 */
package oracle.assistants.dbca.validator;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.base.util.AssistantApplicationHelper;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.LDAPAccessType;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PDBSourceType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.NetworkInfo;
import oracle.assistants.common.lib.db.ContainerDBInfo;
import oracle.assistants.common.lib.db.ContainerDBInfoFactory;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.DBInfoFactory;
import oracle.assistants.common.resource.AssistantErrorCode;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.common.validator.DSMgmtOptionsValidationHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.bean.PDBConfigSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.driver.DBConfigDriverHelper;
import oracle.assistants.dbca.resource.DBCAErrorCode;
import oracle.assistants.dbca.util.DBCAConstants;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.validation.CompositeValidator;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.UIType;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OsUtilsBase;

/**
 * Class to validate Directory Service Management Options.
 */
public class DSManagementOptionsValidator implements CompositeValidator {
    /**
     * Class-wide logger. The SSL paths log wallet creation failures at WARNING, and
     * getSSLWalletDirectory logs each computed path at INFO.
     */
    private static Logger logger = Logger.getLogger(DSManagementOptionsValidator.class.getName());

    /**
     * Holds the results of the most recent validate call. It is cleared when validate starts and
     * is returned unchanged by getValidationStatusMessages, so it reflects one run only.
     */
    private StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();

    /**
     * Validates the configuration information provided in the given
     * application flow context.
     *
     * @param flowContext holder for the configuration information of the
     *            application to be validated
     * @throws ValidationException thrown if there are validation failures
     */
    public void validate(FlowContext flowContext) throws ValidationException {
        // Reset before any check so that a reused instance never reports messages left over from
        // an earlier run.
        messages.clear();

        // Store bean variables
        DBConfigSettings dbConfigSettings = flowContext.getBean(DBConfigSettings.class);
        // Precondition: the flow context must hold DBConfigSettings and DBConfigToolSettings,
        // because both are dereferenced on the next lines without a null check. PDBConfigSettings,
        // by contrast, may be absent.
        final DBConfigToolSettings dbConfigToolSettings = flowContext.getBean(DBConfigToolSettings.class);
        DBSettings dbSettings = dbConfigSettings.getDbSettings();
        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();

        // Local Variables
        DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
        // May be null. Only its management type is read, and that read is guarded below.
        PDBConfigSettings pdbConfigSettings = flowContext.getBean(PDBConfigSettings.class);
        // The two flags are independent. The register and unregister blocks below are separate
        // ifs, so a run that asks for both gets both sets of checks.
        boolean isRegisterDBWithDSOption = dsRegistrationSettings.isRegisterWithDS();
        boolean isUnregisterDBWithDSOption = dsRegistrationSettings.isUnregisterWithDS();
        String dbSelected = dbSettings.getSourceDB();
        String oracleHome = DBCAHome.getInstance().getHome();
        String dirServiceUser = dsRegistrationSettings.getUserDN();
        // Passwords are fetched from dbSettings by PasswordType. The USERDN password serves the
        // directory user for every check in this method.
        String dirServicePassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);
        String dsType = dsRegistrationSettings.getDirectoryServiceType();
        String dirServiceWalletLocation = dsRegistrationSettings.getDirectoryServiceWalletLocation();
        String sysdbaUser = dbSettings.getSysDBAUserName();
        String sysdbaPassword = dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD);
        // This one wallet password is used for the existing directory wallet, the version check
        // and the temporary SSL wallet alike.
        String walletPassword = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);

        // initialize and set default values
        PDBMgmtType pdbMgmtType = null;
        // pdbMgmtType stays null without PDB settings, which forces isCreatePDB below to false.
        if (pdbConfigSettings != null) {
            pdbMgmtType = pdbConfigSettings.getPdbMgmtType();
        }
        
        boolean isCreatePDB = false;
        // True only for a MANAGE_PDB operation whose PDB action is CREATE_PDB. getWalletDir
        // receives it when it looks up the PDB wallet location.
        if(dbOperationType == DBOperationType.MANAGE_PDB && pdbMgmtType == PDBMgmtType.CREATE_PDB) {
            isCreatePDB = true;
        }

        // When neither registration nor unregistration is requested, nothing is checked and
        // messages stays empty.
        if (isRegisterDBWithDSOption || isUnregisterDBWithDSOption) {
            try {
                // If the directory service is not installed in this home, only that error is
                // reported and no other check runs.
                if (!DBCAHome.getInstance().isDirServiceInstalled()) {
                    messages.add(new ValidationStatusMessage(AssistantErrorCode.DIR_SERVICE_NOT_CONFIGURED_ERR));
                } else if (dsType != null) {
                    // The type is matched without regard to case, so "oid" also matches. A null
                    // type skips every type-specific check without adding a message. Any other
                    // non-null type falls to the DSI branch, which runs only when registering.
                    if (dsType.equalsIgnoreCase("OID")) {

                        // Local variables
                        
                        String databaseCN = "";
                        // A non-empty certificate file selects 2-way SSL, both for the
                        // registration check and for the version check further down. A null or
                        // empty value selects the plain path.
                        String certificateFileLocation = dsRegistrationSettings.getCertificateFileLocation();

                        // Validation logic when database is registered with
                        // Oracle
                        // dsRegistrationSettings

                        if (isRegisterDBWithDSOption) {
                            databaseCN = dsRegistrationSettings.getDBCommonName();
                            // With a certificate, registration and credentials are checked through
                            // a temporary SSL wallet. Otherwise validateForDBRegistration checks
                            // them against the configured directory wallet location.
                            if (certificateFileLocation != null && !certificateFileLocation.isEmpty()) {
                                // 2-way SSL validation
                                messages.addAll(validate2WaySSLDBDetails(dbConfigToolSettings, certificateFileLocation, dbSettings.getOracleHome(), dirServiceUser, dirServicePassword));
                            } else {
                                // validate registration details
                                messages.addAll(validateForDBRegistration(dbConfigToolSettings));
                            }
                            
                        }
                        // Validation logic when database is unregistered from
                        // Oracle
                        // dsRegistrationSettings

                        if (isUnregisterDBWithDSOption) {
                            // isCDB and the PDB count are used only for the manual-unregistration
                            // warning at the end of this block.
                            boolean isCDB = dbSettings.isCDB();
                            int noOfPdbs = 0;
                            if (dbSettings.getPdbSettings() != null) {
                                // The count stays 0 when the settings have no PDB list.
                                noOfPdbs = dbSettings.getPdbSettings().size();
                            }
                            // Starts empty so that, if the lookups below throw, the unregistration
                            // and wallet password checks still run with an empty wallet directory.
                            // The lookup failure is then reported as a message of its own.
                            String walletDir = "";
                            // get walletDir
                            try {
                                String dbUniqueName = dbSettings.getDBUniqueName();
                                databaseCN = DBConfigDriverHelper.getDatabaseCN(dbConfigSettings, dbOperationType, pdbMgmtType,
                                                                                dbUniqueName, sysdbaUser, sysdbaPassword);
                                walletDir = getWalletDir(dbSettings, dbOperationType, isCreatePDB,
                                                               dbUniqueName, sysdbaUser, sysdbaPassword);

                            } catch (AssistantException e) {
                                // If getDatabaseCN throws, databaseCN keeps the name read for
                                // registration, or "" when registration was not requested, and
                                // walletDir stays "". If only getWalletDir throws, the derived
                                // common name is kept.
                                messages.add(new ValidationStatusMessage(e));
                            }

                            // validate unregistration details
                            messages.addAll(validateForDBUnRegistration(dirServiceUser, dirServicePassword, databaseCN,
                                                                        walletDir, walletPassword));
                            
                            // Checks that walletPassword opens the existing wallet found at
                            // walletDir.
                            messages.addAll(DSMgmtOptionsValidationHelper.validateExistingWalletPassword(walletPassword, walletDir));

                            // Worked case: a container database with 2 PDBs under DELETE_DATABASE
                            // gets this warning, naming the source database. A non-CDB, or a CDB
                            // with 0 PDBs, does not.
                            if (isCDB && noOfPdbs >= 1 && dbOperationType == DBOperationType.DELETE_DATABASE) {
                                messages.add(new ValidationStatusMessage(DBCAErrorCode.UNREGISTER_PDB_MANUALLY_WARN,
                                                                         new Object[] { dbSelected }));
                            }
                        }
                        
                        // The version check runs after the register and unregister checks,
                        // whichever of them ran. With a certificate it uses a temporary SSL wallet
                        // at the path from getSSLWalletDirectory; without one it uses the
                        // database's directory wallet.
                        if (certificateFileLocation != null && !certificateFileLocation.isEmpty()) {
                            String sslWalletLocation = getSSLWalletDirectory(dbSettings, dbOperationType);
                            NetworkUtils networkUtils = new NetworkUtils(DBCAHome.getInstance().getHome());
                            try {
                                // Builds the temporary wallet from the certificate under the
                                // wallet password. validateDirServiceVersion runs only if the
                                // wallet is created without an exception.
                                networkUtils.createTwoWaySSLWallet(sslWalletLocation, certificateFileLocation, dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
                                messages.addAll(validateDirServiceVersion(oracleHome, dirServiceUser, dirServicePassword, sslWalletLocation, walletPassword));
                            } catch (NetAPIException e) {
                                // A creation failure is logged and reported with its message, and
                                // the version check is skipped for this run.
                                logger.log(Level.WARNING,
                                           "Exception thrown while creating wallet to validate dir service version",
                                           e.getMessage());
                                messages.add(new ValidationStatusMessage(
                                                                         DBCAErrorCode.UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR,
                                                                         new Object[] { e.getMessage() }));
                            } finally {
                                // Runs after success and after a NetAPIException alike. It first
                                // deletes the wallet through NetworkUtils, then calls recDelete on
                                // the wallet directory.
                                networkUtils.deleteWallet(sslWalletLocation, dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
                                File sslWalletDir = new File(sslWalletLocation);
                                OsUtilsBase.getOsUtils().recDelete(sslWalletDir);
                            }
                        } else {
                            // If getWalletDir throws AssistantException here, the outer handler
                            // records it and no later check in this run is made.
                            String walletDir = getWalletDir(dbSettings, dbOperationType, isCreatePDB, dbSettings.getDBUniqueName(), sysdbaUser, sysdbaPassword);
                            messages.addAll(validateDirServiceVersion(oracleHome, dirServiceUser, dirServicePassword, walletDir, walletPassword));
                        }
                    } else if (isRegisterDBWithDSOption) {
                      
                        // When creating a PDB, the PDB-specific DSI restrictions are checked
                        // first. Their messages do not stop validateForDSIConfiguration from
                        // running.
                        if (isCreatePDB) {
                            messages.addAll(validateDSIConfigForPDBMgmt(dbSettings.getInitParamCollection(), dbSelected));
                        }

                        // validate DSI details
                        messages.addAll(validateForDSIConfiguration(dbConfigToolSettings));
                    }
                }
            } catch (AssistantException e) {
                // Any AssistantException from the branches above ends validation. Messages
                // gathered so far are kept and this error is added to them.
                messages.add(new ValidationStatusMessage(e));
            } catch (NetAPIException e) {
                // Recorded with the same error code that the inner handlers use for a 2-way SSL
                // wallet creation failure.
                logger.log(Level.WARNING,
                           "Exception thrown while creating wallet to validate credentials with dir service version",
                           e.getMessage());
                messages.add(new ValidationStatusMessage(
                                                         DBCAErrorCode.UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR,
                                                         new Object[] { e.getMessage() }));
            }
        }
    }

    /**
     * Returns the directory service wallet location for the database or,
     * when managing PDBs, for the current PDB.
     */
    public static String getWalletDir(DBSettings dbSettings, DBOperationType dbOperationType, boolean isCreatePDB,
                                String dbSelected, String sysDBAUser, String sysDBAPassword) throws AssistantException {
        // Callers in this class pass the database unique name as dbSelected, so the returned
        // location depends on which operation type is given.
        String walletDir = null;
        List<PDBSettings> pdbsList = dbSettings.getPdbSettings();
        String oracleHome = DBCAHome.getInstance().getHome();

        // Only MANAGE_PDB resolves a PDB-specific location. Every other operation type uses the
        // database-level lookup below.
        if (dbOperationType == DBOperationType.MANAGE_PDB) {
            String pdbName = null;
            // Picks the current PDB from the settings list. It may be null, and that null is
            // passed on to the wallet location helper.
            PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbsList);
            if (pdbSettings != null) {
                pdbName = pdbSettings.getPdbName();
            }

            String sourceDB = dbSettings.getSourceDB();
            // Container information for the source database, built with the caller's SYSDBA
            // credentials. Only the PDB lookup needs it.
            DBInfo dbInfoObject =
                DBInfoFactory.getDBInfo(oracleHome, sourceDB, sysDBAUser, sysDBAPassword);
            ContainerDBInfo containerDBInfoObj =
                ContainerDBInfoFactory.getContainerDBInfo(dbInfoObject);

            try {
            // The PDB location is derived from the init parameters, the current PDB, the database
            // name, the create-PDB flag and the container information.
            walletDir = DBConfigDriverHelper.getPDBDirectoryServiceWalletLocation(dbSettings.getInitParamCollection(), pdbSettings,
                                                      dbSelected, isCreatePDB, containerDBInfoObj);
            } catch (AssistantException e) {
                // The failure is rewrapped in a new AssistantException and rethrown, so the caller
                // sees it as a declared exception of this method.
                throw new AssistantException(e);
            }
        } else {
            // Non-PDB operations pass only the init parameters and the given database name.
            walletDir =
                DBConfigDriverHelper.getDirectoryServiceWalletLocation(dbSettings.getInitParamCollection(),
                                                                       dbSelected);
        }

        // May be null if a helper returns null. validateWalletDetails tests for null before using
        // the value.
        return walletDir;
    }
    
    /*
     *  Get SSL wallet Directory for the database/PDB
     */
    public static String getSSLWalletDirectory(DBSettings dbSettings, DBOperationType dbOperationType) {
        String walletDir = null;
        String dbUniqueName = dbSettings.getDBUniqueName();
        List<PDBSettings> pdbsList = dbSettings.getPdbSettings();
        // The base path is <base directory>/admin/<db unique name>/wallet. The suffix added below
        // is appended to that last segment, not as a new directory level.
        walletDir = DBCAHome.getInstance().getOracleBase() + File.separator +
                    "admin" + File.separator + dbUniqueName + File.separator + "wallet";

        // Example: with base directory /base and unique name orcl, MANAGE_PDB with PDB pdb1 gives
        // /base/admin/orcl/wallet_pdb1_ssl. Any other operation gives
        // /base/admin/orcl/wallet_orcl_ssl.
        if (dbOperationType == DBOperationType.MANAGE_PDB) {
            String pdbName = null;
            PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbsList);
            if (pdbSettings != null) {
                pdbName = pdbSettings.getPdbName();
            }
            // If no current PDB is found, pdbName stays null and string concatenation inserts the
            // text null into the path.
            walletDir = walletDir + "_" + pdbName + "_" + "ssl";
        } else {
            walletDir = walletDir + "_" + dbUniqueName + "_" + "ssl";
        }

        // The path is logged so that the temporary wallet location can be traced, since the
        // callers delete it after use.
        logger.log(Level.INFO, "SSL Wallet directory: " + walletDir);
        return walletDir;
    }

    /**
     * Method validates database details
     *
     * @param dbConfigToolSettings
     *
     * @return status messages after validating configuration resources
     *         requirement
     */
    public static StatusMessages<ValidationStatusMessage > validateForDBRegistration(DBConfigToolSettings dbConfigToolSettings) {
        // A fresh list per call. The caller merges it into its own messages.
        StatusMessages<ValidationStatusMessage> messages = new  StatusMessages<ValidationStatusMessage>();

        // Local variables
        DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
        
        // Here the common name is user input from the registration settings, unlike
        // unregistration, where it is derived from the database.
        DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
        String dirServiceUser = dsRegistrationSettings.getUserDN();
        String dirServicePassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);
        String databaseCN = dsRegistrationSettings.getDBCommonName();
        String dirServiceWalletLocation = dsRegistrationSettings.getDirectoryServiceWalletLocation();
        String dirServiceWalletPassword = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);
        String oracleHome = DBCAHome.getInstance().getHome();

        // Stays false when the common name is missing, because the directory lookup below is
        // skipped in that case.
        boolean isDBAlreadyRegisteredWithOID = false;

        // A null or empty common name skips the directory lookup and reports the missing value
        // under its field label.
        if (databaseCN != null && !databaseCN.isEmpty()) {
            // Looked up with the configured directory wallet location and the wallet password, not
            // with a temporary SSL wallet.
            isDBAlreadyRegisteredWithOID =
                    DSMgmtOptionsValidationHelper.isDBAlreadyRegisteredWithDirService(dirServiceUser, dirServicePassword,
                                               databaseCN,
                                                                                      dirServiceWalletLocation,
                                                                                      dirServiceWalletPassword);

            if (isDBAlreadyRegisteredWithOID) {
                // An existing registration is only a warning for CREATE_DB. Any other operation
                // gets an error naming the same common name.
                if (dbOperationType == DBOperationType.CREATE_DB) {
                    // Add database already registered warning for Create database operation
                    messages.add(new ValidationStatusMessage(DBCAErrorCode.DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_WARN, new Object[] {databaseCN}));
                } else {
                    // Raise error for other operations. 
                    messages.add(new ValidationStatusMessage(AssistantErrorCode.DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_ERR, new Object[] {databaseCN}));
                }
            } else {
                // Credentials and wallet details are checked only when the database is not yet
                // registered. An already-registered database gets just the warning or error above.
                messages.addAll(DSMgmtOptionsValidationHelper.validateDirServiceCredentials(oracleHome, dirServiceUser, dirServicePassword, dirServiceWalletLocation, dirServiceWalletPassword));
                messages.addAll(validateWalletDetails(dbConfigToolSettings));
            }
        } else {
            // The label comes from the string resource, falling back to the default text given
            // here.
            Resource lblResource = Application.getInstance().getResource(DBCAConstants.STRING_RESOURCE);
            String label = lblResource.getString("DATABASE_CN", "Database common name*");
            messages.add(new ValidationStatusMessage(DBCAErrorCode.VALUE_NULL_OR_EMPTY_ERR, new Object[]{label}));
        }
        
        // Runs whatever the outcome of the common-name checks above. An error is added whenever
        // ListenerValidator reports no listener for the database.
        if (!ListenerValidator.isDBAssociatedWithAListener(dbConfigToolSettings)) {
            messages.add(new ValidationStatusMessage(DBCAErrorCode.CANNOT_REGISTER_DS_WITHOUT_REGISTERED_LISTENERS_ERR));
        }

        // May hold both a common-name message and the listener error together.
        return messages;
    }

    /**
     * Validates database details for unregistration without a wallet.
     *
     * @param dirServiceUser
     * @param dirServicePassword
     * @param databaseCN
     * @return status messages of the validation
     */
    public static StatusMessages<ValidationStatusMessage> validateForDBUnRegistration(String dirServiceUser, String dirServicePassword,
                                                                       String databaseCN) {
        // Delegates to the five-argument form with null wallet location and null wallet password.
        return(validateForDBUnRegistration(dirServiceUser, dirServicePassword, databaseCN, null, null));
    }

    /**
     * Method validates database details for unregistration
     *
     * @param dirServiceUser
     * @param dirServicePassword
     * @param databaseCN
     * @param walletLocation
     * @param walletPassword
     * @return status messages of the validation
     */   
    public static StatusMessages<ValidationStatusMessage> validateForDBUnRegistration(String dirServiceUser, String dirServicePassword,
                                                                                      String databaseCN, String walletLocation,
                                                                                      String walletPassword) {
        // A fresh list per call, merged by the caller.
        StatusMessages<ValidationStatusMessage> messages = new  StatusMessages<ValidationStatusMessage>();
        String oracleHome = DBCAHome.getInstance().getHome();
        
        // The lookup uses the given wallet location and password, which the three-argument form
        // passes as null.
        boolean isDBAlreadyRegisteredWithOID = false;
        // Check database already registered
        isDBAlreadyRegisteredWithOID =
                DSMgmtOptionsValidationHelper.isDBAlreadyRegisteredWithDirService(dirServiceUser,
                                                                      dirServicePassword, databaseCN,
                                                                                  walletLocation, walletPassword);

        // A missing registration is an error naming the common name, and the credential check is
        // then skipped. So a missing entry hides any credential problem.
        if (!isDBAlreadyRegisteredWithOID) {
            messages.add(new ValidationStatusMessage(DBCAErrorCode.DB_NOT_REGISTERED_WITH_DIR_SERVICE_ERR, new Object[]{databaseCN}));
        } else {
                // Credentials are validated only for a database found in the directory, with the
                // same wallet arguments as the lookup.
                messages.addAll(DSMgmtOptionsValidationHelper.validateDirServiceCredentials(oracleHome, dirServiceUser, dirServicePassword, walletLocation, walletPassword));
        }
        // Returns either the single not-registered error or the credential messages, never both.
        return messages;
    }

    /**
     * Method validates Directory Service version
     *
     * @param oracleHome
     * @param ldapUser
     * @param ldapPassword
     * @return status messages of the validation
     */
    public static StatusMessages<ValidationStatusMessage> validateDirServiceVersion(String oracleHome, String ldapUser, String ldapPassword) {
        // Delegates to the five-argument form with null wallet location and null wallet password.
        return(validateDirServiceVersion(oracleHome, ldapUser, ldapPassword, null, null));
    }
    
    /**
     * Method validates Directory Service version
     *
     * @param oracleHome
     * @param ldapUser
     * @param ldapPassword
     * @param walletLocation
     * @param walletPassword
     * @return status messages of the validation
     */
    public static StatusMessages<ValidationStatusMessage> validateDirServiceVersion(String oracleHome, String ldapUser, String ldapPassword, String walletLocation, String walletPassword) {
        // A fresh list. Both the installation result and any exception are recorded here rather
        // than thrown.
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();

        try {
            // Installation is checked again through NetworkInfo for the given home. If it is
            // missing, the compatibility check is skipped.
            if (!NetworkInfo.getInstance().isDirServiceInstalled(oracleHome)) {
                messages.add(new ValidationStatusMessage(AssistantErrorCode.DIR_SERVICE_NOT_CONFIGURED_ERR));
            } else {
                // Compatibility is checked with the given directory user, password, wallet
                // location and wallet password.
                boolean isCompatibleOID =
                    NetworkInfo.getInstance().checkCompatibleOIDVersion(oracleHome, ldapUser,
                                                                        ldapPassword, walletLocation,  walletPassword);

                // An incompatible version yields a warning, not an error.
                if (!isCompatibleOID) {
                    messages.add(new ValidationStatusMessage(AssistantErrorCode.OID_VERSION_NOT_COMPATIBLE_WARN));
                }
            }
        } catch (AssistantException e) {
            // Lookup failures become messages, so this method never propagates AssistantException
            // to its caller.
            messages.add(new ValidationStatusMessage(e));
        }

        return messages;
    }

    /**
     * Method validates Directory Service wallet details
     * 
     * @param dbConfigToolSettings
     *
     * @return status messages of the validation
     */
    public static StatusMessages<ValidationStatusMessage> validateWalletDetails(DBConfigToolSettings dbConfigToolSettings) {
        // A fresh list per call. The wallet checks below may be skipped entirely, in which case it
        // returns empty.
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();

        // Local variables
        DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
        // The PDB settings are read from DbConfigSettings here, whereas validate takes them from
        // the flow context.
        PDBConfigSettings pdbConfigSettings =
            dbConfigToolSettings.getDbConfigSettings().getPDBConfigSettings();
        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
        // Both PDB values stay null without PDB settings, which leaves isCreatePDB false.
        PDBSourceType pdbSourceType = pdbConfigSettings != null ? pdbConfigSettings.getPdbSourceType() : null;
        PDBMgmtType pdbMgmtType = null;
        if (pdbConfigSettings != null) {
            pdbMgmtType = pdbConfigSettings.getPdbMgmtType();
        }
        String sysdbaPassword = dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD);
        String walletPassword = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);
        
        String sysdbaUser = dbSettings.getSysDBAUserName();
        String dbSelected = dbSettings.getSourceDB();
        // The home is taken from dbSettings here, unlike most methods in this class, which use
        // DBCAHome. It is passed only to the new-password check.
        String oracleHome = dbSettings.getOracleHome();
        
        boolean isCreatePDB = false;
        // Uses the same rule as validate: true only for MANAGE_PDB together with CREATE_PDB.
        if(dbOperationType == DBOperationType.MANAGE_PDB && pdbMgmtType == PDBMgmtType.CREATE_PDB) {
            isCreatePDB = true;
        }
        
        // Wallet directory validation is skipped when creating a PDB that is
        // neither created from an archive nor from a fileset, or that is created as a clone.
        boolean needWalletDirValidation = true;
        // Truth table: not creating a PDB means validate. Creating from an archive or a fileset,
        // not as a clone, means validate. Creating as a clone, or from any other source (null
        // included), means skip.
        if (isCreatePDB) {
            if (pdbSourceType != PDBSourceType.CREATE_PDB_FROM_ARCHIVE && pdbSourceType != PDBSourceType.CREATE_PDB_FROM_FILESET) {
                needWalletDirValidation = false;
            } else if (pdbConfigSettings.isCreateAsClone()) {
                needWalletDirValidation = false;
            }
        }
        
        if (needWalletDirValidation) {
            // Passed to the new-password check so that it can relax the complexity rules when the
            // preference asks for it.
            boolean skipPasswordComplexityCheck = dbConfigToolSettings.getDbConfigSettings().getConfigPreferenceSettings().isSkipEnforcePasswordComplexityCheck();
            
            try {
                // A lookup failure here is caught below and recorded as a message.
                String walletDir = getWalletDir(dbSettings, dbConfigToolSettings.getDBOperationType(), isCreatePDB, dbSettings.getDBUniqueName(), sysdbaUser, sysdbaPassword);
                
                // A wallet counts as existing when walletDir holds ewallet.p12, and then the given
                // password must open it. Otherwise the password is treated as one for a new wallet
                // and checked against the password rules.
                if (walletDir != null && new File(walletDir, "ewallet.p12").exists()) {
                    // Tests the given wallet password against the wallet found in walletDir.
                    boolean isValidPassword = DSMgmtOptionsValidationHelper.isValidWalletPassword(walletDir, walletPassword);
                    if (!isValidPassword) {
                        // When the password fails on the existing wallet, it is next checked as a
                        // new-wallet password, with the same complexity setting.
                        StatusMessages<ValidationStatusMessage> passwordValidationMessages =
                            DSMgmtOptionsValidationHelper.validateNewWalletPassword(walletPassword,
                                                                                    skipPasswordComplexityCheck,
                                                                                    oracleHome);

                        // Rule violations are reported as they are. A password that meets the
                        // rules but still does not open the existing wallet means the wallet file
                        // must be modified. That is a warning in the graphical UI and an error in
                        // any other UI type.
                        if (passwordValidationMessages != null && !passwordValidationMessages.isEmpty()) {
                            messages.addAll(passwordValidationMessages);
                        } else {
                            // Not a valid wallet password, raise that the wallet file needs to be modified.
                            if (Application.getInstance().getUIType() == UIType.GRAPHICAL) {
                                messages.add(new ValidationStatusMessage(DBCAErrorCode.NEED_TO_MODIFY_WALLET_FILE_UI_WARN));
                            } else {
                                messages.add(new ValidationStatusMessage(DBCAErrorCode.NEED_TO_MODIFY_WALLET_FILE_SILENT_ERR));
                            }
                        }
                    }
                } else {
                    // No existing wallet, or a null location: only the new-password rules apply.
                    messages.addAll(DSMgmtOptionsValidationHelper.validateNewWalletPassword(walletPassword, skipPasswordComplexityCheck, oracleHome));
                }
            } catch (AssistantException e) {
                // Records lookup failures from getWalletDir, leaving earlier messages in place.
                messages.add(new ValidationStatusMessage(e));
            }
        }

        return messages;
    }

    /**
     * Method to validate DSI information.
     * 
     * @param dbConfigToolSettings
     * 
     * @return Returns StatusMessages
     */
    public static StatusMessages<ValidationStatusMessage> validateForDSIConfiguration(DBConfigToolSettings dbConfigToolSettings) {
        // A fresh list per call. Each later stage below runs only while this list is still empty.
        StatusMessages<ValidationStatusMessage> messages  = new StatusMessages<ValidationStatusMessage>();

        // Local variables
        DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
        DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
        // Two identities are validated: the user DN and the directory service username. Both share
        // the single USERDN password.
        String dirServiceUserDN = dsRegistrationSettings.getUserDN();
        String dirServiceUsername = dsRegistrationSettings.getDirServiceUser();
        String dirServicePassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);
        String oracleHome = DBCAHome.getInstance().getHome();
        String certificateFileLocation = dsRegistrationSettings.getCertificateFileLocation();
        LDAPAccessType ldapAccessType = dsRegistrationSettings.getLDAPAccessType();
        // Resource used to label the fields in the empty-value errors.
        Resource lblResource = Application.getInstance().getResource(DBCAConstants.STRING_RESOURCE);
        try {
            // If the directory service is not installed in this home, only that error is reported.
            if (!NetworkInfo.getInstance().isDirServiceInstalled(oracleHome)) {
                messages.add(new ValidationStatusMessage(AssistantErrorCode.DIR_SERVICE_NOT_CONFIGURED_ERR));
            } else {
                // A null or empty username is reported under its resource label.
                if (dirServiceUsername == null || dirServiceUsername.isEmpty()) {
                    String label = lblResource.getString("DIRECTORY_SERVICE_USERNAME", "Directory Directory service username*");
                    messages.add(new ValidationStatusMessage(DBCAErrorCode.VALUE_NULL_OR_EMPTY_ERR, new Object[]{label}));
                }

                // Missing DN or missing password gives one combined error, not one per field.
                if (dirServiceUserDN == null || dirServiceUserDN.isEmpty() || dirServicePassword == null || dirServicePassword.isEmpty()) {
                    messages.add(new ValidationStatusMessage(AssistantErrorCode.DIR_SERVICE_NAME_OR_PASSWORD_NULL_ERR));
                }

                // The access type must be set, and its error lists PASSWORD and SSL as the allowed
                // values. Once it is set, whatever its value, a certificate file path is required
                // and that file must exist.
                if (ldapAccessType == null) {
                    messages.add(new ValidationStatusMessage(AssistantErrorCode.INVALID_LDAP_ACCESS_TYPE_ERR, new Object[] {
                            LDAPAccessType.PASSWORD.toString(), LDAPAccessType.SSL.toString()}));
                } else {
                    String label = lblResource.getString("CERTIFICATE_FILE_LOCATION", "Certificate File Location*");
                    // A non-empty path that does not exist gives a not-found error naming the
                    // path. An empty or null path gives an empty-value error.
                    if(certificateFileLocation != null && !certificateFileLocation.isEmpty()) {
                        File certificateFile = new File(certificateFileLocation);
                        if(!certificateFile.exists()) {
                            messages.add(new ValidationStatusMessage(DBCAErrorCode.SSL_CERTIFICATE_NOT_FOUND_ERR, new Object[]{certificateFileLocation}));
                        }
                    } else {
                        messages.add(new ValidationStatusMessage(DBCAErrorCode.VALUE_NULL_OR_EMPTY_ERR, new Object[]{label}));
                    }
                }
                
                // Wallet checks run only if every field check passed, and the SSL connection test
                // runs only if the wallet checks passed too. So each stage works on input the
                // previous one accepted.
                if (messages.isEmpty()) {
                    messages.addAll(validateWalletDetails(dbConfigToolSettings));
                }

                if (messages.isEmpty()) {
                    try {
                        NetworkUtils networkUtils = new NetworkUtils(DBCAHome.getInstance().getHome());

                        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
                        // The temporary wallet path depends on the operation type. See
                        // getSSLWalletDirectory for an example.
                        String sslWalletLocation =
                            getSSLWalletDirectory(dbSettings, dbOperationType);
                        String sslWalletPassword  = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);
                        
                            try {
                                // The certificate path has been verified above to exist before the
                                // wallet is built from it.
                                networkUtils.createTwoWaySSLWallet(sslWalletLocation, certificateFileLocation, dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
                                // The username is checked with an extra true argument, then the
                                // user DN without it, both through the temporary wallet and the
                                // shared password.
                                messages.addAll(DSMgmtOptionsValidationHelper.validateDirServiceCredentials(oracleHome,
                                                                                                       dirServiceUsername,
                                                                                                       dirServicePassword,
                                                                                                       sslWalletLocation,
                                                                                                       sslWalletPassword,
                                                                                                       true));                                
                                // Also validate the credentials of the directory service user DN.
                                messages.addAll(DSMgmtOptionsValidationHelper.validateDirServiceCredentials(oracleHome,
                                                                                                       dirServiceUserDN,
                                                                                                       dirServicePassword,
                                                                                                       sslWalletLocation,
                                                                                                       sslWalletPassword));
                            } catch (NetAPIException e) {
                                // A creation or check failure is logged and reported with its
                                // message.
                                logger.log(Level.WARNING,
                                           "Exception thrown while creating wallet to validate credentials with 2-way SSL auth",
                                           e.getMessage());
                                messages.add(new ValidationStatusMessage(DBCAErrorCode.UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR, 
                                                                   new Object[] { e.getMessage() }));
                            } finally {
                                // Deletes the temporary wallet after success and after failure
                                // alike, then calls recDelete on its directory.
                                networkUtils.deleteWallet(sslWalletLocation, dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
                                File sslWalletDir = new File(sslWalletLocation);
                                OsUtilsBase.getOsUtils().recDelete(sslWalletDir);
                        }
                    } catch (NetAPIException e) {
                        // Recorded with the same error code as the inner handler.
                        logger.log(Level.WARNING,
                                   "Exception thrown while creating wallet to validate credentials with 2-way SSL auth",
                                   e.getMessage());
                        messages.add(new ValidationStatusMessage(DBCAErrorCode.UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR, 
                                                           new Object[] { e.getMessage() }));
                    }
                }
            }
        } catch (AssistantException e) {
            // Covers the installation lookup; messages added before it are kept.
            messages.add(new ValidationStatusMessage(e));
        }

        return messages;
    }

    /**
     * Method to validate DSI configuration details for PDB management.
     * 
     * @param initParams
     * @param dbSelected
     * @return status messages of the validation
     */
    public static StatusMessages<ValidationStatusMessage> validateDSIConfigForPDBMgmt(InitParamCollection initParams,
                                                               String dbSelected) {
        // A fresh list per call; it is empty when no restriction is broken.
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();

        // When creating a PDB, ldapDirectoryAccessType and useSYSAuthForLDAPAccess may not come
        // from the command line or the response file. Each one passed yields its own error naming
        // that argument.
        if (AssistantApplicationHelper.isArgPassedFromCmdOrRsp("ldapDirectoryAccessType")) {
            messages.add(new ValidationStatusMessage(DBCAErrorCode.ARGUMENT_NOT_ALLOWED_IN_PDB_CONFIG_ERR,
                                               new Object[] { "ldapDirectoryAccessType" }));
        }

        if (AssistantApplicationHelper.isArgPassedFromCmdOrRsp("useSYSAuthForLDAPAccess")) {
            messages.add(new ValidationStatusMessage(DBCAErrorCode.ARGUMENT_NOT_ALLOWED_IN_PDB_CONFIG_ERR,
                                               new Object[] { "useSYSAuthForLDAPAccess" }));
        }

        // The container is checked through isCDBAlreadyConfiguredWithAD, with the init parameters
        // and the selected database, only when neither argument was passed.
        if (messages.isEmpty()) {
            messages.addAll(DSMgmtOptionsValidationHelper.isCDBAlreadyConfiguredWithAD(initParams, dbSelected));
        }

        return messages;
    }

    /**
     * Collects the results for the applied validation rules.
     *
     * @return returns the status messages reflecting the validation status
     */
    public StatusMessages<ValidationStatusMessage> getValidationStatusMessages() {
        // Returns the instance list itself, so a later validate call clears and refills the same
        // object.
        return messages;
    }
    
    /**
     * Method to validate 2-way SSL db registration details.
     * 
     * @param dbConfigToolSettings
     * 
     * @return Returns StatusMessages
     */
    public static StatusMessages<ValidationStatusMessage> validate2WaySSLDBDetails(DBConfigToolSettings dbConfigToolSettings, String certificateFileLocation,
                                                                      String oracleHome, String dirServiceUserDN, String dirServicePassword) {
        // A fresh list per call. validate calls this for OID registration when a certificate file
        // is given.
        StatusMessages<ValidationStatusMessage> messages  = new StatusMessages<ValidationStatusMessage>();

        // Local variables
        DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
        DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
        // Wallet details are checked first, and any message from them skips the whole SSL stage
        // below.
        messages.addAll(validateWalletDetails(dbConfigToolSettings));
        boolean isDBAlreadyRegisteredWithOID = false;
        // The common name and the user DN for the registration lookup come from the settings. The
        // dirServiceUserDN parameter is used only for the credential check, and validate passes
        // the same settings value for it.
        String databaseCN = dsRegistrationSettings.getDBCommonName();
        String dirServiceUser = dsRegistrationSettings.getUserDN();

        if (messages.isEmpty()) {
            try {
                // One NetworkUtils instance, built for the DBCAHome home, both creates and deletes
                // the temporary wallet.
                NetworkUtils networkUtils = new NetworkUtils(DBCAHome.getInstance().getHome());

                DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
                // Same temporary wallet path that validate and validateForDSIConfiguration use for
                // this database or PDB.
                String sslWalletLocation =
                    getSSLWalletDirectory(dbSettings, dbOperationType);
                String sslWalletPassword  = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);
                
                    try {
                        // Builds the wallet from the certificate. If this throws, the registration
                        // lookup and the credential check are both skipped.
                        networkUtils.createTwoWaySSLWallet(sslWalletLocation, certificateFileLocation, dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
                        // The registration lookup goes through the temporary SSL wallet instead of
                        // the configured directory wallet.
                        isDBAlreadyRegisteredWithOID =
                                DSMgmtOptionsValidationHelper.isDBAlreadyRegisteredWithDirService(dirServiceUser, dirServicePassword,
                                                           databaseCN, sslWalletLocation, sslWalletPassword);

                        // For CREATE_DB an existing registration is a warning; any other operation
                        // gets an error naming the common name.
                        if (isDBAlreadyRegisteredWithOID) {
                            if (dbOperationType == DBOperationType.CREATE_DB) {
                                // Add database already registered warning for Create database operation
                                messages.add(new ValidationStatusMessage(DBCAErrorCode.DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_WARN, new Object[] {databaseCN}));
                            } else {
                                // Raise error for other operations. 
                                messages.add(new ValidationStatusMessage(AssistantErrorCode.DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_ERR, new Object[] {databaseCN}));
                            }
                        }
                        // Credentials are checked whether or not the database is already
                        // registered, unlike validateForDBRegistration, which skips them for a
                        // registered database.
                        messages.addAll(DSMgmtOptionsValidationHelper.validateDirServiceCredentials(oracleHome,
                                                                                               dirServiceUserDN,
                                                                                               dirServicePassword,
                                                                                               sslWalletLocation,
                                                                                               sslWalletPassword));
                    } catch (NetAPIException e) {
                        // A failure is logged and reported with its message.
                        logger.log(Level.WARNING,
                                   "Exception thrown while creating wallet to validate credentials with 2-way SSL auth",
                                   e.getMessage());
                        messages.add(new ValidationStatusMessage(DBCAErrorCode.UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR, 
                                                           new Object[] { e.getMessage() }));
                    } finally {
                        // Deletes the temporary wallet after success and after failure alike, then
                        // calls recDelete on its directory.
                        networkUtils.deleteWallet(sslWalletLocation, dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
                        File sslWalletDir = new File(sslWalletLocation);
                        OsUtilsBase.getOsUtils().recDelete(sslWalletDir);
                }
            } catch (NetAPIException e) {
                // Recorded with the same error code as the inner handler.
                logger.log(Level.WARNING,
                           "Exception thrown while creating wallet to validate credentials with 2-way SSL auth",
                           e.getMessage());
                messages.add(new ValidationStatusMessage(DBCAErrorCode.UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR, 
                                                   new Object[] { e.getMessage() }));
            }
        }

        // Holds the wallet messages, or the SSL stage results when the wallet checks were clean.
        return messages;
    }

}
