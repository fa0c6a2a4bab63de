/*
 * Builds the step list for an analyze job. A JobBuilder chains the PRECHECKS stage and then a
 * dispatcher step bound to ContextStorage.storeContext, and create() turns the chain into the
 * returned AutoUpgDefinition. When the inherited workOption is sameverpdb, the DEH_M3 message is
 * logged with the ANALYZE mode and an empty builder is returned instead, so no stage is added.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobBuilder;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.ContextStorage;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class Analyze extends JobDefinitionCreator {

  public Analyze(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    if (workOption == WorkOption.sameverpdb) {
      logger.info(lang.entxt("DEH_M3", DeployMode.ANALYZE));
      return new JobBuilder(this, logger).create();
    }
    // ContextStorage is built from the same job, config and logger, and its storeContext is added
    // to the chain only after PRECHECKS.
    ContextStorage contextStorage = new ContextStorage(job, uc, logger);
    return new JobBuilder(this, logger).
        addAutoUpgradeStage(Stage.PRECHECKS).
        addDispatcherMethod(contextStorage::storeContext, true).
        create();
  }

}
