/*
 * A mutable holder for one database's settings, with getters and setters. Most scalar fields start
 * null or false; the SYSDBA user name, configuration type and deployment type have defaults. Every
 * list, map and nested settings object is created at construction, so its getter returns non-null
 * until a setter stores null. Getters hand out the live objects, so callers change these settings
 * in place. Passwords are kept apart in a map by kind rather than in fields of their own.
 */
package oracle.assistants.common.bean;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.bean.enums.DBConfigType;
import oracle.assistants.common.bean.enums.DBDeploymentType;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.bean.storage.StorageSettings;

/** The settings of one database: its names, credentials, storage, options and pluggable databases. */
public class DBSettings {
    private String DBUniqueName;
    private String sourceDB;
    /**
     * Defaults to "sys" until a setter replaces it.
     */
    private String sysDBAUserName = "sys";
    private String oracleHome;
    private boolean CDB;
    private String dbLinkUsername;
    /**
     * Single-instance configuration and admin-managed deployment are the defaults until set.
     */
    private DBConfigType dbConfigType = DBConfigType.SI;
    private DBDeploymentType dbDeploymentType = DBDeploymentType.ADMIN_MANAGED;
    /**
     * Null until set; there is no default storage type.
     */
    private StorageType dbFileStorageType;
    private String dbFileLocation;
    private String redoLogFileLocation;
    /**
     * False by default.
     */
    private boolean useOMF;
    private String passwordFileLocation;
    private boolean registeredWithDS;
    /**
     * Created empty, so registration details can be filled in without first setting an object.
     */
    private DSRegistrationSettings DSRegistrationSettings = new DSRegistrationSettings();
    /**
     * Starts as an empty list. setPdbSettings replaces the list object, so a list fetched earlier
     * through the getter no longer shows later changes.
     */
    private List<PDBSettings> pdbSettings = new ArrayList<PDBSettings>();
    /**
     * An EnumMap iterates in enum order and rejects null keys; an option with no entry reads as
     * null, so callers must handle a missing option.
     */
    private Map<DBOptionType, DBOptionSettings> dbOptionMap = new EnumMap<DBOptionType, DBOptionSettings>(DBOptionType.class);
    /**
     * Lookups in this collection ignore case, as InitParamCollection lowercases its keys.
     */
    private InitParamCollection initParamCollection = new InitParamCollection();
    private StorageSettings storageSettings = new StorageSettings();
    private SPFileSettings spFileSettings = new SPFileSettings();
    /**
     * A kind never set reads as null; the EnumMap also stores a null password if one is given.
     */
    private Map<PasswordType, String> passwords = new EnumMap<PasswordType, String>(PasswordType.class);

    public String getDBUniqueName() {
        return DBUniqueName;
    }

    public void setDBUniqueName(String DBUniqueName) {
        this.DBUniqueName = DBUniqueName;
    }

    public String getSourceDB() {
        return sourceDB;
    }

    public void setSourceDB(String sourceDB) {
        this.sourceDB = sourceDB;
    }

    public String getSysDBAUserName() {
        return sysDBAUserName;
    }

    public void setSysDBAUserName(String sysDBAUserName) {
        this.sysDBAUserName = sysDBAUserName;
    }

    public String getOracleHome() {
        return oracleHome;
    }

    public void setOracleHome(String oracleHome) {
        this.oracleHome = oracleHome;
    }

    public boolean isCDB() {
        return CDB;
    }

    public void setCDB(boolean CDB) {
        this.CDB = CDB;
    }

    /**
     * The getter and setter spell the name with a lowercase d, unlike the other accessors.
     */
    public String getdbLinkUsername() {
        return dbLinkUsername;
    }

    public void setdbLinkUsername(String dbLinkUsername) {
        this.dbLinkUsername = dbLinkUsername;
    }

    public DBConfigType getDbConfigType() {
        return dbConfigType;
    }

    public void setDbConfigType(DBConfigType dbConfigType) {
        this.dbConfigType = dbConfigType;
    }

    public DBDeploymentType getDbDeploymentType() {
        return dbDeploymentType;
    }

    public void setDbDeploymentType(DBDeploymentType dbDeploymentType) {
        this.dbDeploymentType = dbDeploymentType;
    }

    public StorageType getDbFileStorageType() {
        return dbFileStorageType;
    }

    public void setDbFileStorageType(StorageType dbFileStorageType) {
        this.dbFileStorageType = dbFileStorageType;
    }

    public String getDbFileLocation() {
        return dbFileLocation;
    }

    public void setDbFileLocation(String dbFileLocation) {
        this.dbFileLocation = dbFileLocation;
    }

    public String getRedoLogFileLocation() {
        return redoLogFileLocation;
    }

    public void setRedoLogFileLocation(String redoLogFileLocation) {
        this.redoLogFileLocation = redoLogFileLocation;
    }

    public boolean isUseOMF() {
        return useOMF;
    }

    public void setUseOMF(boolean useOMF) {
        this.useOMF = useOMF;
    }

    public String getPasswordFileLocation() {
        return passwordFileLocation;
    }

    public void setPasswordFileLocation(String passwordFileLocation) {
        this.passwordFileLocation = passwordFileLocation;
    }

    public boolean isRegisteredWithDS() {
        return registeredWithDS;
    }

    public void setRegisteredWithDS(boolean registeredWithDS) {
        this.registeredWithDS = registeredWithDS;
    }

    public DSRegistrationSettings getDSRegistrationSettings() {
        return DSRegistrationSettings;
    }

    public void setDSRegistrationSettings(DSRegistrationSettings DSRegistrationSettings) {
        this.DSRegistrationSettings = DSRegistrationSettings;
    }

    /**
     * Returns the live list; adding to it changes these settings directly.
     */
    public List<PDBSettings> getPdbSettings() {
        return pdbSettings;
    }

    /**
     * Any list is accepted, null included, and it is kept as given, not copied.
     */
    public void setPdbSettings(List<PDBSettings> pdbSettings) {
        this.pdbSettings = pdbSettings;
    }

    public Map<DBOptionType, DBOptionSettings> getDbOptionMap() {
        return dbOptionMap;
    }

    /**
     * The replacement map is kept as given, so it need not be an EnumMap or keep enum order.
     */
    public void setDbOptionMap(Map<DBOptionType, DBOptionSettings> dbOptionMap) {
        this.dbOptionMap = dbOptionMap;
    }

    public InitParamCollection getInitParamCollection() {
        return initParamCollection;
    }

    /**
     * Replacing the collection drops every parameter the old one held.
     */
    public void setInitParamCollection(InitParamCollection initParamCollection) {
        this.initParamCollection = initParamCollection;
    }

    public StorageSettings getStorageSettings() {
        return storageSettings;
    }

    public void setStorageSettings(StorageSettings storageSettings) {
        this.storageSettings = storageSettings;
    }

    public SPFileSettings getSpFileSettings() {
        return spFileSettings;
    }

    public void setSpFileSettings(SPFileSettings spFileSettings) {
        this.spFileSettings = spFileSettings;
    }

    /** The password of this kind, or null when none was given. */
    public String getPassword(PasswordType type) {
        return passwords.get(type);
    }

    public void setPassword(PasswordType type, String password) {
        // Overwrites any earlier password of the same kind.
        passwords.put(type, password);
    }
}
