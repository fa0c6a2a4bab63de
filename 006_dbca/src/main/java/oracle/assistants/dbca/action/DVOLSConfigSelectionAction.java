package oracle.assistants.dbca.action;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBOptionSettings;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.DataVaultSettings;
import oracle.assistants.common.bean.OLSDBOptionSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.NetworkInfo;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.bean.PDBConfigSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.driver.DBConfigDriverHelper;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.assistants.dbca.util.DBCAPasswordsHelper;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.UIType;

/**
 * This class implements the functionality required when user selects Oracle Database Vault and
 * Oracle Label Security configuration options.
 */
public class DVOLSConfigSelectionAction extends DefaultAction {
    private static Logger logger = Logger.getLogger(DVOLSConfigSelectionAction.class.getName());

    /**
     * This method is invoked by the druid framework when a page section is shown.
     *
     * @param flowContext - flow context associated with this flow
     */
    public void initialize(FlowContext flowContext) {
        // Prompt for Oracle Database Vault and Oracle Label Security passwords
        promptForPasswords(flowContext);

        // Update Oracle Label Security configuration when Oracle Database Vault is enabled/configured.
        updateOLSConfiguration(flowContext);
    }

    /**
     * This method is invoked after every user interaction on druid flow.  The route specifies which druid page
     * will be navigated next time.
     *
     * @param flowContext - flow context associated with this flow
     * @return Route specifies the next druid page navigation
     */
    @Override
    public Route transition(FlowContext flowContext) {
        Route route = null;

        // Refreshes the Data Vault account manager and the directory service registration state
        // before leaving the page. The next page depends only on the operation type.
        DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings)flowContext.getBean(DBConfigToolSettings.class);
        DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();

