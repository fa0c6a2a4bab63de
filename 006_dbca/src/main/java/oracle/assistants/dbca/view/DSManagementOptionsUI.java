/*
 * Shows a wizard step that lets the user either register the database or a PDB with a directory
 * service, or unregister it, using a card layout that holds one pane for each choice. On the LOAD
 * event, loadDirServiceConfig reads the operation type from the shared DBConfigToolSettings bean,
 * shows one card, records that choice in isRegConfigShown, and fills the visible pane from stored
 * settings, deriving a default common name when none is stored. processInput copies the visible
 * pane's values back into the DSRegistrationSettings and DBSettings beans, and validate checks the
 * wallet password pair only when registration is chosen. Both read the flag set during LOAD, so
 * LOAD must have run first.
 */
package oracle.assistants.dbca.view;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.DBInfoFactory;
import oracle.assistants.common.resource.StringResourceBundle;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.common.validator.GenericValidator;
import oracle.assistants.common.view.DirectoryServiceConfigPane;
import oracle.assistants.common.view.UnRegDirectoryServiceConfigPane;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.bean.PDBConfigSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.driver.DBConfigDriverHelper;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.assistants.dbca.util.PDBSelectionHelper;
import oracle.install.commons.flow.EventType;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.View;
import oracle.install.commons.flow.annotation.ViewDef;
import oracle.install.commons.flow.validation.CompositeValidator;
import oracle.install.commons.flow.validation.UncheckedValidationException;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.exception.ExceptionManager;

@ViewDef(
    id="DSManagementOptionsUI"
  )
public class DSManagementOptionsUI implements View,CompositeValidator {
    /**
     * Card names used both when adding the panes and in every show call, so the strings must stay
     * identical in both places.
     */
    private static final String REG_DS_PANE = "RegDSPane";
    private static final String UN_REG_DS_PANE = "UnRegDSPane";
    private JPanel dsMgmtOptionsPane;
    private CardLayout dsMgmtCardLayout;
    private DirectoryServiceConfigPane dsConfigPane;
    private UnRegDirectoryServiceConfigPane unRegDsConfigPane;
    // The registration card is added first, so it is the one shown until loadDirServiceConfig picks one.
    private boolean isRegConfigShown = true;
    /**
     * Refilled by each validate call and handed to the flow through getValidationStatusMessages.
     */
    private StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();

    /**
     * Builds both panes once, so values typed into them survive repeated visits to this page.
     */
    public DSManagementOptionsUI() {
      dsMgmtOptionsPane = new JPanel();
      dsMgmtCardLayout = new CardLayout();
      dsMgmtOptionsPane.setLayout(dsMgmtCardLayout);
      // Directory Service Configuration
      dsConfigPane = new DirectoryServiceConfigPane();
      unRegDsConfigPane = new UnRegDirectoryServiceConfigPane();
      // CardLayout displays the first card added, which keeps the visible card in step with the
      // initial value of isRegConfigShown.
      dsMgmtOptionsPane.add(dsConfigPane, REG_DS_PANE);
      dsMgmtOptionsPane.add(unRegDsConfigPane, UN_REG_DS_PANE);
      dsConfigPane.addActiveHelp("DSConfig");
      unRegDsConfigPane.addActiveHelp("DSConfig");
      // Inline validators are registered for the registration pane only; the unregistration pane
      // gets none here.
      dsConfigPane.registerInlineValidators(dsMgmtOptionsPane);
    }

    public Component getView() {
      return dsMgmtOptionsPane;
    }

    public void localize(FlowContext flowContext) {
      dsConfigPane.localize();
      unRegDsConfigPane.localize();
    }

    /**
     * Only LOAD is handled, so the panes are refilled from the beans each time the page loads, and
     * every other event is ignored.
     */
    public void onEvent(FlowContext flowContext, EventType eventType) {
        switch (eventType) {
        case LOAD:
          loadDirServiceConfig((DBConfigToolSettings) flowContext.getBean(DBConfigToolSettings.class));
          break;
        default:
          break;
        }
    }

