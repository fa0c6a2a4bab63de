/*
 * Flow action that fills in a default database common name for directory registration, from the
 * database settings and the operation.
 */
package oracle.assistants.dbca.action;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.driver.DBConfigDriverHelper;
import oracle.install.commons.flow.DefaultAction;

/** Flow action of the network configuration step. */
public class NetworkConfigAction extends DefaultAction {
    private static Logger logger = Logger.getLogger(NetworkConfigAction.class.getName());

    /** Gives the registration its default common name when it has none yet. */
    public void initializeDatabaseCN(DBSettings dbSettings, DBOperationType dbOperationType, String dbUniqueName,
            DSRegistrationSettings dsRegistrationSettings) {
        String cn = dsRegistrationSettings.getDBCommonName();
        // A name already given, such as one from -databaseCN, is kept; only a null or empty name
        // is replaced.
        if (cn == null || cn.isEmpty()) {
            try {
                dsRegistrationSettings.setDBCommonName(DBConfigDriverHelper.getDatabaseCNForDB(dbSettings, dbOperationType, dbUniqueName));
            } catch (AssistantException e) {
                // A failure only logs a warning. The name stays empty and the flow goes on.
                logger.log(Level.WARNING, "Unable to set the default database CN", e);
            }
        }
    }
}
