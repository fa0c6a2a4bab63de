/*
 * A checked exception with a message and an optional cause, raised by ClusterwareInfo.
 */
package oracle.cluster.install;

/** Information about an installed home cannot be had. */
public class InstallException extends Exception
{
  public InstallException(String message)
  {
    super(message);
  }

  public InstallException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
