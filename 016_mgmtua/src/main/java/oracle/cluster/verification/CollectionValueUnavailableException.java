/*
 * Checked exception carrying the error text of a failed collection, thrown by
 * CollectionResult.getCollectedValue.
 */
package oracle.cluster.verification;

/** A collection on a node gave no value. */
public class CollectionValueUnavailableException extends Exception
{
  public CollectionValueUnavailableException(String message)
  {
    super(message);
  }
}
