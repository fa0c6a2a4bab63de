/*
 * Overwrites each relative node's target file in a tnsnames tree with the lines of its temporary
 * source file, on the local file system. Absolute nodes are skipped. The node list given at
 * construction is the only input, so the setters do nothing. The first IOException stops the loop,
 * is stored under the SID, and makes continueExecution return false.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.postupgrade.fssteps.IFileNode;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class IFileLocalFlusher implements Replaceable {
  private final Language lang = Language.getInstance();
  private final UpgLogger logger;
  private final String oracleSid;
  private final Map<String, Exception> exceptionMap = new HashMap<>();
  private final List<IFileNode> tnsNamesTree;

  public IFileLocalFlusher(final UpgLogger logger, final String oracleSid, final List<IFileNode> tnsNamesTree) {
    this.logger = logger;
    this.oracleSid = oracleSid;
    this.tnsNamesTree = tnsNamesTree;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean continueExecution() {
    logger.info(lang.entxt("START"));
    try {
      for (final IFileNode node : tnsNamesTree) {
        if (node.isAbsolute()) {
          continue;
        }

        final List<String> content = Files.readAllLines(node.getTmpPathSource());
        logger.info(lang.entxt("FILE_IS_CONTENT", content.size(), node.getTmpPathSource().toString()));
        // TRUNCATE_EXISTING without CREATE means the target must already exist; a missing target
        // fails with an IOException. Lines are written in UTF-8 with the platform line separator.
        Files.write(node.getTarget(), content, StandardCharsets.UTF_8, StandardOpenOption.TRUNCATE_EXISTING);

        // The target is read back only to log its line count; a 12-line source logs 12 for both
        // files when the write is complete.
        final List<String> content2 = Files.readAllLines(node.getTarget());
        logger.info(lang.entxt("FILE_IS_CONTENT", content2.size(), node.getTarget().toString()));
      }
    } catch (IOException ioe) {
      logger.warn(ioe.getMessage(), ioe);
      // Nodes after the failing one keep their old content.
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

  @Override
  public void setSource(Path source) {
  }

  @Override
  public void setTarget(Path target) {
  }
}
