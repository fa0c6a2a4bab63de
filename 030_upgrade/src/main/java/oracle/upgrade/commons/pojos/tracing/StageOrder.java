/*
 * The two helpers split the four values in half; UNDEFINED goes with BEFORE, never with SAME or
 * AFTER.
 */
package oracle.upgrade.commons.pojos.tracing;

/** Where one stage of a job's chain stands against another. */
public enum StageOrder {
    BEFORE, SAME, AFTER, UNDEFINED;

    public boolean isSameOrAfter() {
        return this == SAME || this == AFTER;
    }

    public boolean isBeforeOrUndefined() {
        return this == BEFORE || this == UNDEFINED;
    }
}
