package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobBuilder;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class DistributedUpgrade extends JobDefinitionCreator {

  public DistributedUpgrade(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // The constructor arguments reach the builder only through this; nothing in this method reads
    // them.
    return new JobBuilder(this, logger).
        addAutoUpgradeStage(Stage.PDBSUPG).
        create();
  }

}
