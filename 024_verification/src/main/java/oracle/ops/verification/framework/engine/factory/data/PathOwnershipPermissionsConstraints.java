/*
 * The immutable description of what CheckPathOwnershipPermissions expects of one path; a null
 * owner, group or permissions skips that check.
 */
package oracle.ops.verification.framework.engine.factory.data;

/**
 * What a path must look like: a file or a folder, its owner and group (null: any), and the
 * permissions it must grant, as "rwxr-x---" (a '-' asks for nothing).
 */
public class PathOwnershipPermissionsConstraints
{
  private final String m_path;
  private final boolean m_directory;
  private final String m_owner;
  private final String m_group;
  /**
   * Compared position by position with the nine-character string of the actual permissions;
   * characters past the ninth are ignored, and a shorter string checks only its own positions.
   */
  private final String m_permissions;

  public PathOwnershipPermissionsConstraints(String path, boolean directory, String owner, String group,
      String permissions)
  {
    m_path = path;
    m_directory = directory;
    m_owner = owner;
    m_group = group;
    m_permissions = permissions;
  }

  public String getPath()
  {
    return m_path;
  }

  public boolean isDirectory()
  {
    return m_directory;
  }

  public String getOwner()
  {
    return m_owner;
  }

  public String getGroup()
  {
    return m_group;
  }

  public String getPermissions()
  {
    return m_permissions;
  }
}
