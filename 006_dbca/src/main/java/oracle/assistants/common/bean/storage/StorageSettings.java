/*
 * Holds a database's datafile entries and clone backup settings, both non-null at first. clone
 * deep-copies the datafile list and its entries but shares the backup settings.
 */
package oracle.assistants.common.bean.storage;

import java.util.ArrayList;
import java.util.List;

/** The datafiles of a database, and the backup a clone template restores them from. */
public class StorageSettings implements Cloneable {
    private List<StorageDataFile> dataFiles = new ArrayList<StorageDataFile>();
    private CloneDatafileSettings cloneDatafileSettings = new CloneDatafileSettings();

    public List<StorageDataFile> getDataFiles() {
        return dataFiles;
    }

    public void setDataFiles(List<StorageDataFile> dataFiles) {
        this.dataFiles = dataFiles;
    }

    public CloneDatafileSettings getCloneDatafileSettings() {
        return cloneDatafileSettings;
    }

    public void setCloneDatafileSettings(CloneDatafileSettings cloneDatafileSettings) {
        this.cloneDatafileSettings = cloneDatafileSettings;
    }

    /** A copy whose datafile list and entries can change without touching this one. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields by reference, so cloneDatafileSettings stays the same object
        // in both.
        StorageSettings copy = (StorageSettings) super.clone();
        // A fresh list, so adding or removing entries in the copy leaves the original's list
        // alone.
        copy.dataFiles = new ArrayList<StorageDataFile>();
        for (StorageDataFile file : dataFiles) {
            // New entries too, so setLocation on the copy never moves the original's files.
            copy.dataFiles.add(new StorageDataFile(file.getTablespace(), file.getLocation(), file.getConId()));
        }
        return copy;
    }
}
