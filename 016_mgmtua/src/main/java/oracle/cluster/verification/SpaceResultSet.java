/*
 * Collects per-node free-space entries keyed by each entry's node name.
 */
package oracle.cluster.verification;

import java.util.HashMap;
import java.util.Map;

/** The free space of a path, node by node. */
public class SpaceResultSet
{
  private final Map<String, AvailableSpaceInfo> m_spaces = new HashMap<String, AvailableSpaceInfo>();

  void add(AvailableSpaceInfo info)
  {
    // A second entry for the same node replaces the first; add is package-private, so only this
    // package fills the set.
    m_spaces.put(info.getNode(), info);
  }

  /** The space on the node, or null when the node was not checked. */
  public AvailableSpaceInfo getAvailbleSpace(String node)
  {
    return m_spaces.get(node);
  }
}
