/*
 * CommonBaseException for creating something that already exists; both constructors only forward
 * the message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.CommonBaseException;

/** The object to create exists already. */
public class AlreadyExistsException extends CommonBaseException
{
  public AlreadyExistsException(String message)
  {
    super(message);
  }

  public AlreadyExistsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
