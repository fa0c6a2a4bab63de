/*
 * Builds a new DBInfo on every call; no connection opens until its first query.
 */
package oracle.assistants.common.lib.db;

/** Gives the database that a connect string and credentials name. */
public class DBInfoFactory {
    private DBInfoFactory() {
    }

    public static DBInfo getDBInfo(String oracleHome, String connectString, String user, String password) {
        return new DBInfo(oracleHome, connectString, user, password);
    }
}
