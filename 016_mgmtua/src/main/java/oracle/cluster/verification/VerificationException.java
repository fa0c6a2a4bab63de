/*
 * Checked exception for a verification that could not run, built from a message, a cause or both.
 */
package oracle.cluster.verification;

/** A verification could not be carried out. */
public class VerificationException extends Exception
{
  public VerificationException(String message)
  {
    super(message);
  }

  public VerificationException(Throwable cause)
  {
    super(cause);
  }

  public VerificationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
