/*
 * Checked exception that getCmdArgs throws for bad arguments; main prints its message and exits
 * with status 1.
 */
package oracle.nodeKillCA;

public class InvalidCmdLineArgException extends Exception
{
   public static final long serialVersionUID = 1L;

   public InvalidCmdLineArgException()
   {
      super();
   }

   public InvalidCmdLineArgException(String message)
   {
      super(message);
   }
}
