/*
 * Holds one archive-logs entry as three plain strings: a name, an additional size and the unit of
 * that size. The constructor and setters store the text exactly as given, with no parsing or
 * checks, so the size stays text.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

/**
 * class holding values of a archive logs parameters
 * 
 */

public class ArchiveLogsDO
{
  String m_archiveLogsName;

  String m_additionalSize;

  String m_sizeUnit;

  public ArchiveLogsDO(String name, String additionalSize, String sizeUnit)
  {
    m_archiveLogsName = name;
    m_additionalSize = additionalSize;
    m_sizeUnit = sizeUnit;
  }

  public void setArchiveLogsName(String archiveLogsName)
  {
    m_archiveLogsName = archiveLogsName;
  }

  public String getArchiveLogsName()
  {
    return m_archiveLogsName;
  }

  public void setAdditionalSize(String additionalSize)
  {
    m_additionalSize = additionalSize;
  }

  public String getAdditionalSize()
  {
    return m_additionalSize;
  }

  public void setSizeUnit(String sizeUnit)
  {
    m_sizeUnit = sizeUnit;
  }

  public String getSizeUnit()
  {
    return m_sizeUnit;
  }
}
