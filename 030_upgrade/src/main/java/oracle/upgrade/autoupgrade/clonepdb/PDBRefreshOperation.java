/*
 * Keeps one cloned PDB refreshed from its source until the job start time, then optionally does a
 * last refresh and switches the PDB's refresh mode off. call either schedules a
 * DatabaseMigrationTask at the link's refresh rate on a private single-thread scheduler and
 * blocks, or schedules nothing. stopNow stops the task and the scheduler and opens the latch that
 * call waits on. In the REFRESHPDB stage, call ends the wait itself once the start time passes.
 * Output goes to a per-clone log file, while start and end messages go to the stage logger.
 */
package oracle.upgrade.autoupgrade.clonepdb;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.SimpleState;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG4013;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.Stoppable;
import oracle.upgrade.commons.sql.ExecuteSql;

public class PDBRefreshOperation extends BackBone implements Callable<Void>, Stoppable {

    private final Language lang = Language.getInstance();
    private final ClonedDB clonedDB;
    private final UpgradeConfig uc;
    private final UpgLogger stageLogger;
    private final UpgLogger logger;
    private final LocalDateTime futurePDBStartTime;
    private final ExecuteSql sql;
    private final boolean refreshInstance;
    private final ScheduledExecutorService ses;
    /**
     * Created in call, so stopNow before call has nothing to stop but the scheduler.
     */
    private DatabaseMigrationTask databaseMigrationTask = null;
    private final boolean isRefreshStage;
    /**
     * Counted down only by stopNow; it releases waitUntilStartTime early.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    private PDBRefreshOperation(int jobId, ClonedDB clonedDB, UpgradeConfig uc, UpgLogger logger,
            LocalDateTime futurePDBStartTime, boolean refreshInstance) {

        super(jobId);
        this.refreshInstance = refreshInstance;
        this.futurePDBStartTime = futurePDBStartTime;
        this.clonedDB = clonedDB;
        this.stageLogger = logger;
        this.uc = uc;
        String pdbRefreshLog = "refresh_pdb_" + clonedDB.getName() + ".log";
        // Each clone writes to its own refresh_pdb_<name>.log in the CLONEPDB directory.
        this.logger = Utilities.createNonSharedLogger(uc.path(Directories.CLONEPDB_DIR.name()), pdbRefreshLog,
                uc.getDbName());

        ses = Executors
                .newSingleThreadScheduledExecutor(Utilities.threadPoolFactory("clone-rz-" + clonedDB.getName()));
        sql = ExecuteSql.execFromTargetCDB(this.logger, uc);
        // The stage is read once, at construction, and decides whether call performs the final
        // refresh and mode switch.
        this.isRefreshStage = getJob().getStage() == Stage.REFRESHPDB;
    }

    public static PDBRefreshOperation newRefreshInstance(int jobId, ClonedDB clonedDB, UpgradeConfig uc,
            UpgLogger logger,
            LocalDateTime startTime) {
        return new PDBRefreshOperation(jobId, clonedDB, uc, logger, startTime, true);
    }

    public static PDBRefreshOperation newNonRefreshInstance(int jobId, ClonedDB clonedDB, UpgradeConfig uc,
            UpgLogger logger) {
        return new PDBRefreshOperation(jobId, clonedDB, uc, logger, LocalDateTime.now(), false);
    }

    @Override
    public Void call() throws AutoUpgException, SQLException {
        logger.info(lang.entxt("START"));

        // Clone-only links end here: no state is saved and no refresh happens.
        if (clonedDB.getDbLink().isCloneOnly()) {
            return null;
        }

        SimpleState state = SimpleState.newInstance();
        // Registers the clone's progress state under its container name; the task then moves it on
        // as refreshes run.
        saveToConName(clonedDB.getName(), ContextValues.progress_clonedb, state);
        stageLogger.info(lang.entxt("PRO_M1", clonedDB.getName(), uc.getSID()));

        long secondsBetweenEachRefresh = clonedDB.getDbLink().getRefreshRate();
        logger.info(lang.entxt("PRO_M3", clonedDB.getName(), String.valueOf(secondsBetweenEachRefresh)));

        try {
            // For a non-refresh instance the start time is the creation time, so this is about
            // zero or negative.
            long secondsUntilStartTime = LocalDateTime.now().until(futurePDBStartTime, ChronoUnit.SECONDS);
            // Integer division. For example, 3600 s until start at 600 s per refresh gives 6
            // refreshes, and 3599 s gives 5. A link without a refresh rate (0) counts as 1 s.
            long totalOfRefreshes = (secondsUntilStartTime / Math.max(secondsBetweenEachRefresh, 1));

            databaseMigrationTask = new DatabaseMigrationTask(getJob().getJobId(), sql, clonedDB, logger,
                    totalOfRefreshes, state);

            if (refreshInstance) {
                logger.info(lang.entxt("MA_M21", clonedDB.getName(), futurePDBStartTime.toString(),
                        secondsBetweenEachRefresh));
                // The initial delay of zero makes the first refresh run immediately; later runs
                // follow every secondsBetweenEachRefresh seconds.
                ses.scheduleAtFixedRate(databaseMigrationTask, 0, secondsBetweenEachRefresh, TimeUnit.SECONDS);
                waitUntilStartTime();
            } else {
                logger.info(lang.entxt("MA_M20", clonedDB.getName()));
            }

            // In the REFRESHPDB stage the last refresh runs on this thread. If stopNow has already
            // marked the task interrupted, refreshPDB returns without refreshing. REFRESH MODE
            // NONE is then set and progress forced to 100.
            if (isRefreshStage) {
                databaseMigrationTask.refreshPDB();
                stopRefresh();
                state.updateProgress(100);
                updateProgressPercentage(100);
                stageLogger.info(lang.entxt("PRO_M2", clonedDB.getName(), uc.getSID()));
            } else {
                stageLogger.info(lang.entxt("PRO_M2", clonedDB.getName(), uc.getSID()));
            }
        } finally {
            logger.info(lang.entxt("STOP"));
            logger.stopLogger();
        }
        return null;
    }

    /**
     * Turns refresh mode off for the clone and logs the statement's output lines; an SQL failure
     * becomes UPG4013.
     */
    public void stopRefresh() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        try {
            String stopRefreshSQL = String.format("ALTER PLUGGABLE DATABASE %s REFRESH MODE NONE;", clonedDB.getName());
            logger.info(stopRefreshSQL);
            List<String> out = sql.quickSQL(stopRefreshSQL);
            logger.info(String.join(Constants.NEW_LINE, out));
        } catch (SQLException err3) {
            logger.error(err3.getMessage(), err3);
            throw new UPG4013(err3);
        }

