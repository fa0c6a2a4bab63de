/*
 * A checked exception that carries only a message; CVUAutoUpdateManager throws it with the path of
 * the missing file.
 */
package oracle.cluster.verification.util;

/** An XML file of the verification (a schema, a report template) is not where it should be. */
public class XmlFilePathException extends Exception
{
  public XmlFilePathException(String message)
  {
    super(message);
  }
}
