/*
 * An immutable pair built only through newInstance. ReExecutionFlow passes a delay of 0 with the
 * current time to start a job at once.
 */
package oracle.upgrade.autoupgrade.jobManager.kickoff;

import java.time.LocalDateTime;

/**
 * When a job starts: the delay in seconds from now, and the time.
 */
final class TimeRecord {
    private final long delay;
    private final LocalDateTime dateTime;

    private TimeRecord(long delay, LocalDateTime dateTime) {
        this.delay = delay;
        this.dateTime = dateTime;
    }

    static TimeRecord newInstance(long delay, LocalDateTime dateTime) {
        return new TimeRecord(delay, dateTime);
    }

    long getDelay() {
        return delay;
    }

    LocalDateTime getDateTime() {
        return dateTime;
    }
}
