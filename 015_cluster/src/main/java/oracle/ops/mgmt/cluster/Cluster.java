/*
 * Reports the cluster version, which is always the current release that Version builds.
 */
package oracle.ops.mgmt.cluster;

/**
 * The cluster this node belongs to.
 */
public class Cluster
{
   /** The version the cluster runs: the release of this software. */
   public static Version getVersion()
   {
      return Version.getCurrentVersion();
   }
}
