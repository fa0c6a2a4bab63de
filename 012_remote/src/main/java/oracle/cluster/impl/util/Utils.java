package oracle.cluster.impl.util;

/**
 * Helpers of the cluster's implementation classes.
 */
public final class Utils {

    private Utils() {
    }

    /** The strings joined by the separator; null for a null array. */
    public static String strArrToString(String[] strs, String separator) {
        return oracle.ops.util.Utils.getString(strs, separator);
    }
}
