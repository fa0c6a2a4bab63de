/*
 * Stops one or two Windows services with net stop. For SOURCE it stops sourceWriterSvcName first
 * and then sourceSvcName. For any other selection writerSvc is null, and only
 * oracleAutoUpgradeServiceName is stopped. Each name goes through the private process(String),
 * which skips services that are absent or already stopped and otherwise checks the state again
 * after the command.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1707;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class StopService extends WindowsWork {
	private final Language lang = Language.getInstance();
	private final String serviceToStop;
	private final String writerSvc;

	public StopService(DispatcherHelper dispatcherHelper, ExecutionEnv.SelectDB selectDB) {
		super(dispatcherHelper, selectDB);
		this.serviceToStop = selectDB == ExecutionEnv.SelectDB.SOURCE ? sourceSvcName : oracleAutoUpgradeServiceName;
		// Null means no writer service applies, and action tests for it.
		this.writerSvc = selectDB == ExecutionEnv.SelectDB.SOURCE ? sourceWriterSvcName : null;
	}

	@Override
	public void action() throws AutoUpgException {
		// The writer service is stopped before the main one; if stopping it throws, the main
		// service is not touched.
		if (writerSvc != null) {
			process(writerSvc);
		}
		process(serviceToStop);
	}

	/**
	 * Overloads the inherited process(List, Supplier) that runs the command, wrapping that call
	 * with state checks before and after.
	 */
	private void process(String serviceName) throws AutoUpgException {

		List<String> runCommand = Arrays.asList("net", "stop", serviceName);

		ServiceState serviceState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceName);
		if (serviceState == ServiceState.NON_EXISTENT || serviceState == ServiceState.STOPPED) {
			logger.info(lang.entxt("WINDOWS_SERVICE_ALREADY_STOPPED", serviceName, serviceState));
			return;
		}

		logger.info(lang.entxt("STOPPING_WINDOWS_SERVICE", serviceName));
		logger.info(lang.entxt("RUNNING_CMD", runCommand.toString()));
		process(runCommand, () -> new UPG1707());

		// Make sure the service is stopped
		ServiceState newState = WindowsServiceReporter.getServiceStatus(upgcfg, logger, serviceName);
		// Only STOPPED counts as stopped; a service still stopping is parsed as UNKNOWN and raises
		// UPG1707.
		if (newState == ServiceState.STOPPED) {
			logger.info(lang.entxt("WINDOWS_SERVICE_STOPPED", serviceName));
		} else {
			logger.info(lang.entxt("WINDOWS_SERVICE_STOP_FAILED", serviceName));
			throw new UPG1707();
		}
	}
}
