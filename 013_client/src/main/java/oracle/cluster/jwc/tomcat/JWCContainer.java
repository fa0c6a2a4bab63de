/*
 * Starts the JWC web container as a standalone process and reports the outcome through files under
 * catalina.base. main first deletes the old pid file and startup log, then configures and starts
 * Tomcat. Any failure there is written to the startup log, Tomcat is stopped and the exception is
 * rethrown. After a good start, main registers the JMX and Shutdown MBeans and writes the pid file
 * last, so its presence means the container is up. It then blocks until the server stops; secure
 * wires the JAAS login into the single /jwc context.
 */
package oracle.cluster.jwc.tomcat;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.security.auth.login.Configuration;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.realm.JAASRealm;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.LoginConfig;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;

import oracle.cluster.jwc.tomcat.mbeans.JMXServer;
import oracle.cluster.jwc.tomcat.mbeans.JMXServerMBean;
import oracle.cluster.jwc.tomcat.mbeans.Shutdown;
import oracle.cluster.jwc.tomcat.security.JWCRoles;
import oracle.cluster.jwc.tomcat.security.OracleRolePrincipal;
import oracle.cluster.jwc.tomcat.security.OracleUserPrincipal;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;
import oracle.cluster.jwc.tomcat.utl.Version;
import oracle.cluster.jwccred.tls.TLSConfiguration;

/**
 * The JWC container: an embedded Tomcat under ${catalina.base} that serves /jwc/check behind
 * Basic authentication through the JWC login modules (over HTTPS when TLS is enabled), writes its process ID to
 * ${catalina.base}/temp/.jwcpid and registers the JMXServerMBean and Shutdown MBeans.
 * Usage: JWCContainer &lt;port&gt;
 */
public final class JWCContainer {

  private static final String STARTUP_LOG_FILE = "oracle.jwc.lifecycle.start.log.fileName";

  private JWCContainer() {
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.out.println("Usage: JWCContainer <port>");
      System.exit(1);
    }
    // catalina.base must be set; without it Paths.get fails with NullPointerException before
    // anything is written.
    Path base = Paths.get(System.getProperty("catalina.base")).toAbsolutePath();
    // A stale pid file from an earlier run is removed before startup, so the file appears only
    // once this process is ready.
    Files.deleteIfExists(Files.createDirectories(base.resolve("temp")).resolve(".jwcpid"));
    // The log's name comes from jwc.properties and must be set there.
    Path startLog = Files.createDirectories(base.resolve("logs")).resolve(
        JWCProperties.getInstance().getProperty(STARTUP_LOG_FILE));
    // Deleted so that a startup log present afterwards always holds this run's failure.
    Files.deleteIfExists(startLog);

    Tomcat tomcat = new Tomcat();
    try {
      tomcat.setBaseDir(base.toString());
      // A port that is not a number throws here, inside the try, so that failure also ends up in
      // the startup log.
      tomcat.setPort(Integer.parseInt(args[0]));
      // getConnector builds the default connector from the port set above, so setPort must come
      // first.
      Connector connector = tomcat.getConnector();
      TLSConfiguration tls = TLSConfiguration.getInstance();
      if (tls.isHTTPTLSEnabled()) {
        connector.setScheme("https");
        connector.setSecure(true);
        connector.setProperty("SSLEnabled", "true");
        SSLHostConfig host = new SSLHostConfig();
        // UNDEFINED lets Tomcat take the key type from the key store itself.
        SSLHostConfigCertificate cert =
            new SSLHostConfigCertificate(host, SSLHostConfigCertificate.Type.UNDEFINED);
        cert.setCertificateKeystoreFile(tls.getKeyStorePath());
        cert.setCertificateKeystorePassword(tls.getKeyStorePassword());
        host.addCertificate(cert);
        connector.addSslHostConfig(host);
      }
      // Serves from the base directory, and only the servlet below is mapped.
      Context ctx = tomcat.addContext("/jwc", base.toString());
      Tomcat.addServlet(ctx, "check", new HttpServlet() {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
          resp.setContentType("text/plain");
          resp.getWriter().println("JWC container " + new Version() + " is up");
        }
      });
      ctx.addServletMappingDecoded("/check", "check");
      // Security is set up before start, so no request is served without the constraint.
      secure(ctx, new LoginModuleConfig().getConfiguration());
      tomcat.start();
      // A connector that did not reach STARTED counts as a failed start and goes to the catch
      // below.
      if (tomcat.getConnector().getState() != LifecycleState.STARTED) {
        throw new IOException("The HTTP connector on port " + args[0] + " did not start");
      }
    } catch (Exception e) {
      // Only the exception's toString is logged, and PrintWriter replaces any file of that name.
      try (PrintWriter out = new PrintWriter(startLog.toFile())) {
        out.println(e);
      }
      tomcat.stop();
      throw e;
    }

    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    String version = new Version().toString();
    // The JMX connector server is only registered here, not started; clients start it through its
    // MBean.
    mbs.registerMBean(new StandardMBean(new JMXServer(), JMXServerMBean.class),
        new ObjectName("oracle:version=" + version + ",name=JMXServerMBean"));
    // stop runs in its own thread, so the JMX call can return to its caller before Tomcat stops
    // and the process exits.
    Shutdown shutdown = () -> new Thread(() -> {
      try {
        tomcat.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
      System.exit(0);
    }).start();
    mbs.registerMBean(new StandardMBean(shutdown, Shutdown.class),
        new ObjectName("oracle:version=" + version + ",name=Shutdown"));

    // Written last, after the MBeans exist, so a client that sees the pid can also find them.
    Files.write(base.resolve("temp").resolve(".jwcpid"),
        String.valueOf(ProcessHandle.current().pid()).getBytes());
    // Keeps the main thread, and so the process, alive until the server stops.
    tomcat.getServer().await();
  }

  /** Puts the whole context behind Basic authentication by the JWCLoginModule of JAAS. */
  private static void secure(Context ctx, Configuration jaas) {
    JAASRealm realm = new JAASRealm() {
      @Override
      protected Configuration getConfig() {
        // The realm uses this Configuration instead of the JVM-wide JAAS configuration.
        return jaas;
      }
    };
    // Selects the login module entry in that configuration by its name.
    realm.setAppName(LoginModuleConfig.LOGIN_MODULE);
    // These class names tell the realm which principals of the logged-in Subject are the user and
    // which are roles.
    realm.setUserClassNames(OracleUserPrincipal.class.getName());
    realm.setRoleClassNames(OracleRolePrincipal.class.getName());
    ctx.setRealm(realm);

    SecurityConstraint constraint = new SecurityConstraint();
    SecurityCollection all = new SecurityCollection();
    all.addPatternDecoded("/*");
    constraint.addCollection(all);
    // Each JWCRoles value is both declared and allowed, so a user holding any one of them passes.
    for (JWCRoles role : JWCRoles.values()) {
      ctx.addSecurityRole(role.name());
      constraint.addAuthRole(role.name());
    }
    ctx.addConstraint(constraint);
    ctx.setLoginConfig(new LoginConfig("BASIC", "JWC", null, null));
    // The valve carries out the Basic login that the constraint and the login config require.
    ctx.getPipeline().addValve(new BasicAuthenticator());
  }
}
