/*
 * Checked exception whose message tells why a path was refused on a node.
 */
package oracle.cluster.verification;

/** A path given to a verification is not valid on a node. */
public class InvalidPathException extends Exception
{
  public InvalidPathException(String message)
  {
    super(message);
  }
}
