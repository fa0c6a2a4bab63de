/*
 * Answers, through one shared instance, whether a database holds a given user by querying
 * DBA_USERS with a bound name through the PDB handle passed in.
 */
package oracle.assistants.dbca.validator;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.lib.db.PDBInfo;

/** Whether Oracle R is configured in a database: its RQSYS schema is there. */
public class OracleRConfigHelper {
    private static final OracleRConfigHelper INSTANCE = new OracleRConfigHelper();

    public static OracleRConfigHelper getInstance() {
        return INSTANCE;
    }

    public boolean isOracleRConfiguredInPDB(PDBInfo pdbInfo, String pdbName) throws AssistantException {
        // At least one returned row means the user exists; a failing query surfaces as
        // AssistantException to the caller.
        return pdbInfo.executeQuery("SELECT USERNAME FROM DBA_USERS WHERE USERNAME = ?", "RQSYS").length > 0;
    }
}
