/*
 * Four constants only; nothing here orders them or moves between them.
 */
package oracle.upgrade.commons.pojos.tracing;

/** The state of a job, as the console lists it. */
public enum Status {
    RUNNING, FINISHED, ERROR, ABORTED
}
