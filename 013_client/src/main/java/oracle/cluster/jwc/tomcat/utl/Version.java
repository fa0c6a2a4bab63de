/*
 * Fixed version string; its toString goes into the container's MBean names.
 */
package oracle.cluster.jwc.tomcat.utl;

/**
 * The container's version, as its MBean names carry it.
 */
public class Version {

  private static final String VERSION = "18.0.0.0.0";

  @Override
  public String toString() {
    return VERSION;
  }
}
