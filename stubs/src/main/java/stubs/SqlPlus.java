/*
 * Stand-in for the sqlplus command of an Oracle home (stubs/bin/sqlplus runs it): it reads statements
 * from its input as sqlplus does (a statement ends with ';', a PL/SQL block with a line '/', SET lines
 * and PROMPT, DEFINE name = value and its &name while SET DEFINE is ON, @file and START file, EXIT) and runs them on the database of $ORACLE_SID through the JDBC stand-in, whose
 * H2 files are in $ORACLE_HOME/dbs (or the folder of the oracle.jdbc.h2dir property). A query prints its
 * rows, one line a row, columns separated by a blank (HEADING OFF); a fault prints an ORA- line.
 * STARTUP [MOUNT|UPGRADE|RESTRICT] [PFILE='file'] (a pfile that cannot be opened: ORA-01078, nothing
 * starts) and SHUTDOWN keep the state of the instance: SYS.V_$INSTANCE.STATUS
 * when the database has that table, and a file <SID>.down in the database folder while it is down (then
 * every statement answers ORA-01034); in a PDB (ALTER SESSION SET CONTAINER) they open and close the PDB; ALTER DATABASE OPEN [RESETLOGS|READ ONLY|READ WRITE] opens a mounted one. CREATE
 * PFILE='file' FROM MEMORY|SPFILE writes the parameters that SYS.V$PARAMETER shows set (ISDEFAULT 'FALSE')
 * to the file, one *.name=value line each. An anonymous PL/SQL block (and EXEC proc) runs on stubs.PlSql,
 * its DBMS_OUTPUT lines printed after SET SERVEROUTPUT ON. CREATE RESTORE POINT n [GUARANTEE FLASHBACK
 * DATABASE] keeps a snapshot of the database (see restorePoint), DROP RESTORE POINT n drops it and
 * FLASHBACK DATABASE TO RESTORE POINT n puts the database back as it was; ALTER SYSTEM SET name=value [SCOPE=..] sets the
 * parameter in SYS.V_$PARAMETER.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.engine.SessionLocal;
import org.h2.jdbc.JdbcConnection;

public final class SqlPlus {

  private final PrintStream out;
  private final String sid;
  private final File down;
  private Connection connection;
  private boolean serveroutput;
  /** The substitution variables (DEFINE name = value), put for &name while SET DEFINE is ON. */
  private final java.util.Map<String, String> variables = new java.util.HashMap<>();
  private boolean define = true;
  /** The PDB that ALTER SESSION SET CONTAINER moved the session into, where STARTUP and SHUTDOWN act. */
  private String container;
  private static final Pattern SET_CONTAINER = Pattern.compile("(?i)ALTER\\s+SESSION\\s+SET\\s+CONTAINER\\s*=\\s*\"?([\\w$#]+)\"?");
  private static final Pattern DEFINE = Pattern.compile("(?i)DEFINE\\s+(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|(.*))");
  private static final Pattern VARIABLE = Pattern.compile("&&?(\\w+)\\.?");
  /** STARTUP ... PFILE='file' (or PFILE=file). */
  private static final Pattern STARTUP_PFILE = Pattern.compile("(?i)\\bPFILE\\s*=\\s*'?([^'\\s]+)'?");

  private String substitute(String line) {
    Matcher m = VARIABLE.matcher(line);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String value = variables.get(m.group(1).toUpperCase(Locale.ROOT));
      // An undefined &name stays in the line as written, while sqlplus prompts for its value
      // ("Enter value for name:") and puts in what is typed.
      m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
    }
    return m.appendTail(sb).toString();
  }

  private SqlPlus(PrintStream out, String sid, File dir) {
    this.out = out;
    this.sid = sid;
    this.down = new File(dir, sid + ".down");
  }

  public static void main(String[] args) throws IOException {
    String sid = System.getenv().getOrDefault("ORACLE_SID", "ORCL");
    String home = System.getenv("ORACLE_HOME");
    File dir = new File(System.getProperty("oracle.jdbc.h2dir",
        home == null ? System.getProperty("java.io.tmpdir") : new File(home, "dbs").getPath()));
    dir.mkdirs();
    // what the libraries print on the error stream is not the session's output
    System.setErr(new PrintStream(java.io.OutputStream.nullOutputStream()));
    System.setProperty("oracle.jdbc.h2dir", dir.getPath());
    SqlPlus plus = new SqlPlus(System.out, sid, dir);
    Deque<String> lines = new ArrayDeque<>();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    try {
      plus.run(in, lines);
    } finally {
      plus.awaitOtherSessions();
      plus.close();
      System.out.flush();
    }
  }

  private String next(BufferedReader in, Deque<String> pending) throws IOException {
    return pending.isEmpty() ? in.readLine() : pending.pollFirst();
  }

  private void run(BufferedReader in, Deque<String> pending) throws IOException {
    StringBuilder statement = new StringBuilder();
    boolean block = false;
    String line;
    while ((line = next(in, pending)) != null) {
      if (define) {
        line = substitute(line);
      }
      String t = line.trim();
      String upper = t.toUpperCase(Locale.ROOT);
      if (statement.length() == 0) {
        if (t.isEmpty() || t.startsWith("--") || upper.startsWith("REM ")) {
          continue;
        }
        // EXIT or QUIT with a code ends the loop just as a bare EXIT does, so the process ends
        // with a normal status, while sqlplus returns the given code as its exit status.
        if (upper.equals("EXIT") || upper.equals("QUIT") || upper.startsWith("EXIT ") || upper.startsWith("QUIT ")
            || upper.equals("EXIT;") || upper.equals("QUIT;")) {
          return;
        }
        if (upper.matches("SET\\s+SERVEROUT(PUT)?\\s+(ON|OFF)\\b.*")) {
          serveroutput = upper.matches("SET\\s+SERVEROUT(PUT)?\\s+ON\\b.*");
          continue;
        }
        if (upper.matches("EXEC(UTE)?\\s+(?!IMMEDIATE\\b).*")) {
          String call = t.substring(t.indexOf(' ')).trim();
          execute("BEGIN " + call + (call.endsWith(";") ? "" : ";") + " END;");
          continue;
        }
        Matcher def = DEFINE.matcher(t);
        if (def.matches()) {
          variables.put(def.group(1).toUpperCase(Locale.ROOT), def.group(2) != null ? def.group(2) : def.group(3).trim());
          continue;
        }
        if (upper.matches("SET\\s+DEFINE\\s+\\S+")) {
          define = !upper.endsWith("OFF"); // ON, or its prefix character
          continue;
        }
        // These commands are skipped here. Nothing is spooled to a file. WHENEVER SQLERROR EXIT
        // never ends the session on an error, as it does in sqlplus. CONNECT keeps the sys session
        // of connection() instead of logging on as the named user.
        if (upper.startsWith("SET ") || upper.startsWith("SPOOL") || upper.startsWith("WHENEVER ")
            || upper.startsWith("COLUMN ") || upper.startsWith("CONNECT")) {
          continue;
        }
        if (upper.startsWith("PROMPT")) {
          out.println(t.length() > 6 ? t.substring(7) : "");
          continue;
        }
        if (t.startsWith("@") || upper.startsWith("START ")) {
          // The path is used as written. sqlplus adds .sql to a name without an extension and
          // resolves @@ against the folder of the calling script; this stub does neither.
          List<String> script = Files.readAllLines(Paths.get(t.substring(t.startsWith("@@") ? 2 : t.startsWith("@") ? 1 : 6).trim()),
              StandardCharsets.UTF_8);
          for (int i = script.size() - 1; i >= 0; i--) {
            pending.addFirst(script.get(i));
          }
          continue;
        }
        if (container != null && (upper.startsWith("STARTUP") || upper.startsWith("SHUTDOWN"))) {
          // in a PDB, they open and close the PDB
          execute("ALTER PLUGGABLE DATABASE \"" + container + "\" " + (upper.startsWith("STARTUP") ? "OPEN" : "CLOSE"));
          out.println(upper.startsWith("STARTUP") ? "Pluggable Database opened." : "Pluggable Database closed.");
          continue;
        }
        if (upper.startsWith("STARTUP")) {
          Matcher pfile = STARTUP_PFILE.matcher(t);
          if (pfile.find() && !new File(pfile.group(1)).isFile()) {
            // as the real one: no instance starts with a parameter file that cannot be opened
            out.println("ORA-01078: failure in processing system parameters");
            out.println("LRM-00109: could not open parameter file '" + pfile.group(1) + "'");
            continue;
          }
          // STARTUP of an instance that is already up starts it again here, while sqlplus refuses
          // with ORA-01081.
          startup(upper);
          continue;
        }
        if (upper.startsWith("SHUTDOWN")) {
          shutdown();
          continue;
        }
        block = upper.startsWith("DECLARE") || upper.startsWith("BEGIN") || upper.matches("CREATE (OR REPLACE )?"
            + "(PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE).*");
      }
      if (t.equals("/")) {
        execute(statement.toString());
        statement.setLength(0);
        continue;
      }
      statement.append(line).append('\n');
      if (!block && t.endsWith(";")) {
        String s = statement.toString().trim();
        execute(s.substring(0, s.length() - 1));
        statement.setLength(0);
      }
    }
  }

  private Connection connection() throws SQLException {
    if (connection == null) {
      try {
        Class.forName("oracle.jdbc.OracleDriver");
      } catch (ClassNotFoundException e) {
        throw new SQLException(e);
      }
      connection = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/" + sid, "sys", "");
    }
    return connection;
  }

  private void execute(String sql) {
    if (sql.trim().isEmpty()) {
      return;
    }
    // an idle instance makes its spfile too
    Matcher spfile = CREATE_SPFILE.matcher(sql.trim());
    if (spfile.matches()) {
      createSpfile(spfile.group(1), spfile.group(2));
      return;
    }
    if (down.exists()) {
      out.println("ORA-01034: ORACLE not available");
      return;
    }
    Matcher pfile = CREATE_PFILE.matcher(sql.trim());
    if (pfile.matches()) {
      createPfile(pfile.group(1));
      return;
    }
    Matcher parameter = ALTER_SYSTEM_SET.matcher(sql.trim());
    if (parameter.matches()) {
      setParameter(parameter.group(1), parameter.group(2));
      return;
    }
    Matcher restorePoint = RESTORE_POINT.matcher(sql.trim());
    if (restorePoint.matches()) {
      restorePoint(restorePoint.group(1), restorePoint.group(2).toUpperCase(Locale.ROOT), restorePoint.group(3) != null);
      return;
    }
    if (sql.trim().toUpperCase(Locale.ROOT).matches("ALTER\\s+DATABASE\\s+OPEN(\\s+(NO)?RESETLOGS|\\s+READ\\s+(ONLY|WRITE))?")) {
      startup("OPEN");
      try (Statement st = connection().createStatement()) {
        st.executeUpdate("UPDATE SYS.V_$DATABASE SET OPEN_MODE = '"
            + (sql.toUpperCase(Locale.ROOT).matches("(?s).*READ\\s+ONLY.*") ? "READ ONLY" : "READ WRITE") + "'");
      } catch (SQLException e) {
        // a database without the database view keeps the instance's state only
      }
      return;
    }
    if (sql.trim().toUpperCase(Locale.ROOT).matches("(?s)(DECLARE|BEGIN)\\b.*")) {
      try {
        // A block that succeeds prints only its DBMS_OUTPUT lines. sqlplus also prints "PL/SQL
        // procedure successfully completed." while FEEDBACK is on.
        PlSql.run(connection(), sql.trim(), serveroutput).forEach(out::println);
      } catch (SQLException e) {
        out.println(oraError(e));
      }
      return;
    }
    Matcher set = SET_CONTAINER.matcher(sql.trim());
    if (set.matches()) {
      container = set.group(1).equalsIgnoreCase("CDB$ROOT") ? null : set.group(1);
    }
    try (Statement st = connection().createStatement()) {
      PlSql.packages(connection(), sql);
      // A statement that returns no result set prints nothing, while sqlplus prints feedback such
      // as "Table created." or "1 row created.".
      if (st.execute(sql.trim())) {
        try (ResultSet rs = st.getResultSet()) {
          ResultSetMetaData md = rs.getMetaData();
          while (rs.next()) {
            List<String> cells = new ArrayList<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
              String v = rs.getString(i);
              cells.add(v == null ? "" : v);
            }
            // Rows always print without column headings and without a row count, as under HEADING
            // OFF and FEEDBACK OFF, whatever the script SETs. An empty result prints nothing,
            // where sqlplus prints "no rows selected".
            out.println(String.join(" ", cells));
          }
        }
      }
    } catch (SQLException e) {
      out.println(oraError(e));
    }
  }

  private static final Pattern RESTORE_POINT = Pattern.compile(
      "(?is)(CREATE|DROP|FLASHBACK\\s+DATABASE\\s+TO)\\s+RESTORE\\s+POINT\\s+\"?([\\w$#]+)\"?(\\s+GUARANTEE\\s+FLASHBACK\\s+DATABASE)?");

  /**
   * A restore point is a snapshot of the database (H2's SCRIPT) in the file <SID>.rp/<NAME>.sql of the
   * database folder; FLASHBACK DATABASE TO RESTORE POINT puts the database back as it was then (the
   * instance stays as it is). SYS.V_$RESTORE_POINT (and SYS.V$RESTORE_POINT) show the restore points.
   */
  private void restorePoint(String command, String name, boolean guarantee) {
    File snapshot = new File(new File(down.getParentFile(), sid + ".rp"), name + ".sql");
    try (Statement st = connection().createStatement()) {
      if (command.toUpperCase(Locale.ROOT).startsWith("CREATE")) {
        if (snapshot.exists()) {
          out.println("ORA-38778: Restore point '" + name + "' already exists");
          return;
        }
        snapshot.getParentFile().mkdirs();
        st.execute("SCRIPT TO '" + snapshot.getPath().replace("'", "''") + "'");
        Files.write(new File(snapshot.getPath() + ".guarantee").toPath(), (guarantee ? "YES" : "NO").getBytes(StandardCharsets.UTF_8));
        out.println("Restore point created.");
      } else if (!snapshot.exists()) {
        out.println("ORA-38780: Restore point '" + name + "' does not exist.");
        return;
      } else if (command.toUpperCase(Locale.ROOT).startsWith("DROP")) {
        Files.delete(snapshot.toPath());
        Files.deleteIfExists(new File(snapshot.getPath() + ".guarantee").toPath());
        out.println("Restore point dropped.");
      } else {
        String status = null;
        try (ResultSet rs = st.executeQuery("SELECT STATUS FROM SYS.V_$INSTANCE")) {
          status = rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
          // a database without the instance view
        }
        st.execute("DROP ALL OBJECTS");
        st.execute("RUNSCRIPT FROM '" + snapshot.getPath().replace("'", "''") + "'");
        if (status != null) {
          try (java.sql.PreparedStatement ps = connection().prepareStatement("UPDATE SYS.V_$INSTANCE SET STATUS = ?")) {
            ps.setString(1, status);
            ps.executeUpdate();
          }
        }
        out.println("Flashback complete.");
      }
      restorePoints(st, snapshot.getParentFile());
    } catch (SQLException e) {
      out.println(oraError(e));
    } catch (IOException e) {
      out.println("ORA-38760: This database instance failed to turn on flashback database");
    }
  }

  /** Fills SYS.V_$RESTORE_POINT with the restore points there are. */
  private void restorePoints(Statement st, File folder) throws SQLException, IOException {
    st.execute("CREATE TABLE IF NOT EXISTS SYS.V_$RESTORE_POINT(NAME VARCHAR(128), TIME TIMESTAMP,"
        + " GUARANTEE_FLASHBACK_DATABASE VARCHAR(3))");
    st.execute("CREATE VIEW IF NOT EXISTS SYS.V$RESTORE_POINT AS SELECT * FROM SYS.V_$RESTORE_POINT");
    st.execute("DELETE FROM SYS.V_$RESTORE_POINT");
    File[] files = folder.listFiles((d, f) -> f.endsWith(".sql"));
    try (java.sql.PreparedStatement ps = connection().prepareStatement(
        "INSERT INTO SYS.V_$RESTORE_POINT(NAME, TIME, GUARANTEE_FLASHBACK_DATABASE) VALUES(?, ?, ?)")) {
      for (File f : files == null ? new File[0] : files) {
        File g = new File(f.getPath() + ".guarantee");
        ps.setString(1, f.getName().substring(0, f.getName().length() - 4));
        ps.setTimestamp(2, new java.sql.Timestamp(f.lastModified()));
        ps.setString(3, g.exists() ? new String(Files.readAllBytes(g.toPath()), StandardCharsets.UTF_8) : "NO");
        ps.executeUpdate();
      }
    }
  }

  private static final Pattern CREATE_PFILE = Pattern.compile(
      "(?is)CREATE\\s+PFILE\\s*=\\s*'([^']+)'\\s+FROM\\s+(MEMORY|SPFILE)");

  /** Writes the parameters set in the database to a pfile: strings quoted, numbers and booleans not. */
  private void createPfile(String file) {
    List<String> lines = new ArrayList<>();
    try (Statement st = connection().createStatement();
         ResultSet rs = st.executeQuery("SELECT name, value FROM sys.v$parameter WHERE isdefault = 'FALSE' ORDER BY name")) {
      while (rs.next()) {
        String value = rs.getString(2) == null ? "" : rs.getString(2);
        boolean plain = value.matches("-?\\d+|TRUE|FALSE") || value.startsWith("'");
        lines.add("*." + rs.getString(1) + "=" + (plain ? value : "'" + value + "'"));
      }
      Files.write(Paths.get(file), lines, StandardCharsets.UTF_8);
      out.println("File created.");
    } catch (SQLException e) {
      out.println(oraError(e));
    } catch (IOException e) {
      out.println("ORA-27040: file create error, unable to create file");
    }
  }

  private static final Pattern ALTER_SYSTEM_SET = Pattern.compile(
      "(?is)ALTER\\s+SYSTEM\\s+SET\\s+\"?(\\w+)\"?\\s*=\\s*(.+?)(?:\\s+(?:SCOPE\\s*=\\s*\\w+|SID\\s*=\\s*'[^']*'))*");

  /** ALTER SYSTEM SET name=value [SCOPE=...] [SID='...']: the parameter is set (ISDEFAULT 'FALSE') in SYS.V_$PARAMETER. */
  private void setParameter(String name, String value) {
    String v = value.trim().replaceAll("^(['\"])(.*)\\1$", "$2");
    try (java.sql.PreparedStatement update = connection().prepareStatement(
        "UPDATE SYS.V_$PARAMETER SET VALUE = ?, ISDEFAULT = 'FALSE' WHERE NAME = ?")) {
      update.setString(1, v);
      update.setString(2, name.toLowerCase(Locale.ROOT));
      if (update.executeUpdate() == 0) {
        try (java.sql.PreparedStatement insert = connection().prepareStatement(
            "INSERT INTO SYS.V_$PARAMETER(NAME, VALUE, ISDEFAULT) VALUES(?, ?, 'FALSE')")) {
          insert.setString(1, name.toLowerCase(Locale.ROOT));
          insert.setString(2, v);
          insert.executeUpdate();
        }
      }
      out.println("System altered.");
    } catch (SQLException e) {
      out.println(oraError(e));
    }
  }

  private static final Pattern CREATE_SPFILE = Pattern.compile(
      "(?is)CREATE\\s+SPFILE\\s*(?:=\\s*'([^']+)')?\\s+FROM\\s+PFILE\\s*=\\s*'([^']+)'");

  /** CREATE SPFILE [='file'] FROM PFILE='file': the spfile (by default spfile<SID>.ora of the database folder) is a copy of the pfile. */
  private void createSpfile(String spfile, String pfile) {
    File target = spfile != null ? new File(spfile) : new File(down.getParentFile(), "spfile" + sid + ".ora");
    try {
      Files.copy(Paths.get(pfile), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      out.println("File created.");
    } catch (java.nio.file.NoSuchFileException e) {
      out.println("ORA-01078: failure in processing system parameters");
      out.println("LRM-00109: could not open parameter file '" + pfile + "'");
    } catch (IOException e) {
      out.println("ORA-27040: file create error, unable to create file");
    }
  }

  /** The ORA- line of a fault of the database. */
  static String oraError(SQLException e) {
    String state = e.getSQLState() == null ? "" : e.getSQLState();
    String code;
    switch (e.getErrorCode()) {
      case 42101: code = "00955: name is already used by an existing object"; break;
      case 42102: case 42103: case 42104: code = "00942: table or view does not exist"; break;
      case 42122: code = "00904: invalid identifier"; break;
      case 23505: code = "00001: unique constraint violated"; break;
      case 90079: code = "01918: user does not exist"; break;
      default:
        code = state.startsWith("42") ? "00900: invalid SQL statement" : "00604: error occurred at recursive SQL level 1";
    }
    String message = e.getMessage() == null ? "" : e.getMessage().split("\n")[0];
    Matcher own = Pattern.compile("ORA-(\\d{5}: [^\";]*)").matcher(message);
    if (own.find()) {
      // the database's own error, from a function of the supplied packages
      return "ORA-" + own.group(1).trim();
    }
    return "ORA-" + code + " (" + message + ")";
  }

  /** STARTUP; ALTER DATABASE OPEN (command OPEN) opens the mounted database. */
  private void startup(String command) {
    boolean open = command.equals("OPEN");
    String status = command.contains("MOUNT") ? "MOUNTED"
        : command.contains("NOMOUNT") ? "STARTED" : command.contains("UPGRADE") ? "OPEN MIGRATE" : "OPEN";
    if (down.exists() && !down.delete()) {
      out.println("ORA-01078: failure in processing system parameters");
      return;
    }
    try (Statement st = connection().createStatement()) {
      st.executeUpdate("UPDATE SYS.V_$INSTANCE SET STATUS = '" + status + "'");
    } catch (SQLException e) {
      // a database without the instance view only keeps the down marker
    }
    if (open) {
      out.println("Database altered.");
      return;
    }
    out.println("ORACLE instance started.");
    if (!status.equals("STARTED")) {
      out.println("Database mounted.");
    }
    if (status.startsWith("OPEN")) {
      out.println("Database opened.");
    }
  }

  private void shutdown() {
    if (down.exists()) {
      out.println("ORA-01034: ORACLE not available");
      return;
    }
    close();
    try {
      Files.write(down.toPath(), new byte[0]);
    } catch (IOException e) {
      out.println("ORA-27037: unable to obtain file status");
      return;
    }
    out.println("Database closed.");
    out.println("Database dismounted.");
    out.println("ORACLE instance shut down.");
  }

  /**
   * The first session of a database opens its files and serves the sessions of other processes (H2's
   * AUTO_SERVER): a process whose session serves others ends only after theirs, a minute at most, so that
   * none breaks mid-statement.
   */
  private void awaitOtherSessions() {
    if (connection == null) {
      return;
    }
    try {
      JdbcConnection h2 = connection.unwrap(JdbcConnection.class);
      for (int i = 0; i < 600 && h2.getSession() instanceof SessionLocal; i++) {
        try (ResultSet sessions = h2.createStatement()
            .executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
          if (!sessions.next() || sessions.getInt(1) <= 1) {
            return;
          }
        }
        Thread.sleep(100);
      }
    } catch (SQLException | InterruptedException ignored) {
      // the session ends anyway
    }
  }

  private void close() {
    if (connection != null) {
      try {
        connection.close();
      } catch (SQLException ignored) {
        // the session ends anyway
      }
      connection = null;
    }
  }
}
