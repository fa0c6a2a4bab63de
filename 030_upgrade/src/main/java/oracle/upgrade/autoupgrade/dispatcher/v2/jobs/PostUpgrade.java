/*
 * Builds a two-stage workflow for a database that was already upgraded: the post-upgrade checks,
 * then the post-upgrade fixups, in that order. The config, job and logger go to the base class,
 * and the builder gets this creator and the logger.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobBuilder;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * The postfixups mode: the checks and fixups that follow an upgrade done before, on the upgraded
 * database.
 */
public class PostUpgrade extends JobDefinitionCreator {

  public PostUpgrade(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    return new JobBuilder(this, logger).
        addAutoUpgradeStage(Stage.POSTCHECKS).
        addAutoUpgradeStage(Stage.POSTFIXUPS).
        create();
  }
}
