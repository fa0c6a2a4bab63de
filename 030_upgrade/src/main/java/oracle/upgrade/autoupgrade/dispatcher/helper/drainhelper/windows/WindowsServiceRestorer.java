/*
 * Puts Windows services back after a drain: it removes the target service and makes sure the
 * source service is running. restoreServices runs deleteTargetService first and calls
 * startSourceService only if that returns true. On platforms other than Windows both steps return
 * true at once. Each step queries the state and skips its work when the service is already in the
 * wanted state. Otherwise it runs the action, catches AutoUpgException, and decides its result
 * from a second query rather than from whether the action threw.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelperEngine;
import oracle.upgrade.autoupgrade.drain.AutoUpgDrainActions;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class WindowsServiceRestorer {
	private final Language lang = Language.getInstance();
	private final UpgradeConfig upgcfg;
	private final UpgLogger logger;
	private final int jobId;
	private final String sourceService;
	private final String targetService;

	public WindowsServiceRestorer(UpgradeConfig upgcfg, UpgLogger logger, int jobId) {
		this.upgcfg = upgcfg;
		this.logger = logger;
		this.jobId = jobId;
		// Both names come from the config and are null when absent; the steps below pass them to
		// the status query unchanged.
		this.targetService = upgcfg.getTargetService().orElse(null);
		this.sourceService = upgcfg.getSourceService().orElse(null);
	}

	public boolean restoreServices() {
		// && short-circuits: when the target service is still present, the source service is not
		// started and false is returned.
		return deleteTargetService() && startSourceService();
	}

	public boolean deleteTargetService() {
		if (!Constants.IS_WINDOWS) {
			return true;
		}
		ServiceState startState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, targetService);
		if (startState == ServiceState.NON_EXISTENT) {
			logger.info(lang.entxt("WSREST_NOOP", targetService));
			return true;
		}
		// A failed action is logged but not rethrown, because the state query below decides the
		// result; if the action throws but the service is gone, the method still returns true.
		try {
			logger.info(lang.entxt("WSREST_REMOVE", targetService));
			//the restoration engine uses the same windowsService engine as the drainer
			AutoUpgDrainActions drainActions = new AutoUpgDrainActions(upgcfg, logger, jobId);
			drainActions.windowsWorkReinstate();
			logger.info(lang.entxt("WSREST_FINISHING_WINDOWS_DELETE"));
		} catch (AutoUpgException e) {
			logger.info(lang.entxt("WSREST_COULD_NOT_DELETE_WINDOWS_SERVICE", e.getMessage()), e);
		}
		ServiceState endState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, targetService);
		// Any state other than NON_EXISTENT, including UNKNOWN, returns false.
		if (endState == ServiceState.NON_EXISTENT) {
			logger.info(lang.entxt("WSREST_SUCCESS", targetService));
			return true;
		} else {
			logger.warn(lang.entxt("WSREST_FAIL", targetService, endState));
			return false;
		}
	}

	public boolean startSourceService() {
		if (!Constants.IS_WINDOWS) {
			return true;
		}
		ServiceState srvcState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, sourceService);
		if (srvcState == ServiceState.RUNNING) {
			logger.info(lang.entxt("WSREST_NOOP", sourceService));
			return true;
		}
		// As in deleteTargetService, an exception is only logged, and the second query below
		// decides the outcome.
		try {
			logger.info(lang.entxt("WSREST_START", sourceService));
			DispatcherHelperEngine.startServiceSource(new DispatcherHelper.DispatcherHelperBuilder()
					.db(Database.useSource(logger, upgcfg, Stage.GRPRESTORE.toString()))
					.uc(upgcfg)
					.logger(logger)
					.job(jobId)
					.build());
			logger.info(lang.entxt("WSREST_FINISHING_WINDOWS_REINSTATE"));
		} catch (AutoUpgException e) {
			logger.info(lang.entxt("WSREST_COULD_NOT_REINSTATE_WINDOWS_SERVICE", e.getMessage()), e);
		}
		srvcState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, sourceService);
		// UNKNOWN counts as success here, unlike in deleteTargetService, so a service still
		// pending after the start returns true; only STOPPED or NON_EXISTENT return false.
		if (srvcState == ServiceState.RUNNING || srvcState == ServiceState.UNKNOWN) {
			logger.info(lang.entxt("WSREST_SUCCESS", sourceService));
			return true;
		} else {
			logger.warn(lang.entxt("WSREST_FAIL", sourceService, srvcState));
			return false;
		}
	}
}
