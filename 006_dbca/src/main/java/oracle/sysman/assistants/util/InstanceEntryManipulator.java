/*
 * Edits this home's instance lines in oratab and names the password and init files under the
 * home's dbs folder. Each edit reads the whole oratab into a list, changes it in memory and writes
 * it all back. Lines of other SIDs and comment lines stay as they were. The dbs paths are only
 * built, not checked.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The instance entries of an Oracle home: its lines SID:HOME:FLAG in the oratab file (the system
 * property ORATAB, by default /etc/oratab) and the instance files under HOME/dbs.
 */
public class InstanceEntryManipulator
{
  private String m_oracleHome;

  public InstanceEntryManipulator(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  private static File getOratab()
  {
    // The property is read on every use, so setting ORATAB changes the file for later calls.
    return new File(System.getProperty("ORATAB", "/etc/oratab"));
  }

  private String getDbsFile(String name)
  {
    return m_oracleHome + File.separator + "dbs" + File.separator + name;
  }

  /**
   * Adds or replaces the entry of the SID, pointing it at this home.
   */
  public void addEntry(String sid, String startFlag) throws InstanceAccessException
  {
    List<String> lines = readOratab();
    // Any line beginning with the SID and a colon goes, whatever home it names; e.g.
    // addEntry("orcl", "N") on home /u01/h leaves one orcl:/u01/h:N at the end, and orcl2 is
    // untouched.
    lines.removeIf(line -> line.startsWith(sid + ":"));
    lines.add(sid + ":" + m_oracleHome + ":" + startFlag);
    writeOratab(lines);
  }

  public void removeEntry(String sid) throws InstanceAccessException
  {
    List<String> lines = readOratab();
    // The file is rewritten only when a line was removed, so an unknown SID leaves it as it was,
    // even when absent.
    if (lines.removeIf(line -> line.startsWith(sid + ":")))
      writeOratab(lines);
  }

  /**
   * The registry holds instance entries on Windows only; elsewhere there is nothing to delete.
   */
  public void deleteSidFromRegistry(String sid) throws InstanceAccessException
  {
  }

  public String getPasswordFile(String sid)
  {
    // Only the path is built; e.g. SID orcl gives HOME/dbs/orapworcl whether or not the file
    // exists.
    return getDbsFile("orapw" + sid);
  }

  public String getIFile(String sid)
  {
    return getDbsFile("init" + sid + ".ora");
  }

  public void deleteIFile(String sid) throws IOException
  {
    // An absent init file is not an error.
    Files.deleteIfExists(new File(getIFile(sid)).toPath());
  }

  private List<String> readOratab() throws InstanceAccessException
  {
    try
    {
      File oratab = getOratab();
      // A missing oratab reads as empty, so the first addEntry creates it; the copy into an
      // ArrayList gives a list that removeIf and add can change.
      return oratab.exists() ? new ArrayList<String>(Files.readAllLines(oratab.toPath()))
                             : new ArrayList<String>();
    }
    catch (IOException e)
    {
      // The IOException's message becomes the new exception's message.
      throw new InstanceAccessException(e.getMessage());
    }
  }

  private void writeOratab(List<String> lines) throws InstanceAccessException
  {
    try
    {
      // Files.write replaces the whole file with the lines, each ended by the line separator.
      Files.write(getOratab().toPath(), lines);
    }
    catch (IOException e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
  }
}
