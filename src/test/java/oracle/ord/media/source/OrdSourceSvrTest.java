/*
 * Stores a 100000-byte BLOB in the database kept under the temporary folder named by
 * oracle.jdbc.h2dir, then reads it back. OrdSourceSvr.writeBlobToFile copies it to a file, and the
 * test checks both the copied bytes and the status the call reports. The system property is saved
 * before it is changed and put back after each test, so later tests see its earlier value.
 */
package oracle.ord.media.source;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sql.BLOB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class OrdSourceSvrTest {

  @TempDir
  Path dir;

  /**
   * Null means the property was unset before the test, so restore clears it, because
   * System.setProperty rejects a null value.
   */
  private String oldH2Dir;

  @AfterEach
  void restore() {
    if (oldH2Dir == null)
      System.clearProperty("oracle.jdbc.h2dir");
    else
      System.setProperty("oracle.jdbc.h2dir", oldH2Dir);
  }

  @Test
  void writesABlobOfTheDatabaseToAFile() throws Exception {
    // Read before the set below, since restore puts this value back.
    oldH2Dir = System.getProperty("oracle.jdbc.h2dir");
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
    byte[] data = new byte[100000];
    // The value i * 31 wraps modulo 256, so every byte value appears and a reordered or truncated
    // copy fails the comparison.
    for (int i = 0; i < data.length; i++)
      data[i] = (byte) (i * 31);
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:ORD", "scott", "tiger")) {
      try (Statement s = c.createStatement()) {
        s.execute("create table media (id number, content blob)");
      }
      try (PreparedStatement ps = c.prepareStatement("insert into media values (?, ?)")) {
        ps.setInt(1, 1);
        ps.setBytes(2, data);
        ps.executeUpdate();
      }
      try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select content from media where id = 1")) {
        rs.next();
        BLOB blob = new BLOB(rs.getBlob(1));
        // A one-element array serves as an out parameter: writeBlobToFile stores its status code
        // in stat[0], and that code is 0 after a successful write.
        Integer[] stat = new Integer[1];
        OrdSourceSvr.writeBlobToFile(blob, dir.toString() + "/", "clip.bin", stat);
        assertEquals(0, stat[0]);
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("clip.bin")));

        // a folder that does not exist: status 612
        OrdSourceSvr.writeBlobToFile(blob, dir.resolve("missing").toString(), "clip.bin", stat);
        assertEquals(612, stat[0]);
      }
    }
  }
}
