/*
 * Runs the database upgrade command for one database or container as a callable job, then combines
 * the command's exit status with the results of its log and abort checks into one status.
 * upgCallAction builds a process in the target environment and names the job's log. It starts an
 * abort monitor before the command and stops it once the command returns. It then checks the
 * numbered catctl logs from suffix 0 upward, then the job log, then the abort file. Each check is
 * given the status so far, so the first nonzero result from the command or the log scan is the one
 * returned.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Each constructor argument goes to the superclass and is also kept here, because upgCallAction
 * reads these fields directly.
 */
public final class CatctlThread extends AbstractRunCallable {
    private final UpgradeConfig upgCfg;
    private final List<String> runCommand;
    private final String logFileName;
    private final String formattedDate;
    private final UpgLogger logger;
    private final String containerName;
    private final CheckForErrors checkForErrors;
    private final String catctlAbortFile;
    private final DbUpgUtils dbUpgUtils;
    private final int jobId;
//--------------------------------------------------------------------------
//	CatctlThread(Job,UpgradeConfig,List,String,String,UpgLogger,String,CheckForErrors,String,DbUpgUtils)
//--------------------------------------------------------------------------

    CatctlThread(final Job job, final UpgradeConfig upgCfg, final List<String> runCommand, final String logFileName,
                           final String formattedDate, final UpgLogger logger, final String containerName, final CheckForErrors checkForErrors, final String catctlAbortFile, final DbUpgUtils dbUpgUtils) {
        super(job, upgCfg, runCommand, logFileName, formattedDate, logger, containerName, checkForErrors, catctlAbortFile, dbUpgUtils);
        this.jobId = job.getJobId();
        this.upgCfg = upgCfg;
        this.runCommand = runCommand;
        this.logFileName = logFileName;
        this.formattedDate = formattedDate;
        this.logger = logger;
        this.containerName = containerName;
        this.checkForErrors = checkForErrors;
        this.catctlAbortFile = catctlAbortFile;
        this.dbUpgUtils = dbUpgUtils;
        // jobId is read from the job before this call, so the id set here is the same one the
        // superclass was given through the job.
        setJobId(this.jobId);
    }

//--------------------------------------------------------------------------
//	upgCallAction()
//--------------------------------------------------------------------------

    @Override
    protected int upgCallAction() {
        String upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        ExecuteProcess executeProcess = new ExecuteProcess(ExecutionEnv.getTargetEnv(upgCfg), logger);
        String dbName = upgCfg.getDbName();
        // dbNam is the container name when there is one, else the database name; it makes the
        // thread names below unique for each container.
        String dbNam = (containerName != null) ? containerName : dbName;
        // Display name for messages, for example database orcl with container pdb1 gives
        // "orcl-pdb1", and with no container just "orcl".
        String dbNamDsp = (containerName != null) ? dbName + "-" + containerName : dbName;
        String fileName = "";
        File file = null;
        String msgeng = "";
        String msgloc = "";
        logger.info(lang.entxt("START"));
        logger.info(lang.entxt("BEGIN") + lang.entxt("UPGRADE_THREAD"));
        // The name passed is built from dbNam, so two containers of the same database get
        // different names here.
        syncUpgThread(CatctlThread.class, "catctl_" + dbNam);
        String autoUpgradeLog = setUpgLogName();
        AbortCatctlThread abortCatctlThread = startAbortThread(executeProcess, " abort_monitor_" + dbNam);
        // A status of 0 counts as success: the log checks below replace the status only while it
        // is still 0.
        int retStat = ExecuteCommand(executeProcess, autoUpgradeLog);
        // The abort monitor is stopped only after the command has returned, so it watches the
        // whole run.
        stopAbortThread(abortCatctlThread);
        // check the numbered catctl log files in order until one is missing
        for (int i = 0; i < 8; i++) {
            // The base name is rebuilt on every pass from the upgrade directory, the logFileName
            // prefix and the catctl log name for the lowercased database name; the index and
            // ".log" are appended next, so a base X gives X0.log through X7.log at most.
            fileName = upgDir + Constants.FILE_SEP + logFileName + dbUpgUtils.getCatctlLogFile(containerName, dbName.toLowerCase(), false, formattedDate);
            fileName = fileName + Integer.toString(i) + ".log";
            file = new File(fileName);
            if (file.exists()) {
                logger.info(lang.entxt("BEGIN") + lang.entxt("CHECKING_FILE", fileName));
                int retErrStat = checkForErrors.checkFile(containerName, fileName);
                // Only a result of 1 is logged as an error, but any result from checkFile can
                // become the status at the step below.
                if (retErrStat == 1) {
                    msgeng = lang.entxt("UPGRADE_ERROR_FILE", fileName, dbNamDsp);
                    msgloc = lang.txt("UPGRADE_ERROR_FILE", fileName, dbNamDsp);
                    logger.error(msgeng, msgloc);
                }
                logger.info(lang.entxt("END") + lang.entxt("CHECKING_FILE", fileName));
                // The first nonzero status wins: with retStat 0, file 0 returning 1 sets it to 1,
                // and a later file returning 0 leaves it at 1; a failed command keeps its own
                // status whatever the logs say.
                if (retStat == 0) {
                    retStat = retErrStat;
                }
            } else if (i == 0) {
                logger.warnBoth("FILE_DOES_NOT_EXIST", fileName);
                break;
            } else {
                break;
            }
        }
        // The job log check and then the abort file check each receive the status so far and
        // return the status that is passed on.
        retStat = checkAutoLogForErrors(autoUpgradeLog, retStat);
        retStat = checkForAbortFile(retStat);
        logger.info(lang.entxt("END") + lang.entxt("UPGRADE_THREAD"));
        logger.info(lang.entxt("STOP"));
        return retStat;
    }

}
