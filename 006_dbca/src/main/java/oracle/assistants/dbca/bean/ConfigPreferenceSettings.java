/*
 * Plain holder of per-run preferences: backups of the storage and pluggable database settings, and
 * three flags. Setters store the references they are given, unchanged.
 */
package oracle.assistants.dbca.bean;

import java.util.ArrayList;
import java.util.List;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.storage.StorageSettings;

/** Preferences of a run, and the storage settings of the template kept to restore from. */
public class ConfigPreferenceSettings {
    /**
     * Starts as an empty object, not null. The driver replaces it with the result of clone() on
     * the storage settings once its defaults are in place.
     */
    private StorageSettings storageSettingsBackup = new StorageSettings();
    /**
     * Starts as an empty list, and is never null unless a setter is given null.
     */
    private List<PDBSettings> PDBSettingsBackup = new ArrayList<PDBSettings>();
    /**
     * All three flags start false until a setter is called.
     */
    private boolean skipPwdFileCreation;
    private boolean mgmtDB;
    private boolean skipEnforcePasswordComplexityCheck;

    public StorageSettings getStorageSettingsBackup() {
        return storageSettingsBackup;
    }

    public void setStorageSettingsBackup(StorageSettings storageSettingsBackup) {
        this.storageSettingsBackup = storageSettingsBackup;
    }

    public List<PDBSettings> getPDBSettingsBackup() {
        return PDBSettingsBackup;
    }

    public void setPDBSettingsBackup(List<PDBSettings> PDBSettingsBackup) {
        this.PDBSettingsBackup = PDBSettingsBackup;
    }

    public boolean isSkipPwdFileCreation() {
        return skipPwdFileCreation;
    }

    public void setSkipPwdFileCreation(boolean skipPwdFileCreation) {
        this.skipPwdFileCreation = skipPwdFileCreation;
    }

    public boolean isMgmtDB() {
        return mgmtDB;
    }

    public void setMgmtDB(boolean mgmtDB) {
        this.mgmtDB = mgmtDB;
    }

    public boolean isSkipEnforcePasswordComplexityCheck() {
        return skipEnforcePasswordComplexityCheck;
    }

    public void setSkipEnforcePasswordComplexityCheck(boolean skipEnforcePasswordComplexityCheck) {
        this.skipEnforcePasswordComplexityCheck = skipEnforcePasswordComplexityCheck;
    }
}
