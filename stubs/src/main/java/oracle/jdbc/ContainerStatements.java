/*
 * Part of the JDBC stand-in (see OracleDriver): the container statements of a multitenant database
 * and its database links, which H2 does not have, kept in dictionary tables of the H2 database:
 * V$PDBS (CON_ID, NAME, OPEN_MODE) and DBA_DB_LINKS (DB_LINK, USERNAME, HOST, and the PASSWORD that
 * the link connects with). A pluggable database is an H2 schema of its name; a link's HOST is the
 * connect string of another stand-in database.
 *   CREATE DATABASE LINK l CONNECT TO u IDENTIFIED BY p USING 'connect string'
 *   DROP DATABASE LINK l
 *   SELECT ... FROM DUAL@l                    (reaches the remote database first)
 *   SELECT ... FROM v@l [, w@l ...]           (a statement whose tables are all at one link runs on
 *                                             the remote database, its rows brought back)
 *   CREATE PLUGGABLE DATABASE "n" FROM "s"@l [RELOCATE] [REFRESH MODE MANUAL|EVERY k MINUTES|NONE]
 *                                             (new PDB MOUNTED, a copy of the tables of s, or of all
 *                                             the tables of a remote non-CDB when s is NON$CDB or its
 *                                             name; RELOCATE takes s out of the remote container; a
 *                                             FILE_NAME_CONVERT is taken: a PDB here has no files)
 *   ALTER PLUGGABLE DATABASE "n" REFRESH      (copies the source's tables again: refreshable PDBs only)
 *   ALTER PLUGGABLE DATABASE "n" REFRESH MODE NONE|MANUAL|EVERY k MINUTES   (V$PDBS.REFRESH_MODE)
 *   ALTER PLUGGABLE DATABASE ["n"] OPEN [...] (READ WRITE; with no name the PDB of the session)
 *   ALTER SESSION SET CONTAINER = n           (moves the session into the PDB's schema)
 *   ALTER SESSION SET GLOBAL_NAMES = ...      (accepted: the stand-in has no global names)
 *   ALTER PLUGGABLE DATABASE ["n"|ALL] CLOSE [IMMEDIATE] (MOUNTED); ALL OPEN (READ WRITE)
 *   ALTER PLUGGABLE DATABASE "n" SAVE|DISCARD STATE    (accepted: the stand-in's CDB reopens no PDB when it starts)
 *   ALTER PLUGGABLE DATABASE "n" UNPLUG INTO 'file'    (the file is the SCRIPT of the PDB's schema)
 *   CREATE PLUGGABLE DATABASE "n" USING 'file' [...]   (runs that script, or a describe file, in the schema n:
 *                                             the new PDB holds its tables under its own name; MOUNTED)
 *   DROP PLUGGABLE DATABASE "n" [...]
 *   ALTER SYSTEM ENABLE|DISABLE RESTRICTED SESSION     (V$PDBS.RESTRICTED of the current PDB)
 *   ALTER DATABASE OPEN                                (V$DATABASE.OPEN_MODE: READ WRITE)
 *   ALTER USER u [ACCOUNT UNLOCK] IDENTIFIED BY p [ACCOUNT UNLOCK]  (the H2 user u but SYS, and DBA_USERS.ACCOUNT_STATUS)
 * The connections are OracleConnections: shutdown closes the H2 database.
 */
package oracle.jdbc;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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

import org.h2.tools.RunScript;

