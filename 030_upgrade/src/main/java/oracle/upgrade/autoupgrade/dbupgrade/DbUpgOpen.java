package oracle.upgrade.autoupgrade.dbupgrade;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Locale;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1412;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBOpenMode;
import oracle.upgrade.commons.pojos.DBStatus;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Class used for opening the database and the PDBs during the upgrade
 */
public final class DbUpgOpen extends BackBone {

  private final Language lang = Language.getInstance();
  private final Settings settings = Settings.getInstance();
  private final UpgradeConfig upgCfg;
  private final UpgLogger logger;
  private final String stageName;
  private final String tmpDir;
  private final String sid;

  /**
   Constructor
   @param upgCfg     Upgrade Configuration
   @param logger     Logger
   @param jobId      Job id
   @param stageName  Stage name
   */
  public DbUpgOpen(UpgradeConfig upgCfg,
                   UpgLogger logger, int jobId, String stageName) {
    this.upgCfg = upgCfg;
    this.logger = logger;
    setJobId(jobId);
    this.stageName = stageName;
    this.tmpDir = this.upgCfg.path(Directories.TEMP_DIR.name());
    this.sid = upgCfg.getSID();
  }

  /**
   * This function will open the container if it is an application Root,
   * not in upgrade mode for upgrade level 3
   *
   * @param database Database object
   * @param containerName container name
   * @param upgradeLevel the level that is be passed in
   * @return an int that inidates success or not
   * @throws AutoUpgException Generic exception error
   */
  public int openAppRoot(Database database,
                         String containerName,
                         UpgradeLevel upgradeLevel) throws AutoUpgException {
    String errorMessage = " ";
    boolean isPdbAppRoot = false;
    int retStat = 0;
    String msgeng;
    String msgloc;
    String msgerr;
    boolean isUpgradeMode = true;

    logger.info(lang.entxt("START"));

    if (containerName != null) {
      try {
        // A failed application-root query records a progress error and throws. It is never treated
        // as "not an app root".
        isPdbAppRoot = database.isApplicationRootPDB(containerName);
      } catch (SQLException e) {
        msgeng = lang.entxt("DBAPP_QUERY_FAILED", containerName);
        msgloc = lang.txt("DBAPP_QUERY_FAILED", containerName);
        errorMessage = new UPG1412().getError() + "#" + msgloc;
        logger.info(msgeng, e, msgloc);
        isPdbAppRoot = false;
        // if there is no message will use the stack trace for details
        if (e.getMessage() != null && !"".equals(e.getMessage())) {
          msgerr = e.getMessage();
        } else {
          msgerr = Arrays.toString(e.getStackTrace());
        }
        errorMessage = errorMessage + " " + msgerr;
        updateProgressStatusError(lang.txt("NONE"), lang.txt("MANUAL"), lang.txt("NONE"), "", true, msgerr);
        throw new AutoUpgException(errorMessage);
      }

      if (isPdbAppRoot) {
        // Level 3 only compiles, so the root is opened restricted instead of in upgrade mode.
        if (upgradeLevel == UpgradeLevel.THREE_COMPILE_APPROOT_CLONES) {
          isUpgradeMode = false;
        }
        // Passes ZERO_ROOT rather than the caller's level. Otherwise openPdb would return early
        // for levels 2 and 3 and never open the root.
        retStat = openPdb(database, containerName, isUpgradeMode, UpgradeLevel.ZERO_ROOT);
      }
    }
    logger.info(lang.entxt("STOP"));
    return retStat;
  }

