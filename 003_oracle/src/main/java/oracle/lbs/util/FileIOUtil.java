/*
 * Two static helpers that report failure through their return value instead of exceptions: one
 * loads a schema from the classpath as bytes, the other copies a folder tree recursively. Both log
 * a warning on I/O errors.
 */
package oracle.lbs.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * File helpers of the map server: the request schemas shipped with it, and folder copies.
 */
public class FileIOUtil
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * The bytes of a request schema (mapreq.xsd, inforeq.xsd ...) shipped beside the map server's
   * classes (oracle/lbs/mapserver/core), or null when it is not there.
   */
  public static byte[] getXSDStream(String xsdName)
  {
    // The leading slash makes the path absolute on the classpath. try-with-resources skips closing
    // a null resource, so a missing schema returns null without error.
    try (InputStream in = FileIOUtil.class.getResourceAsStream("/oracle/lbs/mapserver/core/" + xsdName))
    {
      return in == null ? null : in.readAllBytes();
    }
    catch (IOException e)
    {
      log.warning("Cannot read " + xsdName + ": " + e.getMessage());
      return null;
    }
  }

  /** Copies a folder with all it holds; false when the source is no folder or a copy fails. */
  public static boolean copyFolderTree(File src, File dst)
  {
    if (!src.isDirectory())
      return false;
    // Creates the target with any missing parents. An existing target folder is reused, and its
    // other files stay.
    if (!dst.isDirectory() && !dst.mkdirs())
      return false;
    File[] files = src.listFiles();
    // listFiles returns null on an I/O error.
    if (files == null)
      return false;
    for (File f : files)
    {
      File target = new File(dst, f.getName());
      if (f.isDirectory())
      {
        // Stops at the first failure; files already copied stay in place, so a false result can
        // leave a partial copy.
        if (!copyFolderTree(f, target))
          return false;
      }
      else
      {
        try
        {
          // Overwrites a file of the same name in the target.
          Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
          log.warning("Cannot copy " + f + ": " + e.getMessage());
          return false;
        }
      }
    }
    return true;
  }
}
