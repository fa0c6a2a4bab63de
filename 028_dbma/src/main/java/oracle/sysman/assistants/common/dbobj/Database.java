/*
 * Wraps an SQLEngine session and answers questions about the database through queries on it.
 */
package oracle.sysman.assistants.common.dbobj;

import java.io.IOException;

import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * A running database, read through an SQL session on it.
 */
public class Database
{
  private SQLEngine m_sqlEngine;

  public Database(SQLEngine sqlEngine)
  {
    m_sqlEngine = sqlEngine;
  }

  /**
   * The release of the instance (v$instance.version).
   */
  public String getVersion() throws SQLFatalErrorException, IOException, InterruptedException
  {
    String[] version = m_sqlEngine.executeQuery("select version from v$instance");
    // Uses the first element the engine returns, and null when the query returned nothing.
    return version.length > 0 ? version[0] : null;
  }
}
