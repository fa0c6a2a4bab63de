/*
 * Drives one upgrade or patch run for a database or a single container, and leaves the concrete
 * work to subclasses through three hooks. doUpgrade calls beforeUpgrade and startUpgrade in that
 * order, then taskGet waits on the Future that a subclass stores in task, and afterUpgrade runs
 * last. The constructor reads isRunRu once and uses it to pick the patch or upgrade message keys
 * for all logging and status detail updates. The fields service and task are shared state: they
 * must be assigned before taskGet runs, which in doUpgrade means by startUpgrade at the latest.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.errors.UPG1400;
import oracle.upgrade.autoupgrade.utils.errors.UPG1404;
import oracle.upgrade.autoupgrade.utils.errors.UPG1405;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public abstract class AbstractRunUpgrade extends BackBone {
  protected final Language lang = Language.getInstance();
  protected final Settings settings = Settings.getInstance();

  protected final List<String> runCommand = new ArrayList<>();
  protected ExecutorService service;
  protected Future<Integer> task;
  /**
   * Message key "PATCH_OPERATION" or "UPGRADE_OPERATION", fixed at construction; taskGet and
   * doUpgrade both use it for the begin and end log lines.
   */
  private final String msg1;

  protected final String containerName;
  protected final Database database;
  protected final UpgradeConfig upgCfg;
  protected final UpgLogger logger;
  protected final CheckForErrors checkForErrors;
  protected final File resumeFile;
  protected final String formattedDate;
  protected final DbUpgUtils dbUpgUtils;
  protected final boolean isFirstExecution;
  protected final boolean isRu;
  private final int jobId;
  private final String dbNameDsp;

  public AbstractRunUpgrade(final String containerName,
                            final Database database,
                            final UpgradeConfig upgCfg,
                            final UpgLogger logger,
                            final CheckForErrors checkForErrors,
                            final File resumeFile,
                            final String formattedDate,
                            final DbUpgUtils dbUpgUtils,
                            final boolean isFirstExecution,
                            final int jobId)
  {
    setJobId(jobId);
    this.containerName = containerName;
    this.database = database;
    this.upgCfg = upgCfg;
    this.logger = logger;
    this.checkForErrors = checkForErrors;
    this.resumeFile = resumeFile;
    this.formattedDate = formattedDate;
    this.dbUpgUtils = dbUpgUtils;
    this.isFirstExecution = isFirstExecution;
    this.jobId = jobId;

    this.isRu = upgCfg.isRunRu();
    msg1 = isRu ? "PATCH_OPERATION" : "UPGRADE_OPERATION";
    // Display name for messages: database "cdb1" with container "pdb1" becomes "cdb1-pdb1"; with a
    // null container it is just "cdb1".
    dbNameDsp = this.containerName != null
      ? this.upgCfg.getDbName() + "-" + this.containerName
      : this.upgCfg.getDbName();
  }

  protected abstract int beforeUpgrade();

  protected abstract int startUpgrade();

  protected abstract int afterUpgrade();

  /**
   * Blocks until the task finishes and returns its exit code, or 1 if waiting fails; it then shuts
   * down the executor and reports success or failure whatever the outcome.
   */
  protected int taskGet() {
    String msgerr = lang.txt("NONE");
    String errorMessage = "";
    boolean isException = false;
    int retStat = 0;
    String msgeng = "";
    String msgloc = "";
    logger.info(lang.entxt("START"));
    try {
      // A nonzero code returned normally, for example 3, is passed through unchanged and later
      // gets the UPG1400 error text.
      retStat = task.get();
    } catch (ExecutionException e) {
      retStat = 1;
      msgeng = lang.entxt("UPGRADE_EXCEPTION", dbNameDsp);
      msgloc = lang.txt("UPGRADE_EXCEPTION", dbNameDsp);
      errorMessage = new UPG1404().getError() + "#" + msgloc;
      logger.error(msgeng, e, msgloc);
      // Uses the exception message if it is non-empty; otherwise the stack trace stands in, so the
      // status detail is never blank.
      if (e.getMessage() != null && !e.getMessage().equals(""))
        msgerr = e.getMessage();
      else
        msgerr = Arrays.toString(e.getStackTrace());
      errorMessage += " | " + msgerr;
      isException = true;
      updateProgressStatusError(msgloc, lang.txt("NONE"), lang.txt("MANUAL"),
        lang.txt("NONE"), true, msgerr);
      // Marks the database upgrade as aborted for the current job stage and container before the
      // final failure handling in the finally block.
      database.dbAbortUpgrade(jobId, getJob().getStageName(), containerName);
      updateDetails(msgloc);
    } catch (InterruptedException e) {
      retStat = 1;
      msgeng = lang.entxt("UPGRADE_INTERRUPT_EXCEPTION", dbNameDsp);
      msgloc = lang.txt("UPGRADE_INTERRUPT_EXCEPTION", dbNameDsp);
      errorMessage = new UPG1405().getError() + "#" + msgloc;
      logger.error(msgeng, e, msgloc);
      if (e.getMessage() != null && !e.getMessage().equals(""))
        msgerr = e.getMessage();
      else
        msgerr = Arrays.toString(e.getStackTrace());
      errorMessage += " | " + msgerr;
      isException = true;
      updateProgressStatusError(msgloc, lang.txt("NONE"), lang.txt("MANUAL"),
        lang.txt("NONE"), true, msgerr);
      database.dbAbortUpgrade(jobId, getJob().getStageName(), containerName);
      updateDetails(msgloc);
      // Restores the interrupt flag cleared by InterruptedException so that callers further up can
      // still see the interruption.
      Thread.currentThread().interrupt();
    } finally {
      // Runs on every path, so the executor is stopped even after success or an exception.
      service.shutdownNow();
      if (retStat != 0) {
        String msg2 = isRu ? "PATCH_FAILED" : "UPGRADE_FAILED";
        msgloc = lang.txt(msg2, dbNameDsp);
        msgeng = lang.entxt(msg2, dbNameDsp);
        updateDetails(msgloc);
        logger.error(msgeng, msgloc);
        // UPG1400 applies only to a nonzero code without an exception; the exception branches have
        // already set UPG1404 or UPG1405 plus the cause.
        if (!isException)
          errorMessage = new UPG1400().getError() + "#" + msgloc;
        msgeng = lang.entxt("UPGRADE_EXCEPTION", errorMessage);
        msgloc = lang.txt("UPGRADE_EXCEPTION", errorMessage);
        logger.error(msgeng, msgloc);
      } else {
        String msg3 = isRu ? "PATCH_SUCCESS" : "UPGRADE_SUCCESS";
        msgloc = lang.txt(msg3, dbNameDsp);
        msgeng = lang.entxt(msg3, dbNameDsp);
        updateDetails(msgloc);
        logger.info(msgeng, msgloc);
      }
      msgeng = lang.entxt(msg1, dbNameDsp);
      msgloc = lang.txt(msg1, dbNameDsp);
      logger.info(lang.entxt("END") + msgeng, lang.txt("END") + msgloc);
      updateDetails(lang.txt("END_JOB", msgloc));

      logger.info(lang.entxt("STOP"));
    }
    return retStat;
  }

  /**
   * Returns the first nonzero code from the chain of hooks, or afterUpgrade's code when every
   * earlier step returns 0.
   */
  public int doUpgrade() {
    int retStat = 0;

    String msgeng = lang.entxt(msg1, dbNameDsp);
    String msgloc = lang.txt(msg1, dbNameDsp);

    logger.info(lang.entxt("START"));

    logger.info(lang.entxt("BEGIN") + msgeng, lang.txt("BEGIN") + msgloc);
    updateDetails(msgloc);

    retStat = beforeUpgrade();
    // An early return here or below skips the remaining hooks and the final STOP log line.
    if (retStat != 0)
      return retStat;

    retStat = startUpgrade();
    if (retStat != 0)
      return retStat;

    retStat = taskGet();
    if (retStat != 0) {
      // afterUpgrade still runs after a failed task, but its result is dropped so the task's
      // failure code is the one returned.
      afterUpgrade();
      return retStat;
    }

    retStat = afterUpgrade();

    logger.info(lang.entxt("STOP"));
    return retStat;
  }
}
