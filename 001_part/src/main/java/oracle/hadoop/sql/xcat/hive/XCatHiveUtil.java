/*
 * Two independent steps prepare Hive partitions for a list-partitioned table, and they can run in
 * either order. The first splits off every partition that holds the configured default partition
 * name and reports it to the caller as text. The second orders the remaining partitions key by
 * key, so that numeric values compare by size and not as text.
 */
package oracle.hadoop.sql.xcat.hive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.hadoop.sql.xcat.common.XCatException;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.api.Partition;

/**
 * Helpers that turn Hive partitions into the partitions of a list-partitioned external table.
 */
public class XCatHiveUtil {

    /**
     * Returns the partitions whose values can be written as list values. A partition that holds
     * Hive's default partition name (the partition of null values, named by the HiveConf) has no
     * such value: it is left out and its values, joined by '/', are added to dropped, so that the
     * caller covers it with a DEFAULT partition.
     */
    public static List<Partition> getPrunedPartitions(HiveConf conf, List<Partition> partitions,
                                                      List<String> dropped) throws XCatException {
        // The name is read from the configuration on every call, so it follows whatever that
        // HiveConf holds at the time of the call.
        String defaultName = HiveConf.getVar(conf, HiveConf.ConfVars.DEFAULTPARTITIONNAME);
        List<Partition> pruned = new ArrayList<Partition>();
        for (Partition partition : partitions) {
            // A partition is dropped when any one of its keys holds the default name, not only
            // when all of them do. For example, values [2020, D], where D is the default name, are
            // added to dropped as "2020/D".
            if (partition.getValues().contains(defaultName)) {
                dropped.add(String.join("/", partition.getValues()));
            } else {
                // The Partition objects themselves go into the result. The dropped list is only
                // appended to, so entries the caller already put in it stay.
                pruned.add(partition);
            }
        }
        return pruned;
    }

    /**
     * Sorts partitions by their values, key by key: numbers by value, other values as text.
     */
    public static void sortPartitions(List<Partition> partitions) {
        Collections.sort(partitions, (a, b) -> {
            List<String> va = a.getValues();
            List<String> vb = b.getValues();
            // Keys are compared pairwise from the first one, and the first pair that differs
            // decides the order.
            for (int i = 0; i < Math.min(va.size(), vb.size()); i++) {
                int c = compareValues(va.get(i), vb.get(i));
                if (c != 0) {
                    return c;
                }
            }
            // When all shared keys are equal, the list with fewer values sorts first, so [1] comes
            // before [1, 2].
            return va.size() - vb.size();
        });
    }

    private static int compareValues(String a, String b) {
        try {
            // Both values must parse as decimals for a numeric comparison, so "10" against "9"
            // gives 10 > 9. BigDecimal.compareTo treats "1.0" and "1" as equal. When either value
            // is not a number, both are compared as text, so "10" against "a" puts "10" first.
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
