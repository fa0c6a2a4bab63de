/*
 * Holds one flashback-logs entry as three strings: a name, an additional size and the unit that
 * size is in. Nothing is parsed or validated; the constructor and setters store the text as given,
 * so a numeric size stays text.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

/**
 * The class holds the values of a flashback logs parameters
 * 
 */
public class FlashbackLogsDO
{
  String m_flashbackLogsName;

  String m_additionalSize;

  String m_sizeUnit;

  public FlashbackLogsDO(String name, String additionalSize, String sizeUnit)
  {
    m_flashbackLogsName = name;
    m_additionalSize = additionalSize;
    m_sizeUnit = sizeUnit;
  }

  public void setFlashbackLogsName(String flashbackLogsName)
  {
    m_flashbackLogsName = flashbackLogsName;
  }

  public String getFlashbackLogsName()
  {
    return m_flashbackLogsName;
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
