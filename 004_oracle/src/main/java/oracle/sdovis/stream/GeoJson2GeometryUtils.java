/*
 * Two static readers for catalog files: one returns a file's text, the other its JSON content,
 * through one shared Jackson mapper.
 */
package oracle.sdovis.stream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Reads the files of a map catalog: a whole text file, and a GeoJSON file as plain Java values
 * (objects as maps, arrays as lists, numbers, strings, booleans).
 */
public class GeoJson2GeometryUtils
{
  /**
   * Reading with Object.class yields maps, lists and boxed values, so no mapping classes are
   * needed.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /** The content of the file, read as UTF-8. */
  public static String readFileToString(String fileName) throws IOException
  {
    // The whole file is held in memory; bytes that are not valid UTF-8 decode to replacement
    // characters instead of failing.
    return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
  }

  /** The JSON value of the file. */
  public static Object parseJSON(String fileName) throws IOException
  {
    return MAPPER.readValue(new File(fileName), Object.class);
  }
}
