/*
 * Stand-in for a web server of a host that is not here: serves the files of a folder over HTTP on
 * this machine's loopback. Usage: java stubs.FileHttpServer <port> <folder>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileHttpServer {
  public static HttpServer start(int port, File folder) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", ex -> {
      File f = new File(folder, ex.getRequestURI().getPath()).getCanonicalFile();
      boolean ok = f.isFile() && f.getPath().startsWith(folder.getCanonicalPath());
      byte[] body = ok ? Files.readAllBytes(f.toPath()) : "not found\n".getBytes();
      ex.sendResponseHeaders(ok ? 200 : 404, body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    start(Integer.parseInt(args[0]), new File(args[1]));
  }
}
