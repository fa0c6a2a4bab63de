/*
 * Builds and runs the SQL used to clone or relocate a pluggable database from a remote container,
 * with every statement passed to DBInfo. A database link is created with the remote credentials
 * and then proven by querying through it. The file-placement clause is added to the create
 * statement, and the resulting PDB's open mode is checked. Validation needs the link to exist, so
 * it can only run between createDBLink and dropDBLink.
 */
package oracle.assistants.dbca.driver.backend.util;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.lib.db.DBInfo;
import oracle.assistants.common.lib.db.PDBInfo;
import oracle.assistants.dbca.bean.DBConfigToolSettings;

/** The database link and checks around creating a pluggable database from a remote container. */
public class RemotePDBHelper {
    private static final RemotePDBHelper INSTANCE = new RemotePDBHelper();

    public static RemotePDBHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Doubles embedded single quotes, e.g. a'b becomes 'a''b'.
     */
    private static String literal(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Strips double quotes and wraps the result, e.g. a"b becomes "ab"; the quoted form keeps the
     * user name's and the password's case.
     */
    private static String identifier(String value) {
        return "\"" + value.replace("\"", "") + "\"";
    }

    public void createDBLink(DBInfo dbInfo, String dbLinkName, String user, String password, String connectString)
            throws AssistantException {
        // The link name goes in unquoted, so it must already be a valid SQL name.
        dbInfo.executeSql("CREATE DATABASE LINK " + dbLinkName + " CONNECT TO " + identifier(user) + " IDENTIFIED BY "
                + identifier(password) + " USING " + literal(connectString));
    }

    /** The link works when the remote database answers through it. */
    public void validateDBLink(DBInfo dbInfo, String dbLinkName) throws AssistantException {
        dbInfo.executeQuery("SELECT 1 FROM DUAL@" + dbLinkName);
    }

    /** With OMF the files are named by the database; otherwise they go to the database file location. */
    public String getDefaultFileNameConvert(DBConfigToolSettings settings) {
        DBSettings dbSettings = settings.getDbConfigSettings().getDbSettings();
        if (dbSettings.isUseOMF() || dbSettings.getDbFileLocation() == null) {
            // An empty result lets the caller append the clause unconditionally; for example,
            // location /u02/oradata gives " CREATE_FILE_DEST='/u02/oradata'" with its leading
            // space.
            return "";
        }
        return " CREATE_FILE_DEST=" + literal(dbSettings.getDbFileLocation());
    }

    /** True when the new PDB is there but only mounted. */
    public boolean validatePDBStatus(PDBInfo pdbInfo, String pdbName) throws AssistantException {
        if (pdbInfo == null) {
            // Missing info means the PDB was not found, which is reported as a failure rather than
            // returning false.
            throw new AssistantException("The pluggable database " + pdbName + " was not created.");
        }
        // The comparison ignores case; any other open mode returns false.
        return "MOUNTED".equalsIgnoreCase(pdbInfo.getOpenMode());
    }

    public void dropDBLink(DBInfo dbInfo, String dbLinkName) throws AssistantException {
        dbInfo.executeSql("DROP DATABASE LINK " + dbLinkName);
    }
}
