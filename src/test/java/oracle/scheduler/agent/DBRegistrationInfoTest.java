/*
 * Checks how the scheduler agent gets its registration details. requestInfo fetches them over HTTP
 * from a listener started on a free port. load parses a properties-style reply into dbVersion,
 * pwdIterations and pwdDerivedKeyLength, or turns an error reply into an exception.
 */
package oracle.scheduler.agent;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.StringReader;
import org.junit.jupiter.api.Test;
import stubs.AgentRegistrationListener;

class DBRegistrationInfoTest {

  private static DBRegistrationInfo request(String dbVersion, String... pwdSettings) throws Exception {
    // Port 0 lets the system pick a free port, which is read back from the server's address;
    // finally stops the server even when the request throws.
    HttpServer db = AgentRegistrationListener.start(0, dbVersion, pwdSettings);
    try {
      return DBRegistrationInfo.requestInfo("http", "127.0.0.1", "" + db.getAddress().getPort(), 5000);
    } finally {
      db.stop(0);
    }
  }

  @Test
  void theAgentRegistersWithTheDatabaseListener() throws Exception {
    DBRegistrationInfo info = request("19.3.0.0.0", "10000", "32");
    assertEquals("19.3.0.0.0", info.dbVersion);
    assertEquals(10000, info.pwdIterations);
    assertEquals(32, info.pwdDerivedKeyLength);
    // A listener reporting version 10.2 makes the request fail with the unsupported-version
    // message.
    assertEquals("DB agent registration version is not supported for this agent",
        assertThrows(Exception.class, () -> request("10.2")).getMessage());
  }

  @Test
  void theReplyGivesPasswordSettingsOrAnError() throws Exception {
    DBRegistrationInfo info = new DBRegistrationInfo(null);
    info.load(new StringReader("DB_VERSION=21.3.0.0.0\nPWD_ITERATIONS=10000\n"));
    assertEquals(10000, info.pwdIterations);
    // The reply gave no derived key length, so 64 is used.
    assertEquals(64, info.pwdDerivedKeyLength);
    // An ERROR-NUM line makes load throw with that number in its message, and an empty reply fails
    // on the missing DB_VERSION property.
    assertEquals("Operation failed: 20001 ",
        assertThrows(Exception.class, () -> info.load(new StringReader("ERROR-MSG=bad\nERROR-NUM=20001\n"))).getMessage());
    assertEquals("Property DB_VERSION missing", assertThrows(Exception.class, () -> info.load(new StringReader(""))).getMessage());
  }
}