    private void loadDirServiceConfig(DBConfigToolSettings dbConfigToolSettings) {
      // Set value to view
      DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
      DBSettings dbSettings = dbConfigSettings.getDbSettings();
      PDBConfigSettings pdbConfigSettings = dbConfigSettings.getPDBConfigSettings();
      DBOperationType dbOperationType = dbConfigToolSettings.getDBOperationType();
      // DELETE_DATABASE always selects unregistration, MANAGE_PDB decides by the PDB management
      // type, and every other operation selects registration.
      switch (dbOperationType) {
      case DELETE_DATABASE:
          isRegConfigShown = false;
          dsMgmtCardLayout.show(dsMgmtOptionsPane, UN_REG_DS_PANE);
          break;
      case MANAGE_PDB:
          // When the PDB settings or their type are null, or the type is not one of the three
          // cases below, neither the card nor the flag changes, so the previous choice stays in
          // effect.
          if (pdbConfigSettings != null) {
              PDBMgmtType pdbMgmtType = pdbConfigSettings.getPdbMgmtType();
              if (pdbMgmtType != null) {
                  switch (pdbMgmtType) {
                  case CREATE_PDB:
                      isRegConfigShown = true;
                      dsMgmtCardLayout.show(dsMgmtOptionsPane, REG_DS_PANE);
                      break;
                  case UNPLUG_PDB:
                  case DELETE_PDB:
                      dsMgmtCardLayout.show(dsMgmtOptionsPane, UN_REG_DS_PANE);
                      isRegConfigShown = false;
                      break;
                  }
              }
          }
          break;
      default:
          isRegConfigShown = true;
          dsMgmtCardLayout.show(dsMgmtOptionsPane, REG_DS_PANE);
          break;
      }

      DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings();
      String dbCN = dsRegistrationSettings.getDBCommonName();
      // A stored common name is kept as it is; a default is derived only when it is null or empty.
      if(dbCN == null || dbCN.isEmpty()) {
        // The default starts from the unique database name; for MANAGE_PDB, a non-empty name in
        // the first PDB entry replaces it. For example, unique name "orcl" and first PDB "pdb1"
        // pass "pdb1" to getDbCN.
        String dbName = dbSettings.getDBUniqueName();
        if(dbConfigToolSettings.getDBOperationType() == DBOperationType.MANAGE_PDB
           && dbSettings.getPdbSettings() != null && !dbSettings.getPdbSettings().isEmpty()){
          String pdbName = ((PDBSettings) dbSettings.getPdbSettings().get(0)).getPdbName();
          if(pdbName != null && !pdbName.isEmpty()){
            dbName = pdbName;
          }
        }
        dbCN = getDbCN(dbConfigToolSettings, dbName);
      }

      // isRegConfigShown picks which pane receives the stored values, and processInput and
      // validate read only that pane. For operation types other than DELETE_DATABASE and
      // MANAGE_PDB, the switch above shows the registration card and sets this flag to true.
      if (isRegConfigShown) {
          // Only the registration pane takes a common name; the unregistration pane receives just
          // the user DN and the two passwords.
          dsConfigPane.setDbCN(dbCN);
          dsConfigPane.setUserDN(dsRegistrationSettings.getUserDN());
          dsConfigPane.setUserDNPwd(dbSettings.getPassword(PasswordType.USERDN_PASSWORD));
          dsConfigPane.setWalletPwd(dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
      } else {
          unRegDsConfigPane.setUserDN(dsRegistrationSettings.getUserDN());
          unRegDsConfigPane.setUserDNPwd(dbSettings.getPassword(PasswordType.USERDN_PASSWORD));
          unRegDsConfigPane.setWalletPwd(dbSettings.getPassword(PasswordType.WALLET_PASSWORD));
      }
    }

    /**
     * Returns dbName unchanged when the settings are null, when the PDB or database settings are
     * missing in the MANAGE_PDB path, or when an AssistantException is thrown before dbCN is
     * reassigned. Other operations derive the name from the database settings and operation type.
     * MANAGE_PDB builds a DBInfo for the source database with the SYSDBA credentials and asks
     * PDBSelectionHelper for the current PDB's name, taking cloning and the management type into
     * account; dbName itself is not passed on in that path.
     */
    private String getDbCN(DBConfigToolSettings dbConfigToolSettings, String dbName) {
        String dbCN = dbName;
        if(dbConfigToolSettings != null) {
            try {
                if(dbConfigToolSettings.getDBOperationType() != DBOperationType.MANAGE_PDB) {
                    dbCN = DBConfigDriverHelper.getDatabaseCNForDB(dbConfigToolSettings.getDbConfigSettings().getDbSettings(),
                                                                   dbConfigToolSettings.getDBOperationType(), dbCN);
                } else {
                    if(dbConfigToolSettings.getDbConfigSettings() != null) {
                        DBConfigSettings dbConfigSettings = dbConfigToolSettings.getDbConfigSettings();
                        if (dbConfigSettings.getPDBConfigSettings() != null && dbConfigSettings.getDbSettings() != null) {
                            PDBConfigSettings pdbConfigSettings = dbConfigSettings.getPDBConfigSettings();
                            DBSettings dbSettings = dbConfigSettings.getDbSettings();
                            DBInfo dbInfoObject =
                                DBInfoFactory.getDBInfo(DBCAHome.getInstance().getHome(), dbSettings.getSourceDB(),
                                                        dbSettings.getSysDBAUserName(),
                                                        dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD));

                            dbCN = PDBSelectionHelper.getInstance().getPdbCN(dbSettings,
                                                                      PDBInfoHelper.getInstance().getCurrentPDB(dbSettings.getPdbSettings()),
                                                                      pdbConfigSettings.isCreateAsClone(), dbInfoObject,
                                                                      pdbConfigSettings.getPdbMgmtType());
                        }
                    }
                }
            } catch (AssistantException e) {
                // The failure is handed to ExceptionManager and not rethrown, so the page still
                // loads with the fallback name.
                ExceptionManager.handle(e);
            }
        }
        return dbCN;
    }
    @Override
    public void processInput(FlowContext flowContext) throws
                                                     UncheckedValidationException {

      DBConfigToolSettings dbConfigToolSettings = (DBConfigToolSettings) flowContext.getBean(DBConfigToolSettings.class);
      DBSettings dbSettings = dbConfigToolSettings.getDbConfigSettings().getDbSettings();

      DSRegistrationSettings dsRegistrationSettings = dbSettings.getDSRegistrationSettings(); 

      // Exactly one outcome applies, and the register and unregister flags are never both set
      // true; a checkbox ticked on the hidden pane has no effect.
      if (isRegConfigShown && dsConfigPane.isRegisterWithDS()) {
          dsRegistrationSettings.setRegisterWithDS(true);
          dsRegistrationSettings.setUnregisterWithDS(false);
          
          dsRegistrationSettings.setDBCommonName(dsConfigPane.getDbCN());
          dsRegistrationSettings.setUserDN(dsConfigPane.getUserDN());
          // The certificate location is stored only when registering, because the unregistration
          // pane offers none.
          dsRegistrationSettings.setCertificateFileLocation(dsConfigPane.getCertificateFileLocation());
          dbSettings.setPassword(PasswordType.USERDN_PASSWORD, dsConfigPane.getUserDNPwd());
          dbSettings.setPassword(PasswordType.WALLET_PASSWORD, dsConfigPane.getWalletPwd());
      } else if (!isRegConfigShown && unRegDsConfigPane.isUnRegisterWithDS()) {
          dsRegistrationSettings.setRegisterWithDS(false);
          dsRegistrationSettings.setUnregisterWithDS(true);

          // Unregistration leaves the stored common name as it was, since that pane has no such
          // field.
          dsRegistrationSettings.setUserDN(unRegDsConfigPane.getUserDN());
          dbSettings.setPassword(PasswordType.USERDN_PASSWORD, unRegDsConfigPane.getUserDNPwd());
          dbSettings.setPassword(PasswordType.WALLET_PASSWORD, unRegDsConfigPane.getWalletPwd());
      } else {
          // Neither option chosen: both flags are cleared, but the user DN and passwords saved
          // earlier stay in the beans.
          dsRegistrationSettings.setRegisterWithDS(false);
          dsRegistrationSettings.setUnregisterWithDS(false);
      }
    }

    @Override
    public void validate(FlowContext flowContext) throws ValidationException {
        // Cleared first so that messages from an earlier validation do not pile up.
        messages.clear();
        if(isRegConfigShown && dsConfigPane.isRegisterWithDS()) {
            Resource resourceBundle =
                            Application.getInstance().getResource(StringResourceBundle.class.getName());
            // The second argument is the fallback text used when the bundle has no WALLET_PASSWORD
            // entry; the label names the field in any resulting messages.
            String label = resourceBundle.getString("WALLET_PASSWORD",
                                                    "Wallet Password*");
            String walletPwd = dsConfigPane.getWalletPwd();    
            String walletConfirmPassword =dsConfigPane.getWalletConfirmPwd();
            // Compares the wallet password with its confirmation; the unregistration pane's
            // passwords are not checked here.
            messages.addAll(GenericValidator.validatePasswordAndConfirmPassword(walletPwd,walletConfirmPassword, label));
        }
    }


    /**
     * Returns the same list that validate fills, so it reflects the most recent validate call.
     */
    public StatusMessages<ValidationStatusMessage> getValidationStatusMessages() {
        return messages;
    }
}
