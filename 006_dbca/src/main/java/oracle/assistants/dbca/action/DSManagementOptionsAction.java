/*
 * Handles the directory service registration step. initialize fills in a default common name for
 * the current PDB when managing PDBs, then prompts for directory passwords in silent mode.
 * transition resolves the directory wallet directory. For database deletion, and for PDB delete or
 * unplug, it looks up the common name, asks the directory service whether that name is registered
 * and stores the answer. It returns the "CREATE_PDB" route when a PDB is being created and the
 * success route otherwise.
 */
package oracle.assistants.dbca.action;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.NetworkInfo;
import oracle.assistants.common.lib.db.ContainerDBInfo;
import oracle.assistants.common.lib.db.ContainerDBInfoFactory;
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
import oracle.assistants.dbca.util.DBCAPasswordsHelper;
import oracle.assistants.dbca.util.DBSelectionHelper;
import oracle.assistants.dbca.util.PDBSelectionHelper;
import oracle.assistants.dbca.validator.DSManagementOptionsValidator;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.UIType;

public class DSManagementOptionsAction extends DefaultAction
{
  private static Logger logger = Logger.getLogger(DSManagementOptionsAction.class.getName());

  public void initialize(FlowContext flowContext) {
    DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings)flowContext.getBean(DBConfigToolSettings.class);

    DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
    DBSettings dbSettings = dbConfigSettings.getDbSettings();

    DSRegistrationSettings dsregistrationSettings = dbSettings.getDSRegistrationSettings();

    DBInfo dbInfoObject = DBSelectionHelper.getInstance().getDBInfoObject(dbConfigSettings);
    ContainerDBInfoFactory.getContainerDBInfo(dbInfoObject);
    DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
    // Only MANAGE_PDB operations get a default common name. A null or empty result, or an
    // AssistantException, which is logged, leaves the existing name in place.
    if (dbOperationType == DBOperationType.MANAGE_PDB)
    {
      PDBConfigSettings pdbConfigSettings = dbConfigSettings.getPDBConfigSettings();
      List<PDBSettings> pdbSettingsList = dbSettings.getPdbSettings();

      PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
      pdbSettings.getPdbName();
      PDBMgmtType pdbMgmtType = pdbConfigSettings.getPdbMgmtType();

      String databaseCN = null;
      try {
        databaseCN = PDBSelectionHelper.getInstance().getPdbCN(dbSettings, pdbSettings, pdbConfigSettings.isCreateAsClone(), dbInfoObject, pdbMgmtType);
        if ((databaseCN != null) && (!databaseCN.isEmpty()))
        {
          dsregistrationSettings.setDBCommonName(databaseCN);
        }
      }
      catch (AssistantException e) {
        logger.log(Level.WARNING, "Unable to update default database CN", e);
      }
    }

