/*
 * Polls the number of objects in one PDB whose status is not VALID, and reports progress when that
 * number changed between two polls. The first poll only records a baseline. The last count is the
 * only state kept, so a caller polls hasProgess repeatedly on one instance and calls reset to
 * start a new baseline.
 */
package oracle.upgrade.autoupgrade.utils.schema;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Watches the recompilation of the invalid objects of a PDB (utlrp): it made progress when the number of
 * invalid objects changed since the last look.
 */
public class UtlrpProgressMonitor {

    private static final String QUERY = "select count(*) from sys.dba_objects where status <> 'VALID';";

    private final ExecuteSql sql;
    private final String pdbName;
    private final UpgLogger logger;
    /**
     * -1 marks that there is no baseline yet; a real count is never negative, so the two cannot be
     * confused.
     */
    private long lastObjCount = -1;

    public UtlrpProgressMonitor(ExecuteSql sql, String pdbName, UpgLogger logger) {
        this.sql = sql;
        this.pdbName = pdbName;
        this.logger = logger;
    }

    /** Counts the invalid objects again; true when the count changed. */
    public boolean hasProgess() {
        String count = sql.simpleQueryNoError(pdbName, QUERY);
        // A null answer, or one that is not all digits after trimming, leaves the last count
        // unchanged and reports no progress.
        if (count == null || !count.trim().matches("\\d+")) {
            logger.debug("invalid objects of " + pdbName + " could not be counted");
            return false;
        }
        long current = Long.parseLong(count.trim());
        // A change in either direction counts. For example, polls that return 120, 95 and 95 give
        // false, true and false.
        boolean progress = lastObjCount >= 0 && current != lastObjCount;
        lastObjCount = current;
        return progress;
    }

    /** The number of invalid objects at the last look (-1 before the first). */
    public long getLastObjCount() {
        return lastObjCount;
    }

    /** Forgets the last count (the conversion script went on to another step). */
    public void reset() {
        lastObjCount = -1;
    }
}
