/*
 * Describes one pluggable database as plain mutable properties: its name, container id, option
 * map, directory registration, users, storage type and datafiles. Getters hand back the held
 * objects themselves, so callers such as DBStorageLocationHelper edit the datafile entries in
 * place rather than through setters. Only the datafile list starts non-null; every other reference
 * field stays null until set.
 */
package oracle.assistants.common.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.bean.storage.StorageDataFile;

/** The settings of one pluggable database; the current one is the one the assistant works on. */
public class PDBSettings {
    private String pdbName;
    /**
     * Marks the pluggable database the assistant is acting on; nothing here keeps the flag unique
     * among several instances.
     */
    private boolean current;
    private int containerDBId;
    /**
     * Keyed by option type; null until setPdbOptionMap is called, so readers must check it before
     * a lookup.
     */
    private Map<DBOptionType, DBOptionSettings> pdbOptionMap;
    private boolean registeredWithDirService;
    /**
     * Null until setConfiguredUsers is called; getConfiguredUsers returns the same list it was
     * given.
     */
    private List<String> configuredUsers;
    private boolean diffBlockSize;
    private StorageType pdbStorageType;
    private boolean EMExpressConfigured;
    private String walletFolder;
    /**
     * Starts as an empty list so loops over getDataFiles need no null check; setDataFiles(null)
     * would undo that.
     */
    private List<StorageDataFile> dataFiles = new ArrayList<StorageDataFile>();

    public String getPdbName() {
        return pdbName;
    }

    public void setPdbName(String pdbName) {
        this.pdbName = pdbName;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public int getContainerDBId() {
        return containerDBId;
    }

    public void setContainerDBId(int containerDBId) {
        this.containerDBId = containerDBId;
    }

    public Map<DBOptionType, DBOptionSettings> getPdbOptionMap() {
        return pdbOptionMap;
    }

    public void setPdbOptionMap(Map<DBOptionType, DBOptionSettings> pdbOptionMap) {
        this.pdbOptionMap = pdbOptionMap;
    }

    public boolean isRegisteredWithDirService() {
        return registeredWithDirService;
    }

    public void setRegisteredWithDirService(boolean registeredWithDirService) {
        this.registeredWithDirService = registeredWithDirService;
    }

    public void setConfiguredUsers(List<String> configuredUsers) {
        this.configuredUsers = configuredUsers;
    }

    public boolean isDiffBlockSize() {
        return diffBlockSize;
    }

    public void setDiffBlockSize(boolean diffBlockSize) {
        this.diffBlockSize = diffBlockSize;
    }

    public StorageType getPdbStorageType() {
        return pdbStorageType;
    }

    public void setPdbStorageType(StorageType pdbStorageType) {
        this.pdbStorageType = pdbStorageType;
    }

    public boolean isEMExpressConfigured() {
        return EMExpressConfigured;
    }

    public void setEMExpressConfigured(boolean EMExpressConfigured) {
        this.EMExpressConfigured = EMExpressConfigured;
    }

    public String getWalletFolder() {
        return walletFolder;
    }

    public void setWalletFolder(String walletFolder) {
        this.walletFolder = walletFolder;
    }

    /**
     * Returns the live list, not a copy: adding entries or changing their locations changes this
     * object.
     */
    public List<StorageDataFile> getDataFiles() {
        return dataFiles;
    }

    public void setDataFiles(List<StorageDataFile> dataFiles) {
        this.dataFiles = dataFiles;
    }

    public List<String> getConfiguredUsers() {
        return configuredUsers;
    }
}
