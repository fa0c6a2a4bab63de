/*
 * Base class for a monitor thread that watches a catctl-driven upgrade of one database or
 * container. The constructor derives a display name, the upgrade directory, the abort file path
 * and the autoupgrade log name, and it builds a CatctlMonUtils that shares the SQL executor, table
 * builder and percentage table. start launches a thread on run, which records its thread id in the
 * job context, blocks in the subclass monitor loop and then shows the final completion. Other
 * threads end the loop through stopExecuting, and sleepTime ends it itself once the abort file
 * appears.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.UpgradePercentage;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

public abstract class AbstractRunMonitor extends BackBone implements Runnable  {

    protected final Language lang = Language.getInstance();
    /**
     * Volatile because stopExecuting can clear it from another thread while the monitor loop and
     * sleepTime read it.
     */
    protected volatile boolean execute = true;
    /**
     * Reported by run as the final status; it stays 0 unless stopExecuting sets another value,
     * such as 1 when the abort file appears.
     */
    private volatile int completionStatus = 0;
    private final double ALL_DONE = 1.0;
    private final String upgDir;
    protected final String catctlAbortFile;
    protected final CatctlMonUtils catctlMonUtils;
    private final String autoUpgradeLog;
    protected final String dbNamDsp, dbName;
    protected final File autoUpgradeLogFile;
    protected final ArrayList<Boolean> progressAry = new ArrayList<>();
    protected final ExecuteSql executeSql;
    protected final Database database;
    protected final DatapatchRu datapatchRu;
    private final String STARTMSG = lang.entxt("START");
    private final String STOPMSG = lang.entxt("STOP");
    protected final String BEGINMSG = lang.entxt("BEGIN");
    protected final String ENDMSG = lang.entxt("END");
    protected final UpgradeConfig upgCfg;
    private final String catctlLogFile;
    protected final UpgLogger logger;
    private final File resumeFile;
    protected final String containerName;
    protected final long maxNoOfPhases;
    private final Date todaysDate;
    private TableBuilder<UpgradePercentage> tableBuilder;
    private List<UpgradePercentage> upgradePercentages;
    private ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable;
    private final int jobId;
    /**
     * Null until start runs, so join and getCatctlThreadMonitorId depend on start having been
     * called first.
     */
    private Thread threadId;

    public AbstractRunMonitor(
            UpgradeConfig upgCfg,
            String catctlLogFile,
            File resumeFile,
            UpgLogger logger,
            String containerName,
            long maxNoOfPhases,
            Date todaysDate,
            TableBuilder<UpgradePercentage> tableBuilder,
            List<UpgradePercentage>upgradePercentages,
            ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable,
            int jobId) {
        super();
        this.setJobId(jobId);
        this.upgCfg = upgCfg;
        this.catctlLogFile = catctlLogFile;
        this.resumeFile = resumeFile;
        this.logger = logger;
        this.containerName = containerName;
        this.maxNoOfPhases = maxNoOfPhases;
        this.todaysDate = todaysDate;
        this.tableBuilder = tableBuilder;
        this.upgradePercentages = upgradePercentages;
        this.percentagesTable = percentagesTable;
        this.jobId = jobId;

        dbName = this.upgCfg.getDbName();
        // For example, dbName orcl with container PDB1 gives orcl-PDB1, and a null container gives
        // orcl.
        dbNamDsp =  this.containerName != null ? this.upgCfg.getDbName()+"-"+this.containerName : dbName;
        upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        // The existence of this file makes sleepTime stop the monitor with status 1.
        catctlAbortFile = upgDir + Constants.FILE_SEP + "catctl_abort.txt";

        // getJob works here only because setJobId ran above; DatapatchRu supplies the SQL
        // executor, the database and the log prefix used below.
        datapatchRu = new DatapatchRu(upgCfg, logger, this.getJob().getStage());
        autoUpgradeLog = upgDir + Constants.FILE_SEP + datapatchRu.getPrefix() + "autoupgrade"  + catctlLogFile + ".log";
        autoUpgradeLogFile = new File(autoUpgradeLog);

        executeSql = datapatchRu.getExecuteSql();
        database = datapatchRu.getDatabase();
        // The monitor utilities receive the same SQL executor and shared percentage structures, so
        // progress written through them lands in the caller's table.
        catctlMonUtils = new CatctlMonUtils(
                this.upgCfg,
                this.resumeFile,
                this.logger,
                this.containerName,
                this.maxNoOfPhases,
                this.todaysDate,
                executeSql,
                this.tableBuilder,
                this.upgradePercentages,
                this.percentagesTable,
                this.jobId );
    }

    /**
     * Sleep for wakupTimer time or until the abort file is created and return sleep time
     * @param maxSleep max sleep time
     * @param wakupTimer wake up timer
     * @return sleep time
     */
    protected long sleepTime(long wakupTimer, long maxSleep) {
        // Sleeps in steps of maxSleep until the total reaches wakupTimer or execute turns false,
        // and may overshoot: wakupTimer 10000 with maxSleep 3000 sleeps at 3000, 6000, 9000 and
        // 12000, and returns 12000.
        long currentWait = 0L;
        File file = new File(catctlAbortFile);
        while (currentWait < wakupTimer && execute) {
            try {
                TimeUnit.MILLISECONDS.sleep(maxSleep);
                currentWait += maxSleep;
                // The abort file is checked after each step; stopExecuting(1) clears execute, so
                // the loop ends at its next test.
                if(file.exists()) {
                    stopExecuting(1);
                }
            } catch (InterruptedException e) {
                execute = false;
                Thread.currentThread().interrupt();
                break;
            }
        }
        return currentWait;
    }

    /**
     * @return monitor thread id
     */
    protected Thread getCatctlThreadMonitorId(){
        return threadId;
    }

    /**
     * @return wakeup timer
     */
    protected abstract long setWakeupTimer();

     /**
     * @return duration timer
     */
    protected abstract long setDurationTimer();
    
    /**
     * Execute monitor
     * @return last progress
     */
    protected abstract long monitor();
 
    /**
     * Execute progress
     * @return last progress
     */
    protected abstract long progress();

    /**
     * Format and display progress if hang
     * @return last progress
     */
    protected abstract long hungProgress();

    /**
     * Starts monitor thread
     */
    protected void start() {
        // Names the thread monitor_<display name>_<jobId>, for example monitor_orcl-PDB1_5.
        threadId = new Thread(this, "monitor_" + dbNamDsp + "_" + Integer.toString(jobId));
        threadId.start();
    }

    protected void stopExecuting(int status) {
        this.execute = false;
        completionStatus = status;
    }

    /**
     * Waits at most maxWaitTime milliseconds; if interrupted, it restores the flag and returns
     * without waiting further.
     */
    protected void join(long maxWaitTime) {
        try {
            threadId.join(maxWaitTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


    @Override
    public void run() {
        // completed is always ALL_DONE, so completionStatus alone carries the outcome to the final
        // display.
        double completed = ALL_DONE;

        logger.info(STARTMSG);
        // Appends this thread's id and an @ to the catctl_monitor_threads value, so 12@ becomes
        // 12@34@ for thread 34, and saves it under the container name or dbName when the container
        // is null.
        synchronized (this){
            String currentContextValue = getJobContext(ContextValues.catctl_monitor_threads).orElse("");
            saveToConName(containerName != null ? containerName : dbName,
                    ContextValues.catctl_monitor_threads,
                    String.format("%s%s", currentContextValue, Thread.currentThread().getId())+"@");
        }
        // Blocks until the subclass loop ends, and only then is the completion percentage
        // displayed.
        monitor(); // loop inside
        catctlMonUtils.displayCompletionPercentage(completed, "COMPLETION_PERCENTAGE", completionStatus);
        logger.info(STOPMSG);
    }
}
