package oracle.sysman.assistants.util.sqlEngine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleConnection;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.step.StepErrorHandler;

/**
 * An SQL session on the instance SID of this machine, through the JDBC driver. It reads SQL*Plus
 * text: statements end with ';' or a line '/', EXECUTE runs a PL/SQL call, STARTUP and SHUTDOWN
 * open and close the instance, SET, PROMPT, REM and the like are session commands; after SET
 * SERVEROUTPUT ON the lines that a PL/SQL block puts into DBMS_OUTPUT are output lines. Each error goes
 * to the error handler, or, without one, ends the work with SQLFatalErrorException.
 */
public class SQLEngine
{
  private static final Pattern PLSQL_START = Pattern.compile(
      "(?is)^(DECLARE|BEGIN|CREATE\\s+(OR\\s+REPLACE\\s+)?(PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE))\\b.*");
  private static final Pattern COMMAND = Pattern.compile(
      "(?i)^(SET|SPOOL|PROMPT|REM|REMARK|WHENEVER|EXIT|QUIT|COLUMN|COL|SHOW|DEFINE|UNDEFINE|HOST|PAUSE|TIMING)\\b.*");
  private static final Pattern SERVEROUTPUT = Pattern.compile("(?i)^SET\\s+SERVEROUT(PUT)?\\s+(ON|OFF)\\b.*");

  protected OracleHome m_oracleHome;
  protected String m_sid;
  protected StepErrorHandler m_errorHandler = null;
  private Connection m_connection = null;
  private String m_user = "";
  private String m_password = "";
  private String m_role = null;
  private boolean m_echo = false;
  private boolean m_serverOutput = false;
  private PrintWriter m_spool = null;

  public SQLEngine(OracleHome oracleHome, String sid)
  {
    m_oracleHome = oracleHome;
    m_sid = sid;
  }

  /**
   * The JDBC URL of the instance.
   */
  protected String getURL()
  {
    return "jdbc:oracle:thin:@localhost:1521:" + m_sid;
  }

  public void setSQLErrorHandler(StepErrorHandler handler)
  {
    m_errorHandler = handler;
  }

  public void connect(String user, String password, String role) throws SQLFatalErrorException, IOException
  {
    closeConnection();
    m_user = user == null ? "" : user;
    m_password = password == null ? "" : password;
    m_role = role;
    Properties props = new Properties();
    props.put("user", m_user);
    props.put("password", m_password);
    if (role != null)
      props.put("internal_logon", role);
    try
    {
      Class.forName("oracle.jdbc.OracleDriver");
      m_connection = DriverManager.getConnection(getURL(), props);
    }
    catch (SQLException | ClassNotFoundException e)
    {
      throw new SQLFatalErrorException(e.getMessage());
    }
  }

  public void connect(String user, String password) throws SQLFatalErrorException, IOException
  {
    connect(user, password, null);
  }

  public void setEchoOn()
  {
    m_echo = true;
  }

  public void setEchoOff()
  {
    m_echo = false;
  }

  public void setSpool(String spoolFile) throws IOException
  {
    spoolOff();
    File parent = new File(spoolFile).getAbsoluteFile().getParentFile();
    if (parent != null)
      parent.mkdirs();
    m_spool = new PrintWriter(new FileWriter(spoolFile, true), true);
  }

  public void spoolOff()
  {
    if (m_spool != null)
      m_spool.close();
    m_spool = null;
  }

  /**
   * Runs the SQL text and returns the rows of its queries, the columns of a row joined by a space
   * (and, with SERVEROUTPUT on, the lines of DBMS_OUTPUT).
   */
  public String[] executeQuery(String sql) throws SQLFatalErrorException, InterruptedException
  {
    List<String> lines = new ArrayList<String>();
    for (String[] row : run(sql))
      lines.add(String.join(" ", row));
    return lines.toArray(new String[lines.size()]);
  }

