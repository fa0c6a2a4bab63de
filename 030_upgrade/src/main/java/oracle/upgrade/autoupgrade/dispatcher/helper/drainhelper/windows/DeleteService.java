/*
 * Deletes a Windows service with sc delete and stops it first if it is running. SOURCE selects
 * sourceSvcName, and any other selection selects oracleAutoUpgradeServiceName. The state is
 * queried before and after the command. A missing service is therefore a no-op, and a service that
 * still exists afterwards raises UPG1702.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1702;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class DeleteService extends WindowsWork {

	private final Language lang = Language.getInstance();
	private final String serviceToDelete;

	public DeleteService(DispatcherHelper dispatcherHelper, ExecutionEnv.SelectDB selectDB) {
		super(dispatcherHelper, selectDB);
		this.serviceToDelete = selectDB == ExecutionEnv.SelectDB.SOURCE ? sourceSvcName : oracleAutoUpgradeServiceName;
	}

	@Override
	public void action() throws AutoUpgException {

		List<String> runCommand = Arrays.asList(
			"sc",
			"delete",
			serviceToDelete);

		// Check if the service is already deleted
		ServiceState currentState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceToDelete);
		if (currentState == ServiceState.NON_EXISTENT) {
			logger.info(lang.entxt("WINDOWS_SERVICE_ALREADY_DELETED", sourceSvcName));
			return;
		} else if (currentState == ServiceState.RUNNING) {
			StopService stopService = new StopService(dispatcherHelper, selectDB);
			stopService.action();
		}

		logger.info(lang.entxt("DELETE_SERVICE"));
		logger.info(lang.entxt("RUNNING_CMD", runCommand.toString()));
		process(runCommand, () -> new UPG1702());

		// Make sure the service is deleted
		ServiceState newState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceToDelete);
		// Any state other than NON_EXISTENT after the command, including UNKNOWN, is treated as
		// failure.
		if (newState == ServiceState.NON_EXISTENT) {
			logger.info(lang.entxt("WINDOWS_SERVICE_DELETED", sourceSvcName));
		} else {
			logger.info(lang.entxt("WINDOWS_SERVICE_DELETE_FAILED", sourceSvcName));
			throw new UPG1702();
		}
	}
}
