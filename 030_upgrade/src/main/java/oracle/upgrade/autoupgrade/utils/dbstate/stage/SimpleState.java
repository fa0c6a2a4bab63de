/*
 * Holds one progress value; made only through newInstance, and serializable so it can be stored.
 */
package oracle.upgrade.autoupgrade.utils.dbstate.stage;

import java.io.Serializable;

/**
 * The progress of a stage on one container, as a percentage; kept in the job's store.
 */
public class SimpleState implements Quantifiable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Volatile, so a value set by one thread is seen by readers in others; starts at 0.
     */
    private volatile int progress;

    private SimpleState() {
    }

    public static SimpleState newInstance() {
        return new SimpleState();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void updateProgress(int progress) {
        // Clamps to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
    }
}
