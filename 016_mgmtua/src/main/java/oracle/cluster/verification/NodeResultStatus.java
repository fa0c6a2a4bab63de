/*
 * The three ways a node collection can end; CollectionResult's factories set only SUCCESSFUL or
 * FAILED.
 */
package oracle.cluster.verification;

/** How a collection on a node ended. */
public enum NodeResultStatus
{
  SUCCESSFUL, FAILED, OPERATION_FAILED
}
