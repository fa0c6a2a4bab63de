/*
 * Holds an upgrade's options as mutable fields that DBUpgrade and the checks set, and renders them
 * for the check report. extractInformation emits one self-closing Option element per non-null
 * field, in a fixed order. It escapes each value so it stays a valid attribute. getInfoTaskID
 * names this block in the report.
 */
package oracle.sysman.assistants.dbma.dbux;

/**
 * The options of an upgrade, as given and as the checks found them (time zone versions).
 */
public class DBUpgradeOptions
{
  private String m_oracleBase;
  private String m_diagnosticDest;
  private String m_backupLocation;
  /**
   * The class has no getters for the time zone versions; they reach only the report, through
   * extractInformation.
   */
  private String m_oldTimezoneVersion;
  private String m_newTimezoneVersion;
  /**
   * Off unless set; DBUpgrade turns it on only when upgradeTimezone is true.
   */
  private boolean m_upgradeTimezone = false;

  public String getOracleBase()
  {
    return m_oracleBase;
  }

  public void setOracleBase(String oracleBase)
  {
    m_oracleBase = oracleBase;
  }

  public String getDiagnosticDest()
  {
    return m_diagnosticDest;
  }

  public void setDiagnosticDest(String diagnosticDest)
  {
    m_diagnosticDest = diagnosticDest;
  }

  public String getBackupLocation()
  {
    return m_backupLocation;
  }

  public void setBackupLocation(String backupLocation)
  {
    m_backupLocation = backupLocation;
  }

  public void setOldTimezoneVersion(String version)
  {
    m_oldTimezoneVersion = version;
  }

  public void setNewTimezoneVersion(String version)
  {
    m_newTimezoneVersion = version;
  }

  public void setUpgradeTimezone(boolean upgradeTimezone)
  {
    m_upgradeTimezone = upgradeTimezone;
  }

  public boolean isUpgradeTimezone()
  {
    return m_upgradeTimezone;
  }

  /**
   * The name of the information these options give to the check report.
   */
  public String getInfoTaskID()
  {
    return "DBUpgradeOptions";
  }

  /**
   * The options as Option elements of the check report.
   */
  public String extractInformation(Object context)
  {
    // upgradeTimezone is always emitted, as true or false; the other five options appear only when
    // set.
    String[][] options = { { "oracleBase", m_oracleBase }, { "diagnosticDest", m_diagnosticDest },
                           { "backupLocation", m_backupLocation }, { "oldTimezoneVersion", m_oldTimezoneVersion },
                           { "newTimezoneVersion", m_newTimezoneVersion },
                           { "upgradeTimezone", Boolean.toString(m_upgradeTimezone) } };
    StringBuilder info = new StringBuilder();
    for (String[] option : options)
    {
      if (option[1] != null)
        info.append("<Option name=\"").append(option[0]).append("\" value=\"")
            .append(option[1].replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
            .append("\"/>");
    }
    return info.toString();
  }
}
