/*
 * Describes an Oracle home by its path and, after initOptions has run, its release and time zone
 * file version. Until then both getters return null, and each call to initOptions sets them again
 * from the files.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Oracle home on this machine: its path, its release and the version of its time zone files.
 */
public class OracleHome
{
  private String m_home;
  private String m_version = null;
  private String m_tzVersion = null;

  public OracleHome(String home)
  {
    m_home = home;
  }

  public String getHome()
  {
    return m_home;
  }

  /**
   * Reads the release from inventory/ContentsXML/comps.xml (the VER of its first COMP) and the
   * time zone version from the highest oracore/zoneinfo/timezlrg_N.dat.
   */
  public void initOptions()
  {
    // The relative path is written with slashes and turned to the OS separator.
    File comps = new File(m_home, "inventory/ContentsXML/comps.xml".replace('/', File.separatorChar));
    if (comps.isFile())
    {
      try
      {
        // Takes the VER attribute of the first COMP element in the text, e.g. VER="12.2.0.1.0"
        // gives 12.2.0.1.0; a read error or no match leaves the version as it was.
        Matcher m = Pattern.compile("<COMP\\b[^>]*\\bVER=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(comps.toPath())));
        if (m.find())
          m_version = m.group(1);
      }
      catch (IOException e)
      {
      }
    }
    File[] zoneFiles = new File(m_home, "oracore" + File.separator + "zoneinfo").listFiles();
    // -1 marks that none was found; the numbers are compared as integers, so timezlrg_32.dat wins
    // over timezlrg_4.dat.
    int highest = -1;
    if (zoneFiles != null)
    {
      for (File f : zoneFiles)
      {
        Matcher m = Pattern.compile("timezlrg_(\\d+)\\.dat").matcher(f.getName());
        if (m.matches())
          highest = Math.max(highest, Integer.parseInt(m.group(1)));
      }
    }
    // No matching file, or no zoneinfo folder, gives null.
    m_tzVersion = highest < 0 ? null : Integer.toString(highest);
  }

  public String getVersion()
  {
    return m_version;
  }

  public String getTZVersion()
  {
    return m_tzVersion;
  }
}
