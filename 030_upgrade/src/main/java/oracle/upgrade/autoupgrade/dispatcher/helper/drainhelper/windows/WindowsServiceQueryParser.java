/*
 * Turns the exit code and text of an sc query run into a ServiceState. An exit code of 1060 gives
 * NON_EXISTENT at once. Otherwise the output is searched first for a STATE line and then for the
 * text "OpenService FAILED 1060", with UNKNOWN as the fallback.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.commons.processes.ExecuteProcess;

public class WindowsServiceQueryParser {

	private final static int NO_SERVICE_ERROR_CODE = 1060;

	private final String procOutput;
	private final int errorCode;

	WindowsServiceQueryParser(ExecuteProcess.ProcessResult processResult) {
		this(processResult.getRawOutput(), processResult.getErrorCode());
	}

	public WindowsServiceQueryParser(String procOutput, int errorCode) {
		this.procOutput = procOutput;
		this.errorCode = errorCode;
	}

	public ServiceState getServiceState() {
		ServiceState svcState;
		if (errorCode == NO_SERVICE_ERROR_CODE) {
			svcState = ServiceState.NON_EXISTENT;
		} else {
			// MULTILINE lets ^ and $ match at each line, so a line such as "        STATE
			// : 4  RUNNING" yields the group RUNNING. States such as START_PENDING do not match
			// and fall through. toUpperCase keeps valueOf working when the case-insensitive match
			// returns lower case.
			Pattern statePattern = Pattern.compile("^\\s*STATE\\s*:\\s*\\d+\\s*(RUNNING|STOPPED)\\s*$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
			Matcher stateMatcher = statePattern.matcher(procOutput);
			if (stateMatcher.find()) {
				svcState = ServiceState.valueOf(stateMatcher.group(1).toUpperCase());
			} else {
				Pattern noServicePattern = Pattern.compile(String.format("OpenService FAILED %s", NO_SERVICE_ERROR_CODE), Pattern.CASE_INSENSITIVE);
				svcState = noServicePattern.matcher(procOutput).find() ? ServiceState.NON_EXISTENT : ServiceState.UNKNOWN;
			}
		}
		return svcState;
	}
}