    promptDSRegistrationPasswords(flowContext);
  }

  public void promptDSRegistrationPasswords(FlowContext flowContext)
  {
    DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings)flowContext.getBean(DBConfigToolSettings.class);

    DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
    DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();

    Application application = Application.getInstance();
    boolean isSilent = application.getUIType() == UIType.NONE;

    // Prompts only in silent mode (UI type NONE), only when registering or unregistering, and only
    // with a non-empty user DN. The user DN password is checked before the wallet password.
    if ((isSilent) && ((dsRegistrationSettings.isRegisterWithDS()) || (dsRegistrationSettings.isUnregisterWithDS())) && (dsRegistrationSettings.getUserDN() != null) && (!dsRegistrationSettings.getUserDN().isEmpty()))
    {
      DBCAPasswordsHelper.checkAndPromptDSMgmtUserDNPassword(dbConfigToolSettings);
      DBCAPasswordsHelper.checkAndPromptDSMgmtWalletPassword(dbConfigToolSettings);
    }
  }

  @Override
  public Route transition(FlowContext flowContext)
  {
    DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings)flowContext.getBean(DBConfigToolSettings.class);

    DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();

    PDBConfigSettings pdbConfigSettings = (PDBConfigSettings)flowContext.getBean(PDBConfigSettings.class);

    DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();
    DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();

    String routeName = Route.SUCCESS.toString();

    String oracleHome = DBCAHome.getInstance().getHome();
    String dbSelected = dbSettings.getSourceDB();

    String sysDBAUser = dbSettings.getSysDBAUserName();
    String sysDBAPassword = dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD);
    String walletPassword = dbSettings.getPassword(PasswordType.WALLET_PASSWORD);

    // SSL settings are applied only when registering with a directory service type other than
    // "OID"; a null type skips this.
    if ((dsRegistrationSettings.isRegisterWithDS()) && (dsRegistrationSettings.getDirectoryServiceType() != null) && (!dsRegistrationSettings.getDirectoryServiceType().equals("OID")))
    {
      DSRegistrationHelper.getInstance().setSSLConfigurationForDSI(dsRegistrationSettings);
    }

    PDBMgmtType pdbMgmtType = null;
    // If the PDBConfigSettings bean is absent, pdbMgmtType stays null. isCreatePDB is then false,
    // and the MANAGE_PDB case below breaks at its unregister check.
    if (pdbConfigSettings != null)
    {
      pdbMgmtType = pdbConfigSettings.getPdbMgmtType();
    }

    boolean isCreatePDB = false;

    if ((dbOperationType == DBOperationType.MANAGE_PDB) && (pdbMgmtType == PDBMgmtType.CREATE_PDB))
    {
      isCreatePDB = true;
    }

    String dbUniqueName = dbSettings.getDBUniqueName();
    String walletDir = "";
    // A failed wallet lookup is only logged; walletDir stays "" and is still passed to the
    // registration queries.
    try
    {
      walletDir = DSManagementOptionsValidator.getWalletDir(dbSettings, dbOperationType, isCreatePDB, dbUniqueName, sysDBAUser, sysDBAPassword);
    }
    catch (AssistantException e) {
      logger.info("Unable to get directory service wallet location " + e.getMessage());
    }

    switch (dbOperationType)
    {
    case DELETE_DATABASE:
      // If the common name cannot be computed, databaseCN stays null but is still passed to the
      // registration query, and that query's result becomes the registered flag.
      if (dsRegistrationSettings.isUnregisterWithDS()) {
        String dirUserName = dsRegistrationSettings.getUserDN();
        String dirUserPassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);
        String databaseCN = null;
        try {
          databaseCN = DBConfigDriverHelper.getDatabaseCNForDB(dbSettings, dbOperationType, dbUniqueName);
          dsRegistrationSettings.setDBCommonName(databaseCN);
        } catch (AssistantException e) {
          logger.log(Level.WARNING, "Unable to get the database cn for the database", e);
        }
        boolean isDBRegistered = NetworkInfo.getInstance().isDBRegisteredWithDirService(databaseCN, dirUserName, dirUserPassword, walletDir, walletPassword);

        dbSettings.setRegisteredWithDS(isDBRegistered);
      }
      break;
    case MANAGE_PDB:
      // The database and container info are built from the home, the source DB and the SYSDBA
      // credentials for every MANAGE_PDB case, including PDB creation.
      DBInfo dbInfoObject = DBInfoFactory.getDBInfo(oracleHome, dbSelected, sysDBAUser, sysDBAPassword);
      ContainerDBInfo containerDBInfoObj = ContainerDBInfoFactory.getContainerDBInfo(dbInfoObject);
      if (pdbMgmtType == PDBMgmtType.CREATE_PDB)
      {
        routeName = "CREATE_PDB";
      }
      else
      {
        // Goes on only when unregistering and the operation is a PDB delete or unplug; otherwise
        // the break keeps the success route.
        if ((!dsRegistrationSettings.isUnregisterWithDS()) || ((pdbMgmtType != PDBMgmtType.DELETE_PDB) && (pdbMgmtType != PDBMgmtType.UNPLUG_PDB))) {
          break;
        }
        String dirUserName = dsRegistrationSettings.getUserDN();
        String dirUserPassword = dbSettings.getPassword(PasswordType.USERDN_PASSWORD);

        List<PDBSettings> pdbSettingsList = dbSettings.getPdbSettings();

        PDBSettings pdbSettings = PDBInfoHelper.getInstance().getCurrentPDB(pdbSettingsList);
        pdbSettings.getPdbName();
        // The current PDB's common name is stored in the registration settings before the query.
        // The result is recorded on the PDB settings rather than on the database settings.
        String pdbCN = DBConfigDriverHelper.getDatabaseCNForPDB(pdbMgmtType, dbSettings, pdbSettings, pdbConfigSettings.isCreateAsClone(), dbSelected, containerDBInfoObj);

        dsRegistrationSettings.setDBCommonName(pdbCN);

        boolean isPDBRegistered = NetworkInfo.getInstance().isDBRegisteredWithDirService(pdbCN, dirUserName, dirUserPassword, walletDir, walletPassword);

        pdbSettings.setRegisteredWithDirService(isPDBRegistered);
      }
      break;
    default:
      break;
    }

    return new Route(routeName);
  }
}
