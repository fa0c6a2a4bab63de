/*
 * Part of the JDBC stand-in (see OracleDriver): the container statements of a multitenant database
 * and its database links, which H2 does not have, kept in dictionary tables of the H2 database:
 * V$PDBS (CON_ID, NAME, OPEN_MODE) and DBA_DB_LINKS (DB_LINK, USERNAME, HOST, and the PASSWORD that
 * the link connects with). A pluggable database is an H2 schema of its name; a link's HOST is the
 * connect string of another stand-in database.
 *   CREATE DATABASE LINK l CONNECT TO u IDENTIFIED BY p USING 'connect string'
 *   DROP DATABASE LINK l
 *   SELECT ... FROM DUAL@l                    (reaches the remote database first)
 *   CREATE PLUGGABLE DATABASE "n" FROM "s"@l [RELOCATE] [clauses]   (new PDB MOUNTED; RELOCATE
 *                                             takes s out of the remote container)
 *   ALTER PLUGGABLE DATABASE "n" OPEN [...]   (READ WRITE)
 *   ALTER SESSION SET CONTAINER = n           (moves the session into the PDB's schema)
 *   ALTER SESSION SET GLOBAL_NAMES = ...      (accepted: the stand-in has no global names)
 *   ALTER PLUGGABLE DATABASE "n"|ALL CLOSE [IMMEDIATE] (MOUNTED); ALL OPEN (READ WRITE)
 *   ALTER PLUGGABLE DATABASE "n" UNPLUG INTO 'file'    (the file is the SCRIPT of the PDB's schema)
 *   CREATE PLUGGABLE DATABASE "n" USING 'file' [...]   (runs that script; the new PDB is MOUNTED)
 *   DROP PLUGGABLE DATABASE "n" [...]
 *   ALTER SYSTEM ENABLE|DISABLE RESTRICTED SESSION     (V$PDBS.RESTRICTED of the current PDB)
 *   ALTER DATABASE OPEN                                (V$DATABASE.OPEN_MODE: READ WRITE)
 *   ALTER USER u IDENTIFIED BY p [ACCOUNT UNLOCK]      (the H2 user u but SYS, and DBA_USERS.ACCOUNT_STATUS)
 * The connections are OracleConnections: shutdown closes the H2 database.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContainerStatements {
  private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
  private static final Pattern CREATE_LINK = Pattern.compile(
      "\\s*CREATE\\s+(?:PUBLIC\\s+)?DATABASE\\s+LINK\\s+\"?([\\w$#.]+)\"?\\s+CONNECT\\s+TO\\s+\"?([^\"\\s]+)\"?"
          + "\\s+IDENTIFIED\\s+BY\\s+\"?([^\"\\s]*)\"?\\s+USING\\s+'((?:[^']|'')*)'\\s*;?\\s*", FLAGS);
  private static final Pattern DROP_LINK = Pattern.compile(
      "\\s*DROP\\s+(?:PUBLIC\\s+)?DATABASE\\s+LINK\\s+\"?([\\w$#.]+)\"?\\s*;?\\s*", FLAGS);
  private static final Pattern DUAL_AT_LINK = Pattern.compile("(?i)\\bDUAL@\"?([\\w$#.]+)\"?");
  private static final Pattern CREATE_PDB = Pattern.compile(
      "\\s*CREATE\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+FROM\\s+\"?(\\w+)\"?@\"?([\\w$#.]+)\"?(\\s+RELOCATE\\b)?.*", FLAGS);
  private static final Pattern OPEN_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+OPEN\\b.*", FLAGS);
  private static final Pattern SET_CONTAINER = Pattern.compile(
      "\\s*ALTER\\s+SESSION\\s+SET\\s+CONTAINER\\s*=\\s*\"?([\\w$#]+)\"?\\s*;?\\s*", FLAGS);
  private static final Pattern GLOBAL_NAMES = Pattern.compile(
      "\\s*ALTER\\s+SESSION\\s+SET\\s+GLOBAL_NAMES\\s*=\\s*\\w+\\s*;?\\s*", FLAGS);

  private static final Pattern ALL_PDBS = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+ALL\\s+(OPEN|CLOSE)\\b.*", FLAGS);
  private static final Pattern CLOSE_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+CLOSE\\b.*", FLAGS);
  private static final Pattern UNPLUG_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+UNPLUG\\s+INTO\\s+'([^']*)'.*", FLAGS);
  private static final Pattern PLUG_PDB = Pattern.compile(
      "\\s*CREATE\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+USING\\s+'([^']*)'.*", FLAGS);
  private static final Pattern DROP_PDB = Pattern.compile(
      "\\s*DROP\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?.*", FLAGS);
  private static final Pattern RESTRICTED_SESSION = Pattern.compile(
      "\\s*ALTER\\s+SYSTEM\\s+(ENABLE|DISABLE)\\s+RESTRICTED\\s+SESSION\\s*;?\\s*", FLAGS);
  private static final Pattern OPEN_DATABASE = Pattern.compile("\\s*ALTER\\s+DATABASE\\s+OPEN\\s*;?\\s*", FLAGS);
  private static final Pattern ALTER_USER = Pattern.compile(
      "\\s*ALTER\\s+USER\\s+\"?(\\w+)\"?\\s+IDENTIFIED\\s+BY\\s+\"?([^\"\\s]+)\"?(\\s+ACCOUNT\\s+UNLOCK)?\\s*;?\\s*", FLAGS);

  private ContainerStatements() {
  }

  /** The connection, taking the statements above on its plain and prepared statements. */
  static Connection wrap(Connection inner) throws SQLException {
    Set<Class<?>> types = new LinkedHashSet<>();
    types.add(OracleConnection.class);
    for (Class<?> type : inner.getClass().getInterfaces())
      types.add(type);
    return (Connection) Proxy.newProxyInstance(ContainerStatements.class.getClassLoader(),
        types.toArray(new Class<?>[0]), (proxy, m, args) -> {
          if (m.getName().equals("shutdown")) {
            run(inner, "SHUTDOWN");
            return null;
          }
          if (m.getName().equals("createStatement")) {
            Statement statement = (Statement) invoke(m, inner, args);
            return Proxy.newProxyInstance(ContainerStatements.class.getClassLoader(),
                new Class<?>[] {Statement.class}, (sp, sm, sargs) -> {
                  if (sm.getName().startsWith("execute") && sargs != null && sargs[0] instanceof String
                      && handle(inner, (String) sargs[0]))
                    return sm.getReturnType() == boolean.class ? (Object) Boolean.FALSE
                        : sm.getReturnType() == int.class ? (Object) 0 : (Object) 0L;
                  return invoke(sm, statement, sargs);
                });
          }
          if (m.getName().equals("prepareStatement") && args[0] instanceof String) {
            Matcher dual = DUAL_AT_LINK.matcher((String) args[0]);
            if (dual.find()) {
              remote(inner, dual.group(1)).close();
              args = args.clone();
              args[0] = dual.replaceAll("DUAL");
            }
          }
          return invoke(m, inner, args);
        });
  }

  /** Runs a container statement; false when the SQL is not one. */
  private static boolean handle(Connection h2, String sql) throws SQLException {
    Matcher m;
    if (GLOBAL_NAMES.matcher(sql).matches())
      return true;
    if (handleLifecycle(h2, sql))
      return true;
    if ((m = SET_CONTAINER.matcher(sql)).matches()) {
      String schema = m.group(1).equalsIgnoreCase("CDB$ROOT") ? "PUBLIC" : m.group(1);
      run(h2, "SET SCHEMA \"" + schema + "\"");
      // the container's own dictionary (PUBLIC) and the data dictionary (SYS) after the PDB's schema
      run(h2, "SET SCHEMA_SEARCH_PATH PUBLIC, SYS");
      return true;
    }
    if ((m = CREATE_LINK.matcher(sql)).matches()) {
      dictionary(h2);
      if (link(h2, m.group(1)) != null)
        throw new SQLException("ORA-02011: duplicate database link name");
      update(h2, "INSERT INTO PUBLIC.DBA_DB_LINKS VALUES (?, ?, ?, ?)", m.group(1).toUpperCase(), m.group(2),
          m.group(4).replace("''", "'"), m.group(3));
      return true;
    }
    if ((m = DROP_LINK.matcher(sql)).matches()) {
      dictionary(h2);
      if (update(h2, "DELETE FROM PUBLIC.DBA_DB_LINKS WHERE DB_LINK = ?", m.group(1).toUpperCase()) == 0)
        throw new SQLException("ORA-02024: database link not found");
      return true;
    }
    if ((m = CREATE_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      String name = m.group(1), source = m.group(2);
      if (exists(h2, name))
        throw new SQLException("ORA-65012: Pluggable database " + name + " already exists.");
      try (Connection remote = remote(h2, m.group(3))) {
        dictionary(remote);
        if (!exists(remote, source))
          throw new SQLException("ORA-65011: Pluggable database " + source + " does not exist.");
        if (m.group(4) != null) {
          update(remote, "DELETE FROM PUBLIC.V$PDBS WHERE NAME = ?", source);
          run(remote, "DROP SCHEMA IF EXISTS \"" + source + "\" CASCADE");
        }
      }
      run(h2, "CREATE SCHEMA IF NOT EXISTS \"" + name + "\"");
      update(h2, "INSERT INTO PUBLIC.V$PDBS (CON_ID, NAME, OPEN_MODE) SELECT COALESCE(MAX(CON_ID), 2) + 1, ?, 'MOUNTED' FROM PUBLIC.V$PDBS", name);
      return true;
    }
    if ((m = OPEN_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      if (update(h2, "UPDATE PUBLIC.V$PDBS SET OPEN_MODE = 'READ WRITE' WHERE NAME = ?", m.group(1)) == 0)
        throw new SQLException("ORA-65011: Pluggable database " + m.group(1) + " does not exist.");
      return true;
    }
    return false;
  }

  /** The life cycle of PDBs, restricted sessions, opening the database and user passwords. */
  private static boolean handleLifecycle(Connection h2, String sql) throws SQLException {
    Matcher m;
    if ((m = ALL_PDBS.matcher(sql)).matches()) {
      dictionary(h2);
      update(h2, "UPDATE PUBLIC.V$PDBS SET OPEN_MODE = ? WHERE NAME <> 'PDB$SEED'",
          m.group(1).equalsIgnoreCase("OPEN") ? "READ WRITE" : "MOUNTED");
      return true;
    }
    if ((m = CLOSE_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      if (update(h2, "UPDATE PUBLIC.V$PDBS SET OPEN_MODE = 'MOUNTED' WHERE NAME = ?", m.group(1)) == 0)
        throw new SQLException("ORA-65011: Pluggable database " + m.group(1) + " does not exist.");
      return true;
    }
    if ((m = UNPLUG_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      if (!exists(h2, m.group(1)))
        throw new SQLException("ORA-65011: Pluggable database " + m.group(1) + " does not exist.");
      run(h2, "SCRIPT TO '" + m.group(2).replace("'", "''") + "' SCHEMA \"" + m.group(1) + "\"");
      return true;
    }
    if ((m = PLUG_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      if (exists(h2, m.group(1)))
        throw new SQLException("ORA-65012: Pluggable database " + m.group(1) + " already exists.");
      run(h2, "RUNSCRIPT FROM '" + m.group(2).replace("'", "''") + "'");
      run(h2, "CREATE SCHEMA IF NOT EXISTS \"" + m.group(1) + "\"");
      update(h2, "INSERT INTO PUBLIC.V$PDBS (CON_ID, NAME, OPEN_MODE) SELECT COALESCE(MAX(CON_ID), 2) + 1, ?, 'MOUNTED' FROM PUBLIC.V$PDBS", m.group(1));
      return true;
    }
    if ((m = DROP_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      if (update(h2, "DELETE FROM PUBLIC.V$PDBS WHERE NAME = ?", m.group(1)) == 0)
        throw new SQLException("ORA-65011: Pluggable database " + m.group(1) + " does not exist.");
      run(h2, "DROP SCHEMA IF EXISTS \"" + m.group(1) + "\" CASCADE");
      return true;
    }
    if ((m = RESTRICTED_SESSION.matcher(sql)).matches()) {
      dictionary(h2);
      update(h2, "UPDATE PUBLIC.V$PDBS SET RESTRICTED = ? WHERE NAME = CURRENT_SCHEMA",
          m.group(1).equalsIgnoreCase("ENABLE") ? "YES" : "NO");
      return true;
    }
    if (OPEN_DATABASE.matcher(sql).matches()) {
      dictionary(h2);
      update(h2, "UPDATE PUBLIC.V$DATABASE SET OPEN_MODE = 'READ WRITE'");
      return true;
    }
    if ((m = ALTER_USER.matcher(sql)).matches()) {
      dictionary(h2);
      String user = "\"" + m.group(1).toUpperCase() + "\"", password = "'" + m.group(2).replace("'", "''") + "'";
      if (!user.equals("\"SYS\"")) { // SYS logs in as SYSDBA through the OS, with no password
        run(h2, "CREATE USER IF NOT EXISTS " + user + " PASSWORD " + password + " ADMIN");
        run(h2, "ALTER USER " + user + " SET PASSWORD " + password);
      }
      if (m.group(3) != null)
        update(h2, "UPDATE PUBLIC.DBA_USERS SET ACCOUNT_STATUS = 'OPEN' WHERE USERNAME = ?", m.group(1).toUpperCase());
      return true;
    }
    return false;
  }

  /** The database that the link reaches, connected as the link's user. */
  private static Connection remote(Connection h2, String linkName) throws SQLException {
    dictionary(h2);
    String[] link = link(h2, linkName);
    if (link == null)
      throw new SQLException("ORA-02019: connection description for remote database not found");
    Properties info = new Properties();
    info.setProperty("user", link[0]);
    info.setProperty("password", link[2]);
    return DriverManager.getConnection("jdbc:oracle:thin:@" + link[1], info);
  }

  private static String[] link(Connection h2, String name) throws SQLException {
    try (PreparedStatement ps = h2.prepareStatement(
        "SELECT USERNAME, HOST, PASSWORD FROM PUBLIC.DBA_DB_LINKS WHERE DB_LINK = ?")) {
      ps.setString(1, name.toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? new String[] {rs.getString(1), rs.getString(2), rs.getString(3)} : null;
      }
    }
  }

  private static boolean exists(Connection c, String pdb) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM PUBLIC.V$PDBS WHERE NAME = ?")) {
      ps.setString(1, pdb);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next();
      }
    }
  }

  private static void dictionary(Connection c) throws SQLException {
    run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.V$PDBS (CON_ID INT, NAME VARCHAR(128), OPEN_MODE VARCHAR(10))");
    run(c, "ALTER TABLE PUBLIC.V$PDBS ADD COLUMN IF NOT EXISTS RESTRICTED VARCHAR(3) DEFAULT 'NO'");
    run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.V$DATABASE (NAME VARCHAR(128), OPEN_MODE VARCHAR(20))");
    run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.DBA_USERS (USERNAME VARCHAR(128), ACCOUNT_STATUS VARCHAR(32))");
    run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.DBA_DB_LINKS (DB_LINK VARCHAR(128), USERNAME VARCHAR(128), HOST VARCHAR(2000), PASSWORD VARCHAR(128))");
  }

  private static void run(Connection c, String sql) throws SQLException {
    try (Statement s = c.createStatement()) {
      s.execute(sql);
    }
  }

  private static int update(Connection c, String sql, String... values) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++)
        ps.setString(i + 1, values[i]);
      return ps.executeUpdate();
    }
  }

  private static Object invoke(java.lang.reflect.Method m, Object target, Object[] args) throws Throwable {
    try {
      return m.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
