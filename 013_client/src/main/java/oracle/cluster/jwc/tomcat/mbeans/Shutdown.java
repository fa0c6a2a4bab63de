package oracle.cluster.jwc.tomcat.mbeans;

/**
 * Management interface that stops the container, registered as
 * oracle:version=18.0.0.0.0,name=Shutdown.
 */
public interface Shutdown {

  /** Stops the container and ends its process. */
  void stop();
}
