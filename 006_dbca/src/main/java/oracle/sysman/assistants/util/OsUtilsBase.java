/*
 * Gives the shared OsUtils and static helpers for unique file names, the Oracle base of a home and
 * file permissions, using java.io and java.nio only. getOsUtils creates the instance on first use
 * and returns the same one after that.
 */
package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The OsUtils of this machine, with the static helpers shared by the assistants.
 */
public class OsUtilsBase implements OsUtils
{
  /**
   * Set once under the lock of getOsUtils, so two threads always get the same instance.
   */
  private static OsUtils s_osUtils = null;

  public static synchronized OsUtils getOsUtils()
  {
    if (s_osUtils == null)
      s_osUtils = new OsUtilsBase();
    return s_osUtils;
  }

  public static boolean isWindows()
  {
    // A backslash separator is taken to mean Windows.
    return File.separatorChar == '\\';
  }

  /**
   * The file itself when it does not exist yet, else the first of file_start, file_start+1, ...
   * that does not exist.
   */
  public static File getUniqueFile(String file, int start, boolean create)
  {
    File unique = new File(file);
    // E.g. file log with start 1: if log and log_1 exist, log_2 is returned; the suffix goes after
    // the full name, so a.txt becomes a.txt_1.
    for (int i = start; unique.exists(); i++)
      unique = new File(file + "_" + i);
    if (create)
    {
      try
      {
        // A failed creation is ignored, and the name is returned either way.
        unique.createNewFile();
      }
      catch (IOException e)
      {
      }
    }
    return unique;
  }

  /**
   * The base recorded for the home in its install/orabasetab (home:base:...), else ORACLE_BASE
   * from the system properties or the environment, else the home itself.
   */
  public String getOracleBase(String oracleHome, boolean useCache)
  {
    File tab = new File(oracleHome, "install" + File.separator + "orabasetab");
    if (tab.isFile())
    {
      try (BufferedReader reader = new BufferedReader(new FileReader(tab)))
      {
        String line;
        while ((line = reader.readLine()) != null)
        {
          String[] fields = line.split(":");
          // Comment lines and lines without a non-empty second field are skipped, and the first
          // usable line wins; e.g. /u01/h:/u01/base:N gives /u01/base.
          if (!line.startsWith("#") && fields.length > 1 && fields[1].length() > 0)
            return fields[1];
        }
      }
      catch (IOException e)
      {
      }
    }
    // A system property wins over the environment variable, and an empty value counts as unset.
    String base = System.getProperty("ORACLE_BASE", System.getenv("ORACLE_BASE"));
    return (base != null && base.length() > 0) ? base : oracleHome;
  }

  public void setAdminPermissions(String path)
  {
    File file = new File(path);
    // Reading is first taken from everyone, then read and write are granted to the owner only.
    file.setReadable(false, false);
    file.setReadable(true, true);
    file.setWritable(true, true);
  }

  public boolean deleteFile(String file)
  {
    // A null name gives false instead of throwing.
    return file != null && new File(file).delete();
  }

  public void copyFile(String source, String target) throws IOException
  {
    Files.copy(new File(source).toPath(), new File(target).toPath(),
               StandardCopyOption.REPLACE_EXISTING);
  }

  public void recDelete(File file)
  {
    // listFiles is null for a plain file, which ends the recursion; children are deleted before
    // their folder, since a folder that still holds files cannot be deleted.
    File[] children = file.listFiles();
    if (children != null)
      for (File child : children)
        recDelete(child);
    file.delete();
  }
}
