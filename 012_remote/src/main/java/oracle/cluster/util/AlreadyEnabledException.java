/*
 * CommonBaseException for enabling something that is already enabled; both constructors only
 * forward the message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.CommonBaseException;

/** The resource to enable is enabled already. */
public class AlreadyEnabledException extends CommonBaseException
{
  public AlreadyEnabledException(String message)
  {
    super(message);
  }

  public AlreadyEnabledException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
