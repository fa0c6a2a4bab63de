/*
 * Starts the chosen Windows service with net start and confirms the result by querying its state
 * again. SOURCE selects sourceSvcName, and any other selection selects
 * oracleAutoUpgradeServiceName. A service that is already RUNNING is left alone and no error is
 * raised.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1706;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class StartService extends WindowsWork {
	private final Language lang = Language.getInstance();
	private final String serviceName;

	public StartService(DispatcherHelper dispatcherHelper, ExecutionEnv.SelectDB selectDB) {
		super(dispatcherHelper, selectDB);
		this.serviceName = selectDB == ExecutionEnv.SelectDB.SOURCE ? sourceSvcName : oracleAutoUpgradeServiceName;
	}

	@Override
	public void action() throws AutoUpgException {

		List<String> runCommand = Arrays.asList("net", "start", serviceName);

		// Check if the service is already running
		ServiceState currentState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceName);
		// Only RUNNING skips the command; NON_EXISTENT, STOPPED and UNKNOWN all run net start and
		// then face the check below.
		if (currentState == ServiceState.RUNNING) {
			logger.info(lang.entxt("NEW_SERVICE_ALREADY_STARTED", sourceSvcName));
		} else {
			logger.info(lang.entxt("STARTING_NEW_SERVICE", sourceSvcName));
			logger.info(lang.entxt("RUNNING_CMD", runCommand.toString()));
			process(runCommand, () -> new UPG1706());

			// Make sure the service is started
			ServiceState newState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceName);
			// Only RUNNING counts as started. A service still in a pending state after net start
			// is parsed as UNKNOWN and raises UPG1706.
			if (newState == ServiceState.RUNNING) {
				logger.info(lang.entxt("NEW_SERVICE_STARTED", sourceSvcName));
			} else {
				logger.info(lang.entxt("NEW_SERVICE_START_FAILED", sourceSvcName));
				throw new UPG1706();
			}
		}
	}
}