  /**
   * Runs the query and returns its rows, each with the given number of columns.
   */
  public String[][] getResultFromQuery(String sql, int columns) throws SQLFatalErrorException, InterruptedException
  {
    List<String[]> rows = run(sql);
    String[][] result = new String[rows.size()][];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = new String[columns];
      System.arraycopy(rows.get(i), 0, result[i], 0, Math.min(columns, rows.get(i).length));
    }
    return result;
  }

  /**
   * Runs the query and returns its rows with all their columns.
   */
  public String[][] getResultFromQuery(String sql) throws SQLFatalErrorException, InterruptedException
  {
    List<String[]> rows = run(sql);
    return rows.toArray(new String[rows.size()][]);
  }

  public void executeSql(String sql) throws SQLFatalErrorException, InterruptedException
  {
    run(sql);
  }

  /**
   * Runs a script given as its path followed by its arguments, which replace &1, &2, ... in it.
   */
  public void executeScript(String scriptAndArguments) throws SQLFatalErrorException, IOException, InterruptedException
  {
    List<String> words = new ArrayList<String>();
    Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(scriptAndArguments);
    while (m.find())
      words.add(m.group(1) != null ? m.group(1) : m.group(2));
    String text = new String(Files.readAllBytes(new File(words.get(0)).toPath()));
    for (int i = words.size() - 1; i > 0; i--)
      text = text.replace("&&" + i, words.get(i)).replace("&" + i, words.get(i));
    log("@" + scriptAndArguments);
    run(text);
  }

  public void done() throws IOException
  {
    spoolOff();
    closeConnection();
  }

  private void closeConnection()
  {
    try
    {
      if (m_connection != null)
        m_connection.close();
    }
    catch (SQLException e)
    {
      Trace.out(e);
    }
    m_connection = null;
  }

  /**
   * Splits SQL*Plus text into its statements and runs them in turn.
   */
  private List<String[]> run(String text) throws SQLFatalErrorException, InterruptedException
  {
    List<String[]> rows = new ArrayList<String[]>();
    StringBuilder current = new StringBuilder();
    for (String line : text.split("\r?\n"))
    {
      String trimmed = line.trim();
      if (current.length() == 0)
      {
        if (trimmed.isEmpty() || trimmed.startsWith("--"))
          continue;
        if (COMMAND.matcher(trimmed).matches() || trimmed.startsWith("@"))
        {
          runStatement(trimmed.replaceAll(";$", ""), rows);
          continue;
        }
      }
      if (trimmed.equals("/"))
      {
        runStatement(current.toString().trim(), rows);
        current.setLength(0);
        continue;
      }
      current.append(line).append('\n');
      if (trimmed.endsWith(";") && !PLSQL_START.matcher(current.toString().trim()).matches())
      {
        String stmt = current.toString().trim();
        runStatement(stmt.substring(0, stmt.length() - 1).trim(), rows);
        current.setLength(0);
      }
    }
    if (current.toString().trim().length() > 0)
      runStatement(current.toString().trim(), rows);
    return rows;
  }

  private void runStatement(String sql, List<String[]> rows) throws SQLFatalErrorException, InterruptedException
  {
    if (Thread.interrupted())
      throw new InterruptedException();
    if (sql.isEmpty())
      return;
    if (m_echo && m_spool != null)
      m_spool.println("SQL> " + sql);
    log(sql);
    String upper = sql.toUpperCase();
    if (upper.startsWith("PROMPT"))
    {
      if (m_spool != null)
        m_spool.println(sql.substring(6).trim());
      return;
    }
    Matcher serverOutput = SERVEROUTPUT.matcher(sql);
    if (serverOutput.matches())
      m_serverOutput = serverOutput.group(2).equalsIgnoreCase("ON");
    // as SQL*Plus does, the session's DBMS_OUTPUT buffer is enabled while its lines are shown
    if (serverOutput.matches() && m_connection != null)
      sql = m_serverOutput ? "BEGIN DBMS_OUTPUT.ENABLE(NULL); END;" : "BEGIN DBMS_OUTPUT.DISABLE; END;";
    else if (COMMAND.matcher(sql).matches())
      return;
    if (upper.startsWith("@"))
    {
      try
      {
        executeScript(sql.substring(upper.startsWith("@@") ? 2 : 1).trim());
      }
      catch (IOException e)
      {
        handleError(sql, e.toString());
      }
      return;
    }
    if (upper.startsWith("STARTUP"))
    {
      try
      {
        connect(m_user, m_password, m_role);
      }
      catch (IOException e)
      {
        throw new SQLFatalErrorException(e.toString());
      }
      spool("ORACLE instance started.");
      return;
    }
    if (upper.startsWith("EXECUTE ") || upper.startsWith("EXEC "))
      sql = "BEGIN " + sql.substring(sql.indexOf(' ') + 1) + "; END;";
    if (m_connection == null)
    {
      handleError(sql, "ORA-03114: not connected to ORACLE");
      return;
    }
    try (Statement stmt = m_connection.createStatement())
    {
      if (upper.startsWith("SHUTDOWN"))
      {
        ((OracleConnection) m_connection).shutdown(OracleConnection.DatabaseShutdownMode.IMMEDIATE);
        closeConnection();
        spool("ORACLE instance shut down.");
      }
      else if (stmt.execute(sql))
      {
        ResultSet rs = stmt.getResultSet();
        int columns = rs.getMetaData().getColumnCount();
        while (rs.next())
        {
          String[] row = new String[columns];
          for (int i = 0; i < columns; i++)
          {
            Object value = rs.getObject(i + 1);
            // numbers print as SQL*Plus prints them: 1240, not 1.24E+3
            row[i] = value == null ? "" : value instanceof java.math.BigDecimal
                ? ((java.math.BigDecimal) value).stripTrailingZeros().toPlainString() : value.toString();
          }
          rows.add(row);
          spool(String.join("\t", row));
        }
      }
      else if (PLSQL_START.matcher(sql).matches())
        serverOutput(rows);
    }
    catch (SQLException e)
    {
      handleError(sql, e.getMessage());
    }
  }

  /**
   * Takes the lines that the PL/SQL block put into DBMS_OUTPUT; with SERVEROUTPUT on they are output
   * lines, as SQL*Plus prints them after the block.
   */
  private void serverOutput(List<String[]> rows) throws SQLException
  {
    try (CallableStatement call = m_connection.prepareCall("BEGIN DBMS_OUTPUT.GET_LINE(?, ?); END;"))
    {
      call.registerOutParameter(1, Types.VARCHAR);
      call.registerOutParameter(2, Types.INTEGER);
      for (call.execute(); call.getInt(2) == 0; call.execute())
      {
        String line = call.getString(1) == null ? "" : call.getString(1);
        if (m_serverOutput)
        {
          rows.add(new String[] { line });
          spool(line);
        }
      }
    }
  }

  private void handleError(String sql, String message) throws SQLFatalErrorException
  {
    spool(message);
    Trace.out("SQL error: " + message);
    if (m_errorHandler == null)
      throw new SQLFatalErrorException(message);
    m_errorHandler.handleError(sql, message);
  }

  private void spool(String text)
  {
    if (m_spool != null)
      m_spool.println(text);
  }

  /**
   * Appends the statement to the SQL log (the system property SQL_LOG_FILE), when there is one.
   */
  protected void log(String sql)
  {
    String logFile = System.getProperty("SQL_LOG_FILE");
    if (logFile == null)
      return;
    try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true)))
    {
      writer.println(sql);
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }
}
