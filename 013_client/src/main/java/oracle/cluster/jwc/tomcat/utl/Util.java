/*
 * Static helper for clients that attach to a container JVM and need the address of its JMX
 * connector.
 */
package oracle.cluster.jwc.tomcat.utl;

import com.sun.tools.attach.VirtualMachine;

import java.io.IOException;

/**
 * Helpers of the container's clients.
 */
public final class Util {

  /** Agent property holding the address of the JVM's local JMX connector. */
  private static final String LOCAL_CONNECTOR_ADDRESS =
      "com.sun.management.jmxremote.localConnectorAddress";

  private Util() {
  }

  /**
   * Gets the address of the local JMX connector of an attached JVM, starting the JVM's local
   * management agent when it is not running yet.
   */
  public static String getConnectorAddress(VirtualMachine vm) throws IOException {
    // An address already published by a running local agent is reused.
    String address = vm.getAgentProperties().getProperty(LOCAL_CONNECTOR_ADDRESS);
    if (address == null) {
      // Otherwise the agent is started in the target JVM, and this call returns its new address.
      address = vm.startLocalManagementAgent();
    }
    return address;
  }
}
