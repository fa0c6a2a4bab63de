package oracle.sdovis.util;

import java.util.Hashtable;

/**
 * A table keyed by int values.
 */
public class IntHashtable extends Hashtable<Integer, Object> {
}
