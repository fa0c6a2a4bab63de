/*
 * CommonBaseException for starting something already running; both constructors only forward the
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.CommonBaseException;

/** The resource to start is running already. */
public class AlreadyRunningException extends CommonBaseException
{
  public AlreadyRunningException(String message)
  {
    super(message);
  }

  public AlreadyRunningException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
