/*
 * Runs one AutoUpgrade job from end to end. It first writes the pfiles for the upgraded database
 * unless deploy mode is active. It then makes sure the upgrade directory exists and hands control
 * to DbUpgrade.upgradeStartUp. A finally block logs the final state and sets the job message to
 * succeeded, aborted or failed. stopNow forwards the stop request to the same DbUpgrade instance.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.io.IOException;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.dbchecks.PFileActions;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1318;
import oracle.upgrade.autoupgrade.utils.errors.UPG1413;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.Stoppable;

/**
 * This Class runs AutoUpgrade
 *
 */
public final class AutoUpgrade extends BackBone implements Stoppable {

  private final Language lang = Language.getInstance();
  private final DbUpgrade dbUpgrade;
  private final boolean isRu;
  private final UpgradeConfig upgCfg;
  private final UpgLogger logger;

  /**
   * Creates the upgrade runner for a job.
   *
   * @param upgCfg UpgradeConfig
   * @param logger UpgLogger
   * @param jobId job identifier
   */
  public AutoUpgrade(final UpgradeConfig upgCfg, final UpgLogger logger,
                     final int jobId) {
    this.logger = logger;
    this.upgCfg = upgCfg;
    this.isRu = upgCfg.isRunRu();
    setJobId(jobId);
    // setJobId must run first, because the job id passed to DbUpgrade is read back through
    // getJob().
    this.dbUpgrade = new DbUpgrade(upgCfg, logger, getJob().getJobId());
  }
  /**
   * Controls the upgrade.
   *
   * @return 0 - SUCCESS, 1 - FAIL
   * @throws AutoUpgException
   */
  public int runDBUpgrade() throws AutoUpgException {

    // Runs before any job-start logging; if it throws UPG1318, the directory check, the upgrade
    // and the status reporting below never happen.
    createAfterUpgradePfile();

    String pathName = upgCfg.path(Directories.DBUPGRADE_DIR.name());
    File file = new File(pathName);

    String msgeng = "", msgloc = "";
    String dbName = upgCfg.getDbName().toLowerCase();
    // If this file exists after a zero return, the job is reported as aborted rather than
    // succeeded.
    String abortFilename = pathName + Constants.FILE_SEP + "catctl_abort.txt";

    int retStat = 0;
    logger.info(lang.entxt("START_JOB", getJob().getJobId()));
    // Fails only when the path is not an existing directory and mkdirs cannot create it.
    if (!(file.isDirectory() && file.exists()) && !file.mkdirs()) {
      msgeng = lang.entxt("MKDIRS_ERROR", pathName);
      msgloc = lang.txt("MKDIRS_ERROR", pathName);
      retStat = 1;
      logger.error(msgeng, msgloc);
      msgloc = new UPG1413().getError() + "#" + msgloc;
    }
    try {
      // The error is thrown inside the try so that the finally block still logs the failure and
      // sets the FAILED message.
      if (retStat == 1)
        throw new AutoUpgException(msgloc);
      retStat = dbUpgrade.upgradeStartUp();
    } catch (AutoUpgException e) {
      // Forces the failure branch in the finally block before the exception is passed on to the
      // caller.
      retStat = 1;
      throw e;
    } finally {
      msgeng = dbName + " ";
      msgloc = dbName + " ";
      File abortFile = new File(abortFilename);
      String msg1 = isRu ? "PATCH_COMPLETED" : "UPGRADE_COMPLETED";
      if (retStat == 0) {
        msgeng += lang.entxt("RETURN_SUCCESS");
        msgloc += lang.txt("RETURN_SUCCESS");
        logger.info(msgeng, msgloc);
        if (abortFile.exists())
          msgloc = lang.txt(msg1, lang.txt("ABORTED"));
        else
          msgloc = lang.txt(msg1, lang.txt("SUCCEEDED"));
        updateMessage(msgloc);
      } else {
        msgeng += lang.entxt("RETURN_ERROR");
        msgloc += lang.txt("RETURN_ERROR");
        logger.error(msgeng, msgloc);
        msgloc = lang.txt(msg1, lang.txt("FAILED"));
        updateMessage(msgloc);
      }
      logger.info(lang.entxt("END_JOB", getJob().getJobId()));
    }
    return retStat;
  }

  /**
   * Creates the pfiles for the after upgrade database.
   *
   * @throws AutoUpgException If one occurs creating the pfile.
   */
  private void createAfterUpgradePfile() throws AutoUpgException {
    // PFILES are not used in DEPLOY
    if (Settings.getInstance().getDepMode().isDeploy())
      return;

    logger.info(lang.entxt("START"));
    try {
      final PFileActions pFileActions = new PFileActions(upgCfg, logger);
      pFileActions.createPFiles();
      pFileActions.removeHiddenParameters();
    } catch (IOException e) {
      logger.error(lang.entxt("CREATE_PFILE_FAILED"), e, lang.txt("CREATE_PFILE_FAILED"));
      // Wraps the IOException in UPG1318 so callers only have to deal with AutoUpgException.
      throw new UPG1318(e);
    }
    logger.info(lang.entxt("END"));
  }

  @Override
  public void stopNow() {
    logger.info(lang.entxt("START"));
    // Only forwards the stop request; how a running upgrade is halted is decided inside DbUpgrade.
    dbUpgrade.stopNow();
    logger.info(lang.entxt("STOP"));
  }
}
