/*
 * The base for job monitors. As a java.util.Observer its update is called on each job change, and
 * subclasses supply the end check, the checkpoint and an Optional SetProtection. Observer is
 * deprecated in the JDK, hence the suppression.
 */
package oracle.upgrade.autoupgrade.jobManager.monitor;

import java.util.Observer;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.security.SetProtection;

/**
 * A watcher of the jobs: it hears of each change of a job (the jobs notify it as observers), keeps the
 * state of the jobs saved and tells when the run can end.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractMonitor implements Observer {

    /** Ends the run once the jobs it watches are all done (in no-console mode). */
    public abstract void shutdownCheck();

    /** Saves the jobs table. */
    public abstract void createCheckPoint();

    public abstract Optional<SetProtection> getSetProtection();
}
