/*
 * Checked base exception of the cluster modules, built from a message, a cause or both. Subclasses
 * such as SoftwareModuleException add only constructors.
 */
package oracle.cluster.common;

/** The base of the cluster modules' checked exceptions. */
public class CommonBaseException extends Exception
{
  public CommonBaseException(String message)
  {
    super(message);
  }

  public CommonBaseException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public CommonBaseException(Throwable cause)
  {
    super(cause);
  }
}
