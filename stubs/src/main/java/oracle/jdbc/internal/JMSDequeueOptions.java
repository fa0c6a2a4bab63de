/* Stand-in for the maker's JDBC driver's JMS queue options (not available here): the dequeue option values. */
package oracle.jdbc.internal;

public class JMSDequeueOptions {
  public enum DequeueMode { BROWSE, LOCKED, REMOVE, REMOVE_NODATA }

  public enum VisibilityOption { IMMEDIATE, ON_COMMIT }

  public enum DeliveryFilter { PERSISTENT, BUFFERED, PERSISTENT_OR_BUFFERED }
}
