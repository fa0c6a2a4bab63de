/*
 * Settles where data files, control files and the password file go once the storage options step
 * is done. initialize turns OMF on for ASM storage. transition may restore the storage settings
 * from the saved backup, then calls updateDBStorageOptions and refreshes the template jar name
 * before returning the "success" route. updateDBStorageOptions works in a fixed order: OMF
 * adjustment, data file location, the control_files parameter, the SPFILE location and then the
 * password file location, which reads the SPFILE location set just before it. All state is kept in
 * the DBConfigSettings bean taken from the flow context.
 */
package oracle.assistants.dbca.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.base.bean.InitParamSettings;
import oracle.assistants.common.base.util.AssistantApplicationHelper;
import oracle.assistants.common.base.util.InitParamCollectionUtil;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.BooleanType;
import oracle.assistants.common.bean.enums.DBConfigType;
import oracle.assistants.common.bean.enums.DBDeploymentType;
import oracle.assistants.common.bean.enums.DBFileLocationType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.bean.storage.StorageSettings;
import oracle.assistants.common.util.DBStorageLocationHelper;
import oracle.assistants.common.util.PDBInfoHelper;
import oracle.assistants.common.util.PreferenceHelper;
import oracle.assistants.common.util.StorageSettingsHelper;
import oracle.assistants.dbca.bean.ConfigPreferenceSettings;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.TemplateSettings;
import oracle.assistants.dbca.resource.DBCAErrorCode;
import oracle.assistants.dbca.util.PDBCreationHelper;
import oracle.assistants.dbca.util.SPFileSettingsHelper;
import oracle.assistants.dbca.util.TemplateConfigHelper;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.FlowControl;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.exception.Advice;
import oracle.install.commons.util.exception.ExceptionManager;

public class DBStorageOptionsAction extends DefaultAction
{
  private static Logger logger = Logger.getLogger(DBStorageOptionsAction.class.getName());

  /**
   * OMF is forced on only for ASM storage and only when "useOMF" was not given on the command line
   * or in the response file, so an explicit user choice is kept.
   */
  public void initialize(FlowContext flowContext)
  {
    DBConfigSettings dbConfigSettings = (DBConfigSettings)flowContext.getBean(DBConfigSettings.class);

    DBSettings dbSettings = dbConfigSettings.getDbSettings();
    if ((dbSettings.getDbFileStorageType() == StorageType.ASM) && 
      (!AssistantApplicationHelper.isArgPassedFromCmdOrRsp("useOMF"))) {
      dbSettings.setUseOMF(true);
    }
  }

  @Override
  public Route transition(FlowContext flowContext)
  {
    DBConfigSettings dbConfigSettings = (DBConfigSettings)flowContext.getBean(DBConfigSettings.class);
    DBSettings dbSettings = dbConfigSettings.getDbSettings();

    // Only when files come from the template: the current storage settings are replaced by a clone
    // of the backup held in ConfigPreferenceSettings, and that clone is also registered as a bean
    // in the flow context.
    if (dbConfigSettings.getDbFileLocationType() == DBFileLocationType.DB_FILES_FROM_TEMPLATE)
    {
      try
      {
        logger.log(Level.INFO, "Cloning Storage Settings from backup.");
        TemplateSettings selectedTemplate = dbConfigSettings.getTemplateConfigSettings().getSelectedTemplateSettings();
        ConfigPreferenceSettings configPreferenceSettings = dbConfigSettings.getConfigPreferenceSettings();
        StorageSettings storageSettingsBackup = (StorageSettings)configPreferenceSettings.getStorageSettingsBackup().clone();

        // For a CDB template that has PDBs, each backed-up PDB is matched to the current PDB by
        // container id. The helper then loads that PDB's data files from the cloned storage
        // settings and afterwards removes them from it.
        if ((selectedTemplate.isCDBTemplate()) && (dbSettings.getPdbSettings() != null))
        {
          List<PDBSettings> pdbListBackup = configPreferenceSettings.getPDBSettingsBackup();

          List<PDBSettings> pdbSettings = dbSettings.getPdbSettings();

          for (PDBSettings pdb : pdbListBackup) {
            PDBSettings pdbSetting = PDBInfoHelper.getInstance().getPDBSettingsForConId(pdbSettings, pdb.getContainerDBId());
            PDBCreationHelper.getInstance().loadPDBDatafilesFromStorageSettings(pdbSetting, storageSettingsBackup, selectedTemplate.isClone());
            PDBCreationHelper.getInstance().removePDBDatafilesFromStorageSettings(pdbSetting, storageSettingsBackup, selectedTemplate.isClone());
          }
        }

        dbSettings.setStorageSettings(storageSettingsBackup);
        flowContext.addBean(dbSettings.getStorageSettings());
      }
      catch (CloneNotSupportedException e) {
        adviceValidationMessage(new ValidationStatusMessage(DBCAErrorCode.STORAGE_SETTINGS_BACKUP_CLONE_FAILED_WARN, new Object[0]), flowContext);
      }

    }

    // This runs for every file location type and after any restore, so the locations it derives
    // come from the restored storage settings.
    updateDBStorageOptions(dbConfigSettings);

    TemplateConfigHelper.getInstance().updateJarFileName(dbConfigSettings);

    return new Route("success");
  }

