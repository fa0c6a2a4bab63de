/*
 * Drives a CDB's upgrade in two calls. executeCdbRootUpgrade records the start time, opens the
 * database for upgrade when it is down and upgrades the root; executePdbUpgrades then upgrades the
 * PDBs. Each call builds a fresh DbUpgThreads through threads(), stamped with the time of that
 * call. That run is kept in a volatile field so that stopNow, called from another thread, reaches
 * the run in progress. A non-zero result from any run becomes an exception.
 */
package oracle.upgrade.autoupgrade.dbupgrade.smart;

import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.upgrade.autoupgrade.dbupgrade.DbUpgThreads;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1400;
import oracle.upgrade.autoupgrade.utils.errors.UPG1401;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileReplicator;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.processes.Stoppable;

/**
 * The upgrade of a CDB in two stages of its own: CDB$ROOT first (the database started for upgrade with
 * the during-upgrade pfile), then its PDBs, each a run of {@link DbUpgThreads}.
 */
public final class SmartUpgOrchestrator extends BackBone implements Stoppable {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private volatile DbUpgThreads threads;

    private SmartUpgOrchestrator(int jobId, UpgradeConfig uc, UpgLogger logger) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
    }

    public static SmartUpgOrchestrator newInstance(int jobId, UpgradeConfig uc, UpgLogger logger) {
        return new SmartUpgOrchestrator(jobId, uc, logger);
    }

    /** The runs of the upgrade; a job that has not started its upgrade before is on its first execution. */
    private DbUpgThreads threads() {
        // The first-execution flag is read anew from the job context on every call, not once per
        // job.
        boolean isFirstExecution = !getJobContext(ContextValues.dbupgrade_stage_started).isPresent();
        Date now = new Date();
        // One Date supplies both the 14-digit yyyyMMddHHmmss stamp used in log names and the Date
        // value itself, so the two never disagree. The process runs in the target home's
        // environment.
        threads = new DbUpgThreads(uc, logger, getJob().getJobId(),
                new ExecuteProcess(ExecutionEnv.getTargetEnv(uc), logger),
                new SimpleDateFormat("yyyyMMddHHmmss").format(now), now, isFirstExecution);
        return threads;
    }

    /** Upgrades CDB$ROOT; the database is started for upgrade first when it is down. */
    public void executeCdbRootUpgrade() throws AutoUpgException {
        // the start of the upgrade, which the summary of the PDBs' stage reports from (as DbUpgrade keeps it)
        if (!getFromCache(ContextValues.upg_start_date).isPresent()) {
            // The start is saved only when absent, so a rerun after a failure keeps the first
            // start time. The date and the millis are saved together.
            saveToCache(ContextValues.upg_start_date, new Date());
            saveToCache(ContextValues.upg_start_millis, System.currentTimeMillis());
        }
        Database database = Database.useTarget(logger, uc, getJob().getStageName());
        // An open database is used as it is. Only a closed one gets the during-upgrade pfile
        // written and a root-only startup for upgrade; a non-zero result from that startup becomes
        // UPG1401.
        if (!database.isDBOpened(false)) {
            String pfile = PFileReplicator.newInstance(uc, logger, PFileLocation.getDuringPFileLocation(uc)).createPFile();
            if (database.dbOpenForUpgradeRootOnly(pfile) != 0) {
                throw new UPG1401(lang.txt("DBOPEN_UPGRADE_FAILED", uc.getDbName()));
            }
        }
        if (threads().upgradeRoot() != 0) {
            throw new UPG1400(lang.txt("UPGRADE_FAILED", uc.getDbName()));
        }
    }

    /** Upgrades the PDBs of the CDB, those already done in an earlier run left out. */
    public void executePdbUpgrades() throws AutoUpgException {
        // This method opens nothing itself, so the database must already be in the state the
        // root's run left it.
        if (threads().upgradePdbs() != 0) {
            throw new UPG1400(lang.txt("UPGRADE_FAILED", uc.getDbName()));
        }
    }

    @Override
    public void stopNow() {
        // The field is null until a run has been built, and then nothing is stopped. Only the
        // latest run is reached.
        if (threads != null) {
            threads.stopNow();
        }
    }
}
