/*
 * Reads text files for callers that want only their last lines.
 */
package oracle.sysman.assistants.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * File helpers of the assistants.
 */
public class FileUtils
{
  /**
   * The last lines of the file, joined by line breaks; empty when it cannot be read.
   */
  public static String tail(String fileName, int lines)
  {
    try
    {
      // ISO-8859-1 maps every byte to one char, so decoding never fails.
      List<String> all = Files.readAllLines(new File(fileName).toPath(), StandardCharsets.ISO_8859_1);
      // The start is clamped at 0, so a file of 3 lines with lines=10 gives all 3; a negative
      // count puts the start past the end and makes subList throw.
      return String.join("\n", all.subList(Math.max(0, all.size() - lines), all.size()));
    }
    catch (IOException e)
    {
      return "";
    }
  }
}
