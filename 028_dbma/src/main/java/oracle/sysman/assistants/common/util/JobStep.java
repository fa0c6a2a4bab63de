/*
 * Holds one job step for JobCmdBlkHelper.printStepsList; the name and log file are fixed at
 * construction, while setStatus can change the status later.
 */
package oracle.sysman.assistants.common.util;

/**
 * A step of a job as the job's command blocks list it: name, status and log file.
 */
public class JobStep
{
  private String m_name;
  private String m_status;
  private String m_logFile;

  public JobStep(String name, String status, String logFile)
  {
    m_name = name;
    m_status = status;
    m_logFile = logFile;
  }

  public String getName()
  {
    return m_name;
  }

  public String getStatus()
  {
    return m_status;
  }

  public void setStatus(String status)
  {
    m_status = status;
  }

  public String getLogFile()
  {
    return m_logFile;
  }
}