        if (dbSettings != null) {
            Map<DBOptionType, DBOptionSettings> dbOptionMap = dbSettings.getDbOptionMap();

            // A null or empty option map skips both the Data Vault and the Label Security updates
            // below.
            if (dbSettings != null && dbSettings.getDbOptionMap() != null &&
                !dbSettings.getDbOptionMap().isEmpty()) {
                DataVaultSettings dvSettings =
                    (DataVaultSettings)dbOptionMap.get(DBOptionType.DV);
                if (dvSettings != null && dvSettings.isConfigureOption()) {
                    // Update data vault account manager
                    logger.log(Level.INFO, "Check/update for dv separate account manager");
                    // The account manager defaults are applied only when Data Vault is selected
                    // for configuration.
                    updateDataVaultAccountManager(dvSettings, dbSettings);

                }//end of DV being configured

                //Update whether DB is registered with directory service

                if(dbOptionMap.get(DBOptionType.OMS) !=null && (dbOptionMap.get(DBOptionType.OMS) instanceof OLSDBOptionSettings))
                {
                    // Label Security settings are stored under the OMS key. The instanceof check
                    // above keeps this cast from failing when another settings type is stored
                    // there.
                    OLSDBOptionSettings olsDBOptionSettings = (OLSDBOptionSettings) dbOptionMap.get(DBOptionType.OMS);

                    DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
                    // Registration is looked up only for OID-based Label Security. Otherwise the
                    // registered flag keeps its previous value.
                    if (olsDBOptionSettings.isConfigureWithOID()) {

                        String dirUserName = dsRegistrationSettings.getUserDN();
                        String dirUserPassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);

                        String dirServiceWalletLocation = dsRegistrationSettings.getDirectoryServiceWalletLocation();
                        String dirServicePassword = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);

                        try {
                            // If no directory service is installed, the lookup is skipped and the
                            // settings stay unchanged.
                            if (DBCAHome.getInstance().isDirServiceInstalled()) {
                                // The CN is derived from the DB unique name for this operation. It
                                // is stored back so that later steps use the same CN that was
                                // checked.
                                String databaseCN = DBConfigDriverHelper.getDatabaseCNForDB(dbSettings, dbOperationType,
                                        dbSettings.getDBUniqueName());
                                dbSettings.setRegisteredWithDS(NetworkInfo.getInstance(DBCAHome.getInstance().getHome()).isDBRegisteredWithDirService(databaseCN, dirUserName, dirUserPassword, dirServiceWalletLocation, dirServicePassword));
                                dbSettings.getDSRegistrationSettings().setDBCommonName(databaseCN);
                            }
                        } catch (AssistantException e) {
                            // The failure is only logged, so navigation continues with the earlier
                            // registration state.
                            logger.log(Level.WARNING, "AssistantException occurred while checking for directory service registration:"+e.getMessage(),e);
                         }


                    }
                }

            }//end of dboptionmap != null


        }
        // CONFIGURE_DATABASE goes to CONNECTIONMODE. Every other operation goes to CONFIGOPTION,
        // even when dbSettings is null.
        if(dbOperationType == DBOperationType.CONFIGURE_DATABASE)
        {
            route = new Route("CONNECTIONMODE");
        }
        else
        route = new Route("CONFIGOPTION");

        return route;
    }

    /**
     * This method implements logic for updating Oracle Label Security configuration options.
     *
     * @param flowContext - flow context associated with this flow
     */
    protected void updateOLSConfiguration(FlowContext flowContext) {
        // Only ever turns the Label Security configure and enforce flags on, never off. A choice
        // already made stays unless Data Vault is being configured.
        DBConfigSettings dbConfigSettings =
            (DBConfigSettings)flowContext.getBean(DBConfigSettings.class);

        DBSettings dbSettings = dbConfigSettings.getDbSettings();
        Map<DBOptionType, DBOptionSettings> dbOptionsMap = dbSettings.getDbOptionMap();

        // get the DB Config Tool Settings
        DBConfigToolSettings dbConfigToolSettings =
            (DBConfigToolSettings)flowContext.getBean(DBConfigToolSettings.class);

        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();

        // A null CDB option map skips every change, including the MANAGE_PDB branch.
        if (dbOptionsMap != null) {
            // get Data Vault settings
            DataVaultSettings dvSettings =
                (DataVaultSettings)dbOptionsMap.get(DBOptionType.DV);

            // get Oracle Label Security options for the container database
            OLSDBOptionSettings olsSettings =
                (OLSDBOptionSettings)dbOptionsMap.get(DBOptionType.OMS);

            // Applies only to create and configure-database operations. Label Security must be
            // enabled or marked for enabling, and a Data Vault entry must exist. Unlike in
            // promptForPasswords, the casts above are unchecked, so these keys must hold these
            // types.
            if ((dbOperationType == DBOperationType.CREATE_DB
                    || dbOperationType == DBOperationType.CONFIGURE_DATABASE)
                    && olsSettings != null
                    && (olsSettings.isOptionEnabled() || olsSettings.isEnableOption())
                    && dvSettings != null) {
                if (dvSettings.isConfigureOption()) {
                    // Enable configuration of Oracle Label Security
                    olsSettings.setConfigureOption(true);

                    // Since Oracle Label Security is configurable, enable "enforce" option
                    olsSettings.setEnforceOption(true);

                }
            }

            // check if Oracle Label Security option configuration should be enabled for a DB operation having pluggable databases
            if (dbOperationType == DBOperationType.MANAGE_PDB) {
                List<PDBSettings> pdbsList = dbSettings.getPdbSettings();

                // Only the current PDB from the list is considered. With no current PDB, nothing
                // is changed.
                PDBSettings pdbSettings =
                    PDBInfoHelper.getInstance().getCurrentPDB(pdbsList);
                Map<DBOptionType, DBOptionSettings> pdbOptionsMap = null;
                if(pdbSettings != null) {
                        pdbOptionsMap = pdbSettings.getPdbOptionMap();
                    }

                if (pdbOptionsMap != null) {
                    // get Data Vault settings
                    DataVaultSettings pdbDvSettings =
                        (DataVaultSettings)pdbOptionsMap.get(DBOptionType.DV);

                    // get Oracle Label Security options
                    OLSDBOptionSettings pdbOlsSettings =
                        (OLSDBOptionSettings)pdbOptionsMap.get(DBOptionType.OMS);

                    if (pdbOlsSettings != null && (pdbOlsSettings.isEnableOption() || pdbOlsSettings.isOptionEnabled())
                        && dvSettings != null && pdbDvSettings != null) {
                        // The container's Data Vault must report both configured and enforced, and
                        // the PDB's Data Vault must be selected for configuration. Only then is
                        // Label Security configured and enforced in the PDB.
                        if(dvSettings.isOptionConfigured() && dvSettings.isOptionEnforced() && pdbDvSettings.isConfigureOption()) {
                            // Enable configuration of Oracle Label Security
                            pdbOlsSettings.setConfigureOption(true);

                            // Since Oracle Label Security is configurable, enable "enforce" option
                            pdbOlsSettings.setEnforceOption(true);
                        }//end of dv option selected


                    }//end of ols being enabled
                }//end of pdbOptionsMap being non null
            } //end of Managepdb flow

        }
    }




    /**
     * This method implements logic for prompting Oracle Database Vault and
     * Oracle Label Security passwords when running without a user interface.
     *
     * @param flowContext - flow context associated with this flow
     */
    protected void promptForPasswords(FlowContext flowContext) {
        // Runs only in silent mode (UI type NONE). Each helper is called only when the stored
        // password is null, so passwords already supplied are left alone.
        DBConfigToolSettings dbConfigToolSettings =
            (DBConfigToolSettings)flowContext.getBean(DBConfigToolSettings.class);
        DBSettings dbSettings =
            dbConfigToolSettings.getDbConfigSettings().getDbSettings();

        // Get DB Options
        Map<DBOptionType, DBOptionSettings> dbOptions = dbSettings.getDbOptionMap();

        boolean isSilent = Application.getInstance().getUIType() == UIType.NONE;

        if (isSilent && dbSettings.getDbOptionMap() != null) {
            // Prompt for DV options, if option is enabled
            if (dbOptions.get(DBOptionType.DV) != null &&
                (dbOptions.get(DBOptionType.DV) instanceof DataVaultSettings)) {
                DataVaultSettings dvSettings =
                    (DataVaultSettings)dbOptions.get(DBOptionType.DV);
                // Either enable flag is enough, but the configure flag is always required.
                if (dvSettings != null && (dvSettings.isEnableOption() || dvSettings.isOptionEnabled()) &&
                    dvSettings.isConfigureOption()) {
                    // Prompt for Data Vault Owner Password
                    if (dvSettings.getDvOwner() != null &&
                            !dvSettings.getDvOwner().isEmpty())
                    {
                        // A null or empty owner name skips this prompt entirely.
                        String dvOwnerPassword = dbSettings.getPassword(PasswordType.DV_USER_PASSWORD);
                        if (dvOwnerPassword == null)
                            DBCAPasswordsHelper.checkAndPromptDVOwnerPassword(dbConfigToolSettings);
                    }

                    // Prompt for Data Vault Account Manager Password
                    if (dvSettings.getAccountManagerName() != null &&
                            !dvSettings.getAccountManagerName().isEmpty())
                    {
                        // A null or empty account manager name skips this prompt entirely.
                        String dvAccountMgrPassword = dbSettings.getPassword(PasswordType.DV_ACCOUNT_MANAGER_PASSWORD);

                        if (dvAccountMgrPassword == null)
                            DBCAPasswordsHelper.checkAndPromptDVAccountMgrPassword(dbConfigToolSettings);
                    }
                }
            }

            // Prompt for Oracle Label Security passwords if Oracle Label Security option is enabled
            if (dbOptions.get(DBOptionType.OMS) != null &&
                (dbOptions.get(DBOptionType.OMS) instanceof OLSDBOptionSettings)) {
                OLSDBOptionSettings olsDBOptionSettings =
                    (OLSDBOptionSettings)dbOptions.get(DBOptionType.OMS);
                if (olsDBOptionSettings != null && (olsDBOptionSettings.isEnableOption() || olsDBOptionSettings.isOptionEnabled()) &&
                    olsDBOptionSettings.isConfigureOption()) {
                    DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
                    // The user DN and LBACSYS prompts apply only to OID-based Label Security
                    // configuration.
                    if (olsDBOptionSettings.isConfigureWithOID()) {
                        if (dsRegistrationSettings.getUserDN() != null &&
                                        !dsRegistrationSettings.getUserDN().isEmpty()) {
                            // A null or empty user DN skips this prompt.
                            String userDNPassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);
                            if (userDNPassword == null)
                                DBCAPasswordsHelper.checkAndPromptDSMgmtUserDNPassword(dbConfigToolSettings);
                        }

                        // Prompt for LBACSYS password
                        PDBConfigSettings pdbConfigSettings =
                        dbConfigToolSettings.getDbConfigSettings().getPDBConfigSettings();
                        // The operation check comes first, so pdbConfigSettings is read only for
                        // MANAGE_PDB. LBACSYS is prompted for only when configuring or creating a
                        // PDB.
                        if (dbConfigToolSettings.getDBOperationType() == DBOperationType.MANAGE_PDB &&
                            (pdbConfigSettings.getPdbMgmtType() == PDBMgmtType.CONFIGURE_PDB ||
                            pdbConfigSettings.getPdbMgmtType() == PDBMgmtType.CREATE_PDB)) {
                                String lbacSysPassword =
                                    dbSettings.getPassword(PasswordType.LBACSYS_PASSWORD);
                            if (lbacSysPassword == null)
                                DBCAPasswordsHelper.checkAndPromptLBACSysPassword(dbConfigToolSettings);
                        }
                    }
                }
            }
        }
    }

    /**
     * When no account manager name is set, the Data Vault owner's name and password fill in for
     * it. For example, an owner named DVO with no manager gives a manager named DVO that uses the
     * owner's password.
     */
    public void updateDataVaultAccountManager(DataVaultSettings dvSettings, DBSettings dbSettings) {
        if (dbSettings != null && dvSettings != null &&
                dvSettings.isConfigureOption()) {

            String dvAcctManager = dvSettings.getAccountManagerName();
            // A non-empty account manager name is kept unchanged; only the log entry is written.
            if (dvAcctManager != null && !dvAcctManager.isEmpty())
                logger.log(Level.WARNING, "No Data Vault owner specified");
            else {
                String dvOwner = dvSettings.getDvOwner();
                // Name and password are copied independently. An empty owner name or owner
                // password leaves that one value unset.
                String dvOwnerPwd = dbSettings.getPassword(PasswordType.DV_USER_PASSWORD);
                // Set Data Vault Owner name as both Account Manager and Owner may be same
                if (dvOwner != null && !dvOwner.isEmpty())
                    dvSettings.setAccountManagerName(dvOwner);

                // Set Data Vault Owner Password as both Account Manager and Owner may be same
                if (dvOwnerPwd != null && !dvOwnerPwd.isEmpty())
                    dbSettings.setPassword(PasswordType.DV_ACCOUNT_MANAGER_PASSWORD, dvOwnerPwd);
            }
        }
    }
}
