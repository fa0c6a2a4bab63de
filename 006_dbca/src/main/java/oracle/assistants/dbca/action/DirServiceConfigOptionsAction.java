/*
 * Drives the directory service configuration page of the flow. On initialize it registers
 * listeners for selection-change events on the shared property-change support, so the common name
 * kept in DSRegistrationSettings is recomputed whenever the selected configured database or PDB
 * changes, and it also computes that name once for configure-database and manage-PDB operations.
 * On transition it gathers directory credentials and the wallet location and applies SSL settings
 * for directory types other than "OID". It then refreshes registration flags on the database or
 * current PDB by querying the directory with the stored common name, and routes to "CONFIGURE_PDB"
 * or "DVCONFIG".
 */
package oracle.assistants.dbca.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.base.util.AssistantPropertyChangeSupport;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.NetworkInfo;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.DBInfoFactory;
import oracle.assistants.common.util.DSRegistrationHelper;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.bean.PDBConfigSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.driver.DBConfigDriverHelper;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.assistants.dbca.util.DBSelectionHelper;
import oracle.assistants.dbca.util.PDBSelectionHelper;
import oracle.assistants.dbca.validator.DSManagementOptionsValidator;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;

/**
 * Flow action for the directory service configuration options.
 */
public class DirServiceConfigOptionsAction extends DefaultAction
{

    private static Logger logger = Logger.getLogger(DirServiceConfigOptionsAction.class.getName());
    boolean databaseCN = false;

    public void initialize(FlowContext flowContext) {
        DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings) flowContext.getBean(DBConfigToolSettings.class);
        final DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
        final DBSettings dbSettings = dbConfigSettings.getDbSettings();
        final DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();

        DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();

