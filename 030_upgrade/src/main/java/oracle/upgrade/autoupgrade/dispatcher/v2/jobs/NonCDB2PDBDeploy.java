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

public class NonCDB2PDBDeploy extends JobDefinitionCreator {

  public NonCDB2PDBDeploy(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // A true result from useFastDeploy drops both PRECHECKS and PREFIXUPS from the chain; a false
    // result keeps both.
    boolean notFastDeploy = !Utilities.useFastDeploy(uc, job, logger);
    // Called unconditionally before the chain is built, whatever uc.isRestoration() returns.
    logNoRestorationMsg();

    // NONCDBTOPDB comes after POSTUPGRADE here, unlike Non20Deploy where it directly follows the
    // restart.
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
        addAutoUpgradeStage(Stage.NONCDBTOPDB).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        create();
  }
}
