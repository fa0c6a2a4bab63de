/*
 * Plain holder of a group's status string, which is null until set, and the list of its tasks'
 * results, which is returned live and replaced whole by setTaskResults.
 */
package oracle.sysman.assistants.common.validationfwk;

import java.util.ArrayList;

/**
 * The result of a group of checks: its overall status and each check's result.
 */
public class ValidationTaskGroupResult
{
  private String m_status;
  private ArrayList m_taskResults = new ArrayList();

  public String getStatus()
  {
    return m_status;
  }

  public void setStatus(String status)
  {
    m_status = status;
  }

  public ArrayList getTaskResults()
  {
    return m_taskResults;
  }

  public void setTaskResults(ArrayList taskResults)
  {
    m_taskResults = taskResults;
  }
}
