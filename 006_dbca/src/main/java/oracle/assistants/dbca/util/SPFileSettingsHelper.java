/*
 * Fills in a server parameter file path for the database being configured when none has been
 * chosen, deriving it from the datafile location and the database unique name. It reads and writes
 * the DBSettings held by the configuration settings. It therefore has to run after the file
 * location, configuration type, storage type and unique name are set.
 */
package oracle.assistants.dbca.util;

import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.enums.DBConfigType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.util.DBStorageLocationHelper;
import oracle.assistants.dbca.bean.DBConfigSettings;

/** Settles where the server parameter file goes. */
public class SPFileSettingsHelper {
    private static final SPFileSettingsHelper INSTANCE = new SPFileSettingsHelper();

    public static SPFileSettingsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A cluster database, or one on ASM, keeps its spfile with its datafiles, where every instance
     * reaches it; otherwise it stays in the home's default place. A location already set is kept.
     */
    public void updateSPFileLocation(DBConfigSettings dbConfigSettings) {
        DBSettings dbSettings = dbConfigSettings.getDbSettings();
        String current = dbSettings.getSpFileSettings().getSpFileLocation();
        // An empty location counts as unset like null; with no datafile location nothing is
        // changed.
        if ((current == null || current.isEmpty()) && dbSettings.getDbFileLocation() != null
                && (dbSettings.getDbConfigType() != DBConfigType.SI || dbSettings.getDbFileStorageType() == StorageType.ASM)) {
            String folder = dbSettings.getDbFileLocation();
            // ASM paths always take a forward slash whatever the OS separator; e.g. folder F and
            // unique name orcl give F/spfileorcl.ora on ASM and F plus the OS separator plus
            // spfileorcl.ora otherwise.
            String separator = DBStorageLocationHelper.isASMPath(folder) ? "/" : java.io.File.separator;
            dbSettings.getSpFileSettings().setSpFileLocation(folder + separator + "spfile" + dbSettings.getDBUniqueName() + ".ora");
        }
    }
}
