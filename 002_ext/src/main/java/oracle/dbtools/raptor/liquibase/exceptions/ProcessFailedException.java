/*
 * Wraps an exception together with the name of the step that raised it. The message joins the two,
 * so step "doesObjectExist" with message "m" gives "doesObjectExist: m".
 */
package oracle.dbtools.raptor.liquibase.exceptions;

/**
 * A step of a deployment failed: holds the exception that the database or the script runner
 * raised, and the step that it came from.
 */
public class ProcessFailedException extends Exception {

  private final Exception originalException;

  public ProcessFailedException(Exception originalException, String step) {
    // The original exception must not be null, because its message is read here. It also becomes
    // the cause, so stack traces show both exceptions.
    super(step + ": " + originalException.getMessage(), originalException);
    this.originalException = originalException;
  }

  public Exception getOriginalException() {
    return originalException;
  }
}
