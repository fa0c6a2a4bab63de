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

public class Non20Deploy extends JobDefinitionCreator {

  public Non20Deploy(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // Computed once and used for both gates: when fast deploy applies, PRECHECKS and PREFIXUPS are
    // both left out; otherwise both are added.
    boolean notFastDeploy = !Utilities.useFastDeploy(uc, job, logger);
    // The entxt and txt forms of DD_M1 are both passed, each built from the same SID.
    logger.info(lang.entxt("DD_M1", uc.getSID()), lang.txt("DD_M1", uc.getSID()));

    // NONCDBTOPDB sits right after the restart step here, whereas NonCDB2PDBDeploy places it after
    // POSTUPGRADE.
    return new JobBuilder(this, logger).
        addDispatcherMethodIf(Constants.IS_WINDOWS, dispatcherAction::windowServicesForDeploy, false).
        addAutoUpgradeStageIf(uc.isRestoration(), Stage.GRP).
        addAutoUpgradeStage(Stage.PREUPGRADE).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PRECHECKS).
        addAutoUpgradeStageIf(notFastDeploy, Stage.PREFIXUPS).
        addAutoUpgradeStage(Stage.DRAIN).
        addAutoUpgradeStage(Stage.DBUPGRADE).
        addDispatcherMethod(dispatcherAction::restartDBInNormalModeAfterUpgradeWithDuringPFile, true).
        addAutoUpgradeStage(Stage.NONCDBTOPDB).
        addAutoUpgradeStage(Stage.POSTCHECKS).
        addAutoUpgradeStage(Stage.POSTFIXUPS).
        addAutoUpgradeStage(Stage.POSTUPGRADE).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        create();
  }
}
