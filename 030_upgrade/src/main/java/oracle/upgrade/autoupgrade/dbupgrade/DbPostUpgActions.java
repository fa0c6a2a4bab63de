/*
 * Runs post-upgrade actions for an upgrade job: the CDB root post-upgrade driver script, the ALTER
 * SYSTEM statements listed in AlterPdbCommands, and the capture and later restore of those
 * parameters' before-upgrade values. Captured values are saved per container in job context under
 * before_upgrade_value_parameter, so values read before the upgrade can be restored afterwards. A
 * container that is closed on entry is opened for the work and shut down after it, and shutdown
 * failures are ignored. SQL output buffers are checked with a CheckForErrors built for this job's
 * stage.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

public final class DbPostUpgActions extends BackBone {
  private static final Language lang = Language.getInstance();
  private final CheckForErrors checkForErrors;
  private static final String STARTMSG = lang.entxt("START");
  private static final String STOPMSG = lang.entxt("STOP");
  private final UpgradeConfig upgCfg;
  private final UpgLogger logger;
  private final String oraHome;
  private final ExecuteSql executeSql;
  private final DbUpgUtils dbUpgUtils;
  private final DbUpgOpen dbUpgOpen;

  /**
   * Runs only for a CDB whose target home contains rdbms/admin/catpostdbcdriver.sql. If the root
   * cannot be opened, it logs and returns without running the script. Script errors are logged but
   * not returned.
   */
  protected void performRootActionsAfterUpgrade(Database database) {
    boolean isDbClosed;
    int status;
    logger.info(STARTMSG);
    if (!upgCfg.isCdb()) {
      logger.info(STOPMSG);
      return;
    }

    // If we don't have the file, we skip
    var targetAdmin = String.join(Constants.FILE_SEP, oraHome, "rdbms", "admin");
    var sqlCmdName = String.join(Constants.FILE_SEP, targetAdmin, "catpostdbcdriver.sql");
    var fileToExecute = new File(sqlCmdName);
    if (!fileToExecute.exists()) {
      logger.info(STOPMSG);
      return;
    }

    isDbClosed = !database.isDBOpened("CDB$ROOT", false);
    if (isDbClosed) {
      status = dbUpgOpen.openDb(database, "CDB$ROOT", true);
      if (status != 0) {
        logger.errorBoth("DBOPEN_FAILED", "CDB$ROOT", upgCfg.getDbName());
        logger.errorBoth(
            "POSTUPGRADE_OPERATION_FAILED", "CDB$ROOT", upgCfg.getDbName(), fileToExecute.toString());
        return;
      }
    }
    // The "@@" prefix makes SQL*Plus run the script file at that path.
    List<String> sqlCommand = Collections.singletonList("@@" + sqlCmdName);
    var sqlRetBuffer = executeSql.doSqlCmds(sqlCommand, "CDB$ROOT", null, Boolean.valueOf(true));
    var retStat = checkForErrors.checkBuf("CDB$ROOT", sqlRetBuffer);
    if (retStat == 0) {
      logger.info(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer);
    } else {
      logger.error(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer, lang.txt("SQLPLUS_BUF") + sqlRetBuffer);
      logger.errorBoth("POSTUPGRADE_OPERATION_FAILED", "CDB$ROOT", upgCfg.getDbName(), fileToExecute.toString());
    }
    try {
      // Shuts down only a root this method opened, so a root that was open on entry stays open.
      if (isDbClosed) {
        database.shutDownDatabase("CDB$ROOT");
      }
    } catch (AutoUpgException e) {
      // Ignore shutdown failure
    }
    logger.info(STOPMSG);
  }

  /**
   * Sends every AlterPdbCommands statement in one batch to the container and returns the
   * CheckForErrors status, where 0 means no errors. The display name is, for example, "DB1-PDB1",
   * or just "DB1" for a null container.
   */
  protected int alterSystemCommands(final String containerName) {
    logger.info(lang.entxt("START"));

    List<String> sqlCommands = new ArrayList<>();
    String dbNamDsp =
        (containerName != null)
            ? upgCfg.getDbName() + "-" + containerName
            : upgCfg.getDbName();

    for (AlterPdbCommands command : AlterPdbCommands.values()) {
      logger.infoBoth("EXECUTING_COMMANDS", command.getAlterSystem() + dbNamDsp);
      sqlCommands.add(command.getAlterSystem());
    }

    var sqlRetBuffer = executeSql.doSqlCmds(sqlCommands, containerName, null, Boolean.valueOf(true));
    var retStat = checkForErrors.checkBuf(containerName, sqlRetBuffer);

    if (retStat == 0) {
      logger.info(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer);
    } else {
      logger.error(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer, lang.txt("SQLPLUS_BUF") + sqlRetBuffer);
    }

    logger.info(lang.entxt("STOP"));
    return retStat;
  }

  /**
   * Runs one v$parameter query per AlterPdbCommands entry, so the list has one element per entry
   * in enum order.
   */
  private List<String> originalValOfSystemCommands(String containerName) {
    logger.info(lang.entxt("START"));
    List<String> sqlOriginalValues = new ArrayList<>();
    String dbNamDsp =
        (containerName != null)
            ? upgCfg.getDbName() + "-" + containerName
            : upgCfg.getDbName();

    for (AlterPdbCommands command : AlterPdbCommands.values()) {
      var sqlCmd =
          new StringBuilder()
              .append("select value from sys.v$parameter where name='")
              .append(command.getOriginalValue())
              .append("'")
              .append(";")
              .toString();
      logger.info(lang.entxt("EXECUTING_COMMANDS", sqlCmd + dbNamDsp));
      var sqlRetBuffer =
          executeSql.doSqlCmds(
              Collections.singletonList(sqlCmd), containerName, null, Boolean.valueOf(true));
      var retStat = checkForErrors.checkBuf(containerName, sqlRetBuffer);

      if (retStat == 0) {
        // Newlines are stripped so each value is stored as one string.
        sqlRetBuffer = sqlRetBuffer.replace(Constants.NEW_LINE, "");
        logger.info(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer);
        sqlOriginalValues.add(sqlRetBuffer);
      } else {
        logger.error(
            lang.entxt("SQLPLUS_BUF") + sqlRetBuffer, lang.txt("SQLPLUS_BUF") + sqlRetBuffer);
        // The placeholder keeps later values at the same index as their AlterPdbCommands entry.
        sqlOriginalValues.add(lang.txt("UNKNOWN_"));
      }
    }

    logger.info(lang.entxt("STOP"));
    return sqlOriginalValues;
  }

  /**
   * Captures and saves the values for each container that StateUtils lists for the DBUPGRADE
   * stage.
   */
  private void setOriginalSystemValues() {
    logger.info(STARTMSG);
    for (var conName : StateUtils.ucToConNames(upgCfg, Stage.DBUPGRADE)) {
      var systemValues = originalValOfSystemCommands(conName);
      saveToConName(conName, ContextValues.before_upgrade_value_parameter, systemValues);
    }
    logger.info(STOPMSG);
  }

  /**
   * Returns an empty list when nothing is stored for the container.
   */
  private List<String> getOriginalSystemValues(String iConName) {
    List<String> systemValues = new ArrayList<>();
    Optional<List<String>> sysValues;

    logger.info(STARTMSG);
    sysValues = getFromConName(iConName, ContextValues.before_upgrade_value_parameter);
    if (sysValues.isPresent()) systemValues = sysValues.get();
    logger.info(STOPMSG);
    return systemValues;
  }

  /**
   * Reuses stored values when present. Otherwise, the root captures values for all DBUPGRADE
   * containers and reads its own back, while a non-root container queries and saves only itself.
   */
  protected List<String> findOriginalSystemValues(
      String iConName, CheckForErrors checkForErrors, boolean isRoot) {
    List<String> systemValues;
    logger.info(STARTMSG);
    systemValues = getOriginalSystemValues(iConName);
    if (systemValues.isEmpty()) {
      if (isRoot) {
        setOriginalSystemValues();
        systemValues = getOriginalSystemValues(iConName);
      } else {
        systemValues = originalValOfSystemCommands(iConName);
        saveToConName(iConName, ContextValues.before_upgrade_value_parameter, systemValues);
      }
    } else {
      logger.info(STOPMSG);
      return systemValues;
    }
    logger.info(STOPMSG);
    return systemValues;
  }

  /**
   * Does nothing unless values were saved for CDB$ROOT; it restores them at level ZERO_ROOT.
   */
  public void resetRootSystemCommands(Database database) {
    List<String> systemValues = new ArrayList<>();
    Optional<List<String>> sysValues;

    logger.info(STARTMSG);

    sysValues = getFromConName("CDB$ROOT", ContextValues.before_upgrade_value_parameter);
    if (sysValues.isPresent()) {
      systemValues = sysValues.get();
      resetSystemCommands(
          "CDB$ROOT",
          upgCfg.getDbName() + "-" + "CDB$ROOT",
          UpgradeLevel.ZERO_ROOT,
          database,
          systemValues);
    }

    logger.info(STOPMSG);
  }

  /**
   * Opens the container if closed, via openPdb with the given level or openDb for null or
   * CDB$ROOT, then restores the saved values and shuts it down again if it was closed. A nonzero
   * status from the open or the reset is logged, not returned.
   */
  public void resetSystemCommands(
      String containerName,
      String dbNamDsp,
      UpgradeLevel upgradeLevel,
      Database database,
      List<String> systemValues) {
    boolean isPdb;
    boolean isDbClosed;
    int status = 0;

    // Locale.ENGLISH keeps the upper-casing independent of the default locale, e.g. Turkish dotted
    // i.
    isPdb = containerName != null && !containerName.toUpperCase(Locale.ENGLISH).equals("CDB$ROOT");
    isDbClosed = !database.isDBOpened(containerName, false);
    logger.info(STARTMSG);

    if (isDbClosed) {
      if (isPdb) {
        status = dbUpgOpen.openPdb(database, containerName, true, upgradeLevel);
      } else {
        status = dbUpgOpen.openDb(database, containerName, true);
      }
    }
    if (status == 0) {
      status =
          dbUpgUtils.resetSystemCommands(containerName, executeSql, checkForErrors, systemValues, oraHome);

      try {
        if (isDbClosed) database.shutDownDatabase(containerName);
      } catch (AutoUpgException e) {
        // Ignore shutdown failure
      }
    }
    if (status != 0) {
      logger.errorBoth("UPGRADE_RESET_SYSTEM_PARAMETER", dbNamDsp);
    }
    logger.info(STOPMSG);
  }

  public DbPostUpgActions(
      UpgradeConfig upgCfg,
      UpgLogger logger,
      String oraHome,
      int jobId,
      ExecuteSql executeSql,
      DbUpgUtils dbUpgUtils,
      DbUpgOpen dbUpgOpen) {

    // The job id is set before the CheckForErrors below is built, because that construction calls
    // getJob().
    this.setJobId(jobId);
    this.upgCfg = upgCfg;
    this.logger = logger;
    this.oraHome = oraHome;
    this.executeSql = executeSql;
    this.dbUpgUtils = dbUpgUtils;
    this.dbUpgOpen = dbUpgOpen;
    this.checkForErrors =
        new CheckForErrors(
            oraHome,
            this.upgCfg.getSID(),
            this.logger,
            this.upgCfg.getDbName(),
            jobId,
            getJob().getStageName());
  }
}
