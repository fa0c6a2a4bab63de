/*
 * Carries one database's settings between steps as plain fields. Passwords are stored per user
 * name in upper case, so a lookup ignores the case of the name; the unique name falls back to the
 * database name while it is unset.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.util.HashMap;

/**
 * The attributes of the database an operation works on: its home, names and passwords.
 */
public class CommonAttributes
{
  public static final String FILE_SEPARATOR = File.separator;

  /**
   * The user name SYS, used as a key for setPassword and getPassword.
   */
  public static final String SYSDBA_USER_NAME = "SYS";

  private String m_oracleHome;
  private String m_oracleBase;
  private String m_sid;
  private String m_dbName;
  private String m_dbUniqueName;
  /**
   * Stays null until setDiagDestFolder is called.
   */
  private String m_diagDestFolder = null;
  private boolean m_xdbConfigSelected = false;
  private int m_xdbFtpPort = 0;
  private int m_xdbHttpPort = 0;
  /**
   * Keys are upper-cased user names, so "sys" and "SYS" share one entry.
   */
  private HashMap<String, String> m_passwords = new HashMap<String, String>();

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public void setOracleHome(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  public String getOracleBase()
  {
    return m_oracleBase;
  }

  public void setOracleBase(String oracleBase)
  {
    m_oracleBase = oracleBase;
  }

  public String getSID()
  {
    return m_sid;
  }

  public void setSID(String sid)
  {
    m_sid = sid;
  }

  public String getDBName()
  {
    return m_dbName;
  }

  public void setDBName(String dbName)
  {
    m_dbName = dbName;
  }

  public String getDBUniqueName()
  {
    // Only null falls back; for example, dbName ORCL with no unique name set gives ORCL, while a
    // unique name set to empty text returns empty text.
    return m_dbUniqueName == null ? m_dbName : m_dbUniqueName;
  }

  public void setDBUniqueName(String dbUniqueName)
  {
    m_dbUniqueName = dbUniqueName;
  }

  public String getDiagDestFolder()
  {
    return m_diagDestFolder;
  }

  public void setDiagDestFolder(String diagDestFolder)
  {
    m_diagDestFolder = diagDestFolder;
  }

  /**
   * The dbs folder of the home, ending with the separator.
   */
  public String getDbsFolder()
  {
    // For example, home /u01/h gives /u01/h/dbs/ on Unix; the home is used as stored, so a value
    // already ending in a separator gets a doubled one.
    return m_oracleHome + FILE_SEPARATOR + "dbs" + FILE_SEPARATOR;
  }

  public String getPassword(String user)
  {
    // toUpperCase uses the default locale, and a null user throws NullPointerException; a user
    // with no stored password gives null.
    return m_passwords.get(user.toUpperCase());
  }

  public void setPassword(String user, String password)
  {
    // Setting the same user again, in any case, replaces the earlier password.
    m_passwords.put(user.toUpperCase(), password);
  }

  public boolean isXDBConfigSelected()
  {
    return m_xdbConfigSelected;
  }

  public int getXDBFtpPort()
  {
    return m_xdbFtpPort;
  }

  public int getXDBHttpPort()
  {
    return m_xdbHttpPort;
  }
}
