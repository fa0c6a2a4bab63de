/*
 * Runs one manual REFRESH of a cloned PDB over the given SQL executor and advances the clone's
 * progress by a fixed step each time. It is built to be run repeatedly by a scheduler, and also
 * directly once more at the end. Two atomic flags coordinate a running refresh with stopNow, which
 * is called from another thread.
 */
package oracle.upgrade.autoupgrade.clonepdb;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.upgrade.autoupgrade.utils.dbstate.stage.SimpleState;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.Stoppable;
import oracle.upgrade.commons.sql.ExecuteSql;

public class DatabaseMigrationTask extends BackBone implements Runnable, Stoppable {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final ExecuteSql sql;
    private final String sqlRefresh;
    private final ClonedDB clonedDB;
    private final SimpleState state;
    /**
     * True only while the REFRESH statement is running; stopNow polls it.
     */
    private final AtomicBoolean refreshInProgress;
    /**
     * Set once by stopNow. After that, every later refreshPDB call returns without touching the
     * database.
     */
    private final AtomicBoolean interrupted;
    private int currentProgress;
    private final int step;

    DatabaseMigrationTask(int jobId, ExecuteSql sql, ClonedDB clonedDB, UpgLogger logger, long totalOfRefreshes,
            SimpleState state) {
        super(jobId);
        this.sql = sql;
        this.state = state;
        this.clonedDB = clonedDB;
        sqlRefresh = String.format("ALTER PLUGGABLE DATABASE %s REFRESH;", clonedDB.getName());
        this.logger = logger;

        double max = 100.;
        // Spreads 100% over the expected refresh count, with at least 1 per refresh. For example,
        // 6 refreshes give round(16.67) = 17, and 300 refreshes give round(0.33) = 0, which is
        // raised to 1.
        double stepDouble = (Math.max(Math.round(max / totalOfRefreshes), 1));

        this.step = (int) stepDouble;
        // Starts two steps below zero. With step 17 the first refresh gives -17, which is clamped
        // to 0, the second gives 17, the third 34, and so on up to 90.
        this.currentProgress = -2 * step;
        this.refreshInProgress = new AtomicBoolean(false);
        this.interrupted = new AtomicBoolean(false);
    }

    @Override
    public void run() {
        try {
            refreshPDB();
        } catch (Exception e) {
            logger.warn(lang.entxt("UNEXPECTED_ERR", e));
        }
    }

    public void refreshPDB() throws SQLException {
        // Clones below 12.2 are skipped, so the progress and the flags stay unchanged.
        if (Utilities.cmpVersions(clonedDB.getDbVersion(), Version.V122) < 0) {
            logger.info(lang.entxt("PRO_M9"));
            return; // Manual refresh is supported only in a PDB that runs in
                    // Oracle 12c Release 2 and later.
        }
        if (interrupted.get()) {
            return;
        }
        logger.info(lang.entxt("START"));
        refreshInProgress.set(true);
        currentProgress += step;
        currentProgress = Math.max(currentProgress, 0);
        // Capped at 90 so that only the final step in PDBRefreshOperation reports 100.
        currentProgress = Math.min(currentProgress, 90);
        LocalDateTime start = LocalDateTime.now();
        try {
            sql.simpleQuery(sqlRefresh);
        } catch (SQLException e) {
            logger.warn(e.getMessage(), e);
            throw e;
        } finally {
            LocalDateTime end = LocalDateTime.now();
            logger.info(lang.entxt("PRO_M5", clonedDB.getName(), start.until(end, ChronoUnit.SECONDS)));
            updateMessage(lang.entxt("PRO_M4", clonedDB.getName()));
            state.updateProgress(currentProgress);
            updateProgressPercentage(currentProgress);
            pulse();
            refreshInProgress.set(false);
        }
        logger.info(lang.entxt("END"));
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        interrupted.set(true);
        // Blocks the caller, polling each second, until any running REFRESH completes. Only after
        // that are the executor's statements stopped.
        while (refreshInProgress.get()) {
            logger.info(lang.entxt("PRO_M7"));
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException ie) {
                logger.warn(ie.getMessage(), ie);
                Thread.currentThread().interrupt();
            }
        }
        sql.stopAllSql();
        logger.info(lang.entxt("END"));
    }
}
