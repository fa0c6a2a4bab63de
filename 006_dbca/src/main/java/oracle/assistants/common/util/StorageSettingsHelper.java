/*
 * Finds the folder of the SYSTEM datafile in storage settings by scanning the datafiles in order.
 */
package oracle.assistants.common.util;

import java.io.File;

import oracle.assistants.common.bean.storage.StorageDataFile;
import oracle.assistants.common.bean.storage.StorageSettings;

/** Reads locations out of storage settings. */
public class StorageSettingsHelper {
    private StorageSettingsHelper() {
    }

    /** The folder of the root container's SYSTEM datafile, or null when there is none. */
    public static String getSystemDatafileLocation(StorageSettings storageSettings, boolean isClone) {
        if (storageSettings != null) {
            for (StorageDataFile file : storageSettings.getDataFiles()) {
                // The tablespace name matches regardless of case, a container id of 0 or 1 counts,
                // and the first such file wins.
                if ("SYSTEM".equalsIgnoreCase(file.getTablespace()) && file.getConId() <= 1 && file.getLocation() != null) {
                    String path = DBStorageLocationHelper.updatePathWithOSFileSeparator(file.getLocation());
                    int index = path.lastIndexOf(File.separator);
                    // The path is cut at the last separator. With / as separator,
                    // /u01/oradata/system01.dbf gives /u01/oradata; with no separator, or only a
                    // leading one, the whole path comes back.
                    return index > 0 ? path.substring(0, index) : path;
                }
            }
        }
        return null;
    }
}
