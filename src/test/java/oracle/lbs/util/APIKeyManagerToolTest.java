/*
 * Runs APIKeyManager.main without arguments while capturing standard output, then sorts the
 * printed lines into keys and hashes. It checks that each printed hash is the SHA-256 hex of its
 * expected input, salted or not.
 */
package oracle.lbs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class APIKeyManagerToolTest {

  /**
   * Hex-encodes with the tool's own byteArray2Hex, so the expected and printed hashes share one
   * format.
   */
  private static String sha256(String s) throws Exception {
    return APIKeyManager.byteArray2Hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void mainPrintsNewKeysAndSaltedHashes() throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Output is captured in UTF-8 with autoflush, and the finally block restores System.out even
    // if main throws.
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      APIKeyManager.main(new String[0]);
    } finally {
      System.setOut(old);
    }
    List<String> keys = new ArrayList<String>();
    List<String> hashes = new ArrayList<String>();
    // \R matches any line break, so the parsing also works with CRLF output.
    for (String line : buf.toString("UTF-8").split("\\R")) {
      if (line.startsWith("key="))
        keys.add(line.substring(4));
      else if (line.startsWith("hash="))
        hashes.add(line.substring(5));
    }
    // Two generated keys but four hashes: the last two hashes belong to fixed inputs that are not
    // printed as keys.
    assertEquals(2, keys.size());
    assertEquals(4, hashes.size());
    // a generated key is a UUID without dashes; its hash is printed before it
    assertTrue(keys.get(0).matches("[0-9a-f]{32}"));
    assertEquals(sha256(keys.get(0)), hashes.get(0));
    // For the second key the salt "salt-123" is prepended to the key before hashing.
    assertEquals(sha256("salt-123" + keys.get(1)), hashes.get(1));
    // the salt goes before the key
    assertEquals(sha256("d5df8636a0f44abe8c793e7d1c490514"), hashes.get(2));
    assertEquals(sha256("salt-123ea1aa88683cc4086934b60af13704537"), hashes.get(3));
  }
}
