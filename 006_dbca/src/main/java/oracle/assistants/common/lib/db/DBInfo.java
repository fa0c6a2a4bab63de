/*
 * Opens one JDBC thin connection on first use, caches it and runs every query and statement over
 * it. getConnection calls the onConnect hook before caching, which is how PDBInfo moves the
 * session into its pluggable database; all query methods go through getConnection, so the first of
 * them pays for the connect.
 */
package oracle.assistants.common.lib.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.assistants.common.base.bean.InitParamSettings;
import oracle.assistants.common.base.exception.AssistantException;

/**
 * A database that the assistant works on, reached over JDBC with the credentials it was given. The
 * connection is opened on first use; a connect string without a host names a database on this
 * machine's listener.
 */
public class DBInfo {
    private final String oracleHome;
    private final String connectString;
    private final String user;
    private final String password;
    /**
     * Null until the first successful getConnection, and set only after onConnect succeeds.
     */
    private Connection connection;

    public DBInfo(String oracleHome, String connectString, String user, String password) {
        this.oracleHome = oracleHome;
        this.connectString = connectString;
        this.user = user;
        this.password = password;
    }

    public String getOracleHome() {
        return oracleHome;
    }

    public String getConnectString() {
        return connectString;
    }

    String getUser() {
        return user;
    }

    String getPassword() {
        return password;
    }

    protected Connection getConnection() throws AssistantException {
        if (connection == null) {
            // A string with ':' or '/' is taken as given; a bare name such as orcl becomes
            // //localhost:1521/orcl, and either form is then prefixed with jdbc:oracle:thin:@.
            String target = connectString.contains(":") || connectString.contains("/") ? connectString
                    : "//localhost:1521/" + connectString;
            Properties info = new Properties();
            if (user != null) {
                info.setProperty("user", user);
            }
            if (password != null) {
                info.setProperty("password", password);
            }
            try {
                // Loading the driver class lets DriverManager find it; a missing driver is
                // reported like a failed connect.
                Class.forName("oracle.jdbc.OracleDriver");
                Connection prepared = DriverManager.getConnection("jdbc:oracle:thin:@" + target, info);
                try {
                    // If the hook fails, the new connection is closed and not cached, so the next
                    // call starts over.
                    onConnect(prepared);
                } catch (SQLException e) {
                    try {
                        prepared.close();
                    } catch (SQLException closeFailure) {
                        // A close failure rides along as suppressed, keeping the hook's error as
                        // the one reported.
                        e.addSuppressed(closeFailure);
                    }
                    throw e;
                }
                connection = prepared;
            } catch (SQLException | ClassNotFoundException e) {
                throw new AssistantException("Cannot connect to the database " + connectString + ": " + e.getMessage(), e);
            }
        }
        return connection;
    }

    /** Prepares a new connection; a pluggable database moves it into its own container. */
    protected void onConnect(Connection connection) throws SQLException {
    }

    public void executeSql(String sql) throws AssistantException {
        // Only the statement is closed; the cached connection stays open for later calls.
        try (Statement statement = getConnection().createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            // a password in the statement (IDENTIFIED BY) stays out of the message, also where the driver's
            // message repeats the statement (its quotes doubled), and so the driver's exception is not kept
            throw new AssistantException((e.getMessage() + " [" + sql + "]").replaceAll("(?i)(IDENTIFIED\\s+BY\\s+)(\"+[^\"]*\"+|\\S+)", "$1****"));
        }
    }

    /** The first column of every row of the query. */
    public String[] executeQuery(String sql, Object... params) throws AssistantException {
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            // Parameters bind in order to placeholders 1, 2 and so on, so their count must match
            // the SQL.
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List<String> values = new ArrayList<String>();
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    // Only column 1 is kept; a SQL NULL becomes a null element, and no rows give
                    // an empty array, never null.
                    values.add(rs.getString(1));
                }
            }
            return values.toArray(new String[0]);
        } catch (SQLException e) {
            // Unlike executeSql, the statement text and the driver exception are kept unmasked, so
            // values belong in params, not in the SQL.
            throw new AssistantException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    /** The parameter as the running database has it, or null when it has no such parameter. */
    public InitParamSettings getInitParam(String name) throws AssistantException {
        // Lowercased because V$PARAMETER stores names in lower case, so DISPATCHERS and
        // dispatchers both match; only the first row is used.
        String[] values = executeQuery("SELECT VALUE FROM V$PARAMETER WHERE NAME = ?", name.toLowerCase());
        return values.length == 0 ? null : new InitParamSettings(name, values[0]);
    }
}
