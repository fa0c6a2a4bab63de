/*
 * Copies the datafile entries that belong to one pluggable database, matched by container id, from
 * a storage settings object into the PDB's own list, or strips those entries from the storage
 * settings. It also tells whether a PDB name appears among the template's backed-up PDB settings.
 * The helpers act only on the objects passed in and keep no state. To move files from storage to a
 * PDB, load must run before remove, since removing first leaves nothing to load.
 */
package oracle.assistants.dbca.util;

import java.util.Iterator;

import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.storage.StorageDataFile;
import oracle.assistants.common.bean.storage.StorageSettings;
import oracle.assistants.dbca.bean.ConfigPreferenceSettings;

/** Moves the datafiles of pluggable databases between a template's storage settings and the PDBs. */
public class PDBCreationHelper {
    private static final PDBCreationHelper INSTANCE = new PDBCreationHelper();

    public static PDBCreationHelper getInstance() {
        return INSTANCE;
    }

    /** Gives the PDB the storage's datafiles of its container id. */
    public void loadPDBDatafilesFromStorageSettings(PDBSettings pdb, StorageSettings storage, boolean isClone) {
        if (pdb == null) {
            return;
        }
        // The list is cleared first, so calling twice gives the same list rather than duplicates;
        // a PDB whose id matches no file ends with an empty list.
        pdb.getDataFiles().clear();
        for (StorageDataFile file : storage.getDataFiles()) {
            if (file.getConId() == pdb.getContainerDBId()) {
                // Each match becomes a new object built from its tablespace, location and
                // container id, so later edits to the PDB's list do not reach the storage
                // settings.
                pdb.getDataFiles().add(new StorageDataFile(file.getTablespace(), file.getLocation(), file.getConId()));
            }
        }
    }

    /** Takes the datafiles of the PDB's container id out of the storage. */
    public void removePDBDatafilesFromStorageSettings(PDBSettings pdb, StorageSettings storage, boolean isClone) {
        if (pdb == null) {
            return;
        }
        // The iterator's own remove is used because removing through the list inside a for-each
        // loop would throw ConcurrentModificationException.
        for (Iterator<StorageDataFile> it = storage.getDataFiles().iterator(); it.hasNext();) {
            if (it.next().getConId() == pdb.getContainerDBId()) {
                it.remove();
            }
        }
    }

    /** A PDB came from the template when the template's backup holds one of its name. */
    public boolean isPDBFromTemplate(ConfigPreferenceSettings preferences, PDBSettings pdb) {
        for (PDBSettings fromTemplate : preferences.getPDBSettingsBackup()) {
            // The match ignores case, so a backup named PDB1 matches pdb1; backup entries with no
            // name are skipped, and a PDB with a null name gives false.
            if (fromTemplate.getPdbName() != null && fromTemplate.getPdbName().equalsIgnoreCase(pdb.getPdbName())) {
                return true;
            }
        }
        return false;
    }
}
