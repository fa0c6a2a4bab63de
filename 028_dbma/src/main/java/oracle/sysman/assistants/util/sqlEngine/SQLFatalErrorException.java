/*
 * A checked exception carrying only the error text; SQLEngine throws it for connection failures
 * and for any error when no error handler is set.
 */
package oracle.sysman.assistants.util.sqlEngine;

/**
 * An SQL error after which the work cannot go on (no connection, a fatal error code).
 */
public class SQLFatalErrorException extends Exception
{
  public SQLFatalErrorException(String message)
  {
    super(message);
  }
}
