/*
 * Writes a configuration whose web_proxy and data source passwords start with "!" and lets Dimmer
 * rewrite it. The new text must hold {MV}-prefixed values that ChecksumHelper.decAsc turns back
 * into the passwords without the "!". Feeding that output to a second Dimmer must find nothing to
 * rewrite. encAsc and decAsc are also checked directly for rejected input, salting and non-ASCII
 * text.
 */
package oracle.lbs.mapserver.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Passwords marked with "!" in the server's configuration file are written back protected, and
 * read back as they were given.
 */
public class DimmerPasswordsTest {

  /**
   * JUnit gives each test method a fresh folder and deletes it afterwards.
   */
  @TempDir
  Path dir;

  private static String attr(String xml, String element, String name) {
    // The \s before the attribute name keeps "password" from matching inside "jdbc_password". The
    // first element of that name with the attribute wins, and a miss fails the test, naming
    // element and attribute.
    Matcher m = Pattern.compile("<" + element + "[^>]*\\s" + name + "=\"([^\"]*)\"").matcher(xml);
    assertTrue(m.find(), element + " " + name);
    return m.group(1);
  }

  @Test
  void rewritesMarkedPasswordsProtected() throws Exception {
    Path cfg = dir.resolve("mapViewerConfig.xml");
    Files.write(cfg, ("<MapperConfig>\n"
        + "  <web_proxy host=\"proxy\" port=\"80\" user=\"u\" password=\"!s3cret\"/>\n"
        + "  <map_data_source name=\"mvdemo\" jdbc_host=\"localhost\" jdbc_user=\"scott\" jdbc_password=\"!tiger\"/>\n"
        + "</MapperConfig>\n").getBytes(StandardCharsets.UTF_8));
    Dimmer d = new Dimmer(cfg.toString());
    // startChecking runs before rewritePasswd and, for this file with two marked passwords,
    // reports more than zero.
    assertTrue(d.startChecking() > 0);
    // rewritePasswd(true) returns the rewritten configuration as text, which the test parses with
    // attr.
    String out = d.rewritePasswd(true);

    String db = attr(out, "map_data_source", "jdbc_password");
    String proxy = attr(out, "web_proxy", "password");
    // At least 32 characters, the four of "{MV}" included.
    assertTrue(db.startsWith("{MV}") && db.length() >= 32, db);
    assertFalse(out.contains("tiger") || out.contains("s3cret"), out);
    // The "!" marker is not part of the password that reads back.
    assertEquals("tiger", ChecksumHelper.decAsc(db));
    assertEquals("s3cret", ChecksumHelper.decAsc(proxy));

    // once protected, there is nothing left to rewrite
    Files.write(cfg, out.getBytes(StandardCharsets.UTF_8));
    Dimmer again = new Dimmer(cfg.toString());
    again.startChecking();
    // A file with no marked passwords left gives null instead of a text.
    assertNull(again.rewritePasswd(true));
  }

  @Test
  void clearTextIsNotTakenForAProtectedPassword() {
    // A {MV} prefix followed by text that is not hex is rejected with IllegalArgumentException,
    // not read as a password.
    assertThrows(IllegalArgumentException.class, () -> ChecksumHelper.decAsc("{MV}not-hex-text-at-all-but-long-enough"));
    // the same password protects to other texts (a new salt each time) that read back the same
    String a = ChecksumHelper.encAsc("pässwörd"), b = ChecksumHelper.encAsc("pässwörd");
    assertFalse(a.equals(b));
    // Each encoding decodes to the original, umlauts included.
    assertEquals("pässwörd", ChecksumHelper.decAsc(b));
  }
}
