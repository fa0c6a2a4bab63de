package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;

/**
 * Base for callables that run catctl.pl for one container. Subclasses supply upgCallAction, and
 * results follow the convention 0 for success and 1 for failure.
 */
public abstract class AbstractRunCallable extends BackBone implements Callable<Integer> {

    protected final Language lang = Language.getInstance();
    private static final long MAX_JOIN_SLEEP = 20_000;
    private final UpgradeConfig upgCfg;
    private final List<String> runCommand;
    private final String logFileName, formattedDate;
    private final UpgLogger logger;
    private final String containerName;
    private final CheckForErrors checkForErrors;
    private final String catctlAbortFile;
    private final DbUpgUtils dbUpgUtils;
    private final int jobId;

    AbstractRunCallable(
            Job job,
            UpgradeConfig upgCfg,
            List<String> runCommand,
            String logFileName,
	    	String formattedDate,
            UpgLogger logger,
            String containerName,
            CheckForErrors checkForErrors,
            String catctlAbortFile,
            DbUpgUtils dbUpgUtils) {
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
        // Uses the jobId field assigned from the job above, so that assignment must come first.
        this.setJobId(jobId);
    }

    /**
     * @param syncClass the class to be synced
     * @param threadName thread name
     */
    protected void syncUpgThread(Class<?> syncClass, String threadName){
        logger.info(lang.entxt("START"));
        // sync the catctl thread
        Thread.currentThread().setName(threadName);
        // Locks on the class object, so every instance syncing on the same class serialises the
        // read and append of catctl_threads. Ids are stored each followed by "@", for example
        // "12@15@".
        synchronized (syncClass){
            String currentContextValue = getJobContext(ContextValues.catctl_threads).orElse("");
            addJobContext(ContextValues.catctl_threads, String.format("%s%s", currentContextValue, Thread.currentThread().getId())+"@");
        }
        logger.info(lang.entxt("STOP"));
    }

    /**
     * @return upgrade log name
     */
    protected String setUpgLogName() {
         return setUpgLogName("");
    }

    /**
     * @param prefix of the log file (optional)
     * @return upgrade log name with prefix
     */
    protected String setUpgLogName(String prefix) {
        logger.info(lang.entxt("START"));
        String upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        // Example: <dbupgrade dir>/<prefix>autoupgrade<catctl log part>.log. An empty prefix gives
        // the plain name.
        String logName = upgDir + Constants.FILE_SEP +
                prefix + "autoupgrade" +
                dbUpgUtils.getCatctlLogFile(
                        containerName,
                        upgCfg.getDbName().toLowerCase(),
                        false,
                        formattedDate) +
                ".log";
        logger.info(lang.entxt("STOP"));
        return logName;
    }

    /**
     * Start abort catctl.abort thread
     * @param executeProcess process executing the catctl.pl
     * @param threadName thread name
     * @return abort catctl thread monitoring for catctl.abort
     */
    protected AbortCatctlThread startAbortThread(ExecuteProcess executeProcess, String threadName) {
        logger.info(lang.entxt("START"));
        AbortCatctlThread abortCatctlThread = new AbortCatctlThread(executeProcess, catctlAbortFile, threadName, logger);
        abortCatctlThread.start();
        logger.info(lang.entxt("STOP"));
        return abortCatctlThread;
    }

    protected void stopAbortThread(AbortCatctlThread abortCatctlThread) {
        logger.info(lang.entxt("START"));
        abortCatctlThread.stopExecuting();
        // Waits at most 20 seconds and returns even if the thread is still alive.
        abortCatctlThread.join(MAX_JOIN_SLEEP);
        logger.info(lang.entxt("STOP"));
    }
    
    /**
     * Check status of the catctl.pl command and auto upgrade main log
     * @param autoUpgradeLog full path of the autoupgrade log
     * @param retStat return status set
     * @return 0 if success, 1 if not success
     */
    protected int checkAutoLogForErrors(String autoUpgradeLog, int retStat) {
        int retStatus = retStat;
        logger.info(lang.entxt("START"));
        File file = new File(autoUpgradeLog);
        // The log is checked only while the status is still 0. An earlier failure is kept, and a
        // missing log leaves the status unchanged.
        if (retStatus == 0 && file.exists()) {
            logger.info(lang.entxt("BEGIN") + lang.entxt("CHECKING_FILE", autoUpgradeLog));
            retStatus = checkForErrors.checkFile(containerName, autoUpgradeLog);
            if (retStatus == 1) {
                logger.errorBoth("UPGRADE_ERROR_FILE",
                        autoUpgradeLog,
                        containerName != null ? upgCfg.getDbName()+"-"+containerName : upgCfg.getDbName());
            }
            logger.info(lang.entxt("END") + lang.entxt("CHECKING_FILE", autoUpgradeLog));
        }
        logger.info(lang.entxt("STOP"));
        return retStatus;
    }

    /**
     * Check if the abort file has been created after looking to the logs of the autoupgrade
     * @param retStat return status set
     * @return 1 if the abort file exists
     */
    protected int checkForAbortFile(int retStat) {
        int retStatus = retStat;
        logger.info(lang.entxt("START"));
        File file = new File(catctlAbortFile);
        // An existing abort file turns a success into a failure. A status that is already 1 is
        // left as is.
        if (retStatus == 0 && file.exists()) retStatus = 1;
        logger.info(lang.entxt("STOP"));
        return retStatus;
    }

    /**
     * Execute catctl.pl
     * @param executeProcess process executing the catctl.pl
     * @param autoUpgradeLog name of the main log
     * @return 1 if catctl failed, 0 otherwise
     */
    protected int ExecuteCommand(ExecuteProcess executeProcess, String autoUpgradeLog) {
        logger.info(lang.entxt("START"));
        // Run catctl.pl command
        ExecuteProcess.ProcessResult pResult = executeProcess.doCmds(runCommand, null, autoUpgradeLog);
        int retStat = pResult.wasSuccessful() ? 0 : 1;
        logger.info(lang.entxt("STOP"));
        return retStat;
    }

    protected abstract int upgCallAction();

    @Override
    public Integer call() {
        logger.info(lang.entxt("START"));
        try {
            int retStat = upgCallAction();
            logger.info(lang.entxt("STOP"));
            return retStat;
        }catch (Exception e) {
            logger.error(lang.entxt("EXCEPTION_ERROR"), e);
            // The exception is logged and rethrown so the Future that runs this callable still
            // fails. Only unchecked exceptions can reach this point.
            throw e;
        }
    }
}
