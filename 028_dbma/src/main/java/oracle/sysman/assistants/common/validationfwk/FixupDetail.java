/*
 * Plain holder of one fixup's status, description and output; each field is null until its setter
 * runs, and the setters store any value as given.
 */
package oracle.sysman.assistants.common.validationfwk;

/**
 * The outcome of one fixup: its status, what it fixed and what it printed.
 */
public class FixupDetail
{
  private String m_fixupStatus;
  private String m_fixupDescription;
  private String m_fixupOutput;

  public String getFixupStatus()
  {
    return m_fixupStatus;
  }

  public void setFixupStatus(String fixupStatus)
  {
    m_fixupStatus = fixupStatus;
  }

  public String getFixupDescription()
  {
    return m_fixupDescription;
  }

  public void setFixupDescription(String fixupDescription)
  {
    m_fixupDescription = fixupDescription;
  }

  public String getFixupOutput()
  {
    return m_fixupOutput;
  }

  public void setFixupOutput(String fixupOutput)
  {
    m_fixupOutput = fixupOutput;
  }
}
