/*
 * Reuses the container's home, connect string and credentials, then moves each new connection into
 * the named pluggable database through onConnect, so every inherited query runs inside it. The
 * checks read registry status, users, block sizes, datafile names, the dispatchers parameter and
 * open mode from there.
 */
package oracle.assistants.common.lib.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.base.bean.InitParamSettings;
import oracle.assistants.common.bean.enums.DBOptionType;

/** A pluggable database, reached through its container's connection moved into it. */
public class PDBInfo extends DBInfo {
    private final String pdbName;

    public PDBInfo(String pdbName, DBInfo container) {
        // The cached connection is not inherited, so this object opens its own session on first
        // use.
        super(container.getOracleHome(), container.getConnectString(), container.getUser(), container.getPassword());
        this.pdbName = pdbName;
    }

    public String getPdbName() {
        return pdbName;
    }

    @Override
    protected void onConnect(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // Runs once per new connection. Quotes are stripped so the name cannot end the quoted
            // identifier; quoting also keeps its case, so the name must match the stored case.
            statement.execute("ALTER SESSION SET CONTAINER = \"" + pdbName.replace("\"", "") + "\"");
        }
    }

    /** The Data Vault and Label Security options as the registry of the database has them. */
    public List<DBOptionDetails> getPDBOptionsDetails(boolean includeAll) throws AssistantException {
        List<DBOptionDetails> details = new ArrayList<DBOptionDetails>();
        String[][] options = { { "DV", "Oracle Database Vault" }, { "OMS", "Oracle Label Security" } };
        for (String[] option : options) {
            String[] status = executeQuery("SELECT STATUS FROM DBA_REGISTRY WHERE COMP_NAME = ?", option[1]);
            // Enabled only when the first registry row reads VALID in any case; no row means not
            // enabled.
            boolean enabled = status.length > 0 && "VALID".equalsIgnoreCase(status[0]);
            // With includeAll, options that are missing or not valid are still reported, as not
            // enabled.
            if (enabled || includeAll) {
                boolean configured = executeQuery("SELECT PARAMETER FROM V$OPTION WHERE PARAMETER = ? AND VALUE = 'TRUE'",
                        option[1]).length > 0;
                // The first string of each pair must match a DBOptionType constant name, or
                // valueOf throws.
                details.add(new DBOptionDetails(DBOptionType.valueOf(option[0]), enabled, configured, configured));
            }
        }
        return details;
    }

    /** The users of the database, less those excluded. */
    public List<String> getExistingUsers(List<String> excluded, boolean oracleMaintained) throws AssistantException {
        List<String> users = new ArrayList<String>();
        for (String user : executeQuery("SELECT USERNAME FROM DBA_USERS WHERE ORACLE_MAINTAINED = ? ORDER BY USERNAME",
                oracleMaintained ? "Y" : "N")) {
            // An exact, case-sensitive match; excluded must not be null.
            if (!excluded.contains(user)) {
                users.add(user);
            }
        }
        return users;
    }

    public boolean isDatafilesWithDiffBlockSize() throws AssistantException {
        // True when more than one size appears, such as rows 8192 and 16384; a single size gives
        // false.
        return executeQuery("SELECT DISTINCT BLOCK_SIZE FROM DBA_TABLESPACES").length > 1;
    }

    public boolean isDatafilesOnASM() throws AssistantException {
        for (String file : executeQuery("SELECT FILE_NAME FROM DBA_DATA_FILES")) {
            if (!file.startsWith("+")) {
                return false;
            }
        }
        // Every file name must start with "+"; with no datafiles at all the result is true.
        return true;
    }

    /** EM Express is reached through the XML DB dispatcher. */
    public boolean isEMExpressConfigured() throws AssistantException {
        InitParamSettings dispatchers = getInitParam("dispatchers");
        // A case-insensitive substring test: a value such as (PROTOCOL=TCP)(SERVICE=orclXDB) gives
        // true, and a missing parameter or value gives false.
        return dispatchers != null && dispatchers.getValue() != null && dispatchers.getValue().toUpperCase().contains("XDB");
    }

    public String getOpenMode() throws AssistantException {
        String[] mode = executeQuery("SELECT OPEN_MODE FROM V$PDBS WHERE NAME = ?", pdbName);
        // Null when V$PDBS has no row for this name.
        return mode.length == 0 ? null : mode[0];
    }
}
