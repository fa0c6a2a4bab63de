/*
 * Starts an AutoUpgrade run and turns its outcome into a process exit code. First run lets the
 * bootstrap chain build the SettingsGear and fill jobsTable. It then registers a shutdown hook and
 * starts the state keeper. Next it starts an event loop whose last handler depends on whether this
 * process is a follower, and hands control to the console Core. However Core ends, the finally
 * block stops the loop and writes a last checkpoint before stopping the state keeper. The static
 * tables and queues are shared by the threads of the run.
 */
package oracle.upgrade.autoupgrade.boot;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import oracle.upgrade.autoupgrade.config.Bootstrap;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.console.Core;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.jobManager.aloop.EventLoop;
import oracle.upgrade.autoupgrade.jobManager.aloop.FilesProtector;
import oracle.upgrade.autoupgrade.jobManager.MonitorState;
import oracle.upgrade.autoupgrade.jobManager.aloop.MonAssistant;
import oracle.upgrade.autoupgrade.jobManager.aloop.RemoteUpgMonitor;
import oracle.upgrade.autoupgrade.jobManager.aloop.StageStopper;
import oracle.upgrade.autoupgrade.jobManager.aloop.StatePublisher;
import oracle.upgrade.autoupgrade.utils.collector.state.StateKeeper;
import oracle.upgrade.autoupgrade.utils.errors.BootStopRequest;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.security.SetProtection;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.logger.HookChain;
import oracle.upgrade.commons.logger.UpgLogManager;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.TaskState;

/**
 * The start of AutoUpgrade: {@code java oracle.upgrade.autoupgrade.boot.AutoUpgMain -config FILE -mode MODE}.
 * The bootstrap chain turns the command line and the config file into the Settings and loads the job
 * templates; then the event loop and the state keeper start, and the console runs the jobs until
 * it is told to exit.
 */
public final class AutoUpgMain {

    /** The jobs of the run, by job number. */
    public static final Map<Integer, Job> jobsTable = new ConcurrentHashMap<>();
    /** The commands the console runs, in order; "TIME_TO_GO_AWAY" ends the queue reader. */
    public static final BlockingQueue<String> cmdQueue = new LinkedBlockingQueue<>();
    /** The restores asked for, by job number. */
    public static final Map<Integer, TaskState> restoreQueue = new ConcurrentHashMap<>();
    /** The aborts asked for, by job number. */
    public static final Map<Integer, TaskState> abortQueue = new ConcurrentHashMap<>();

    private AutoUpgMain() {
    }

    public static void main(String[] args) {
        // The code from run becomes the JVM's exit status; System.exit also runs the shutdown hook
        // registered in run.
        System.exit(run(args));
    }

    /**
     * Runs AutoUpgrade; the exit code: 0 done, 1 a fault in the command line or the config file, 2 an error
     * (also a job that ended in error).
     */
    public static int run(String[] args) {
        SettingsGear gear;
        try {
            // Bootstrap fills jobsTable while it processes the command line; a BootStopRequest
            // ends the run with 0 and a ConfigurationError prints its message and ends it with 1,
            // both before the event loop has started.
            gear = new Bootstrap(args, jobsTable).processCLIParams();
        } catch (BootStopRequest stop) {
            return 0;
        } catch (ConfigurationError e) {
            StdUtil.errPrintln(e.getMessage());
            return 1;
        }
        // getInstance returns whatever Settings.newInstance last made, so the chain must have made
        // the settings by this point.
        Settings settings = Settings.getInstance();
        UpgLogger logger = gear.getLogger();
        // At JVM exit the log manager is reset, unless HookChain reports its upgrade hook as
        // active.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!HookChain.getInstance().isUpgradeHookActive()) {
                UpgLogManager.resetFinally();
            }
        }));
        StateKeeper stateKeeper = StateKeeper.newInstance(jobsTable, settings);
        // One MonitorState per SID of the crafted configs; a SID that repeats keeps only the last
        // one put.
        Map<String, MonitorState> monitorStates = new ConcurrentHashMap<>();
        for (UpgradeConfig uc : gear.getUpgradeConfigs()) {
            monitorStates.put(uc.getSID(), new MonitorState());
        }
        // Handlers are appended in order with addLast; the follower test then adds a
        // StatePublisher in place of a RemoteUpgMonitor.
        EventLoop eventLoop = EventLoop.newInstance(logger)
                .addLast(new StageStopper(settings))
                .addLast(new MonAssistant(settings, monitorStates))
                .addLast(new FilesProtector(settings, new SetProtection(logger)));
        if (settings.isFollower()) {
            eventLoop.addLast(new StatePublisher(settings));
        } else {
            eventLoop.addLast(new RemoteUpgMonitor(settings, jobsTable));
        }
        eventLoop.start();
        try {
            new Core(settings, logger).start();
            // Even when Core returns normally, the code is 2 if JobsReporter lists any failed job.
            return JobsReporter.getFailedJobs().isEmpty() ? 0 : 2;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code after run can still see it.
            Thread.currentThread().interrupt();
            return 2;
        } catch (RuntimeException e) {
            logger.error(e.getMessage(), e);
            StdUtil.errPrintln(e.getMessage());
            return 2;
        } finally {
            // Runs on every way out of Core, exceptions included: the loop is stopped first, then
            // a final checkpoint is saved while the state keeper is still running, and only then
            // is the keeper stopped.
            eventLoop.stop();
            stateKeeper.createCheckpoint();
            stateKeeper.stop();
        }
    }
}
