/*
 * Lists the states a job's restore or abort task can pass through, from queued to one of the end
 * states.
 */
package oracle.upgrade.commons.pojos;

/** The state of a task of a job (a restore, an abort ...). */
public enum TaskState {
    QUEUED, PREPARING, STARTED, IN_PROGRESS, SKIPPED, FINISHED, FAILED, ERROR
}
