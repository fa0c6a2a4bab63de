/*
 * Lists the states a progress event can report for a task of a stage.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

/** The state of a task of a stage, as the progress of a job reports it. */
public enum ProgressStatus {
    RUNNING, FINISHED, SKIPPED, ABORTED, ERROR
}
