/*
 * Rewrites datafile locations held in DBSettings, StorageSettings and PDBSettings in place, and
 * answers storage questions from paths and init parameters. join uses "/" under an ASM disk group
 * and the platform separator elsewhere, fileName keeps the last path element, and the update
 * methods combine both to put each file's name under a new folder.
 */
package oracle.assistants.common.util;

import java.io.File;
import java.util.List;

import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.base.bean.InitParamSettings;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.bean.storage.StorageDataFile;
import oracle.assistants.common.bean.storage.StorageSettings;

/** Works out where the files of a database and of its pluggable databases go. */
public class DBStorageLocationHelper {
    /**
     * Holds no state; every method works only on its arguments.
     */
    private static final DBStorageLocationHelper INSTANCE = new DBStorageLocationHelper();

    public static DBStorageLocationHelper getInstance() {
        return INSTANCE;
    }

    /** An ASM location is a disk group: +DATA, +DATA/orcl ... */
    public static boolean isASMPath(String location) {
        return location != null && location.startsWith("+");
    }

    public static String updatePathWithOSFileSeparator(String path) {
        // Turns both kinds of slash into the platform separator; null stays null.
        return path == null ? null : path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    private static String join(String folder, String name) {
        // +DATA and orcl give +DATA/orcl on any platform; /u01 and orcl give /u01/orcl on Unix.
        return folder + (isASMPath(folder) ? "/" : File.separator) + name;
    }

    private static String fileName(String path) {
        String normal = path.replace('\\', '/');
        // Accepts either slash: +DATA/orcl/system01.dbf gives system01.dbf, and a path with no
        // slash comes back whole.
        return normal.substring(normal.lastIndexOf('/') + 1);
    }

    /** The location with the unique name as its last folder, added unless it is there already. */
    public String appendDBUniqueName(String location, String dbUniqueName) {
        // Compares the last element ignoring case: /u01/oradata and orcl give /u01/oradata/orcl,
        // while /u01/oradata/ORCL is returned unchanged.
        if (location == null || dbUniqueName == null || dbUniqueName.isEmpty()
                || fileName(location).equalsIgnoreCase(dbUniqueName)) {
            return location;
        }
        return join(location, dbUniqueName);
    }

    /** Moves every datafile of the root container into the database location. */
    public void updateStorageLocationForStorageSettings(DBSettings dbSettings, String dbFileLocation,
            String redoLogFileLocation, boolean isCDBTemplate, boolean isCDB) {
        StorageSettings storage = dbSettings.getStorageSettings();
        if (storage == null || dbFileLocation == null) {
            return;
        }
        for (StorageDataFile file : storage.getDataFiles()) {
            // With a CDB template only files with conId 1 or less move, leaving pluggable database
            // files alone; a non-CDB template moves every file. /old/system01.dbf with +DATA
            // becomes +DATA/system01.dbf.
            if (file.getConId() <= 1 || !isCDBTemplate) {
                file.setLocation(join(dbFileLocation, fileName(file.getLocation())));
            }
        }
        if (isCDB) {
            // Pluggable database files live in each PDBSettings, not in StorageSettings, so they
            // move separately.
            updatePDBsDatafileLocation(dbSettings.getPdbSettings(), dbFileLocation, false, false);
        }
    }

    /** Moves the datafiles of each pluggable database into a folder of its name under the location. */
    public void updatePDBsDatafileLocation(List<PDBSettings> pdbs, String location, boolean isASM, boolean isOMF) {
        if (pdbs == null || location == null) {
            return;
        }
        for (PDBSettings pdb : pdbs) {
            for (StorageDataFile file : pdb.getDataFiles()) {
                // +DATA, PDB1 and /x/users01.dbf give +DATA/PDB1/users01.dbf.
                file.setLocation(join(join(location, pdb.getPdbName()), fileName(file.getLocation())));
            }
        }
    }

    /** Control and redo files are multiplexed when two online log destinations are set. */
    public boolean isMultiplexControlRedologs(InitParamCollection initParams) {
        // Both destinations must be set; either one alone gives false.
        return isSet(initParams.getInitParam("db_create_online_log_dest_1"))
                && isSet(initParams.getInitParam("db_create_online_log_dest_2"));
    }

    private static boolean isSet(InitParamSettings param) {
        // A parameter marked as not included counts as unset even when it has a value.
        return param != null && param.isInclude() && param.getValue() != null && !param.getValue().isEmpty();
    }

    /** Whether the root container's SYSTEM datafile is on storage of this type. */
    public boolean checkStorageTypeOnSystemTablespace(StorageType storageType, StorageSettings storageSettings,
            boolean isClone) {
        String location = StorageSettingsHelper.getSystemDatafileLocation(storageSettings, isClone);
        // When no SYSTEM location is found, the result is false for every storage type.
        if (location == null) {
            return false;
        }
        // +DATA/orcl/system01.dbf matches ASM only; /u01/system01.dbf matches FS only.
        return (isASMPath(location) ? StorageType.ASM : StorageType.FS) == storageType;
    }
}
