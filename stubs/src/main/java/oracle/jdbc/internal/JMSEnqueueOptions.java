/* Stand-in for the maker's JDBC driver's JMS queue options (not available here): the enqueue option values. */
package oracle.jdbc.internal;

public class JMSEnqueueOptions {
  public enum VisibilityOption { IMMEDIATE, ON_COMMIT }

  public enum DeliveryMode { PERSISTENT, BUFFERED }
}
