/*
 * Serves a temporary folder over HTTP and checks SdoIteratorFromRootServlet against a root XML
 * whose def elements hold URLs. The iterator must yield the lines of each linked file in listing
 * order. A root that lists a value that is not a URL must fail as soon as the iterator is
 * constructed.
 */
package oracle.spatial.sdovis3d.ws;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.FileHttpServer;

class SdoIteratorFromRootServletTest {

  @Test
  void theItemsOfEveryListedServletComeInListingOrder(@TempDir Path dir) throws Exception {
    // Port 0 lets the server take any free port, so base is built from the port it actually bound.
    HttpServer server = FileHttpServer.start(0, dir.toFile());
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      Files.writeString(dir.resolve("a"), "a1\na2\n");
      // The empty file b adds no items, so the expected list goes straight from a2 to c1.
      Files.writeString(dir.resolve("b"), "");
      Files.writeString(dir.resolve("c"), "c1\n");
      Files.writeString(dir.resolve("root.xml"),
          "<abc><def>" + base + "a</def><def>" + base + "b</def><def>" + base + "c</def></abc>");
      List<String> items = new ArrayList<>();
      new SdoIteratorFromRootServlet(new URL(base + "root.xml")).forEachRemaining(items::add);
      assertEquals(List.of("a1", "a2", "c1"), items);

      Files.writeString(dir.resolve("bad.xml"), "<abc><def>nota url</def></abc>");
      assertThrows(RuntimeException.class, () -> new SdoIteratorFromRootServlet(new URL(base + "bad.xml")));
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      server.stop(0);
    }
  }
}
