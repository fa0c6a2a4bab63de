/*
 * CommonBaseException for a named object that is not found; both constructors only forward the
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.CommonBaseException;

/** The object that an operation names does not exist. */
public class NotExistsException extends CommonBaseException
{
  public NotExistsException(String message)
  {
    super(message);
  }

  public NotExistsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
