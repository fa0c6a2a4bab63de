/*
 * Stand-in for the hosts that the backup library installers (008, 009) talk to, on this
 * machine's loopback: an object store (accounts under /v1/<account>, containers with a storage
 * class and a lifecycle policy, basic authentication), the backup appliance (its database through
 * the JDBC stand-in, and its library download under /ra, digest authentication), and the default
 * library download under /lib. HTTPS with -keystore. Containers are kept in memory.
 *
 *   java -cp "$CP" oracle.backup.standin.BackupHosts [-port 0] [-keystore f.p12 -storepass pw]
 *       [-opcuser u -opcpass pw] [-rauser u -rapass pw -raservice svc]
 */
package oracle.backup.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class BackupHosts {
  private static final String REALM = "backup";

  /** A container: its storage class and its lifecycle policy (JSON), or null. */
  static final class Container {
    String storageClass;
    String lifecycle;
  }

  private final Map<String, String> options;
  private final Map<String, Map<String, Container>> accounts = new HashMap<>();
  private final HttpServer server;
  private final String nonce;

  public BackupHosts(Map<String, String> options) throws IOException, GeneralSecurityException {
    this.options = options;
    InetSocketAddress addr = new InetSocketAddress(InetAddress.getLoopbackAddress(),
        Integer.parseInt(options.getOrDefault("-port", "0")));
    if (options.containsKey("-keystore")) {
      char[] pw = options.get("-storepass").toCharArray();
      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (InputStream in = new java.io.FileInputStream(options.get("-keystore"))) {
        ks.load(in, pw);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, pw);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      HttpsServer https = HttpsServer.create(addr, 0);
      https.setHttpsConfigurator(new HttpsConfigurator(ctx));
      server = https;
    } else {
      server = HttpServer.create(addr, 0);
    }
    byte[] n = new byte[16];
    new SecureRandom().nextBytes(n);
    nonce = hex(n);
    server.createContext("/v1/", this::objectStore).setAuthenticator(new BasicAuthenticator(REALM) {
      @Override
      public boolean checkCredentials(String user, String password) {
        return user.equals(options.get("-opcuser")) && password.equals(options.get("-opcpass"));
      }
    });
    server.createContext("/ra/", this::applianceDownload);
    server.createContext("/lib/", ex -> library(ex, "/lib/"));
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** http(s)://127.0.0.1:port */
  public String getUrl() {
    return (server instanceof HttpsServer ? "https" : "http") + "://"
        + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
  }

  /** Creates the appliance's database account, verifier and URL function (H2 via the JDBC stand-in). */
  public void setUpApplianceDatabase() throws SQLException {
    String user = options.get("-rauser");
    String url = getUrl() + "/ra";
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1/"
        + options.get("-raservice"), user, options.get("-rapass"));
        Statement s = c.createStatement()) {
      s.execute("CREATE CONSTANT IF NOT EXISTS DBMS_RAI_VERIFIER VALUE 1");
      s.execute("DROP ALIAS IF EXISTS DBMS_RAI_URL");
      s.execute("CREATE ALIAS DBMS_RAI_URL AS 'String url(String client, int level) { return \""
          + url + "\"; }'");
    }
  }

  private void objectStore(HttpExchange ex) throws IOException {
    URI uri = ex.getRequestURI();
    String[] path = uri.getPath().substring("/v1/".length()).split("/", 2);
    String query = uri.getQuery() == null ? "" : uri.getQuery();
    String method = ex.getRequestMethod();
    synchronized (accounts) {
      Map<String, Container> containers = accounts.computeIfAbsent(path[0], a -> new TreeMap<>());
      String name = path.length > 1 ? path[1].replaceFirst("/$", "") : "";
      if (name.isEmpty()) {
        if (!method.equals("GET")) {
          send(ex, 405, "");
          return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<account name=\"")
            .append(path[0]).append("\">");
        Matcher limit = Pattern.compile("(^|&)limit=(\\d+)").matcher(query);
        int max = limit.find() ? Integer.parseInt(limit.group(2)) : Integer.MAX_VALUE;
        for (String c : containers.keySet())
          if (max-- > 0)
            xml.append("<container><name>").append(c).append("</name></container>");
        send(ex, 200, xml.append("</account>\n").toString());
        return;
      }
      // An object path is answered with 404 because objects are not kept here, whereas a real
      // object store stores and serves them; for the same reason, a container GET below always
      // lists no objects.
      if (name.contains("/")) {
        send(ex, 404, "Object not found");
        return;
      }
      Container c = containers.get(name);
      boolean lifecycle = query.equals("lifecycle");
      switch (method) {
        case "HEAD":
          if (c == null) {
            send(ex, 404, null);
            return;
          }
          // HEAD reports only the storage class and a policy flag, not the object count and bytes
          // used that a real object store gives for a container.
          ex.getResponseHeaders().add("X-Storage-Class", c.storageClass);
          if (c.lifecycle != null)
            ex.getResponseHeaders().add("X-Container-Policies-Enabled", "Tiering");
          send(ex, 204, null);
          return;
        case "GET":
          if (c == null || (lifecycle && c.lifecycle == null))
            send(ex, 404, lifecycle ? "No lifecycle policy" : "Container not found");
          else if (lifecycle)
            send(ex, 200, c.lifecycle);
          else
            send(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<container name=\"" + name + "\"/>\n");
          return;
        case "PUT":
          String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
          String storageClass = ex.getRequestHeaders().getFirst("X-Storage-Class");
          boolean created = c == null;
          if (created) {
            c = new Container();
            c.storageClass = storageClass == null ? "Standard" : storageClass;
            containers.put(name, c);
          }
          if (lifecycle)
            c.lifecycle = body;
          send(ex, created ? 201 : 202, "");
          return;
        default:
          send(ex, 405, "");
      }
    }
  }

  /** The appliance's library download, behind digest authentication (SHA-256). */
  private void applianceDownload(HttpExchange ex) throws IOException {
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Digest ") || !digestMatches(ex, auth.substring(7))) {
      ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"" + REALM + "\", qop=\"auth\", "
          + "algorithm=SHA-256, nonce=\"" + nonce + "\"");
      send(ex, 401, "Unauthorized");
      return;
    }
    library(ex, "/ra/orssv/");
  }

  private boolean digestMatches(HttpExchange ex, String header) {
    Map<String, String> f = new HashMap<>();
    Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(header);
    while (m.find())
      f.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
    String user = options.get("-rauser");
    if (user == null || !user.equalsIgnoreCase(f.get("username")) || !nonce.equals(f.get("nonce")))
      return false;
    String ha1 = sha256(f.get("username") + ":" + REALM + ":" + options.get("-rapass"));
    String ha2 = sha256(ex.getRequestMethod() + ":" + f.get("uri"));
    String expected = sha256(ha1 + ":" + nonce + ":" + f.get("nc") + ":" + f.get("cnonce") + ":"
        + f.get("qop") + ":" + ha2);
    return expected.equals(f.get("response"));
  }

  /** Serves <prefix><platform>/<library file>: a stand-in library, text naming what it is. */
  private void library(HttpExchange ex, String prefix) throws IOException {
    String path = ex.getRequestURI().getPath();
    if (!ex.getRequestMethod().equals("GET") || !path.startsWith(prefix)
        || !path.substring(prefix.length()).matches("[\\w]+/(lib\\w+\\.so|ora\\w+\\.dll)")) {
      send(ex, 404, "Not found");
      return;
    }
    send(ex, 200, "stand-in backup library " + path.substring(prefix.length()) + "\n");
  }

  private static void send(HttpExchange ex, int code, String body) throws IOException {
    byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    ex.sendResponseHeaders(code, body == null || b.length == 0 ? -1 : b.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(b);
    }
  }

  private static String sha256(String s) {
    try {
      return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] b) {
    StringBuilder s = new StringBuilder();
    for (byte x : b)
      s.append(String.format("%02x", x));
    return s.toString();
  }

  public static void main(String[] args) throws Exception {
    Map<String, String> options = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2)
      options.put(args[i].toLowerCase(), args[i + 1]);
    BackupHosts hosts = new BackupHosts(options);
    if (options.containsKey("-raservice"))
      hosts.setUpApplianceDatabase();
    hosts.start();
    System.out.println("Backup hosts stand-in at " + hosts.getUrl());
  }
}
