/*
 * Checks one path on the local node against its constraints as the task of a monitored thread,
 * collecting verification errors instead of throwing. run stops at the first structural problem (a
 * missing path, the wrong kind, unreadable attributes), but it reports every owner, group and
 * permission mismatch it finds. getErrors returns the live list, so errors from repeated runs
 * accumulate.
 */
package oracle.ops.verification.framework.diagnose.check;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.cluster.verification.VerificationError;
import oracle.ops.verification.framework.diagnose.DiagnosticsConstants;
import oracle.ops.verification.framework.engine.concurrent.thread.MonitoredThread;
import oracle.ops.verification.framework.engine.factory.data.PathOwnershipPermissionsConstraints;

/**
 * Checks a path on this node against its constraints: that it exists and is a file or a folder
 * as asked, its owner and group, and each permission asked for (owner, group, others; read,
 * write, execute: messages 0105 to 0113).
 */
public class CheckPathOwnershipPermissions implements MonitoredThread.Task, DiagnosticsConstants
{
  /**
   * Position i of the nine-character permission string maps to message 105 + i, formatted as four
   * digits.
   */
  private static final int FIRST_PERMISSION_MSG = 105;
  private final PathOwnershipPermissionsConstraints m_fpc;
  private final List<VerificationError> m_errors = new ArrayList<VerificationError>();

  public CheckPathOwnershipPermissions(PathOwnershipPermissionsConstraints fpc)
  {
    m_fpc = fpc;
  }

  private void error(String id, Object... args)
  {
    m_errors.add(new VerificationError(s_vhMsgBundle.getMessage(id, true, args)));
  }

  @Override
  public void run()
  {
    String path = m_fpc.getPath();
    Path p = Paths.get(path);
    // NOFOLLOW_LINKS makes a dangling symbolic link count as existing; the later checks follow
    // links.
    if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS))
    {
      error(m_fpc.isDirectory() ? "0103" : "0102", path, m_localNode);
      return;
    }
    if (m_fpc.isDirectory() != Files.isDirectory(p))
    {
      error(m_fpc.isDirectory() ? "0181" : "0180", path, m_localNode);
      return;
    }
    PosixFileAttributes attrs;
    try
    {
      // UnsupportedOperationException arises on file systems without POSIX attributes, so such a
      // path is reported rather than ending the task.
      attrs = Files.readAttributes(p, PosixFileAttributes.class);
    }
    catch (IOException | UnsupportedOperationException e)
    {
      error("0150", path, m_localNode, e.getMessage());
      return;
    }
    String owner = attrs.owner().getName();
    String group = attrs.group().getName();
    if (m_fpc.getOwner() != null && !m_fpc.getOwner().equals(owner))
      error("0186", path, m_fpc.getOwner(), group, m_localNode);
    if (m_fpc.getGroup() != null && !m_fpc.getGroup().equals(group))
      error("0184", path, group, m_localNode);
    String actual = PosixFilePermissions.toString(attrs.permissions());
    String wanted = m_fpc.getPermissions();
    // Only missing permissions are reported, not extra ones: wanted "rwxr-x---" against actual
    // "rw-r-----" fails at positions 2 and 5, giving messages 0107 and 0110. Any character other
    // than '-' in wanted asks for the permission.
    if (wanted != null)
      for (int i = 0; i < Math.min(9, wanted.length()); i++)
        if (wanted.charAt(i) != '-' && actual.charAt(i) == '-')
          error(String.format("%04d", FIRST_PERMISSION_MSG + i), path, actual, m_localNode);
  }

  @Override
  public Collection<VerificationError> getErrors()
  {
    return m_errors;
  }
}
