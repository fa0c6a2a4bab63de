/*
 * Starts JWCContainer in a child JVM and runs the JWCChecker, JMXSwitcher and ShutdownContainer
 * clients against it, each in its own JVM on the test's class path. The java helper gives every
 * JVM the same catalina.base, JMX port and credentials file properties, plus the TLS options while
 * s_tls is set. Tests run in a fixed order because they share the container. The TLS test starts
 * and kills its own container first, the middle tests need the main container running, and the
 * last test shuts it down.
 */
package oracle.cluster.jwc.tomcat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.jwc.tomcat.JWCContainer;

/**
 * Starts the JWC container in its own JVM, then runs the three clients against it, each in its
 * own JVM as from a shell.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JWCContainerClientsTest {

  @TempDir
  static Path s_dir;

  /**
   * Started by startContainer. The last test stops it through ShutdownContainer, and stopContainer
   * kills it if it is still alive.
   */
  static Process s_container;
  static int s_httpPort;
  static int s_jmxPort;
  /** More options of the JVMs, for TLS. */
  static List<String> s_tls = new ArrayList<>();

  /**
   * Binding port 0 makes the OS choose a free port; the socket is closed so the container can bind
   * that port.
   */
  static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * catalina.base switches to tlsbase while TLS options are set, so the TLS container keeps its
   * pid file and logs apart from the main container's.
   */
  static List<String> java(String credFile, Class<?> main, String... args) {
    List<String> cmd = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        "-Dcatalina.base=" + s_dir.resolve(s_tls.isEmpty() ? "base" : "tlsbase"),
        "-Doracle.jmx.port=" + s_jmxPort, "-Doracle.jwc.crscred.file=" + s_dir.resolve(credFile)));
    cmd.addAll(s_tls);
    cmd.add(main.getName());
    cmd.addAll(Arrays.asList(args));
    return cmd;
  }

  /** Runs a client; gives its exit code and what it printed. */
  static Object[] run(String credFile, Class<?> main, String... args) throws Exception {
    // Every client writes to the same client.out, overwritten on each run, so runs must not
    // overlap.
    File out = s_dir.resolve("client.out").toFile();
    Process p = new ProcessBuilder(java(credFile, main, args)).redirectErrorStream(true)
        .redirectOutput(out).start();
    // Waits at most 60 seconds; exitValue would throw on a process still running, so this
    // assertion guards it.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    return new Object[] {p.exitValue(), new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8)};
  }

  static Process start(String base, int port) throws Exception {
    // The container takes its HTTP port as its only argument and reads the creds file.
    Process p = new ProcessBuilder(java("creds", JWCContainer.class, String.valueOf(port)))
        .redirectErrorStream(true).redirectOutput(s_dir.resolve(base + ".out").toFile()).start();
    Path pid = s_dir.resolve(base + "/temp/.jwcpid");
    // Polls every 100 ms, up to 300 times (about 30 seconds), for the pid file the container
    // writes once it has started.
    for (int i = 0; i < 300 && !Files.exists(pid); i++) {
      Thread.sleep(100);
    }
    assertTrue(Files.exists(pid), "the container did not start");
    return p;
  }

  @BeforeAll
  static void startContainer() throws Exception {
    // Both files hold the same key. creds holds the password the container uses; wrongcreds holds
    // another one for the failure case.
    Files.write(s_dir.resolve("creds"), "jwc.jwcadmin=Adm1n-pw\n".getBytes());
    Files.write(s_dir.resolve("wrongcreds"), "jwc.jwcadmin=not-it\n".getBytes());
    s_httpPort = freePort();
    s_jmxPort = freePort();
    s_container = start("base", s_httpPort);
  }

  @AfterAll
  static void stopContainer() {
    // A forced kill, in case the shutdown test did not stop the container.
    s_container.destroyForcibly();
  }

  static void keytool(String... args) throws Exception {
    // Every keytool call uses a PKCS12 store with the same password. Its output goes to
    // keytool.out, and only the exit code is checked.
    List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool",
        "-storetype", "PKCS12", "-storepass", "changeit"));
    cmd.addAll(Arrays.asList(args));
    assertEquals(0, new ProcessBuilder(cmd).directory(s_dir.toFile()).redirectErrorStream(true)
        .redirectOutput(s_dir.resolve("keytool.out").toFile()).start().waitFor());
  }

  @Test
  @Order(0)
  void checkerUsesHttpsWhenTlsIsOn() throws Exception {
    // Makes the server key, exports its certificate, and imports that certificate into the
    // truststore the clients use.
    keytool("-genkeypair", "-alias", "jwc", "-keyalg", "EC", "-keystore", "ks.p12",
        "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2");
    keytool("-exportcert", "-alias", "jwc", "-keystore", "ks.p12", "-file", "jwc.cer");
    keytool("-importcert", "-noprompt", "-alias", "jwc", "-file", "jwc.cer", "-keystore", "trust.p12");
    // Set before start, so both the TLS container and the checker get these options; reset in
    // finally so later tests run without TLS.
    s_tls = List.of("-Doracle.jwc.tls.enabled=true", "-Doracle.jwc.tls.keystore=" + s_dir.resolve("ks.p12"),
        "-Doracle.jwc.tls.keystore.password=changeit", "-Doracle.jwc.tls.truststore.password=changeit",
        "-Doracle.jwc.tls.truststore=" + s_dir.resolve("trust.p12"));
    int port = freePort();
    Process tlsContainer = start("tlsbase", port);
    try {
      Object[] r = run("creds", JWCChecker.class, "localhost", String.valueOf(port), "2");
      assertEquals(0, r[0], (String) r[1]);
    } finally {
      tlsContainer.destroyForcibly();
      s_tls = new ArrayList<>();
    }
  }

  @Test
  @Order(1)
  void checkerLogsInAsJwcadminAndFailsOnWrongPassword() throws Exception {
    assertEquals(0, run("creds", JWCChecker.class, "localhost", String.valueOf(s_httpPort), "3")[0]);
    // Same container and port, but wrongcreds supplies a different password, so the checker exits
    // with 1.
    assertEquals(1, run("wrongcreds", JWCChecker.class, "localhost", String.valueOf(s_httpPort), "1")[0]);
  }

  @Test
  @Order(2)
  void checkerReportsStartupErrors() throws Exception {
    // A startup errors log makes the checker fail and print its content after a CRS_ERROR: prefix.
    // The log is deleted in finally so later tests see a clean container.
    Path log = s_dir.resolve("base/logs/jwc-startup-errors.log");
    Files.write(log, "port in use\n".getBytes());
    try {
      Object[] r = run("creds", JWCChecker.class, "localhost", String.valueOf(s_httpPort), "1");
      assertEquals(1, r[0]);
      assertTrue(((String) r[1]).contains("CRS_ERROR:port in use"), (String) r[1]);
    } finally {
      Files.delete(log);
    }
  }

  /**
   * Connects to the container's JMX RMI registry on s_jmxPort, passing user and password as the
   * credentials array.
   */
  static JMXConnector connect(String user, String password) throws IOException {
    Map<String, Object> env = new HashMap<>();
    env.put(JMXConnector.CREDENTIALS, new String[] {user, password});
    return JMXConnectorFactory.connect(new JMXServiceURL(
        "service:jmx:rmi:///jndi/rmi://localhost:" + s_jmxPort + "/jmxrmi"), env);
  }

  @Test
  @Order(3)
  void switcherStartsAndStopsTheAuthenticatedJmxServer() throws Exception {
    // After start, the right credentials connect and a wrong password is refused with
    // SecurityException. After stop, connecting fails with IOException.
    Object[] r = run("creds", JMXSwitcher.class, "start");
    assertEquals(0, r[0], (String) r[1]);
    try (JMXConnector c = connect("jwcadmin", "Adm1n-pw")) {
      assertTrue(c.getMBeanServerConnection().getMBeanCount() > 0);
    }
    assertThrows(SecurityException.class, () -> connect("jwcadmin", "bad"));
    assertEquals(0, run("creds", JMXSwitcher.class, "stop")[0]);
    assertThrows(IOException.class, () -> connect("jwcadmin", "Adm1n-pw"));
  }

  @Test
  @Order(4)
  void shutdownStopsTheContainerAndFailsOnWrongPid() throws Exception {
    // A pid that is not the container's makes ShutdownContainer exit with 1 and a CRS_ERROR
    // message. The real pid from the pid file stops the container, and waitFor confirms the
    // process ended.
    Object[] r = run("creds", ShutdownContainer.class, "999999999");
    assertEquals(1, r[0]);
    assertTrue(((String) r[1]).startsWith("CRS_ERROR:"), (String) r[1]);
    String pid = new String(Files.readAllBytes(s_dir.resolve("base/temp/.jwcpid"))).trim();
    assertEquals(0, run("creds", ShutdownContainer.class, pid)[0]);
    assertTrue(s_container.waitFor(30, TimeUnit.SECONDS));
  }
}