final class ContainerStatements {
  private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
  private static final Pattern CREATE_LINK = Pattern.compile(
      "\\s*CREATE\\s+(?:PUBLIC\\s+)?DATABASE\\s+LINK\\s+\"?([\\w$#.]+)\"?\\s+CONNECT\\s+TO\\s+\"?([^\"\\s]+)\"?"
          + "\\s+IDENTIFIED\\s+BY\\s+\"?((?<=\")[^\"]*|[^\"\\s]*)\"?\\s+USING\\s+'((?:[^']|'')*)'\\s*;?\\s*", FLAGS);
  private static final Pattern DROP_LINK = Pattern.compile(
      "\\s*DROP\\s+(?:PUBLIC\\s+)?DATABASE\\s+LINK\\s+\"?([\\w$#.]+)\"?\\s*;?\\s*", FLAGS);
  private static final Pattern DUAL_AT_LINK = Pattern.compile("(?i)\\bDUAL@\"?([\\w$#.]+)\"?");
  private static final Pattern CREATE_PDB = Pattern.compile(
      "\\s*CREATE\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+FROM\\s+\"?([\\w$]+)\"?@\"?([\\w$#.]+)\"?(\\s+RELOCATE\\b)?"
          + "(?:.*?\\bREFRESH\\s+MODE\\s+(MANUAL|NONE|EVERY\\b.*?MINUTES?))?.*", FLAGS);
  private static final Pattern REFRESH_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+REFRESH(?:\\s+MODE\\s+(MANUAL|NONE|EVERY\\s+\\d+\\s+MINUTES?))?\\s*;?\\s*", FLAGS);
  /** A table or view at a link: name@link. */
  private static final Pattern AT_LINK = Pattern.compile("(?<=[\\w$#\"])@\"?([A-Za-z][\\w$#.]*)\"?");
  private static final Pattern OPEN_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+(?:\"?(\\w+)\"?\\s+)?OPEN\\b.*", FLAGS);
  private static final Pattern SET_CONTAINER = Pattern.compile(
      "\\s*ALTER\\s+SESSION\\s+SET\\s+CONTAINER\\s*=\\s*\"?([\\w$#]+)\"?\\s*;?\\s*", FLAGS);
  private static final Pattern GLOBAL_NAMES = Pattern.compile(
      "\\s*ALTER\\s+SESSION\\s+SET\\s+GLOBAL_NAMES\\s*=\\s*\\w+\\s*;?\\s*", FLAGS);