  public void updateDBStorageOptions(DBConfigSettings dbConfigSettings)
  {
    DBSettings dbSettings = dbConfigSettings.getDbSettings();

    // updateOMF must run first because it can turn OMF on, and that changes which branch the next
    // check takes.
    updateOMF(dbConfigSettings);

    boolean isCDB = dbConfigSettings.isCreateCDB() == BooleanType.TRUE;

    // For a custom location or OMF, the DB unique name is appended to the file location. The
    // storage settings are then pointed at that location and at the redo log location.
    if ((dbConfigSettings.getDbFileLocationType() == DBFileLocationType.DB_FILES_CUSTOM_LOCATION) || (dbSettings.isUseOMF()))
    {
      dbSettings.setDbFileLocation(DBStorageLocationHelper.getInstance().appendDBUniqueName(dbSettings.getDbFileLocation(), dbSettings.getDBUniqueName()));
      DBStorageLocationHelper.getInstance().updateStorageLocationForStorageSettings(dbSettings, dbSettings.getDbFileLocation(), dbSettings.getRedoLogFileLocation(), dbConfigSettings.getTemplateConfigSettings().getSelectedTemplateSettings().isCDBTemplate(), isCDB);
    }
    else
    {
      String location = null;

      // Otherwise the location is taken from where the SYSTEM tablespace data file sits in the
      // storage settings, with the unique name appended when one is set.
      location = getDatafileLocationFromSystemTablespce(dbSettings.getStorageSettings(), dbConfigSettings.getTemplateConfigSettings().getSelectedTemplateSettings().isClone(), dbSettings.getDBUniqueName());
      if (isCDB)
      {
        List<PDBSettings> pdbs = dbSettings.getPdbSettings();

        // With a CDB template and the honorPDBDetailsFromTemplate preference set to "true", PDBs
        // that came from the template are left alone and only the other PDBs get the derived
        // location. Boolean.valueOf of a missing property gives false, so in that case all PDBs
        // are updated.
        if ((dbConfigSettings.getTemplateConfigSettings().getSelectedTemplateSettings().isCDBTemplate()) && (Boolean.valueOf(PreferenceHelper.getProperty("oracle.assistant.dbca.honorPDBDetailsFromTemplate")).booleanValue()))
        {
          pdbs = new ArrayList<>();
          for (PDBSettings pdb : dbSettings.getPdbSettings())
          {
            if (!PDBCreationHelper.getInstance().isPDBFromTemplate(dbConfigSettings.getConfigPreferenceSettings(), pdb)) {
              pdbs.add(pdb);
            }

          }

        }
        DBStorageLocationHelper.getInstance().updatePDBsDatafileLocation(pdbs, location, false, false);
      }

      // A null or empty derived location leaves both dbFileLocation and the storage type
      // unchanged.
      if ((location != null) && (!location.isEmpty()))
      {
        logger.log(Level.INFO, "user selected dbLocation from template, update the storagelocation with :" + location);

        dbSettings.setDbFileLocation(location);

        StorageType storageType = dbSettings.getDbFileStorageType();

        // The storage type is only inferred when it is unset: an ASM-style path gives ASM and
        // anything else gives FS. A type that is already set is never overwritten.
        if (storageType == null)
        {
          if (DBStorageLocationHelper.isASMPath(location))
          {
            logger.log(Level.INFO, "user selected dbLocation from template, update the storageType with : ASM");

            dbSettings.setDbFileStorageType(StorageType.ASM);
          }
          else {
            logger.log(Level.INFO, "user selected dbLocation from template, update the storageType with : FS");

            dbSettings.setDbFileStorageType(StorageType.FS);
          }
        }
      }

    }

    // Without an init parameter collection, multiplexing counts as off and control_files is not
    // touched.
    boolean isMultiplexControlRedologs = false;
    if (dbSettings.getInitParamCollection() != null)
    {
      isMultiplexControlRedologs = DBStorageLocationHelper.getInstance().isMultiplexControlRedologs(dbSettings.getInitParamCollection());
    }

    if (dbSettings.getInitParamCollection() != null)
    {
      updateControlFilesInitParam(dbSettings.isUseOMF(), isMultiplexControlRedologs, dbSettings.getInitParamCollection());
    }

    SPFileSettingsHelper.getInstance().updateSPFileLocation(dbConfigSettings);

    updatePasswordFileLocation(dbConfigSettings);
  }

