/*
 * Looks up pluggable database settings in a list and opens a pluggable database by SQL over a
 * DBInfo connection, all through one shared instance.
 */
package oracle.assistants.common.util;

import java.util.List;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.lib.db.DBInfo;

/** Finds pluggable databases among settings, and opens them. */
public class PDBInfoHelper {
    private static final PDBInfoHelper INSTANCE = new PDBInfoHelper();

    public static PDBInfoHelper getInstance() {
        return INSTANCE;
    }

    /** The settings marked current, or null. */
    public PDBSettings getCurrentPDB(List<PDBSettings> pdbs) {
        if (pdbs != null) {
            // The first entry marked current is returned, so any later entry marked current is
            // never seen.
            for (PDBSettings pdb : pdbs) {
                if (pdb.isCurrent()) {
                    return pdb;
                }
            }
        }
        return null;
    }

    public PDBSettings getPDBSettingsForConId(List<PDBSettings> pdbs, int conId) {
        if (pdbs != null) {
            for (PDBSettings pdb : pdbs) {
                // Returns the first entry whose container id equals conId, or null when the list
                // is null or has no such entry.
                if (pdb.getContainerDBId() == conId) {
                    return pdb;
                }
            }
        }
        return null;
    }

    /** Opens the pluggable database, on every instance of a cluster database. */
    public void openPDB(DBInfo dbInfo, String pdbName, boolean isRac) throws AssistantException {
        // The name goes in double quotes, so its case is kept as given. For example, pdb1 on a
        // cluster gives ALTER PLUGGABLE DATABASE "pdb1" OPEN INSTANCES=ALL.
        dbInfo.executeSql("ALTER PLUGGABLE DATABASE \"" + pdbName + "\" OPEN" + (isRac ? " INSTANCES=ALL" : ""));
    }
}
