/*
 * Checked exception used when a home's security cannot be read, such as an invalid home path.
 */
package oracle.cluster.winsecurity;

/** The security settings of a Windows Oracle home cannot be read. */
public class WindowsSecurityException extends Exception
{
  public WindowsSecurityException(String message)
  {
    super(message);
  }
}