  /**
   * With OMF or multiplexed control files and redo logs, an existing control_files parameter is
   * made optional and excluded, and a missing one stays missing. Otherwise the parameter is
   * created if it is absent and marked mandatory and included, so in that case it is always
   * present.
   */
  protected void updateControlFilesInitParam(boolean isUseOMF, boolean isMultiplexControlRedo, InitParamCollection initParamCollection)
  {
    InitParamSettings controlFileParam = initParamCollection.getInitParam("control_files");
    if ((isUseOMF) || (isMultiplexControlRedo))
    {
      if (controlFileParam != null)
      {
        controlFileParam.setMandatory(false);
        controlFileParam.setInclude(false);
      }
    }
    else
    {
      if (controlFileParam == null)
      {
        controlFileParam = InitParamCollectionUtil.getInstance().createInitParam("control_files");
        initParamCollection.addInitParam(controlFileParam);
      }
      controlFileParam.setMandatory(true);
      controlFileParam.setInclude(true);
    }
  }

  /**
   * A path is set only when password file creation is not skipped and the database is not single
   * instance, is a management DB, or uses a custom location on non-FS storage. The source, in
   * order of preference, is the custom location plus the unique name, then the SPFILE's directory,
   * then the SYSTEM data file location. If none of these gives a non-empty value, the old password
   * file location is kept.
   */
  public void updatePasswordFileLocation(DBConfigSettings dbConfigSettings)
  {
    DBSettings dbSettings = dbConfigSettings.getDbSettings();
    boolean skipPwdFileCreation = dbConfigSettings.getConfigPreferenceSettings().isSkipPwdFileCreation();

    if ((!skipPwdFileCreation) && ((dbSettings.getDbConfigType() != DBConfigType.SI) || (dbConfigSettings.getConfigPreferenceSettings().isMgmtDB()) || ((dbConfigSettings.getDbFileLocationType() == DBFileLocationType.DB_FILES_CUSTOM_LOCATION) && (dbSettings.getDbFileStorageType() != StorageType.FS))))
    {
      int index = 0;
      String location = "";
      if (dbConfigSettings.getDbFileLocationType() == DBFileLocationType.DB_FILES_CUSTOM_LOCATION)
      {
        location = dbSettings.getDbFileLocation();
        location = DBStorageLocationHelper.getInstance().appendDBUniqueName(location, dbConfigSettings.getDbSettings().getDBUniqueName());
      }
      else
      {
        String spfileLocation = dbSettings.getSpFileSettings().getSpFileLocation();

        if ((spfileLocation != null) && (!spfileLocation.isEmpty()))
        {
          location = spfileLocation;

          // Example: an SPFILE at "/u01/dbs/spfileorcl.ora" has its separators normalised and is
          // cut at the last separator, giving "/u01/dbs". A path with no separator is used whole.
          location = DBStorageLocationHelper.updatePathWithOSFileSeparator(location);
          index = location.lastIndexOf(File.separator);
          if (index != -1)
          {
            location = location.substring(0, index);
          }

        }
        else
        {
          String storageLocation = StorageSettingsHelper.getSystemDatafileLocation(dbSettings.getStorageSettings(), dbConfigSettings.getTemplateConfigSettings().getSelectedTemplateSettings().isClone());

          if ((storageLocation != null) && (!storageLocation.isEmpty()))
            location = storageLocation;
        }
      }
      if ((location != null) && (!location.isEmpty()))
      {
        String passwordFile = new String();

        location = DBStorageLocationHelper.updatePathWithOSFileSeparator(location);

        // For "/u01/dbs" this gives "/u01/dbs/orapw{SID}"; the literal text "{SID}" is kept in the
        // stored value.
        passwordFile = location + File.separator + "orapw" + "{SID}";

        dbSettings.setPasswordFileLocation(passwordFile);
      }
    }
  }

