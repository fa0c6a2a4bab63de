/* Stand-in for the maker's JDBC driver's queue options (not available here): the enqueue option values. */
package oracle.jdbc.aq;

public class AQEnqueueOptions {
  public enum VisibilityOption { IMMEDIATE, ON_COMMIT }

  public enum DeliveryMode { PERSISTENT, BUFFERED }

  public enum SequenceDeviationOption { BEFORE, TOP }
}
