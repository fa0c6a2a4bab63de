/*
 * Turns an exception into one log entry in the current Liquibase scope, tagged with the name of
 * the failing method.
 */
package oracle.dbtools.raptor.liquibase.utils;

import liquibase.Scope;

/**
 * Records an error of a Liquibase step in Liquibase's log. What the user sees is written by the
 * caller.
 */
public class LbExceptionHandler {

  /**
   * @param where the method that failed
   * @param withStack whether the stack trace goes to the log too
   */
  public static void handleError(Exception e, String where, boolean withStack) {
    // Both branches log at level fine; they differ only in whether the exception, and so its stack
    // trace, is attached.
    String message = "Error in " + where + ": " + e.getMessage();
    if (withStack) {
      Scope.getCurrentScope().getLog(LbExceptionHandler.class).fine(message, e);
    } else {
      Scope.getCurrentScope().getLog(LbExceptionHandler.class).fine(message);
    }
  }
}
