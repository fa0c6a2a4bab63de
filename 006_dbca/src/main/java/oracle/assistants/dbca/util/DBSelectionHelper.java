/*
 * Builds a database handle for the chosen source database from the SYSDBA user and password held
 * in the configuration settings. It also copies the enabled, configured and enforced state of each
 * option reported for a database into a map of option settings keyed by option type. Callers reach
 * both methods through one shared instance, which holds no state. The map is changed in place, so
 * the caller's settings object sees the result with nothing returned.
 */
package oracle.assistants.dbca.util;

import java.util.List;
import java.util.Map;

import oracle.assistants.common.bean.DBOptionSettings;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DataVaultSettings;
import oracle.assistants.common.bean.OLSDBOptionSettings;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.DBOptionDetails;
import oracle.assistants.common.lib.db.DBInfoFactory;
import oracle.assistants.dbca.bean.DBConfigSettings;

/** Reaches the selected database and loads what it holds into the settings. */
public class DBSelectionHelper {
    /**
     * Single shared instance; it keeps no fields, so every caller can use it alike.
     */
    private static final DBSelectionHelper INSTANCE = new DBSelectionHelper();

    public static DBSelectionHelper getInstance() {
        return INSTANCE;
    }

    /** The selected source database, reached with the SYSDBA credentials. */
    public DBInfo getDBInfoObject(DBConfigSettings dbConfigSettings) {
        // The Oracle home comes from DBCAHome and the password is looked up by its type, so every
        // call asks the factory again with the current settings.
        DBSettings dbSettings = dbConfigSettings.getDbSettings();
        return DBInfoFactory.getDBInfo(DBCAHome.getInstance().getHome(), dbSettings.getSourceDB(),
                dbSettings.getSysDBAUserName(), dbSettings.getPassword(PasswordType.SYS_DBA_USER_PASSWORD));
    }

    /** Records how each option stands, adding settings for an option the map does not hold yet. */
    public void loadDBOptionsMap(List<DBOptionDetails> details,
            Map<DBOptionType, DBOptionSettings> optionMap) {
        for (DBOptionDetails option : details) {
            DBOptionSettings settings = optionMap.get(option.getOptionType());
            if (settings == null) {
                // Data Vault gets its own settings class and any other option type gets
                // OLSDBOptionSettings; for details of DV and OLS on an empty map, the map ends
                // with one entry of each class.
                settings = option.getOptionType() == DBOptionType.DV ? new DataVaultSettings() : new OLSDBOptionSettings();
                optionMap.put(option.getOptionType(), settings);
            }
            // The flags are overwritten on every call, so an entry that was already in the map
            // takes the reported state; when the list names a type twice, the later entry wins.
            settings.setOptionEnabled(option.isEnabled());
            settings.setOptionConfigured(option.isConfigured());
            settings.setOptionEnforced(option.isEnforced());
        }
    }
}
