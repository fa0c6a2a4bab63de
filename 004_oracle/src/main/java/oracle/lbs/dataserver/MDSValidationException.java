/*
 * A checked exception carrying only a message, so callers must declare or catch it.
 */
package oracle.lbs.dataserver;

/**
 * A map data request that cannot be answered as given (a missing or wrong parameter); the
 * servlet answers it as a JSON error without logging it as a server fault.
 */
public class MDSValidationException extends Exception {

  public MDSValidationException(String message) {
    super(message);
  }
}
