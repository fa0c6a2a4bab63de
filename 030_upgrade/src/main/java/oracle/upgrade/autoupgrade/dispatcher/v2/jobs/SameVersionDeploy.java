package oracle.upgrade.autoupgrade.dispatcher.v2.jobs;

import java.io.IOException;

import oracle.upgrade.autoupgrade.dbchecks.PFileActions;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.AutoUpgDefinition;
import oracle.upgrade.autoupgrade.dispatcher.v2.def.JobDefinitionCreator;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobBuilder;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1318;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class SameVersionDeploy extends JobDefinitionCreator {

  public SameVersionDeploy(UpgradeConfig uc, Job job, UpgLogger logger) {
    super(uc, job, logger);
  }

  @Override
  public AutoUpgDefinition getDefinition() {
    // generatePFiles is bound to this instance, so it reads the uc and logger passed to the
    // constructor when the step runs.
    return new JobBuilder(this, logger).
        addDispatcherMethodIf(Constants.IS_WINDOWS, dispatcherAction::windowServicesForDeploy, false).
        addDispatcherMethod(this::generatePFiles, true).
        addAutoUpgradeStage(Stage.DRAIN).
        addAutoUpgradeStage(Stage.NONCDBTOPDB).
        addAutoUpgradeStage(Stage.SYSUPDATES).
        create();
  }

  /**
   * Creates a PFileActions from the config and logger and calls createPFiles. An IOException is
   * logged with CREATE_PFILE_FAILED and rethrown as UPG1318 with the IOException as its cause, so
   * callers see only AutoUpgException; other exceptions pass through unchanged.
   */
  private void generatePFiles() throws AutoUpgException {
    try {
      PFileActions pFileActions = new PFileActions(uc, logger);
      pFileActions.createPFiles();
    } catch (IOException e) {
      logger.errorBoth("CREATE_PFILE_FAILED");
      throw new UPG1318(e);
    }
  }

}
