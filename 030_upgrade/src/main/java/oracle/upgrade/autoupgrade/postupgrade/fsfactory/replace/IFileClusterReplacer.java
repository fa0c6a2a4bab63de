/*
 * Copies each relative node of a tnsnames tree from its temporary source to its target on the
 * instance's host through ClusterwareUtils. The node list given at construction is the only input,
 * so setSource and setTarget do nothing. An empty list copies nothing and returns true. The first
 * IOException stops the loop and is recorded under the SID.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.fssteps.IFileNode;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.rac.ClusterwareUtils;

public class IFileClusterReplacer implements Replaceable {
  private final Language lang = Language.getInstance();
  private final UpgLogger logger;
  private final String oracleSid;
  private final Map<String, Exception> exceptionMap = new HashMap<>();
  private final List<IFileNode> tnsNamesTree;
  private final Instance instance;

  public IFileClusterReplacer(final UpgLogger logger, final String oracleSid, final List<IFileNode> tnsNamesTree, final Instance instance) {
    this.logger = logger;
    this.oracleSid = oracleSid;
    this.tnsNamesTree = tnsNamesTree;
    this.instance = instance;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean continueExecution() {
    logger.info(lang.entxt("START"));
    try {
      for (final IFileNode node : tnsNamesTree) {
        // Absolute nodes are skipped and never copied.
        if (node.isAbsolute()) {
          continue;
        }
        logger.info(lang.entxt("CR_M1", node.getTarget().toString(), node.getTmpPathSource().toString(), instance.getHostName()));
        // Each copy is logged before and after, so the log shows which node was in progress if a
        // copy fails.
        ClusterwareUtils.copyTo(node.getTmpPathSource().toString(), node.getTarget().toString(), instance.getHostName(), logger);
        logger.info(lang.entxt("CR_M2", instance.getHostName()));
      }
    } catch (IOException ioe) {
      logger.warn(ioe.getMessage(), ioe);
      // Nodes after the failing one are not copied; only the first failure is kept.
      exceptionMap.put(oracleSid, ioe);
      return false;
    }
    logger.info(lang.entxt("END"));
    return true;
  }

  @Override
  public Map<String, Exception> exceptions() {
    return exceptionMap;
  }

  /**
   * Paths come from each node, so both setters are ignored.
   */
  @Override
  public void setSource(Path source) {
  }

  @Override
  public void setTarget(Path target) {
  }
}
