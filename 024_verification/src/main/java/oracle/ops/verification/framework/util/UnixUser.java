/*
 * Holds a user's name and ID as text, both fixed at construction, plus a primary group that stays
 * null until setPrimaryGroup is called.
 */
package oracle.ops.verification.framework.util;

/** An operating system user of a node, with its primary group when known. */
public class UnixUser
{
  private final String m_name;
  private final String m_uid;
  private UnixGroup m_primaryGroup;

  public UnixUser(String name, String uid)
  {
    m_name = name;
    m_uid = uid;
  }

  public String getName()
  {
    return m_name;
  }

  public String getUID()
  {
    return m_uid;
  }

  public UnixGroup getPrimaryGroup()
  {
    return m_primaryGroup;
  }

  /**
   * Replaces the group; null is accepted and makes the group unknown again.
   */
  public void setPrimaryGroup(UnixGroup group)
  {
    m_primaryGroup = group;
  }
}
