/*
 * Opens one SQL session to the instance named by a DatabaseInfo's home and SID, logged in as the
 * user that holds the SYSDBA role, and hands out Database objects over that session. Every
 * Database from getDatabase shares this one session, so destroy ends it for all of them.
 */
package oracle.sysman.assistants.common.util;

import java.io.IOException;

import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.common.dbobj.Database;
import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * Opens a database that a DatabaseInfo names, as its SYSDBA user, until destroy.
 */
public class DatabaseFactory
{
  private SQLEngine m_sqlEngine;

  public DatabaseFactory(DatabaseInfo dbInfo)
    throws SQLFatalErrorException, IOException, InvalidConfigurationException
  {
    m_sqlEngine = new SQLEngine(new OracleHome(dbInfo.getHome()), dbInfo.getDbSid());
    String user = dbInfo.getUserForRole("SYSDBA");
    // When no user holds the SYSDBA role, the null user is passed with an empty password instead
    // of looking a password up.
    m_sqlEngine.connect(user, user == null ? "" : dbInfo.getPassword(user), "SYSDBA");
  }

  public Database getDatabase()
  {
    return new Database(m_sqlEngine);
  }

  public void destroy()
  {
    try
    {
      m_sqlEngine.done();
    }
    catch (IOException e)
    {
    }
  }
}
