package oracle.sdovis.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Static helpers of the rendering engine: files, strings, database versions and geometries.
 */
public class Util {

  /**
   * Returns the whole content of the named file.
   */
  public static byte[] readFile(String fileName) throws IOException {
    return Files.readAllBytes(Paths.get(fileName));
  }
}
