package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobBuilder;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class ProactiveFxDeploy extends JobDefinitionCreator {

  public ProactiveFxDeploy(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // When fast deploy applies, PRECHECKS and PREFIXUPS are both skipped; POSTCHECKS is always
    // skipped by the no-op below.
    boolean notFastDeploy = !Utilities.useFastDeploy(uc, job, logger);
    logNoRestorationMsg();

    // addGenericMethod keeps a POSTCHECKS entry in the chain but binds it to an empty lambda, so
    // the stage slot exists and performs no work.
    return new JobBuilder(this, logger).
        addDispatcherMethodIf(Constants.IS_WINDOWS, dispatcherAction::windowServicesForDeploy, false).
        addAutoUpgradeStageIf(uc.isRestoration(), Stage.GRP).
        addAutoUpgradeStage(Stage.PREUPGRADE).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PRECHECKS).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PREFIXUPS).
        addAutoUpgradeStage(Stage.DRAIN).
        addAutoUpgradeStage(Stage.DBUPGRADE).
        addGenericMethod(Stage.POSTCHECKS, () -> { /* do nothing */ }, true).
        addAutoUpgradeStage(Stage.POSTFIXUPS).
        addAutoUpgradeStage(Stage.POSTUPGRADE).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        addAutoUpgradeStage(Stage.PDBSUPG).
        create();
  }
}
