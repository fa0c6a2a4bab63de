/*
 * Holds a group's name and its ID as text; both are fixed at construction.
 */
package oracle.ops.verification.framework.util;

/** An operating system group of a node. */
public class UnixGroup
{
  private final String m_name;
  private final String m_gid;

  public UnixGroup(String name, String gid)
  {
    m_name = name;
    m_gid = gid;
  }

  public String getName()
  {
    return m_name;
  }

  public String getGID()
  {
    return m_gid;
  }
}
