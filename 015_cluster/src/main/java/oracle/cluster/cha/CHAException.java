/*
 * Raised when a required srvctl cha command exits nonzero; the message holds its output.
 */
package oracle.cluster.cha;

import oracle.cluster.common.SoftwareModuleException;

/** An operation on the Cluster Health Advisor resource failed. */
public class CHAException extends SoftwareModuleException
{
  public CHAException(String message)
  {
    super(message);
  }
}
