/*
 * Queries one Windows service by running sc.exe from WINDOWS_SYSTEM_DIR with the query argument
 * and hands the result to WindowsServiceQueryParser. The create, delete, start and stop classes
 * and the restorer call getServiceStatus before and after they act. The state is logged, at warn
 * level when it is UNKNOWN, and then returned. The class is used only statically and has a private
 * constructor.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.Arrays;
import java.util.List;

import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class WindowsServiceReporter {
	private static final Language lang = Language.getInstance();

	private WindowsServiceReporter() {
	}

	public static ServiceState getServiceStatus(UpgradeConfig upgcfg, UpgLogger logger, String serviceName) {
		logger.info(lang.entxt("START"));
		logger.info(lang.entxt("WSRPT_QUERY", serviceName));
		// sc.exe is named by its full path under WINDOWS_SYSTEM_DIR instead of by a bare command
		// name.
		List<String> commands = Arrays.asList(Constants.WINDOWS_SYSTEM_DIR.resolve("sc.exe").toString(), "query", serviceName);
		// The process always runs in the SOURCE execution environment, whatever service is being
		// queried.
		ExecuteProcess proc = new ExecuteProcess(ExecutionEnv.getEnv(upgcfg, ExecutionEnv.SelectDB.SOURCE), logger);
		ExecuteProcess.ProcessResult pResult = proc.doCmds(commands, null, null, true);
		ServiceState svcState = new WindowsServiceQueryParser(pResult).getServiceState();
		if (svcState != ServiceState.UNKNOWN) {
			logger.info(lang.entxt("WSRPT_STATUS", serviceName, svcState));
		} else {
			logger.warn(lang.entxt("WSRPT_STATUS", serviceName, svcState));
		}
		logger.info(lang.entxt("END"));
		return svcState;
	}
}
