package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobBuilder;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class UnplugRelocate extends JobDefinitionCreator {

  public UnplugRelocate(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // One non-CDB clone switches the whole job to NONCDBTOPDB. For example, with two clones of
    // which one is a non-CDB, plugStage is NONCDBTOPDB; with an empty list anyMatch is false and
    // UNPLUGWORK is used.
    boolean isNonCDB = uc.getClonedDBs().stream().anyMatch(ClonedDB::isNonCDB);
    Stage plugStage = isNonCDB ? Stage.NONCDBTOPDB : Stage.UNPLUGWORK;
    // REFRESHPDB is added when at least one clone's link is not clone-only; with all clones
    // clone-only, or an empty list, it is skipped.
    boolean includeRefreshStage = uc.getClonedDBs().stream().anyMatch(clone -> !clone.getDbLink().isCloneOnly());

    // openPdbsAndImportKeys is added after cloning and any refresh, and before DBUPGRADE.
    return new JobBuilder(this, logger).
        addAutoUpgradeStage(Stage.PREUPGRADE).
        addAutoUpgradeStage(Stage.DRAIN).
        addAutoUpgradeStage(Stage.CLONEPDB).
        addAutoUpgradeStageIf(includeRefreshStage, Stage.REFRESHPDB).
        addDispatcherMethod(dispatcherAction::openPdbsAndImportKeys, true).
        addAutoUpgradeStage(Stage.DBUPGRADE).
        addAutoUpgradeStage(plugStage).
        addAutoUpgradeStage(Stage.POSTCHECKS).
        addAutoUpgradeStage(Stage.POSTFIXUPS).
        addAutoUpgradeStage(Stage.POSTUPGRADE).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        create();
  }
}
