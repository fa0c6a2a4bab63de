/*
 * Wraps one error message as a VerificationError, so node results and task errors share a type.
 */
package oracle.ops.verification.framework.engine;

import oracle.cluster.verification.VerificationError;

/** The text of an error found on a node. */
public class ErrorDescription extends VerificationError
{
  public ErrorDescription(String message)
  {
    super(message);
  }
}
