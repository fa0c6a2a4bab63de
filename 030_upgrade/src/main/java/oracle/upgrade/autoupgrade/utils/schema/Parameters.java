/*
 * Maps each file in AutoUpgrade's own folder to its file name, read through val(). The names
 * include their extension: JOBS_TABLE.val() gives jobs_table.ser, and LAST_JOB_ID has no
 * extension.
 */
package oracle.upgrade.autoupgrade.utils.schema;

/**
 * Names of the files AutoUpgrade keeps in its own folder.
 */
public enum Parameters {
    /** The jobs table as the state keeper saves it. */
    JOBS_TABLE("jobs_table.ser"),
    /** The jobs table as a node publishes it to the other nodes of a distributed upgrade. */
    STATE_BUFFER("state_buffer.ser"),
    /** The number of the last job made in the log folder. */
    LAST_JOB_ID("last_job_id"),
    /** The job configs as the jobs have changed them (JobManagerUtils.saveSettings). */
    UPGRADE_CONFIGS("upgrade_configs.ser");

    private final String value;

    Parameters(String value) {
        this.value = value;
    }

    public String val() {
        return value;
    }
}