  /**
   * Open a PDB in upgrade mode or not
   *
   * @param database Database object
   * @param containerName container name
   * @param isUpgradeMode is in upgrade mode
   * @param upgradeLevel level you are upgrading
   * @return success value
   */
  public int openPdb(Database database,
                     String containerName,
                     boolean isUpgradeMode,
                     @SuppressWarnings("SameParameterValue")UpgradeLevel upgradeLevel) {
    int retStat = 0;
    logger.info(lang.entxt("START"));

    // For these levels nothing is opened and 0 is returned.
    if (upgradeLevel == UpgradeLevel.TWO_APPROOT_CLONES ||
        upgradeLevel == UpgradeLevel.THREE_COMPILE_APPROOT_CLONES) {
      logger.info(lang.entxt("STOP"));
      return retStat;
    }

    // Skip CDB$ROOT for applying SQL scripts for containers
    if (containerName != null && !containerName.toUpperCase(Locale.ENGLISH).equals("CDB$ROOT")) {
      if (isUpgradeMode) {
        // Open PDB in UPGRADE MODE
        retStat = database.dbOpenPdbForUpgrade(containerName);
      } else {
        // Open PDB in RESTRICTED MODE
        DBStatus dbStatus= DBStatus.OPEN_MIGRATE;
        // For level 4 the application root's state decides the mode. For other levels the state of
        // the whole database decides it.
        if (upgradeLevel == UpgradeLevel.FOUR_APP_PDBS) {
          String appRootConName = database.getAppRootFromAppPdb(containerName);
          if ( (appRootConName != null) && (database.isDBOpened(appRootConName,false,false)
                                                    ) ){
            dbStatus=DBStatus.OPEN;
          }
        }        else {
          dbStatus=  database.getDbStatus();
        }



        if (dbStatus != DBStatus.OPEN_MIGRATE) {
          retStat = database.dbOpenPdbNormalRestricted(containerName);
        } else {
          retStat = database.dbOpenPdbForUpgrade(containerName);
        }
      }
    }

    logger.info(lang.entxt("STOP"));
    return retStat;
  }

  /**
   * A general method to open the database
   *
   * @param database Database Object
   * @param containerName container name
   * @param isUpgradeMode is in upgrade mode
   * @return an int to indicate success
   */
  public int openDb(Database database, String containerName, boolean isUpgradeMode){
    //Initialize Variables
    int retStat = 0;
    String duringUpgradePfile    = "";

    logger.info(lang.entxt("START"));

    // Uses the standard during-upgrade pfile. In UPGRADE deploy mode this is replaced by
    // DBUPGRADE_DIR/<prefix>catctl.ora.
    duringUpgradePfile =
        PFileLocation.getDuringPFileLocation(upgCfg);

    //If upgrade scenario load the catctl pfile
    if (settings.getDepMode() == DeployMode.UPGRADE) {
      duringUpgradePfile = upgCfg.path(Directories.DBUPGRADE_DIR.name()) +
          Constants.FILE_SEP +
          PFileScope.DURING_UPGRADE.getFileNamePrefix() +
          "catctl.ora";
    }

    // Only the root, given as null or CDB$ROOT, is restarted. For any other container nothing is
    // done and 0 is returned.
    if (containerName == null ||
        containerName.toUpperCase(Locale.ENGLISH).equals("CDB$ROOT")) {
      try {
        DBOpenMode currentOpenMode = database.getDbOpenMode();
        // An open instance is shut down before reopening. A shutdown failure is only logged, and
        // the open is still attempted.
        if (currentOpenMode != DBOpenMode.CLOSED) {
          database.shutDownDatabase();
        }
      } catch (AutoUpgException e) {
        logger.info(lang.entxt("SHUTDOWN_DB_FAILED", upgCfg.getSID(), e.getMessage()));
      }

      //DBUpgrade
      if (isUpgradeMode) {
        retStat =  database.dbOpenForUpgradeRootOnly(duringUpgradePfile);
      } else  if (upgCfg.isCdb()) {
        //Recompile
        retStat = database.dbOpenRestrictedRootOnly(duringUpgradePfile);
      } else {
        //Nonupgrade,
        retStat = database.dbOpenNormal(duringUpgradePfile);
      }
    }

    logger.info(lang.entxt("STOP"));

    return retStat;
  }

}
