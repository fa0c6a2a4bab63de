/*
 * Sets the life cycle of a non-spatial data provider. init is called once with its configured
 * properties, buildDataSet is called for each request, and destroy is called last. Only this
 * calling order is fixed here; each implementation keeps its own state between the calls.
 */
package oracle.mapviewer.share.ext;

import java.util.Hashtable;
import java.util.Properties;

/**
 * A provider of non-spatial data that the map server joins to the features of a theme by key. The
 * server creates it by class name, starts it with its configured parameters, asks it for a data
 * set with a request's parameters (and context objects), and destroys it when it stops.
 */
public interface NSDataProvider {
  /** Starts the provider; false when it cannot work. */
  boolean init(Properties params);

  /** The rows for a request; null when there are none. */
  NSDataSet buildDataSet(Hashtable params);

  void destroy();
}
