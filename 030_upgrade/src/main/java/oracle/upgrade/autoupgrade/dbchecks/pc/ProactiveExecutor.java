/*
 * Lets one caller thread at a time run the fixups of a single container on a separate worker
 * thread. The caller calls start once. After that, checksExecution puts a container name on the
 * queue and blocks until the worker has finished that container and released a permit. The worker
 * builds a fresh SteadyData and inspector for each container and runs the fixups of the job's
 * current stage. stopNow can be called from any thread: it stops the inspector in use and
 * interrupts the worker.
 */
package oracle.upgrade.autoupgrade.dbchecks.pc;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.errors.SteadyDataInitException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.dbinspector.DBUIBuilder;
import oracle.upgrade.commons.dbinspector.DBUpgradeInspector;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.Stoppable;

/**
 * Runs the checks and fixups of the containers handed to it through its queue, one after the other, in a
 * thread of its own (proactive fixups: a container is fixed as soon as it is its turn).
 */
final class ProactiveExecutor extends BackBone implements Stoppable {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final BlockingQueue<String> queue;
    private final Settings settings;
    /**
     * It starts with no permits, and each finished container adds exactly one, so a waiting caller
     * wakes only after some container has been handled.
     */
    private final Semaphore done = new Semaphore(0);
    /**
     * Written by the worker and read by stopNow on another thread, so it is volatile. It holds the
     * inspector of the latest container.
     */
    private volatile DBUpgradeInspector inspector;
    private volatile boolean stopped;
    private Thread worker;

    ProactiveExecutor(UpgradeConfig uc, UpgLogger logger, BlockingQueue<String> queue, int jobId, Settings settings) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
        this.queue = queue;
        this.settings = settings;
    }

    /** Starts the thread that takes the containers from the queue. */
    void start() {
        // take blocks until a name arrives. An interrupt while waiting ends the thread.
        worker = new Thread(() -> {
            while (!stopped) {
                try {
                    String conName = queue.take();
                    try {
                        fixups(conName);
                    } finally {
                        // The permit is released even when the fixups throw, so the caller is
                        // never left waiting on a failed container.
                        done.release();
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "proactive_fx_" + getJob().getJobId());
        // As a daemon, a worker still blocked in take does not keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
    }

    /** Hands a container to the thread and waits until its checks and fixups are done. */
    void checksExecution(String conName) {
        try {
            queue.put(conName);
            done.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void fixups(String conName) {
        logger.info(lang.entxt("PE_FIXUPS", conName, settings.getDepMode()));
        try {
            // the fixups of the stage the job is in: after the upgrade (POSTFIXUPS) those of the upgraded container
            Stage stage = getJob().getStage() == Stage.POSTFIXUPS ? Stage.POSTFIXUPS : Stage.PREFIXUPS;
            // Context is loaded per container, so each run sees the job's state as it is at that
            // moment.
            SteadyData steadyData = SteadyData.newSoftInstance(uc, logger, stage, getJob().getJobId());
            steadyData.loadContext();
            inspector = DBUIBuilder.newInstance(uc, logger, getJob().getJobId()).stage(stage)
                    .steadyData(steadyData).containers(Collections.singletonList(conName))
                    .tempDir(uc.path(Directories.TEMP_DIR.name()))
                    .before(PFileLocation.getBeforePFileLocation(uc))
                    .during(PFileLocation.getDuringPFileLocation(uc))
                    .after(PFileLocation.getAfterPFileLocation(uc))
                    .logsBase(uc.path(stage.getDirectory().name()))
                    .autoupgradeMode().create();
            inspector.executeFixUpsInAllContainers(stage);
        } catch (SteadyDataInitException e) {
            logger.error(e.getMessage(), e);
        } catch (InterruptedException e) {
            // The interrupt flag is kept, so the loop's interruptible take ends the worker on its
            // next pass.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void stopNow() {
        // The flag is set first, so the loop does not take another container after the interrupt.
        stopped = true;
        if (inspector != null) {
            inspector.stopNow();
        }
        if (worker != null) {
            worker.interrupt();
        }
    }
}
