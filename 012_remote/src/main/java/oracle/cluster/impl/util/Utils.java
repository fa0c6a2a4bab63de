/*
 * Static helpers for the cluster's implementation classes; the private constructor blocks
 * instantiation.
 */
package oracle.cluster.impl.util;

/**
 * Helpers of the cluster's implementation classes.
 */
public final class Utils {

    private Utils() {
    }

    /** The strings joined by the separator; null for a null or empty array. */
    public static String strArrToString(String[] strs, String separator) {
        // For example, {"a","b"} joined with "," gives "a,b".
        return (strs == null || strs.length == 0) ? null : String.join(separator, strs);
    }
}
