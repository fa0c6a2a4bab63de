/*
 * Starts and stops an RMI JMX connector that exposes the platform MBean server. start creates the
 * RMI registry on the configured port and then the connector server, which binds itself in that
 * registry as jmxrmi. stop undoes both steps in reverse order. Both methods are synchronized and
 * check m_server, so repeated calls do nothing.
 */
package oracle.cluster.jwc.tomcat.mbeans;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import oracle.cluster.jwc.tomcat.security.jmx.JMXLoginAuthenticator;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;

/**
 * The container's JMX connector server: RMI, at
 * service:jmx:rmi:///jndi/rmi://localhost:&lt;oracle.jmx.port&gt;/jmxrmi, and its clients log in
 * through JMXLoginAuthenticator.
 */
public class JMXServer implements JMXServerMBean {

  /** The port of the connector's RMI registry; a system property takes precedence. */
  public static final String JMX_PORT = "oracle.jmx.port";

  private Registry m_registry;

  private JMXConnectorServer m_server;

  @Override
  public synchronized void start() throws IOException {
    if (m_server != null) {
      return;
    }
    // A system property wins over jwc.properties. With neither set, parseInt throws
    // NumberFormatException.
    int port = Integer.parseInt(System.getProperty(JMX_PORT,
        JWCProperties.getInstance().getProperty(JMX_PORT)));
    Map<String, Object> env = new HashMap<>();
    // Every connecting client is authenticated by the JWC login modules.
    env.put(JMXConnectorServer.AUTHENTICATOR, new JMXLoginAuthenticator(new LoginModuleConfig()));
    // The registry is exported before the connector exists, so a failure below must unexport it.
    m_registry = LocateRegistry.createRegistry(port);
    try {
      JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
          new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"),
          env, ManagementFactory.getPlatformMBeanServer());
      server.start();
      m_server = server;
    } finally {
      // m_server is still null only when creating or starting the server failed. Unexporting then
      // frees the port, so a later start can create the registry again.
      if (m_server == null) {
        UnicastRemoteObject.unexportObject(m_registry, true);
      }
    }
  }

  @Override
  public synchronized void stop() throws IOException {
    if (m_server == null) {
      return;
    }
    m_server.stop();
    m_server = null;
    // The unexport is forced, even while calls are in progress.
    UnicastRemoteObject.unexportObject(m_registry, true);
  }
}
