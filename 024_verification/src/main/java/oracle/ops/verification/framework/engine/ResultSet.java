/*
 * Collects per-node results in a Hashtable keyed by node name, creating, updating or replacing
 * each node's Result as tasks report, and then sums up failures and error text across nodes.
 */
package oracle.ops.verification.framework.engine;

import java.util.Hashtable;

import oracle.ops.verification.framework.VerificationConstants;

/** The results of a verification task, node by node. */
public class ResultSet implements VerificationConstants
{
  private final Hashtable<String, Result> m_results = new Hashtable<String, Result>();

  public Hashtable<String, Result> getResultTable()
  {
    return m_results;
  }

  public Result getResult(String node)
  {
    return m_results.get(node);
  }

  /** Sets the node's status, keeping what its result holds already. */
  public void addResult(String node, int status)
  {
    Result r = m_results.get(node);
    if (r == null)
      m_results.put(node, new Result(node, status));
    else
      r.setStatus(status);
  }

  public void addResult(String[] nodes, int status)
  {
    for (String node : nodes)
      addResult(node, status);
  }

  /**
   * Replaces any earlier result of the same node and loses its errors and lines, unlike
   * addResult(node, status).
   */
  public void addResult(Result result)
  {
    m_results.put(result.getNode(), result);
  }

  public void addErrorDescription(String node, ErrorDescription error)
  {
    // An error for a node not yet seen creates its result with STATUS_OPERATION_FAILED, so that
    // node never shows as successful.
    if (!m_results.containsKey(node))
      addResult(node, Result.STATUS_OPERATION_FAILED);
    m_results.get(node).addErrorDescription(error);
  }

  /** True when a node did not succeed or has an error. */
  public boolean anyFailure()
  {
    for (Result r : m_results.values())
      if (r.getStatus() != Result.STATUS_SUCCESSFUL || !r.getErrorDescriptions().isEmpty())
        return true;
    return false;
  }

  /** The errors of all nodes, one a line. */
  public String getAllErrorsStr()
  {
    StringBuilder sb = new StringBuilder();
    for (Result r : m_results.values())
      for (ErrorDescription e : r.getErrorDescriptions())
        sb.append(sb.length() == 0 ? "" : LSEP).append(e.getErrorMessage());
    return sb.toString();
  }
}
