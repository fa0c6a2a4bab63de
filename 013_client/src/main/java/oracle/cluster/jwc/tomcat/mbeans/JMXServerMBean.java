package oracle.cluster.jwc.tomcat.mbeans;

import java.io.IOException;

/**
 * Management interface of the container's JMX connector server, registered as
 * oracle:version=&lt;Version&gt;,name=JMXServerMBean.
 */
public interface JMXServerMBean {

  /** Starts the JMX connector server. */
  void start() throws IOException;

  /** Stops the JMX connector server. */
  void stop() throws IOException;
}
