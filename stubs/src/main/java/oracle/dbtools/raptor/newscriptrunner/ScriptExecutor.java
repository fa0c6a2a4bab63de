/*
 * Stand-in for the script engine of the program that loads the Liquibase plug-in of 002 (a host, not
 * here): runs a script on a JDBC connection, statement by statement, and writes what each one did.
 */
package oracle.dbtools.raptor.newscriptrunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a script on a connection, statement by statement, and writes what each one did. A
 * statement ends with ';' at the end of a line, a PL/SQL block (CREATE of a procedure, function,
 * package, trigger or type, or an anonymous block) with a line that holds only '/'.
 */
public class ScriptExecutor {

  private static final Pattern PLSQL = Pattern.compile(
      "(?is)\\s*(declare|begin|create\\s+(or\\s+replace\\s+)?(editionable\\s+|noneditionable\\s+)?"
      + "(procedure|function|package|trigger|type)\\b).*");
  private static final Pattern SUBSTITUTION = Pattern.compile("&&?(\\w+)");

  private final Reader reader;
  private final Connection conn;
  private ScriptRunnerContext context = new ScriptRunnerContext();
  private OutputStream out;

  public ScriptExecutor(Reader reader, Connection conn) {
    this.reader = reader;
    this.conn = conn;
  }

  public void setScriptRunnerContext(ScriptRunnerContext context) {
    this.context = context;
  }

  public void setOut(OutputStream out) {
    this.out = out;
  }

  /** Runs the statements in order; the first that fails stops the run with its SQLException. */
  public void run() throws IOException, SQLException {
    // Every statement goes to the database, client commands such as SET or PROMPT included, and
    // the first failure ends the run, whereas the real engine handles such commands itself and
    // goes on after an error unless WHENEVER SQLERROR says otherwise.
    for (String sql : statements()) {
      try (Statement st = conn.createStatement()) {
        if (st.execute(sql)) {
          try (ResultSet rs = st.getResultSet()) {
            print(rs);
          }
        } else if (st.getUpdateCount() > 0) {
          write(st.getUpdateCount() + " row(s) affected.\n");
        } else {
          write("Statement processed.\n");
        }
      }
    }
    if (out != null) {
      out.flush();
    }
  }

  private List<String> statements() throws IOException {
    List<String> statements = new ArrayList<String>();
    StringBuilder current = new StringBuilder();
    BufferedReader in = new BufferedReader(reader);
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (line.trim().equals("/")) {
        add(statements, current.toString());
        current.setLength(0);
        continue;
      }
      current.append(line).append('\n');
      if (line.trim().endsWith(";") && !PLSQL.matcher(current).matches()) {
        String text = current.toString().trim();
        add(statements, text.substring(0, text.length() - 1));
        current.setLength(0);
      }
    }
    add(statements, current.toString());
    return statements;
  }

  private void add(List<String> statements, String sql) {
    if (sql.trim().isEmpty()) {
      return;
    }
    if (context.isSubstitutionOn()) {
      Matcher m = SUBSTITUTION.matcher(sql);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        Object value = context.getProperty(m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
      }
      m.appendTail(sb);
      sql = sb.toString();
    }
    statements.add(sql.trim());
  }

  private void print(ResultSet rs) throws SQLException, IOException {
    ResultSetMetaData md = rs.getMetaData();
    int rows = 0;
    while (rs.next()) {
      StringBuilder line = new StringBuilder();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        line.append(i > 1 ? "\t" : "").append(rs.getString(i));
      }
      write(line.append('\n').toString());
      rows++;
    }
    write(rows + " row(s) selected.\n");
  }

  private void write(String text) throws IOException {
    if (out != null) {
      out.write(text.getBytes(Charset.forName(ScriptRunnerContext.getOutputEncoding())));
    } else {
      context.write(text);
    }
  }
}
