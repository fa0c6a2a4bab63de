/*
 * Holds the outcome of one collection on one node. success() keeps a value and failure() keeps an
 * error text. getCollectedValue returns the value or throws with that text. The private
 * constructor leaves only these factories, so a SUCCESSFUL result never carries an error text and
 * a FAILED one never carries a value.
 */
package oracle.cluster.verification;

/** A value collected on a node, or why there is none. */
public class CollectionResult<T>
{
  private final String m_node;
  private final NodeResultStatus m_status;
  private final T m_value;
  private final String m_error;

  private CollectionResult(String node, NodeResultStatus status, T value, String error)
  {
    m_node = node;
    m_status = status;
    m_value = value;
    m_error = error;
  }

  public static <T> CollectionResult<T> success(String node, T value)
  {
    return new CollectionResult<T>(node, NodeResultStatus.SUCCESSFUL, value, null);
  }

  public static <T> CollectionResult<T> failure(String node, String error)
  {
    return new CollectionResult<T>(node, NodeResultStatus.FAILED, null, error);
  }

  public String getNode()
  {
    return m_node;
  }

  public NodeResultStatus getNodeResultStatus()
  {
    return m_status;
  }

  public T getCollectedValue() throws CollectionValueUnavailableException
  {
    // Any status other than SUCCESSFUL throws, so OPERATION_FAILED is refused as FAILED is.
    if (m_status != NodeResultStatus.SUCCESSFUL)
      throw new CollectionValueUnavailableException(m_error);
    return m_value;
  }
}