    // The listener reads the operation type when the event fires, not the value captured at
    // initialize, so it acts on whatever operation is current at selection time.
    AssistantPropertyChangeSupport.getInstance().addPropertyChangeListener("oracle.assistants.dbca.selectedConfiguredDB.updated",new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
            // For any other operation this event leaves the stored common name untouched.
            if(dbOperationType == DBOperationType.CONFIGURE_DATABASE)
            {
                dsRegistrationSettings.setDBCommonName(null); //Set this to null so it can be reinitialized for target db
                DirServiceConfigOptionsAction.this.initializeDatabaseCN(dbSettings, dsRegistrationSettings, dbOperationType);
            }
        }
    });

    AssistantPropertyChangeSupport.getInstance().addPropertyChangeListener("oracle.assistants.dbca.selectedConfiguredPDB.updated",new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Unlike the database listener, the stored name is not cleared first, so a failed or
            // empty PDB name lookup leaves the previous common name in place.
            DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
            if(dbOperationType == DBOperationType.MANAGE_PDB)
            {
               DirServiceConfigOptionsAction.this.initializePDBCN(
                   dbConfigSettings, dbSettings, dsRegistrationSettings);
            }
        }
    });

    //Initialize databases CN
       if(dbOperationType == DBOperationType.CONFIGURE_DATABASE)
       {
           // Computing the name here gives the page a value before any selection event arrives;
           // operations other than these two leave it as it was.
           initializeDatabaseCN(dbSettings, dsRegistrationSettings, dbOperationType);
       }
       // Initialize the PDB CN
       else if(dbOperationType == DBOperationType.MANAGE_PDB) {
           initializePDBCN(dbConfigSettings, dbSettings, dsRegistrationSettings);
       }

    }

    // Initialize the PDB CN
    private void initializePDBCN(DBConfigSettings dbConfigSettings, DBSettings dbSettings, DSRegistrationSettings dsRegistrationSettings) {
        // An AssistantException from the connection or the name lookup is only logged, so the
        // stored common name keeps its earlier value.
        try {
            PDBConfigSettings pdbConfigSettings = dbConfigSettings.getPDBConfigSettings();
            PDBMgmtType pdbMgmtType = pdbConfigSettings.getPdbMgmtType();

            List<PDBSettings> pdbSettingsList = dbSettings.getPdbSettings();
            PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
            // Connects to the selected source database as the SYSDBA user with the stored
            // password; the helper uses this connection together with the clone flag and
            // management type to derive the PDB name.
            DBInfo dbInfoObject =  DBInfoFactory.getDBInfo(DBCAHome.getInstance().getHome(), dbSettings.getSourceDB(), dbSettings.getSysDBAUserName(), dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD));
            String databaseCN = PDBSelectionHelper.getInstance().getPdbCN(dbSettings, pdbSettings, pdbConfigSettings.isCreateAsClone(), dbInfoObject, pdbMgmtType);
            // Only a non-empty result overwrites the stored name, so a null or empty lookup never
            // erases it.
            if(databaseCN != null && !databaseCN.isEmpty())
            dsRegistrationSettings.setDBCommonName(databaseCN);
        } catch (AssistantException e) {
            logger.log(Level.WARNING, "Unable to update default database CN", e);
        }
    }

    /**
     * Delegates to a fresh NetworkConfigAction, deriving the name from the database unique name.
     */
    private void initializeDatabaseCN(DBSettings dbSettings, DSRegistrationSettings dsRegistrationSettings, DBOperationType dbOperationType) {
        new NetworkConfigAction().initializeDatabaseCN(dbSettings, dbOperationType, dbSettings.getDBUniqueName(), dsRegistrationSettings);
    }

    @Override
    public Route transition(FlowContext flowContext)
    {

       DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings) flowContext.getBean(DBConfigToolSettings.class);
       DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
       DBSettings dbSettings = dbConfigSettings.getDbSettings();
       DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
       DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
       String routeName  = null;

       PDBConfigSettings pdbConfigSettings = dbConfigSettings.getPDBConfigSettings();
       PDBMgmtType pdbMgmtType = pdbConfigSettings.getPdbMgmtType();

       // Get directory service authentication settings
       String dirUserName = dsRegistrationSettings.getUserDN();
       String dirUserPassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);
       dsRegistrationSettings.getCertificateFileLocation();
       String walletPassword = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);
       String sysdbaUser = dbSettings.getSysDBAUserName();
       String sysdbaPassword = dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD);
       String dbSelected = dbSettings.getSourceDB();

       boolean isCreatePDB = false;

       // Only creating a PDB under manage-PDB sets this flag, which the wallet lookup receives to
       // choose how the directory is resolved.
       if (dbOperationType == DBOperationType.MANAGE_PDB && pdbMgmtType == PDBMgmtType.CREATE_PDB) {
           isCreatePDB = true;
                 }

       // If the lookup throws, the location keeps its initial value and is still passed to the
       // registration checks below.
       String walletLocation = "";
       try {
           walletLocation = DSManagementOptionsValidator.getWalletDir(dbSettings,dbOperationType, isCreatePDB, dbSettings.getDBUniqueName(), sysdbaUser, sysdbaPassword);
       } catch (AssistantException e) {
           logger.info("Unable to get wallet location in transition "+ e.getMessage());
       }

       // SSL settings are applied only when registering; a null directory type skips them, as does
       // "OID".
       if (dsRegistrationSettings.isRegisterWithDS()) {
          // Set SSL configuration if the directory service is not Oracle Internet Directory
         if (dsRegistrationSettings.getDirectoryServiceType() != null && !dsRegistrationSettings.getDirectoryServiceType().equals("OID")) {
             DSRegistrationHelper.getInstance().setSSLConfigurationForDSI(dsRegistrationSettings);
         }
       }

       // When unregistering, registration is rechecked only for configure-database: the name is
       // recomputed from the unique name, and both the registration flag and the name are saved. A
       // lookup failure is logged and the flag stays as it was.
       if(dsRegistrationSettings.isUnregisterWithDS())
       {
           try{
                if(dbOperationType == DBOperationType.CONFIGURE_DATABASE) {
                    String databaseCN = DBConfigDriverHelper.getDatabaseCNForDB(dbSettings, dbOperationType, dbSettings.getDBUniqueName());
                    dbSettings.setRegisteredWithDS(NetworkInfo.getInstance(DBCAHome.getInstance().getHome()).isDBRegisteredWithDirService(databaseCN, dirUserName, dirUserPassword, walletLocation, walletPassword));
                    dbSettings.getDSRegistrationSettings().setDBCommonName(databaseCN);

                    }
           }
           catch(AssistantException e)
           {
               logger.log(Level.WARNING,"AssistantException occurred while checking for directory service registration:"+e.getMessage(),e);
           }
       }

       // Regenerating the password relies on the common name already stored, set either by
       // initialize, a listener or the unregister branch above, and records whether that name is
       // registered.
       if (dsRegistrationSettings.isRegenerateDBPassword()) {

               String dbCN = dsRegistrationSettings.getDBCommonName();
               boolean isDBRegistered = NetworkInfo.getInstance().isDBRegisteredWithDirService(dbCN, dirUserName,
                             dirUserPassword, walletLocation, walletPassword);
               dbSettings.setRegisteredWithDS(isDBRegistered);
           }

       // For configuring a PDB the registration result is stored on the current PDB's settings
       // rather than on the database; the check runs only when a non-empty common name is stored.
       if (dbOperationType == DBOperationType.MANAGE_PDB &&
           pdbMgmtType == PDBMgmtType.CONFIGURE_PDB) {
           List<PDBSettings> pdbSettingsList = dbSettings.getPdbSettings();
           PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
           pdbSettings.getPdbName();


           DBSelectionHelper.getInstance().getDBInfoObject(dbConfigSettings);

           String pdbCN = dsRegistrationSettings.getDBCommonName();


          if (pdbCN != null && !pdbCN.isEmpty()) {

               boolean isPDBRegistered =  NetworkInfo.getInstance().isDBRegisteredWithDirService(pdbCN, dirUserName, dirUserPassword, walletLocation, walletPassword);
               pdbSettings.setRegisteredWithDirService(isPDBRegistered);
           }
       }

        // Set the route
       if(dbOperationType == DBOperationType.MANAGE_PDB && pdbMgmtType == PDBMgmtType.CONFIGURE_PDB)
       {
          routeName = "CONFIGURE_PDB";
       }
        else
          routeName = "DVCONFIG";
    Route route = new Route(routeName);
    return route;
    }


}
