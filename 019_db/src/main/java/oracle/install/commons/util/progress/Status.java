/*
 * The states a job reports; RootScriptJob sets INPROGRESS at its start and SUCCEEDED only after
 * all scripts.
 */
package oracle.install.commons.util.progress;

/** Where a job stands. */
public enum Status {
    INPROGRESS,
    SUCCEEDED
}
