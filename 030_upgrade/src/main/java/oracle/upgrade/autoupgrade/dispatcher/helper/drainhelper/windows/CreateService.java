/*
 * Creates the Windows service named by oracleAutoUpgradeServiceName and starts it. action first
 * asks WindowsServiceReporter for the current state. If the service exists in any state, it
 * removes it through DeleteService so that sc create does not meet an existing name. It then runs
 * sc create, confirms the result with a second query and passes control to StartService.
 * DeleteService and StartService are both built with TARGET, which in those classes selects
 * oracleAutoUpgradeServiceName, the same name created here.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1703;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class CreateService extends WindowsWork {

	private final Language lang = Language.getInstance();
	private final DispatcherHelper dispatcherHelper;
	private final String serviceName;
	private final String pth;

	public CreateService(DispatcherHelper dispatcherHelper, ExecutionEnv.SelectDB selectDB) {
		super(dispatcherHelper, selectDB);
		this.dispatcherHelper = dispatcherHelper;
		this.serviceName = oracleAutoUpgradeServiceName;
		// The path is wrapped in double quotes so that a path containing spaces reaches sc as one
		// binPath value; SOURCE picks oraclePathSource, and any other selection picks
		// oraclePathTarget.
		pth = selectDB == ExecutionEnv.SelectDB.SOURCE ? "\"" + oraclePathSource + "\"" : "\"" + oraclePathTarget + "\"";

	}

	@Override
	public void action() throws AutoUpgException {

		ServiceState currentState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceName);
		if (currentState != ServiceState.NON_EXISTENT) {
			DeleteService deleteService = new DeleteService(dispatcherHelper, ExecutionEnv.SelectDB.TARGET);
			deleteService.action();
		}

		// sc expects "binPath=" and its value as separate tokens, so the quoted path is its own
		// list element.
		List<String> runCommand = new ArrayList<>(Arrays.asList(
			"sc",
			"create",
			"\"" + serviceName + "\"",
			"binPath=",
			pth));

		logger.info(lang.entxt("CREATING_WINDOWS_SERVICE"));
		logger.info(lang.entxt("RUNNING_CMD", runCommand.toString()));
		process(runCommand, () -> new UPG1703());

		// Make sure the service is created
		ServiceState newState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceName);
		// A newly created service is expected to be STOPPED; RUNNING, UNKNOWN or NON_EXISTENT all
		// raise UPG1703 before any start is attempted.
		if (newState == ServiceState.STOPPED) {
			logger.info(lang.entxt("NEW_SERVICE_HAS_BEEN_CREATED", sourceSvcName));
		} else {
			logger.info(lang.entxt("NEW_SERVICE_CREATE_FAILED", sourceSvcName));
			throw new UPG1703();
		}

		StartService startService = new StartService(dispatcherHelper, ExecutionEnv.SelectDB.TARGET);
		startService.action();
		/*
		 * Sleep for 30 seconds before we continue.
		 */
		try {
			TimeUnit.SECONDS.sleep(30);
		} catch (InterruptedException e) {
			// Interruption is ignored
		}
	}
}
