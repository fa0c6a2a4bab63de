/* Stand-in for the maker's JDBC driver's queue options (not available here): the dequeue option values. */
package oracle.jdbc.aq;

public class AQDequeueOptions {
  public enum DequeueMode { BROWSE, LOCKED, REMOVE, REMOVE_NODATA }

  public enum NavigationOption { FIRST_MESSAGE, NEXT_TRANSACTION, NEXT_MESSAGE }

  public enum VisibilityOption { IMMEDIATE, ON_COMMIT }

  public enum DeliveryFilter { PERSISTENT, BUFFERED, PERSISTENT_OR_BUFFERED }
}
