/*
 * Holds a database's identity and its users, kept in insertion order as a map from name to
 * {password, role}. getUserForRole searches the roles, and getPassword reads the passwords.
 */
package oracle.sysman.assistants.common.cfgdata;

import java.util.LinkedHashMap;

import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;

/**
 * A database as the configuration names it: home, SID, names, type and its users with their roles
 * and passwords.
 */
public class DatabaseInfo
{
  private String m_home;
  private String m_dbSid;
  private String m_dbName;
  private String m_dbUniqueName;
  /**
   * Defaults to single instance until set.
   */
  private String m_dbType = "SI";
  private LinkedHashMap<String, String[]> m_users = new LinkedHashMap<String, String[]>();

  public String getHome()
  {
    return m_home;
  }

  public void setHome(String home)
  {
    m_home = home;
  }

  public String getDbSid()
  {
    return m_dbSid;
  }

  public void setDbSid(String dbSid)
  {
    m_dbSid = dbSid;
  }

  public String getDbName()
  {
    return m_dbName;
  }

  public void setDbName(String dbName)
  {
    m_dbName = dbName;
  }

  public String getDbUniqueName()
  {
    // Falls back on the database name while no unique name is set.
    return m_dbUniqueName == null ? m_dbName : m_dbUniqueName;
  }

  public void setDbUniqueName(String dbUniqueName)
  {
    m_dbUniqueName = dbUniqueName;
  }

  /**
   * SI for a single instance, RAC for a cluster database.
   */
  public String getDBType()
  {
    return m_dbType;
  }

  public void setDBType(String dbType)
  {
    m_dbType = dbType;
  }

  public void addUser(String user, String password, String role)
  {
    // A null role is stored as empty text, so role comparisons never meet null. Adding an existing
    // user replaces its entry but keeps its place in the order.
    m_users.put(user, new String[] { password, role == null ? "" : role });
  }

  public String[] getUsers()
  {
    // A new array on each call, in the order users were first added.
    return m_users.keySet().toArray(new String[m_users.size()]);
  }

  public String getRole(String user)
  {
    // For a user never added, get returns null and the index access throws NullPointerException.
    return m_users.get(user)[1];
  }

  /**
   * The first user with the role, ignoring case, or null.
   */
  public String getUserForRole(String role) throws InvalidConfigurationException
  {
    for (String user : m_users.keySet())
    {
      // Returns the earliest added match: with "sys" added as SYSDBA, a lookup of "sysdba" gives
      // "sys". A null role matches nobody.
      if (m_users.get(user)[1].equalsIgnoreCase(role))
        return user;
    }
    return null;
  }

  /**
   * The password of a user of this database; a user it does not list is a configuration error.
   */
  public String getPassword(String user) throws InvalidConfigurationException
  {
    // Lookup is by exact, case-sensitive name; a null user throws NullPointerException here.
    String[] entry = m_users.get(user.toString());
    if (entry == null)
      throw new InvalidConfigurationException("No credentials for user " + user);
    return entry[0];
  }
}
