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

public class UnplugPlugDeploy extends JobDefinitionCreator {

  public UnplugPlugDeploy(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // A true result from useFastDeploy removes both PRECHECKS and PREFIXUPS; a false result keeps
    // both in the chain.
    boolean notFastDeploy = !Utilities.useFastDeploy(uc, job, logger);

    // UNPLUGWORK is placed after the restart step, so it follows DBUPGRADE and precedes every
    // post-upgrade stage.
    return new JobBuilder(this, logger).
        addDispatcherMethodIf(Constants.IS_WINDOWS, dispatcherAction::windowServicesForDeploy, false).
        addAutoUpgradeStage(Stage.PREUPGRADE).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PRECHECKS).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PREFIXUPS).
        addAutoUpgradeStage(Stage.DRAIN).
        addAutoUpgradeStage(Stage.DBUPGRADE).
        addDispatcherMethod(dispatcherAction::restartDBInNormalModeAfterUpgradeWithDuringPFile, true).
        addAutoUpgradeStage(Stage.UNPLUGWORK).
        addAutoUpgradeStage(Stage.POSTCHECKS).
        addAutoUpgradeStage(Stage.POSTFIXUPS).
        addAutoUpgradeStage(Stage.POSTUPGRADE).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        create();

  }
}
