/*
 * Checked exception carrying a message and, optionally, the cause it wraps.
 */
package oracle.ops.mgmt.cluster;

public class InvalidVersionException extends Exception
{
   public InvalidVersionException(String message)
   {
      super(message);
   }

   public InvalidVersionException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
