/*
 * Checked exception Util throws for an unusable CRS home or alert-log write.
 */
package oracle.ops.mgmt.has;

public class UtilException extends Exception
{
   public UtilException(String message)
   {
      super(message);
   }

   public UtilException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
