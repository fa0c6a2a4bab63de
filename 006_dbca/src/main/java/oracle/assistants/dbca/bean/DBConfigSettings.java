/*
 * Root holder of one run's database settings, reached from DBConfigToolSettings. Every field
 * starts as a new object or a default value, so getters return non-null until a setter is handed
 * null. Setters keep the reference they get, so callers share the object.
 */
package oracle.assistants.dbca.bean;

import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.OracleRConfigSettings;
import oracle.assistants.common.bean.enums.BooleanType;
import oracle.assistants.common.bean.enums.DBFileLocationType;

/** The settings of the database that the assistant creates or changes, and of the source it copies from. */
public class DBConfigSettings {
    private DBSettings dbSettings = new DBSettings();
    /**
     * Settings of the database copied from. The driver fills in the connection string, the
     * database link user and the current remote pluggable database when a PDB is made from a
     * remote one.
     */
    private DBSettings sourceDbSettings = new DBSettings();
    /**
     * This same object is what the driver adds to the FlowContext, so the actions change it
     * directly.
     */
    private PDBConfigSettings PDBConfigSettings = new PDBConfigSettings();
    private TemplateConfigSettings templateConfigSettings = new TemplateConfigSettings();
    private ConfigPreferenceSettings configPreferenceSettings = new ConfigPreferenceSettings();
    private OracleRConfigSettings oracleRConfigSettings = new OracleRConfigSettings();
    /**
     * Template locations are the default. The driver switches to DB_FILES_CUSTOM_LOCATION when
     * -datafileDestination is given.
     */
    private DBFileLocationType dbFileLocationType = DBFileLocationType.DB_FILES_FROM_TEMPLATE;
    /**
     * This is a BooleanType rather than a boolean, so callers compare isCreateCDB() with
     * BooleanType.TRUE. The driver derives both the database's CDB flag and the template's CDB
     * flag from it.
     */
    private BooleanType createCDB = BooleanType.FALSE;

    public DBSettings getDbSettings() {
        return dbSettings;
    }

    public void setDbSettings(DBSettings dbSettings) {
        this.dbSettings = dbSettings;
    }

    public DBSettings getSourceDbSettings() {
        return sourceDbSettings;
    }

    public void setSourceDbSettings(DBSettings sourceDbSettings) {
        this.sourceDbSettings = sourceDbSettings;
    }

    public PDBConfigSettings getPDBConfigSettings() {
        return PDBConfigSettings;
    }

    public void setPDBConfigSettings(PDBConfigSettings PDBConfigSettings) {
        this.PDBConfigSettings = PDBConfigSettings;
    }

    public TemplateConfigSettings getTemplateConfigSettings() {
        return templateConfigSettings;
    }

    public void setTemplateConfigSettings(TemplateConfigSettings templateConfigSettings) {
        this.templateConfigSettings = templateConfigSettings;
    }

    public ConfigPreferenceSettings getConfigPreferenceSettings() {
        return configPreferenceSettings;
    }

    public void setConfigPreferenceSettings(ConfigPreferenceSettings configPreferenceSettings) {
        this.configPreferenceSettings = configPreferenceSettings;
    }

    public OracleRConfigSettings getOracleRConfigSettings() {
        return oracleRConfigSettings;
    }

    public void setOracleRConfigSettings(OracleRConfigSettings oracleRConfigSettings) {
        this.oracleRConfigSettings = oracleRConfigSettings;
    }

    public DBFileLocationType getDbFileLocationType() {
        return dbFileLocationType;
    }

    public void setDbFileLocationType(DBFileLocationType dbFileLocationType) {
        this.dbFileLocationType = dbFileLocationType;
    }

    public BooleanType isCreateCDB() {
        return createCDB;
    }

    public void setCreateCDB(BooleanType createCDB) {
        this.createCDB = createCDB;
    }
}
