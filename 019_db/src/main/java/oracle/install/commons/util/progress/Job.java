/*
 * Base of installer work units: a subclass supplies the work as a Callable and records progress
 * with setStatus. The status is volatile so that another thread reads the latest value. It is null
 * until the work sets one.
 */
package oracle.install.commons.util.progress;

import java.util.concurrent.Callable;

/** A unit of installer work: the framework runs getWork() and reads the status it leaves. */
public abstract class Job {
    private volatile Status status;

    public abstract Callable<?> getWork();

    public Status getStatus() {
        return status;
    }

    protected void setStatus(Status status) {
        this.status = status;
    }
}
