/*
 * A one-way flag: setHanging turns it on and nothing here turns it off. It is volatile, so a write
 * from one thread is seen at once by readers in other threads.
 */
package oracle.upgrade.autoupgrade.jobManager;

/**
 * What the monitor of one database has found: whether its job was reported as hung.
 */
public final class MonitorState {
    private volatile boolean hanging;

    public boolean isHanging() {
        return hanging;
    }

    public void setHanging() {
        this.hanging = true;
    }
}
