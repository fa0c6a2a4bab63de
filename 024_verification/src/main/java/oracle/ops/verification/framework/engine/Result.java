/*
 * Holds one node's outcome and can change after it is created: ResultSet and GlobalExecution set
 * its status, add lines and errors, and attach execution details. The getters hand out the live
 * collections, so changes made by callers land in the result.
 */
package oracle.ops.verification.framework.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The outcome of a verification task on one node: a status (STATUS_SUCCESSFUL, STATUS_FAILED when
 * the task could not run, STATUS_OPERATION_FAILED when the check itself failed), the lines the
 * task gave back and the errors found.
 */
public class Result
{
  public static final int STATUS_SUCCESSFUL = 1;
  public static final int STATUS_FAILED = 2;
  public static final int STATUS_OPERATION_FAILED = 3;

  private final String m_node;
  private int m_status;
  /**
   * A Vector, so its additions are synchronized.
   */
  private final Vector<Object> m_resultInfo = new Vector<Object>();
  private final List<ErrorDescription> m_errors = new ArrayList<ErrorDescription>();
  /**
   * Null until setExecutionDetails is called; GlobalExecution sets it with the command, node, exit
   * code and output.
   */
  private String m_executionDetails;

  public Result(String node, int status)
  {
    m_node = node;
    m_status = status;
  }

  public String getNode()
  {
    return m_node;
  }

  public int getStatus()
  {
    return m_status;
  }

  public void setStatus(int status)
  {
    m_status = status;
  }

  public Vector<Object> getResultInfoSet()
  {
    return m_resultInfo;
  }

  public void addResultInfo(Object info)
  {
    m_resultInfo.add(info);
  }

  public void addErrorDescription(ErrorDescription error)
  {
    m_errors.add(error);
  }

  public List<ErrorDescription> getErrorDescriptions()
  {
    return m_errors;
  }

  /** What was run on the node and how it ended, for error messages. */
  public String getExecutionDetails()
  {
    return m_executionDetails;
  }

  public void setExecutionDetails(String details)
  {
    m_executionDetails = details;
  }
}