  /**
   * ExceptionManager decides the outcome. CONTINUE returns without any effect. Any other advice
   * stops the flow when a flow control exists, and otherwise only logs a warning.
   */
  private void adviceValidationMessage(ValidationStatusMessage e, FlowContext flowContext)
  {
    Advice advice = ExceptionManager.advise(e);
    if (advice == Advice.CONTINUE)
      return;
    FlowControl flowControl = flowContext.getFlowControl();
    if (flowControl != null)
      flowControl.stop();
    else
      logger.log(Level.WARNING, "Storage Settings for backup cloning failed.");
  }

  /**
   * OMF is turned on for policy-managed or RAC One Node databases on FS, and this method never
   * turns it off. FS is taken from the chosen storage type for a custom location. Otherwise it
   * comes from the SYSTEM tablespace storage, using the template's clone flag, or false when no
   * template is selected.
   */
  private void updateOMF(DBConfigSettings dbConfigSettings)
  {
    DBSettings dbSettings = dbConfigSettings.getDbSettings();
    boolean isPolicyManaged = dbSettings.getDbDeploymentType() == DBDeploymentType.POLICY_MANAGED;
    boolean isRacONENode = dbSettings.getDbConfigType() == DBConfigType.RACONENODE;
    boolean isFS = false;

    boolean isCustomDBFileLocation = dbConfigSettings.getDbFileLocationType() == DBFileLocationType.DB_FILES_CUSTOM_LOCATION;
    boolean isCloneTemplate = false;

    if (isCustomDBFileLocation)
    {
      isFS = dbSettings.getDbFileStorageType() == StorageType.FS;
    }
    else
    {
      if (dbConfigSettings.getTemplateConfigSettings() != null)
      {
        TemplateSettings selectedTemplate = dbConfigSettings.getTemplateConfigSettings().getSelectedTemplateSettings();

        if (selectedTemplate != null)
        {
          isCloneTemplate = selectedTemplate.isClone();
        }
      }
      isFS = DBStorageLocationHelper.getInstance().checkStorageTypeOnSystemTablespace(StorageType.FS, dbSettings.getStorageSettings(), isCloneTemplate);
    }

    if (((isPolicyManaged) || (isRacONENode)) && (isFS))
    {
      if (!dbSettings.isUseOMF())
      {
        logger.log(Level.INFO, "Policy Managed db or RacOne Node with FS, setting OMF to true");
        dbSettings.setUseOMF(true);

        // For template-based locations, turning OMF on also moves dbFileLocation to the SYSTEM
        // data file location plus the unique name; an empty location leaves it unchanged.
        if (!isCustomDBFileLocation)
        {
          String location = StorageSettingsHelper.getSystemDatafileLocation(dbSettings.getStorageSettings(), isCloneTemplate);
          if ((location != null) && (!location.isEmpty()))
          {
            location = DBStorageLocationHelper.getInstance().appendDBUniqueName(location, dbSettings.getDBUniqueName());
            dbSettings.setDbFileLocation(location);
          }
        }
      } }
  }

  /**
   * A null or empty location is returned as it is, and a blank unique name is not appended.
   */
  private String getDatafileLocationFromSystemTablespce(StorageSettings storageSettings, boolean isClone, String dbUniqueName)
  {
    String location = StorageSettingsHelper.getSystemDatafileLocation(storageSettings, isClone);
    if ((location != null) && (!location.isEmpty()))
    {
      if ((dbUniqueName != null) && (!dbUniqueName.trim().isEmpty()))
      {
        location = DBStorageLocationHelper.getInstance().appendDBUniqueName(location, dbUniqueName);
      }
    }
    return location;
  }
}