  private static final Pattern ALL_PDBS = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+ALL\\s+(OPEN|CLOSE)\\b.*", FLAGS);
  private static final Pattern CLOSE_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+(?:\"?(\\w+)\"?\\s+)?CLOSE\\b.*", FLAGS);
  private static final Pattern PDB_STATE = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+(?:SAVE|DISCARD)\\s+STATE\\b.*", FLAGS);
  private static final Pattern UNPLUG_PDB = Pattern.compile(
      "\\s*ALTER\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+UNPLUG\\s+INTO\\s+'([^']*)'.*", FLAGS);
  private static final Pattern PLUG_PDB = Pattern.compile(
      "\\s*CREATE\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?\\s+USING\\s+'([^']*)'.*", FLAGS);
  private static final Pattern DESCRIBED_SCHEMA = Pattern.compile("CREATE SCHEMA IF NOT EXISTS \"([^\"]+)\"");
  private static final Pattern DROP_PDB = Pattern.compile(
      "\\s*DROP\\s+PLUGGABLE\\s+DATABASE\\s+\"?(\\w+)\"?.*", FLAGS);
  private static final Pattern RESTRICTED_SESSION = Pattern.compile(
      "\\s*ALTER\\s+SYSTEM\\s+(ENABLE|DISABLE)\\s+RESTRICTED\\s+SESSION\\s*;?\\s*", FLAGS);
  private static final Pattern OPEN_DATABASE = Pattern.compile("\\s*ALTER\\s+DATABASE\\s+OPEN\\s*;?\\s*", FLAGS);
  private static final Pattern ALTER_USER = Pattern.compile(
      "\\s*ALTER\\s+USER\\s+\"?(\\w+)\"?\\s+(ACCOUNT\\s+UNLOCK\\s+)?IDENTIFIED\\s+BY\\s+\"?([^\"\\s]+)\"?(\\s+ACCOUNT\\s+UNLOCK)?\\s*;?\\s*", FLAGS);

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
            ResultSet[] atLink = new ResultSet[1];
            return Proxy.newProxyInstance(ContainerStatements.class.getClassLoader(),
                new Class<?>[] {Statement.class}, (sp, sm, sargs) -> {
                  if (sm.getName().startsWith("execute") && sargs != null && sargs[0] instanceof String) {
                    atLink[0] = null;
                    if (handle(inner, (String) sargs[0]))
                      return sm.getReturnType() == boolean.class ? (Object) Boolean.FALSE
                          : sm.getReturnType() == int.class ? (Object) 0 : (Object) 0L;
                    Object remote = atLink(inner, (String) sargs[0]);
                    if (remote instanceof ResultSet)
                      atLink[0] = (ResultSet) remote;
                    if (remote != null)
                      return sm.getReturnType() == boolean.class ? (Object) (atLink[0] != null)
                          : sm.getReturnType() == int.class || atLink[0] != null ? remote : (Object) ((Integer) remote).longValue();
                  }
                  if (sm.getName().equals("getResultSet") && atLink[0] != null)
                    return atLink[0];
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
        if (!exists(remote, source) && source.equalsIgnoreCase(container(remote)[0]))
          source = "NON$CDB"; // a non-CDB by its own name
        if (!source.equalsIgnoreCase("NON$CDB") && !exists(remote, source))
          throw new SQLException("ORA-65011: Pluggable database " + source + " does not exist.");
        run(h2, "CREATE SCHEMA IF NOT EXISTS \"" + name + "\"");
        copyTables(remote, source, h2, name);
        if (m.group(4) != null) {
          update(remote, "DELETE FROM PUBLIC.V$PDBS WHERE NAME = ?", source);
          run(remote, "DROP SCHEMA IF EXISTS \"" + source + "\" CASCADE");
        }
      }
      String refresh = m.group(5) == null ? "NONE" : m.group(5).toUpperCase().startsWith("EVERY") ? "AUTO"
          : m.group(5).toUpperCase();
      update(h2, "INSERT INTO PUBLIC.V$PDBS (CON_ID, NAME, OPEN_MODE, REFRESH_MODE, SOURCE_NAME, SOURCE_LINK)"
          + " SELECT COALESCE(MAX(CON_ID), 2) + 1, ?, 'MOUNTED', ?, ?, ? FROM PUBLIC.V$PDBS", name, refresh, source,
          m.group(3).toUpperCase());
      return true;
    }
    if ((m = REFRESH_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      String name = m.group(1);
      String[] clone = null;
      try (PreparedStatement ps = h2.prepareStatement(
          "SELECT REFRESH_MODE, SOURCE_NAME, SOURCE_LINK FROM PUBLIC.V$PDBS WHERE NAME = ?")) {
        ps.setString(1, name);
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next())
            clone = new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
        }
      }
      if (clone == null)
        throw new SQLException("ORA-65011: Pluggable database " + name + " does not exist.");
      if (m.group(2) != null) {
        String mode = m.group(2).toUpperCase().startsWith("EVERY") ? "AUTO" : m.group(2).toUpperCase();
        if (!mode.equals("NONE") && "NONE".equals(clone[0]))
          throw new SQLException("ORA-65261: pluggable database " + name + " not enabled for refresh");
        update(h2, "UPDATE PUBLIC.V$PDBS SET REFRESH_MODE = ? WHERE NAME = ?", mode, name);
        return true;
      }
      if (clone[0] == null || clone[0].equals("NONE"))
        throw new SQLException("ORA-65261: pluggable database " + name + " not enabled for refresh");
      run(h2, "DROP SCHEMA IF EXISTS \"" + name + "\" CASCADE");
      run(h2, "CREATE SCHEMA \"" + name + "\"");
      try (Connection remote = remote(h2, clone[2])) {
        copyTables(remote, clone[1], h2, name);
      }
      return true;
    }
    if ((m = OPEN_PDB.matcher(sql)).matches()) {
      dictionary(h2);
      if (update(h2, "UPDATE PUBLIC.V$PDBS SET OPEN_MODE = 'READ WRITE' WHERE NAME = COALESCE(?, CURRENT_SCHEMA)", m.group(1)) == 0)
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
      if (update(h2, "UPDATE PUBLIC.V$PDBS SET OPEN_MODE = 'MOUNTED' WHERE NAME = COALESCE(?, CURRENT_SCHEMA)", m.group(1)) == 0)
        throw new SQLException("ORA-65011: Pluggable database " + m.group(1) + " does not exist.");
      return true;
    }
    if ((m = PDB_STATE.matcher(sql)).matches()) {
      dictionary(h2);
      if (!exists(h2, m.group(1)))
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
      plug(h2, m.group(2), m.group(1));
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
      update(h2, table(h2, "PUBLIC", "V$DATABASE") ? "UPDATE PUBLIC.V$DATABASE SET OPEN_MODE = 'READ WRITE'"
          : "UPDATE SYS.V_$DATABASE SET OPEN_MODE = 'READ WRITE'");
      return true;
    }
    if ((m = ALTER_USER.matcher(sql)).matches()) {
      dictionary(h2);
      String user = "\"" + m.group(1).toUpperCase() + "\"", password = "'" + m.group(3).replace("'", "''") + "'";
      if (!user.equals("\"SYS\"")) { // SYS logs in as SYSDBA through the OS, with no password
        run(h2, "CREATE USER IF NOT EXISTS " + user + " PASSWORD " + password + " ADMIN");
        run(h2, "ALTER USER " + user + " SET PASSWORD " + password);
      }
      if (m.group(2) != null || m.group(4) != null)
        update(h2, "UPDATE PUBLIC.DBA_USERS SET ACCOUNT_STATUS = 'OPEN' WHERE USERNAME = ?", m.group(1).toUpperCase());
      return true;
    }
    return false;
  }

  /**
   * The current container, as SYS_CONTEXT('USERENV', 'CON_NAME' | 'CON_ID') gives it: the PDB the
   * session was moved into, else CDB$ROOT (1) in a CDB (V$DATABASE.CDB, or PDBs in V$PDBS), else the
   * database's name (0) in a non-CDB. {name, id}.
   */
  static String[] container(Connection h2) throws SQLException {
    if (table(h2, "PUBLIC", "V$PDBS")) {
      try (PreparedStatement ps = h2.prepareStatement("SELECT NAME, CON_ID FROM PUBLIC.V$PDBS WHERE NAME = CURRENT_SCHEMA");
           ResultSet rs = ps.executeQuery()) {
        if (rs.next())
          return new String[] {rs.getString(1), rs.getString(2)};
      }
    }
    String name = null, cdb = null;
    if (table(h2, "SYS", "V_$DATABASE")) {
      try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery("SELECT NAME, CDB FROM SYS.V_$DATABASE")) {
        if (rs.next()) {
          name = rs.getString(1);
          cdb = rs.getString(2);
        }
      }
    }
    if (cdb == null && table(h2, "PUBLIC", "V$PDBS")) {
      try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM PUBLIC.V$PDBS")) {
        cdb = rs.next() && rs.getInt(1) > 0 ? "YES" : "NO";
      }
    }
    return "YES".equalsIgnoreCase(cdb) ? new String[] {"CDB$ROOT", "1"}
        : new String[] {name == null ? h2.getCatalog() : name, "0"};
  }

  /**
   * Copies the tables of the remote PDB source (its schema), or of the whole remote database when
   * source is NON$CDB (but PUBLIC), into the schema name of the local database.
   */
  private static void copyTables(Connection remote, String source, Connection h2, String name) throws SQLException {
    boolean all = source.equalsIgnoreCase("NON$CDB");
    java.util.List<String> tables = new java.util.ArrayList<>();
    try (ResultSet rs = remote.getMetaData().getTables(null, all ? null : source, null, new String[] {"BASE TABLE", "TABLE"})) {
      while (rs.next()) {
        // of a non-CDB, the schemas of its users (not the stand-in's container dictionary in PUBLIC)
        if (!"INFORMATION_SCHEMA".equals(rs.getString(2)) && !(all && "PUBLIC".equals(rs.getString(2))))
          tables.add("\"" + rs.getString(2) + "\".\"" + rs.getString(3) + "\"");
      }
    }
    if (tables.isEmpty())
      return;
    try (Statement remoteSt = remote.createStatement();
         ResultSet rs = remoteSt.executeQuery("SCRIPT SIMPLE NOSETTINGS TABLE " + String.join(", ", tables));
         Statement st = h2.createStatement()) {
      while (rs.next()) {
        String line = rs.getString(1);
        if (line.startsWith("CREATE MEMORY TABLE") || line.startsWith("CREATE CACHED TABLE") || line.startsWith("INSERT INTO"))
          st.execute(line.replaceFirst("^(\\w+ (?:\\w+ TABLE|INTO) )\"[^\"]+\"\\.", "$1\"" + name + "\"."));
      }
    }
  }

  /**
   * A statement whose tables are all at one link: run on the remote database with the link taken out,
   * its rows brought back (or its update count); null when the statement names no link, or more than one.
   */
  private static Object atLink(Connection h2, String sql) throws SQLException {
    Matcher at = AT_LINK.matcher(sql);
    String link = null;
    while (at.find()) {
      if (link != null && !link.equalsIgnoreCase(at.group(1)))
        return null;
      link = at.group(1);
    }
    if (link == null)
      return null;
    try (Connection remote = remote(h2, link); Statement st = remote.createStatement()) {
      if (!st.execute(AT_LINK.matcher(sql).replaceAll("")))
        return st.getUpdateCount();
      javax.sql.rowset.CachedRowSet rows = javax.sql.rowset.RowSetProvider.newFactory().createCachedRowSet();
      rows.populate(st.getResultSet());
      return rows;
    }
  }

  /** The database that the link reaches, connected as the link's user. */
  private static Connection remote(Connection h2, String linkName) throws SQLException {
    dictionary(h2);
    String[] link = link(h2, linkName);
    if (link == null)
      throw new SQLException("ORA-02019: connection description for remote database not found");
    Properties info = new Properties();
    info.setProperty("user", link[0]);
    info.setProperty("password", link[2] == null ? "" : link[2]); // '' is NULL in the Oracle mode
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
    run(c, "ALTER TABLE PUBLIC.V$PDBS ADD COLUMN IF NOT EXISTS REFRESH_MODE VARCHAR(6) DEFAULT 'NONE'");
    run(c, "ALTER TABLE PUBLIC.V$PDBS ADD COLUMN IF NOT EXISTS SOURCE_NAME VARCHAR(128)");
    run(c, "ALTER TABLE PUBLIC.V$PDBS ADD COLUMN IF NOT EXISTS SOURCE_LINK VARCHAR(128)");
    // a database with its own data dictionary (SYS.V$DATABASE) keeps it: no table in front of it
    if (!table(c, "SYS", "V$DATABASE"))
      run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.V$DATABASE (NAME VARCHAR(128), OPEN_MODE VARCHAR(20))");
    run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.DBA_USERS (USERNAME VARCHAR(128), ACCOUNT_STATUS VARCHAR(32))");
    run(c, "CREATE TABLE IF NOT EXISTS PUBLIC.DBA_DB_LINKS (DB_LINK VARCHAR(128), USERNAME VARCHAR(128), HOST VARCHAR(2000), PASSWORD VARCHAR(128))");
  }

  private static boolean table(Connection c, String schema, String name) throws SQLException {
    try (ResultSet rs = c.getMetaData().getTables(null, schema, name, null)) {
      return rs.next();
    }
  }

  /**
   * Runs the script of a described or unplugged database (its tables in the schema its CREATE SCHEMA names)
   * with that schema renamed to the new PDB's, so the tables are the new PDB's under its own name.
   */
  private static void plug(Connection c, String file, String pdb) throws SQLException {
    String script;
    try {
      script = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new SQLException("ORA-27041: unable to open file " + file);
    }
    Matcher described = DESCRIBED_SCHEMA.matcher(script);
    if (described.find()) {
      String from = "\"" + described.group(1) + "\"", to = "\"" + pdb + "\"";
      script = script.replace(from + ".", to + ".").replace("SCHEMA IF NOT EXISTS " + from, "SCHEMA IF NOT EXISTS " + to);
    }
    RunScript.execute(c, new StringReader(script));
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
