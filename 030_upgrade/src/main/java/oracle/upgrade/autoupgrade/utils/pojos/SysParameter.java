/*
 * Lists the internal settings with their default values, kept as strings. Example: with a
 * 10-second heartbeat check and 60 allowed misses, a job may stay silent for about 600 seconds.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

/**
 * The internal settings of AutoUpgrade, with their defaults: how often the jobs' heartbeat is checked
 * (seconds) and how many beats may be missed, how often and how long the database's upgrade and patch
 * runs are watched (seconds), and after how many minutes a stage is stopped.
 */
public enum SysParameter {
    HEARTBEAT_HEARTBEAT_SLEEP("10"),
    HEARTBEAT_HEARTBEAT_RETRIES("60"),
    DB_UPGRADE_WAKEUP_TIMER("60"),
    DB_UPGRADE_DURATION_TIMER("600"),
    DB_PATCH_WAKEUP_TIMER("60"),
    DB_PATCH_DURATION_TIMER("600"),
    /**
     * Abort timers are in minutes: 1440 is 24 hours for the upgrade; the timers below give 8, 2
     * and 8 hours.
     */
    DB_UPGRADE_ABORT_TIMER("1440"),
    DB_POST_UPGRADE_ABORT_TIMER("480"),
    DB_GRP_ABORT_TIMER("120"),
    DB_FIXUP_ABORT_TIMER("480");

    private final String defaultValue;

    SysParameter(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
