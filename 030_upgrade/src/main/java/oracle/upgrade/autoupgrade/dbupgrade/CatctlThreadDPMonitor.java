/*
 * Watches a datapatch run on a background monitor and logs how far it has got; CatctlThreadMon
 * creates it when the configuration runs an RU. monitor runs two stages in order. progress polls
 * the count of patch files run until the time it has counted reaches the duration timer, logging
 * once if that budget runs out. hungProgress then keeps polling until execute turns false,
 * counting a poll as progress when either the file count or the summed session command value
 * changes, and passes the recorded flags to a check about every three minutes. prevFilesRun and
 * currentFilesRun are shared by both stages, so the second stage starts from the count the first
 * one left.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.autoupgrade.utils.pojos.UpgradePercentage;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * This class is dedicated to the datapatch progress only. It is created by
 * CatctlThreadMon and extends AbstractRunMonitor.
 */
public final class CatctlThreadDPMonitor extends AbstractRunMonitor {
	private final Settings settings = Settings.getInstance();
	/**
	 * File counts carried from one poll to the next and from progress into hungProgress; a change
	 * between them means more patch files have run.
	 */
	private long prevFilesRun = 0;
	private long currentFilesRun = 0;
	/**
	 * Time budget in milliseconds for the progress stage, read once from DB_PATCH_DURATION_TIMER.
	 */
	private final long durationTimer;
	/**
	 * Interval in milliseconds passed to each sleep between polls, read once from
	 * DB_PATCH_WAKEUP_TIMER.
	 */
	private final long wakeUpTimer;

	// ------------------------------------------------------------------------
	// CatctlThreadDPMonitor Constructor(UpgradeConfig,String,File,UpgLogger,
	// String, long, Date,
	// TableBuilder<UpgradePercentage>, List<UpgradePercentage>,
	// ConcurrentHashMap<String,List<UpgradePercentage>>, int)
	// ------------------------------------------------------------------------

	CatctlThreadDPMonitor(final UpgradeConfig upgCfg, final String catctlLogFile, final File resumeFile, final UpgLogger logger,
			final String containerName, final long maxNoOfPhases, final Date todaysDate, final TableBuilder<UpgradePercentage> tableBuilder,
			final List<UpgradePercentage> upgradePercentages, final ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable,
			final int jobId) {
		super(upgCfg, catctlLogFile, resumeFile, logger, containerName, maxNoOfPhases, todaysDate, tableBuilder, upgradePercentages,
				percentagesTable, jobId);
		setJobId(jobId);
		// The settings field is assigned only after super returns, so the overridden timer setters
		// are called here rather than earlier; both timers are then fixed for the monitor's
		// lifetime.
		durationTimer = setDurationTimer();
		wakeUpTimer = setWakeupTimer();
	}

	// ------------------------------------------------------------------------
	// stopExecuting(int)
	// ------------------------------------------------------------------------

	@Override
	public void stopExecuting(final int status) {
		super.stopExecuting(status);
	}

	// ------------------------------------------------------------------------
	// setDurationTimer()
	// ------------------------------------------------------------------------

	@Override
	protected long setDurationTimer() {
		// The raw system parameter value is converted to milliseconds by the shared helper before
		// it is compared with the time counted.
		return catctlMonUtils.setTimerValueInMilliSec(settings.sysParam(SysParameter.DB_PATCH_DURATION_TIMER));
	}

	// ------------------------------------------------------------------------
	// setWakeupTimer()
	// ------------------------------------------------------------------------

	@Override
	protected long setWakeupTimer() {
		return catctlMonUtils.setTimerValueInMilliSec(settings.sysParam(SysParameter.DB_PATCH_WAKEUP_TIMER));
	}

	// ------------------------------------------------------------------------
	// monitor()
	// ------------------------------------------------------------------------

	/**
	 * Runs the progress and the hung progress monitoring
	 * 
	 * @return total runtime
	 */

	@Override
	protected long monitor() {
		long grandTotalTime = 0;
		logger.info(BEGINMSG + lang.entxt("MONITOR_THREAD"));
		// Logs the raw parameter values, not the converted milliseconds.
		logger.info(lang.entxt("UPGRADE_MONITOR_VALUES", settings.sysParam(SysParameter.DB_PATCH_DURATION_TIMER),
				settings.sysParam(SysParameter.DB_PATCH_WAKEUP_TIMER)));
		// progress blocks until its budget is used up or execution stops, and only then does
		// hungProgress start; the returned total is the time counted by both.
		grandTotalTime = progress();
		grandTotalTime += hungProgress();
		logger.info(ENDMSG + lang.entxt("MONITOR_THREAD"));
		return grandTotalTime;
	}

