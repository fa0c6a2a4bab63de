/*
 * Checked exception for a failed operation of a cluster software module. It is a
 * CommonBaseException and adds only constructors that pass the message and cause up.
 */
package oracle.cluster.common;

/** A cluster software module (a resource, a database, a listener) failed an operation. */
public class SoftwareModuleException extends CommonBaseException
{
  public SoftwareModuleException(String message)
  {
    super(message);
  }

  public SoftwareModuleException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public SoftwareModuleException(Throwable cause)
  {
    super(cause);
  }
}
