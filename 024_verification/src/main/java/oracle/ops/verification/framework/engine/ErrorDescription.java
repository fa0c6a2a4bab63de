package oracle.ops.verification.framework.engine;

/** The text of an error found on a node. */
public class ErrorDescription
{
  private final String m_message;

  public ErrorDescription(String message)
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
    return m_message;
  }
}