	// ------------------------------------------------------------------------
	// progress()
	// ------------------------------------------------------------------------

	/**
	 * This method checks the progress of the datapatch files that have run
	 * until the duration timer is exceeded
	 * 
	 * @return long
	 */

	@Override
	protected long progress() {
		long totalTimer = 0;
		long totalTime = 0;
		// Only the sleeps taken while the log file exists and the database is open add to
		// totalTimer; the 5-second waits while not ready are not counted, so the budget measures
		// observed time. For example, with a budget of 3,600,000 and sleeps returning 60,000, the
		// loop polls about 60 times.
		while ((totalTimer < durationTimer) && execute) {
			if (autoUpgradeLogFile.exists() && database.isDBOpened(containerName, false)) {
				prevFilesRun = currentFilesRun;
				// The helper is given the previous count and returns the current count of patch
				// files run.
				currentFilesRun = catctlMonUtils.checkPatchProgress(prevFilesRun);
				totalTime = sleepTime(wakeUpTimer, 5 * 1000);
				totalTimer = totalTimer + totalTime;
			} else {
				sleepTime(5 * 1000, 5 * 1000);
			}
		}
		// The duration message is logged only when the budget ran out, not when execution was
		// stopped.
		if (execute) {
			final String msgloc = lang.txt("UPGRADE_DURATION_TIMER_EXCEEDED", dbNamDsp);
			logger.infoBoth("UPGRADE_DURATION_TIMER_EXCEEDED", dbNamDsp);
			updateDetails(msgloc);
		}
		return totalTimer;
	}

	// ------------------------------------------------------------------------
	// hungProgress()
	// ------------------------------------------------------------------------

	/**
	 * This method tracks the files run and the number of commands run in the
	 * sessions, and checks the recorded progress periodically until execution
	 * is stopped
	 * 
	 * @return total runtime
	 */

	@Override
	protected long hungProgress() {
		boolean isProgress = false;
		String prevCmdsInProgress = "0";
		String cmdsInProgress = "0";
		long totalTime = 0;
		long totalTimer = 0;
		long grandTotalTime = 0;
		// The command column is summed over all sessions and the result is compared as text, so
		// any change, up or down, counts as activity.
		final String sqlCommandsInProgress = "select (trim(sum(command))) from sys.v$session;";
		while (execute) {
			// While the database is closed, nothing is recorded and no time is counted toward the
			// check window.
			if (!database.isDBOpened(containerName, false)) {
				sleepTime(5 * 1000, 5 * 1000);
				continue;
			}
			prevFilesRun = currentFilesRun;
			currentFilesRun = catctlMonUtils.checkPatchProgress(prevFilesRun);
			// A change in the file count is progress in itself; the session query runs only when
			// the count has not changed.
			isProgress = (prevFilesRun != currentFilesRun);
			if (!isProgress && database.isDBOpened(containerName, false)) {
				prevCmdsInProgress = cmdsInProgress;
				cmdsInProgress = executeSql.doSqlCmds(Collections.singletonList(sqlCommandsInProgress), containerName, null, true);
				// Both values start at "0", so the first query that returns a nonzero sum counts
				// as progress.
				if (!cmdsInProgress.equals(prevCmdsInProgress)) {
					isProgress = true;
					pulse();
				}
				catctlMonUtils.displaySqlStatementCount(prevCmdsInProgress, cmdsInProgress, isProgress);
			}
			// Every poll made with the database open adds one flag to the shared progressAry.
			progressAry.add(isProgress);
			// The window is tested before the sleep. If each sleep returns 60,000 ms, the fifth
			// flag is added when totalTimer is 240,000, which is over 180,000, so the check sees
			// five flags and the window restarts from empty.
			if (totalTimer > (60 * 1000 * 3)) {
				catctlMonUtils.checkProgress(progressAry);
				totalTimer = 0;
				progressAry.clear();
			}
			totalTime = sleepTime(wakeUpTimer, 5 * 1000);
			totalTimer = totalTimer + totalTime;
			grandTotalTime += totalTime;
		}
		// The total covers only polls made while the database was open.
		return grandTotalTime;
	}

}
