/*
 * Constants only, with no fields or methods of their own.
 */
package oracle.upgrade.commons.pojos.tracing;

/** What a job is doing within its stage. */
public enum Operation {
    PREPARING, EXECUTING, STOPPED
}
