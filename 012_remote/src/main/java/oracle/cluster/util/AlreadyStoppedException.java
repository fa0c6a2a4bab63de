/*
 * CommonBaseException for stopping something already stopped; both constructors only forward the
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.CommonBaseException;

/** The resource to stop is stopped already. */
public class AlreadyStoppedException extends CommonBaseException
{
  public AlreadyStoppedException(String message)
  {
    super(message);
  }

  public AlreadyStoppedException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
