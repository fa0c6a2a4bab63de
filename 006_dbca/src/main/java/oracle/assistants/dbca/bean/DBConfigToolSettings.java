/*
 * Top of the settings tree that the driver fills and hands to the flow.
 */
package oracle.assistants.dbca.bean;

import oracle.assistants.dbca.bean.enums.DBOperationType;

/** All that one run of the assistant does: the operation and its settings. */
public class DBConfigToolSettings {
    private DBConfigSettings dbConfigSettings = new DBConfigSettings();
    /**
     * Null until an operation flag is parsed; the driver rejects a run that leaves it null.
     */
    private DBOperationType DBOperationType;

    public DBConfigSettings getDbConfigSettings() {
        return dbConfigSettings;
    }

    public void setDbConfigSettings(DBConfigSettings dbConfigSettings) {
        this.dbConfigSettings = dbConfigSettings;
    }

    public DBOperationType getDBOperationType() {
        return DBOperationType;
    }

    public void setDBOperationType(DBOperationType DBOperationType) {
        this.DBOperationType = DBOperationType;
    }
}
