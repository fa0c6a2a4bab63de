/*
 * Wraps the message of one error a verification found.
 */
package oracle.cluster.verification;

/** An error that a verification found. */
public class VerificationError
{
  private final String m_message;

  public VerificationError(String message)
  {
    m_message = message;
  }

  public String getErrorMessage()
  {
    return m_message;
  }

  @Override
  public String toString()
  {
    // Returns the message itself, so the error prints as its text.
    return m_message;
  }
}
