/*
 * Stores a node's free space for a path in bytes and converts it only when read, through the
 * StorageUnit the caller passes.
 */
package oracle.cluster.verification;

/** The free space of a path on a node. */
public class AvailableSpaceInfo
{
  private final String m_node;
  private final String m_path;
  private final long m_bytes;

  public AvailableSpaceInfo(String node, String path, long bytes)
  {
    m_node = node;
    m_path = path;
    m_bytes = bytes;
  }

  public String getNode()
  {
    return m_node;
  }

  public String getPath()
  {
    return m_path;
  }

  public double getAvailableSpace(StorageUnit unit)
  {
    return unit.fromBytes(m_bytes);
  }
}
