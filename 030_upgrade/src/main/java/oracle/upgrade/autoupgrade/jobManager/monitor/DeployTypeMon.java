/*
 * On every observed job change, update saves a checkpoint, writes the status reports and then runs
 * the end check, in that order, so the state is saved before an exit can be queued. The end check
 * queues "exit" at most once, and only when there is no console and jobsDone holds. RestoreMon
 * changes only jobsDone. SetProtection is built on first request under the object's lock.
 */
package oracle.upgrade.autoupgrade.jobManager.monitor;

import java.util.Observable;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.status.StatusReports;
import oracle.upgrade.autoupgrade.console.gears.ConsoleCommand;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.autoupgrade.utils.collector.state.StateKeeper;
import oracle.upgrade.autoupgrade.utils.security.SetProtection;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Status;

/**
 * The monitor of a run of jobs (every mode but a system restore): each change of a job saves the jobs
 * table and writes the run's status reports; without a console, the run ends (an "exit" on the command
 * queue) once no job is left to run.
 */
@SuppressWarnings("deprecation")
public class DeployTypeMon extends AbstractMonitor {

    private final Language lang = Language.getInstance();
    protected final Settings settings;
    /** Made when first asked for: it reads the keystore, which the bootstrap loads after the job templates. */
    private SetProtection setProtection;
    /**
     * Set by the first shutdownCheck that passes all its tests. Later calls see true and return,
     * so "exit" goes on the queue only once even when several threads report changes.
     */
    private final AtomicBoolean exitQueued = new AtomicBoolean(false);

    public DeployTypeMon(final Settings settings) {
        this.settings = settings;
    }

    @Override
    public void update(Observable o, Object arg) {
        createCheckPoint();
        StatusReports.write(settings);
        shutdownCheck();
    }

    /** No job runs or waits to run, and each that ran has stopped. */
    protected boolean jobsDone() {
        // An empty job list does not count as done, so a run with no jobs yet does not end. For
        // example, jobs STOPPED, STOPPED and ABORTED with none pending give true.
        return !JobsReporter.getAllJobs().isEmpty()
                && JobsReporter.getPendingJobs().isEmpty()
                && JobsReporter.getAllJobs().stream().allMatch(job ->
                        job.getOperation() == Operation.STOPPED || job.getStatus() == Status.ABORTED);
    }

    @Override
    public void shutdownCheck() {
        // compareAndSet is tested last, so the flag is only taken once the console and jobsDone
        // tests have passed.
        if (settings.isConsole() || !jobsDone() || !exitQueued.compareAndSet(false, true)) {
            return;
        }
        settings.getLogger().info(lang.entxt("JM_ALL_DONE"));
        try {
            AutoUpgMain.cmdQueue.put(ConsoleCommand.EXIT.getRegex());
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller's thread can still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void createCheckPoint() {
        // A new StateKeeper is made each time, and it saves the whole jobs table, not only the job
        // that changed.
        StateKeeper.newInstance(AutoUpgMain.jobsTable, settings).createCheckpoint();
    }

    @Override
    public synchronized Optional<SetProtection> getSetProtection() {
        // Being synchronized, two first calls share one instance. The result is never empty here.
        if (setProtection == null) {
            setProtection = new SetProtection(settings.getLogger());
        }
        return Optional.of(setProtection);
    }
}
