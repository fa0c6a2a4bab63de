/*
 * Gives the run state that FixupParser stores in every FxEntry.
 */
package oracle.upgrade.commons.dbinspector;

/**
 * Whether the fixup of a check runs: YES, NO, or NOT_AVAILABLE when the check has no fixup.
 */
public enum FxRun {
    YES, NO, NOT_AVAILABLE
}
