/*
 * Builds the comment lines that bracket what a drain added to a network file for one instance, so
 * the block can be found between its start and end marks.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.commons.context.Constants;

/**
 * Helpers of the steps that change network files: the comment lines that enclose what the drain of an
 * instance added to a file, so that the addition can be found and undone.
 */
public final class PostUtils {

    private PostUtils() {
    }

    /** A line of its own: it opens with the line separator. */
    public static String getDrainStartMark(String instanceName) {
        // For instance ORCL1 this gives a line break followed by "# upgrade drain of ORCL1:
        // start".
        return Constants.NEW_LINE + "# upgrade drain of " + instanceName + ": start";
    }

    /** A line of its own after the additions, which end with the line separator. */
    public static String getDrainEndMark(String instanceName) {
        // Pairs with the start mark only when both are built from the same instance name.
        return "# upgrade drain of " + instanceName + ": end" + Constants.NEW_LINE;
    }
}
