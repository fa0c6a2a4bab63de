/*
 * Checked exception UserGroup throws when getent cannot be run, wrapping that failure.
 */
package oracle.ops.mgmt.has;

public class UserGroupException extends Exception
{
   public UserGroupException(String message)
   {
      super(message);
   }

   public UserGroupException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
