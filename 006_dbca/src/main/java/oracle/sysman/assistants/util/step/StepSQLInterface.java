/*
 * The SQL operations a step runs through a session: connecting with or without a role, echo and
 * spool control, and running scripts, statements and queries that return arrays of strings. Errors
 * go to the StepErrorHandler given to setSQLErrorHandler. SQLFatalErrorException reports a fatal
 * error, such as the one that handler throws.
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The SQL session a step works through.
 */
public interface StepSQLInterface
{
  /**
   * Names the log file, under the logging folder, of the SQL run by the current step.
   */
  public void setSqlStepLogging(String logFileName);

  public void setSQLErrorHandler(StepErrorHandler handler);

  public void connect(String user, String password, String role) throws SQLFatalErrorException, IOException;

  public void connect(String user, String password) throws SQLFatalErrorException, IOException;

  public void setEchoOn();

  public void setEchoOff();

  public void setSpool(String spoolFile) throws IOException;

  public void spoolOff();

  public void executeScript(String scriptAndArguments) throws SQLFatalErrorException, IOException, InterruptedException;

  public void executeSql(String sql) throws SQLFatalErrorException, IOException, InterruptedException;

  public String[] executeQuery(String sql) throws SQLFatalErrorException, IOException, InterruptedException;
}
