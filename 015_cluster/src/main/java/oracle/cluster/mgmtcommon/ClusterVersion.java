/*
 * Adds to Version a numeric comparison of versions, parsed from their dotted text.
 */
package oracle.cluster.mgmtcommon;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/** The version of a cluster, and the order of versions. new ClusterVersion() is this release. */
public class ClusterVersion extends Version
{
  public ClusterVersion()
  {
    super();
  }

  public static Version getVersion(String version) throws ConfigurationException
  {
    return Version.getVersion(version);
  }

  /** True when v1 is an earlier release than v2, comparing part by part. */
  public static boolean isOlder(Version v1, Version v2)
  {
    String[] a = v1.toString().split("\\.");
    String[] b = v2.toString().split("\\.");
    for (int i = 0; i < Math.min(a.length, b.length); i++)
    {
      int c = Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i]));
      if (c != 0)
        return c < 0;
    }
    return a.length < b.length;
  }
}
