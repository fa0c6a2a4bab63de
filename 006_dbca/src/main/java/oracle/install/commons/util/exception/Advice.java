/*
 * Lists the advice ExceptionManager gives after a finding.
 */
package oracle.install.commons.util.exception;

/** What to do after a problem: go on, or stop. */
public enum Advice {
    CONTINUE,
    ABORT
}
