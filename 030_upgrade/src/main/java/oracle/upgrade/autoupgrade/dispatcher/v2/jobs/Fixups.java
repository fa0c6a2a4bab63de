package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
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

public class Fixups extends JobDefinitionCreator {

  public Fixups(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    if (workOption == WorkOption.sameverpdb) {
      logger.info(lang.entxt("DEH_M3", DeployMode.FIXUPS));
      return new JobBuilder(this, logger).create();
    }

    ContextStorage contextStorage = new ContextStorage(job, uc, logger);

    // The removal step is added before both stages and storeContext after PREFIXUPS, so the chain
    // clears successful_fixups ahead of the checks and stores context only once the fixups stage
    // is in place.
    return new JobBuilder(this, logger).
        addDispatcherMethod(() -> dispatcherAction.removeJobContext(ContextValues.successful_fixups), true).
        addAutoUpgradeStage(Stage.PRECHECKS).
        addAutoUpgradeStage(Stage.PREFIXUPS).
        addDispatcherMethod(contextStorage::storeContext, true).
        create();
  }

}
