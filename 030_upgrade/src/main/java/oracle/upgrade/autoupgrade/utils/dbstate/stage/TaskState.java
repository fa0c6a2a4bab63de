/*
 * The five states of a task, from queued through to its outcome.
 */
package oracle.upgrade.autoupgrade.utils.dbstate.stage;

/** The state of a task of a stage on a container (see ComposedState). */
public enum TaskState {
    QUEUED, STARTED, SKIPPED, FINISHED, ERROR
}