        logger.info(lang.entxt("END"));
    }

    private void waitUntilStartTime() {
        while (true) {
            // Only the REFRESHPDB stage ends the wait on its own at the start time. In other
            // stages the loop ends only through the latch or an interrupt.
            if (!LocalDateTime.now().isBefore(futurePDBStartTime) && isRefreshStage) {
                stopNow();
                return;
            }
            try {
                // Wakes every 5 s to post the minutes left (REFRESHPDB stage only) and a
                // heartbeat; returns as soon as stopNow releases the latch.
                if (!latch.await(5, TimeUnit.SECONDS)) {
                    if (isRefreshStage) {
                        long minutes = LocalDateTime.now().until(futurePDBStartTime, ChronoUnit.MINUTES);
                        updateMessage(lang.txt("PRO_M6", minutes));
                    }
                    pulse();
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                // Returns with the interrupt flag restored, so call goes on to its stage check.
                Thread.currentThread().interrupt();
                logger.warn(e.getMessage(), e);
                return;
            }
        }
    }

    @Override
    public void stopNow() {
        stageLogger.info(lang.entxt("START"));

        if (databaseMigrationTask != null) {
            // Blocks until any running refresh finishes and keeps later scheduled runs from
            // refreshing.
            databaseMigrationTask.stopNow();
        }

        // shutdown, not shutdownNow, so a run already started is left to complete.
        ses.shutdown();
        // Releases call if it is blocked in waitUntilStartTime.
        latch.countDown();

        try {
            final int maxWait = 30;
            logger.info(lang.entxt("PRO_M8", maxWait));
            // Waits up to 30 minutes; the logged status is false if the scheduler had not
            // terminated by then.
            boolean status = ses.awaitTermination(maxWait, TimeUnit.MINUTES);
            logger.info(lang.entxt("LOG_ONE_VALUE", status));
        } catch (InterruptedException e) {
            logger.warn(e.getMessage(), e);
            Thread.currentThread().interrupt();
        }
        stageLogger.info(lang.entxt("END"));
    }
}
