/*
 * Stand-in for the database's HTTP listener (not here) as the remote scheduler agent sees it: it
 * answers the agent's registration start, POST /remote_scheduler_agent/reg_start with the form
 * field agent_version, by the database's version and password settings as properties, or by an
 * error when the agent sends no version. Listens on this machine's loopback. The password settings
 * (PWD_ITERATIONS, PWD_KEYLEN) are those given, if any.
 * Usage: java stubs.AgentRegistrationListener <port> <database version> [<password iterations> [<key length>]]
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AgentRegistrationListener {
  public static HttpServer start(int port, String dbVersion, String... pwdSettings) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/remote_scheduler_agent/reg_start", ex -> {
      String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String agentVersion = null;
      for (String pair : form.split("&"))
        if (pair.startsWith("agent_version="))
          agentVersion = URLDecoder.decode(pair.substring(14), StandardCharsets.UTF_8);
      String reply = agentVersion == null || agentVersion.isEmpty()
          ? "ERROR-MSG=agent_version missing\n"
          : "DB_VERSION=" + dbVersion + "\n" + (pwdSettings.length > 0 ? "PWD_ITERATIONS=" + pwdSettings[0] + "\n" : "")
              + (pwdSettings.length > 1 ? "PWD_KEYLEN=" + pwdSettings[1] + "\n" : "");
      byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    start(Integer.parseInt(args[0]), args[1], java.util.Arrays.copyOfRange(args, 2, args.length));
  }
}
