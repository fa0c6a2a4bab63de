/*
 * Pairs each repository database user with its default tablespace, and looks a user up by its
 * database name or its constant name.
 */
package oracle.cluster.mgmtcommon;

/** The database users of the management repository and the tablespace of each schema. */
public enum MgmtUser
{
  /**
   * The declaration order is the order that getDefaultUsersList and the lookups walk.
   */
  PCMRADMIN_USER("PCMRADMIN", "SYSMGMTDATA"),
  PCMRPATCH_USER("PCMRPATCH", "SYSMGMTDATA"),
  CHA_USER("CHA", "SYSMGMTDATACHAFCAST"),
  CHM_USER("CHM", "SYSMGMTDATA"),
  QOS_USER("QOS", "SYSMGMTDATAQ"),
  CALOG_USER("CALOG", "SYSCALOGDATA"),
  SYS_USER("SYS", "SYSTEM");

  private final String m_dbUser;
  private final String m_tableSpace;

  MgmtUser(String dbUser, String tableSpace)
  {
    m_dbUser = dbUser;
    m_tableSpace = tableSpace;
  }

  public String getDatabaseUsername()
  {
    return m_dbUser;
  }

  public String getTableSpaceName()
  {
    return m_tableSpace;
  }

  /** The user whose database name this is, in any case; null for another name. */
  public static MgmtUser getUserFromDatabaseName(String name)
  {
    // The match ignores case; a null name matches no user and gives null.
    for (MgmtUser u : values())
      if (u.m_dbUser.equalsIgnoreCase(name))
        return u;
    return null;
  }

  /** The user by its database name or its constant name. */
  public static MgmtUser getMgmtUser(String name)
  {
    MgmtUser u = getUserFromDatabaseName(name);
    // valueOf throws IllegalArgumentException when the name is neither form, and
    // NullPointerException for null; e.g. "qos" finds QOS_USER by database name, and "QOS_USER"
    // finds it by constant name.
    return u != null ? u : valueOf(name);
  }
}
