/*
 * Periodic task base: timer gives the period, initialDelay the first wait, zero by default.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

public abstract class TimerEvent implements Runnable {

    TimerEvent() {
    }

    abstract int timer();

    int initialDelay() {
        return 0;
    }
}
