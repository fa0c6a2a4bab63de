/*
 * Drives the upgrade of one job's database. A single run goes through dbUpgrade: it opens the PDB,
 * saves the parameters to restore, builds the catctl or datapatch command, runs it on its own
 * executor with a monitor beside it, restores the parameters and stores the result in the job
 * context. upgradeRoot upgrades the non-CDB or the root. upgradePdbs passes the rounds of
 * PDB_LEVELS to DbUpgCallList and runs each round's tasks on a pool. Every executor in use is kept
 * in services, so stopNow can interrupt all of them. The progress list, table and TableBuilder are
 * shared by every monitor of the job.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.UpgradePercentage;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.Stoppable;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Runs the upgrade of a job's database: catctl.pl of the target home (datapatch for a release update) in
 * the non-CDB or the root, then in the PDBs round by round ({@link UpgradeLevel}), several PDBs at a
 * time. Each run has its monitor beside it and its result ("0": done) kept in the job's context, so a
 * resumed job skips the PDBs already done.
 */
public final class DbUpgThreads extends BackBone implements Stoppable {

    /**
     * The order in which the PDB rounds run: each round starts only after the one before it has
     * fully ended.
     */
    private static final UpgradeLevel[] PDB_LEVELS = {UpgradeLevel.ONE_PDBS_AND_APPROOT,
            UpgradeLevel.TWO_APPROOT_CLONES, UpgradeLevel.THREE_COMPILE_APPROOT_CLONES, UpgradeLevel.FOUR_APP_PDBS};

    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final int jobId;
    private final ExecuteProcess executeProcess;
    private final String formattedDate;
    private final Date todaysDate;
    private final boolean isFirstExecution;
    private final DatapatchRu datapatchRu;
    private final Database database;
    private final ExecuteSql executeSql;
    private final DbUpgUtils dbUpgUtils;
    private final DbUpgOpen dbUpgOpen;
    private final DbPostUpgActions postUpgActions;
    private final CheckForErrors checkForErrors;
    private final String upgDir;
    private final String catctlAbortFile;
    private final TableBuilder<UpgradePercentage> tableBuilder = new TableBuilder<>();
    /**
     * One row per container, changed only under its own lock by the monitors' record step.
     */
    private final List<UpgradePercentage> upgradePercentages = new ArrayList<>();
    private final ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable = new ConcurrentHashMap<>();
    /**
     * Pools and executors are added and removed while stopNow may be walking the list. A
     * copy-on-write list lets it walk a snapshot.
     */
    private final List<ExecutorService> services = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    public DbUpgThreads(UpgradeConfig upgCfg, UpgLogger logger, int jobId, ExecuteProcess executeProcess,
                        String formattedDate, Date todaysDate, boolean isFirstExecution) {
        super(jobId);
        this.upgCfg = upgCfg;
        this.logger = logger;
        this.jobId = jobId;
        this.executeProcess = executeProcess;
        this.formattedDate = formattedDate;
        this.todaysDate = todaysDate;
        this.isFirstExecution = isFirstExecution;
        // The database, the SQL executor and the Oracle home used by the other helpers all come
        // from this object.
        this.datapatchRu = new DatapatchRu(upgCfg, logger, getJob().getStage());
        this.database = datapatchRu.getDatabase();
        this.executeSql = datapatchRu.getExecuteSql();
        this.dbUpgUtils = new DbUpgUtils(upgCfg, logger);
        this.dbUpgOpen = new DbUpgOpen(upgCfg, logger, jobId, getJob().getStageName());
        this.postUpgActions = new DbPostUpgActions(upgCfg, logger, datapatchRu.getOraHome(), jobId, executeSql,
                dbUpgUtils, dbUpgOpen);
        this.checkForErrors = new CheckForErrors(datapatchRu.getOraHome(), upgCfg.getSID(), logger, upgCfg.getDbName(),
                jobId, getJob().getStageName());
        this.upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        // Every catctl and datapatch run of the job watches the same abort file.
        this.catctlAbortFile = upgDir + Constants.FILE_SEP + "catctl_abort.txt";
        tableBuilder.addColumn(lang.txt("TB_CONTAINER"), UpgradePercentage::getContainerName);
        tableBuilder.addColumn(lang.txt("TB_PERCENTAGE"), UpgradePercentage::getPercentage);
        tableBuilder.addColumn(lang.txt("TB_TIME"), UpgradePercentage::getTime);
    }

