/*
 * Stores the given DOM node by reference, unparsed, in a final field, so it is never replaced.
 */
package oracle.lbs.dataserver;

import org.w3c.dom.Node;

/**
 * The map data server's settings: the mds_config element of the server's configuration file.
 */
public class MDSConfig {

  private final Node element;

  public MDSConfig(Node element) {
    this.element = element;
  }
}
