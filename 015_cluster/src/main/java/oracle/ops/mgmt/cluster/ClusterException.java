/*
 * Checked exception ClusterCmd throws on failed commands or directories, with an optional cause.
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
   public ClusterException(String message)
   {
      super(message);
   }

   public ClusterException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
