/*
 * A checked exception with a message only; DiagnosticsUtil throws it when no report path can be
 * built.
 */
package oracle.ops.verification.framework.diagnose;

/** A diagnosis cannot be carried out or reported. */
public class DiagnosticsException extends Exception
{
  public DiagnosticsException(String message)
  {
    super(message);
  }
}
