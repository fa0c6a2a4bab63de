/*
 * Wraps one instance for an operation: the SID and passwords come live from the shared
 * CommonAttributes, and queries go through the engine given at construction. Bounces use the
 * context's SQL interface and log in again as SYSDBA first. It also tracks which home the instance
 * runs from, and can stop a cluster database through srvctl.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.StepSQLPlusEngine;

/**
 * The database an operation moves or upgrades: its instance, the home it runs from, and how it is
 * stopped and started, as SYSDBA through the operation's SQL session.
 */
public class Database
{
  private CommonAttributes m_attributes;
  private StepSQLPlusEngine m_engine;
  private String m_currentOracleHome;
  /**
   * False by default, so after a bounce the session is not logged in again.
   */
  private boolean m_resetSQL = false;

  public Database(CommonAttributes attributes, StepSQLPlusEngine engine, String currentOracleHome)
  {
    m_attributes = attributes;
    m_engine = engine;
    m_currentOracleHome = currentOracleHome;
  }

  public String getSID()
  {
    return m_attributes.getSID();
  }

  /**
   * The home the instance runs from now.
   */
  public String getCurrentOracleHome()
  {
    return m_currentOracleHome;
  }

  public void setCurrentOracleHome(String oracleHome)
  {
    m_currentOracleHome = oracleHome;
  }

  private void connectAsSysdba(StepSQLInterface engine) throws SQLFatalErrorException, IOException
  {
    engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                   m_attributes.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
  }

  /**
   * Whether this is a cluster database (cluster_database is TRUE).
   */
  public boolean isOPS() throws SQLFatalErrorException, IOException, InterruptedException
  {
    // Uses the engine given at construction; no row gives false, and TRUE matches in any case.
    String[] value = m_engine.executeQuery("select value from v$parameter where name='cluster_database'");
    return value.length > 0 && value[0].equalsIgnoreCase("TRUE");
  }

  /**
   * Stops the cluster database on all its nodes through srvctl.
   */
  public void shutdownOPSDuringMigration() throws IOException, InterruptedException
  {
    // srvctl is found through PATH, and stderr is merged into stdout so that one stream carries
    // all output.
    Process p = new ProcessBuilder("srvctl", "stop", "database", "-db", m_attributes.getDBUniqueName())
        .redirectErrorStream(true).start();
    // Read to the end before waitFor, so a full pipe cannot stall the child; a non-zero exit
    // throws with that output as the message.
    String output = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0)
      throw new IOException(output);
  }

  /**
   * Whether the session is opened again after a bounce.
   */
  public void setResetSQL(boolean resetSQL)
  {
    m_resetSQL = resetSQL;
  }

  /**
   * Shuts the instance down and starts it again with the startup clause (UPGRADE, MOUNT, ...).
   */
  public void bounceDBDuringMigration(StepContext context, String startupClause)
    throws SQLFatalErrorException, IOException, InterruptedException
  {
    StepSQLInterface engine = context.getStepSQLInterface();
    Trace.out("Bouncing database " + getSID() + " from " + m_currentOracleHome + " startup clause [" + startupClause + "]");
    // Shutdown needs a SYSDBA session, so one is opened first.
    connectAsSysdba(engine);
    engine.executeSql("shutdown immediate");
    // A null clause gives plain startup, with trim dropping the trailing space, while UPGRADE
    // gives startup UPGRADE.
    engine.executeSql(("startup " + (startupClause == null ? "" : startupClause)).trim());
    if (m_resetSQL)
      connectAsSysdba(engine);
  }

  /**
   * Whether the instance is up: it answers as SYSDBA with its status.
   */
  public boolean isDBStarted(StepSQLInterface engine, StepErrorHandler errorHandler)
    throws SQLFatalErrorException, IOException, InterruptedException
  {
    try
    {
      // A SYSDBA login that fails with SQLFatalErrorException counts as not started, while an
      // IOException still propagates.
      connectAsSysdba(engine);
      String[] status = engine.executeQuery("select status from v$instance");
      // Any non-empty status counts as started, whatever state it names.
      return status.length > 0 && status[0].length() > 0;
    }
    catch (SQLFatalErrorException e)
    {
      Trace.out("Database not started: " + e.getMessage());
      return false;
    }
  }

  /**
   * Ends the SQL session.
   */
  public void cleanUp()
  {
    try
    {
      // Ends the session shared with CompManager; an IOException is only traced.
      m_engine.done();
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }
}
