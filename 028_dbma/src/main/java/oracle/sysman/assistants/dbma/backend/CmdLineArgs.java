/*
 * Stores options by name in insertion order, and a later setArg for the same name replaces the
 * earlier value. hasArg and getArg differ on empty values: after setArg("silent", "") hasArg is
 * true while getArg returns null, so flags are tested with hasArg.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.LinkedHashMap;

/**
 * The options of a run, by their command-line names (sid, oracleHome, backupLocation, ...).
 */
public class CmdLineArgs
{
  /** A dummy upgrade runs no SQL and starts no log tailing. */
  public boolean m_bDummyUpgrade = false;

  private LinkedHashMap<String, String> m_args = new LinkedHashMap<String, String>();

  public void setArg(String name, String value)
  {
    m_args.put(name, value);
  }

  /**
   * Whether the option was given, with a value or as a flag.
   */
  public boolean hasArg(String name)
  {
    return m_args.containsKey(name);
  }

  /**
   * The value of the option, or null when it was not given or is empty.
   */
  public String getArg(String name)
  {
    String value = m_args.get(name);
    return (value == null || value.length() == 0) ? null : value;
  }
}