    /** The whole upgrade: the non-CDB, or the root and then the PDBs. 0 when every run ended well. */
    public int upgradeDriver() throws AutoUpgException {
        // Each PDB runs at the ONE level under its name in the target CDB. Results are ORed, so
        // one failure makes the total nonzero while the remaining PDBs still run; the root is not
        // upgraded on this path.
        if (upgCfg.getWorkOption().pluginBeforeUpgrade()) {
            // the PDBs plugged into the target CDB before the upgrade: its root is of the target release
            int retStat = 0;
            for (oracle.upgrade.commons.pojos.Container pdb : upgCfg.getPdbList()) {
                retStat |= dbUpgrade(upgCfg.getPdbOptions(pdb).getTargetName(), UpgradeLevel.ONE_PDBS_AND_APPROOT);
            }
            return retStat;
        }
        int retStat = upgradeRoot();
        // The PDBs are upgraded only after the root has ended with 0.
        return retStat != 0 ? retStat : upgradePdbs();
    }

    /** The upgrade of the non-CDB, or of CDB$ROOT with the actions that follow it in the root. */
    public int upgradeRoot() throws AutoUpgException {
        int retStat = dbUpgrade(upgCfg.isCdb() ? "CDB$ROOT" : null, UpgradeLevel.ZERO_ROOT);
        if (retStat == 0 && upgCfg.isCdb()) {
            postUpgActions.performRootActionsAfterUpgrade(database);
        }
        return retStat;
    }

    /** The upgrade of the PDBs, one round after the other; a round with a failure ends it. */
    public int upgradePdbs() throws AutoUpgException {
        if (!upgCfg.isCdb()) {
            return 0;
        }
        DbUpgCallList callList = new DbUpgCallList(database, upgCfg, logger, jobId, isFirstExecution, dbUpgOpen, this);
        for (UpgradeLevel level : PDB_LEVELS) {
            // A round is built only once the round before it has succeeded, so a failure skips
            // every later round.
            int retStat = runAll(callList.createPdbUpgradeList(level, dbUpgUtils), level);
            if (retStat != 0) {
                return retStat;
            }
        }
        return 0;
    }

