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

public class NormalDeploy extends JobDefinitionCreator {

  public NormalDeploy(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // Negated so that the two conditional stages are added only when fast deploy does not apply.
    boolean notFastDeploy = !Utilities.useFastDeploy(uc, job, logger);
    // Runs before the builder, so its message is logged whether or not GRP ends up in the chain.
    logNoRestorationMsg();

    // The Windows step is added only when Constants.IS_WINDOWS is true; on other platforms the
    // chain starts at GRP or PREUPGRADE.
    return new JobBuilder(this, logger).
        addDispatcherMethodIf(Constants.IS_WINDOWS, dispatcherAction::windowServicesForDeploy, false).
        addAutoUpgradeStageIf(uc.isRestoration(), Stage.GRP).
        addAutoUpgradeStage(Stage.PREUPGRADE).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PRECHECKS).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PREFIXUPS).
        addAutoUpgradeStage(Stage.DRAIN).
        addAutoUpgradeStage(Stage.DBUPGRADE).
        addDispatcherMethod(dispatcherAction::restartDBInNormalModeAfterUpgradeWithDuringPFile, true).
        addAutoUpgradeStage(Stage.POSTCHECKS).
        addAutoUpgradeStage(Stage.POSTFIXUPS).
        addAutoUpgradeStage(Stage.POSTUPGRADE).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        create();
  }
}
