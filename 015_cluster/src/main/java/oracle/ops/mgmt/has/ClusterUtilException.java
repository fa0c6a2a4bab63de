/*
 * Checked base exception with a message and optional cause; ConfigurationException extends it.
 */
package oracle.ops.mgmt.has;

public class ClusterUtilException extends Exception
{
   public ClusterUtilException(String message)
   {
      super(message);
   }

   public ClusterUtilException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