    /** Runs the containers of a round, half as many at once as there are processors (at least one). */
    private int runAll(List<Callable<Integer>> tasks, UpgradeLevel level) {
        if (tasks.isEmpty() || stopped) {
            // An empty round counts as success, but a stopped job answers 1 without starting
            // anything.
            return stopped ? 1 : 0;
        }
        // With 8 cores and 10 tasks this gives min(10, 4) = 4 threads. With 1 core, 1 / 2 = 0 is
        // raised to 1, and 2 tasks on 16 cores use 2 threads.
        int parallel = Math.max(1, Math.min(tasks.size(), Constants.CPU_CORES / 2));
        ExecutorService pool = Executors.newFixedThreadPool(parallel,
                Utilities.threadPoolFactory("upg_" + level.name().toLowerCase() + "_" + jobId));
        services.add(pool);
        int retStat = 0;
        try {
            // invokeAll returns only when every task has ended. ORing the results makes the round
            // fail if any container failed, while still collecting all the results.
            for (Future<Integer> future : pool.invokeAll(tasks)) {
                retStat |= result(future);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            retStat = 1;
        } finally {
            // The pool is shut down in finally, so it is gone even after an interrupt. It leaves
            // services at the same time, so stopNow does not reach a dead pool.
            pool.shutdownNow();
            services.remove(pool);
        }
        return retStat;
    }

    private int result(Future<Integer> future) throws InterruptedException {
        try {
            return future.get();
        } catch (ExecutionException e) {
            logger.error(lang.entxt("EXCEPTION_ERROR"), e.getCause());
            return 1;
        }
    }

    /**
     * The run of catctl.pl (datapatch for a release update) in one container (null: the non-CDB), with its
     * monitor. A PDB is opened for it first; the parameters the run changes are kept before and set
     * after it.
     */
    public int dbUpgrade(String containerName, UpgradeLevel upgradeLevel) throws AutoUpgException {
        if (stopped) {
            return 1;
        }
        String dbName = upgCfg.getDbName();
        // A null name (the non-CDB) and the root both skip opening a PDB.
        boolean isRoot = containerName == null || upgCfg.isContainerRoot(containerName);
        if (!isRoot) {
            // A PDB that fails to open ends the run with that status. Nothing is saved or recorded
            // for it in the context.
            int retStat = dbUpgOpen.openPdb(database, containerName, true, upgradeLevel);
            if (retStat != 0) {
                return retStat;
            }
        }
        if (containerName != null) {
            // The values are saved for every named container, root included. The non-CDB saves
            // none.
            postUpgActions.findOriginalSystemValues(containerName, checkForErrors, isRoot);
        }
        String logPart = dbUpgUtils.getCatctlLogFile(containerName, dbName.toLowerCase(), false, formattedDate);
        String logFileName = datapatchRu.getPrefix() + (upgCfg.isRunRu() ? "sqlpatch" : "catupgrd");
        // The run's first log, <prefix>catupgrd<log part>0.log or <prefix>sqlpatch<log part>0.log
        // in the dbupgrade folder, is what the monitor reads for progress.
        File resumeFile = new File(upgDir, logFileName + logPart + "0.log");
        long maxNoOfPhases = 0;
        AbstractRunCallable run;
        String summaryJson = upgDir + Constants.FILE_SEP + logFileName + logPart + "_summary.json";
        DatapatchUtils datapatchUtils = new DatapatchUtils(containerName, upgCfg, logger, executeProcess, executeSql,
                checkForErrors, dbUpgUtils, datapatchRu);
        if (isRoot) {
            // the pfile the database opens with after the upgrade: the drain's, else (the database opened
            // for the upgrade from the target home) its parameters in memory
            datapatchUtils.generateCatctlPfile();
        }
        if (upgCfg.isRunRu()) {
            datapatchUtils.generateInventoryXml();
            // If the prerequisite files fail, datapatch never starts and nothing is stored in the
            // context.
            if (datapatchUtils.generatePreReqFiles() != 0) {
                return 1;
            }
            // For datapatch the total comes from the invocation log. For catctl it stays 0,
            // leaving the total to the log's own "Phases [0-N]" line.
            maxNoOfPhases = datapatchUtils.readInvocationLog(0);
            List<String> command = new ArrayList<>();
            datapatchUtils.addCommonElementsToList(command, containerName);
            datapatchUtils.addSummaryProgressFiles(command, summaryJson, resumeFile.getPath());
            run = new DatapatchThread(getJob(), upgCfg, command, logFileName, formattedDate, logger, containerName,
                    checkForErrors, catctlAbortFile, dbUpgUtils);
        } else {
            run = new CatctlThread(getJob(), upgCfg, catctlCommand(containerName, logPart), logFileName, formattedDate,
                    logger, containerName, checkForErrors, catctlAbortFile, dbUpgUtils);
        }
        // Each run has its own single-thread executor, registered in services so stopNow can
        // interrupt it.
        ExecutorService service = Executors.newSingleThreadExecutor(
                Utilities.threadPoolFactory("upg_" + (containerName == null ? dbName : containerName)));
        services.add(service);
        Future<Integer> task = service.submit(run);
        // The monitor is built after the run has been submitted and works alongside it until it is
        // stopped with the result.
        CatctlThreadMon monitor = new CatctlThreadMon(upgCfg, logPart, resumeFile, logger, containerName, maxNoOfPhases,
                todaysDate, tableBuilder, upgradePercentages, percentagesTable, jobId);
        int retStat;
        try {
            // This blocks until the run ends. An exception from the run becomes 1, and an
            // interrupt also gives 1.
            retStat = result(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            retStat = 1;
        } finally {
            service.shutdownNow();
            services.remove(service);
        }
        monitor.stopExecuting(retStat);
        if (upgCfg.isRunRu()) {
            // the run's summary JSON goes into datapatch_summary.log, with the logs it names
            new DatapatchJSON(containerName, upgCfg, logger, logPart, summaryJson, datapatchRu).processSummaryFile();
        }
        // The parameters are set back only after a successful run in a named container. Their
        // status then becomes the run's result.
        if (retStat == 0 && containerName != null) {
            retStat = postUpgActions.alterSystemCommands(containerName);
        }
        // The key is built from the container name, or from the database name for the non-CDB. A
        // stored "0" is what lets a resumed job skip this container.
        addJobContext(dbUpgUtils.getSuccessFailureName(containerName == null ? dbName : containerName, dbName,
                datapatchRu.getPrefix()), Integer.toString(retStat));
        return retStat;
    }

    /**
     * catctl.pl of the target home, run by its perl: scripts of rdbms/admin, logs in the job's dbupgrade
     * folder named catupgrd&lt;log part&gt;N.log, in the given container of a CDB.
     */
    private List<String> catctlCommand(String containerName, String logPart) {
        String home = upgCfg.getTargetHome();
        String admin = String.join(Constants.FILE_SEP, home, "rdbms", "admin");
        // For example: <home>/perl/bin/perl <catctl> -d <home>/rdbms/admin -l <dbupgrade dir> -i
        // <log part> [-c 'PDB1'] catupgrd.sql.
        List<String> command = new ArrayList<>(Arrays.asList(
                String.join(Constants.FILE_SEP, home, "perl", "bin", "perl"), dbUpgUtils.catctl(),
                "-d", admin, "-l", upgDir, "-i", logPart));
        if (containerName != null) {
            // The name and its single quotes form one argument.
            command.addAll(Arrays.asList("-c", "'" + containerName + "'"));
        }
        command.add("catupgrd.sql");
        return Collections.unmodifiableList(command);
    }

    /** Ends the runs: no further container starts and the running ones are interrupted. */
    @Override
    public void stopNow() {
        stopped = true;
        // Every executor in use is interrupted. Runs not yet started see stopped and return 1.
        services.forEach(ExecutorService::shutdownNow);
    }
}
