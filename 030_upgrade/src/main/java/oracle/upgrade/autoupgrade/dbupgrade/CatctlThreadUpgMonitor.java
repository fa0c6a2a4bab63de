/*
 * Watches a database upgrade on a background monitor and logs its phase progress; CatctlThreadMon
 * creates it when the configuration does not run an RU. monitor runs progress first, which polls
 * the current phase until the time it has counted reaches the duration timer and logs once if that
 * budget runs out. It then runs hungProgress until execute turns false, counting a poll as
 * progress when the phase or the summed session command value changes. The recorded flags are
 * passed to a check about every fifteen minutes. prevPhase and currentPhase are shared by both
 * stages, so hung checking starts from the phase progress last saw.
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
 * This class is dedicated to the Upgrade progress only. It is created by
 * CatctlThreadMon and extends AbstractRunMonitor.
 */
public final class CatctlThreadUpgMonitor extends AbstractRunMonitor {
	private final Settings settings = Settings.getInstance();
	// instance variables
	private final long wakeUpTimer;
	/**
	 * Time budget in milliseconds for the progress stage, read once from
	 * DB_UPGRADE_DURATION_TIMER.
	 */
	private final long durationTimer;
	/**
	 * Phase values carried between polls and across both stages; a difference between them means a
	 * new phase has been reached.
	 */
	private long prevPhase = 0;
	private long currentPhase = 0;

	// ------------------------------------------------------------------------
	// CatctlThreadUpgMonitor Constructor(UpgradeConfig,String,File,UpgLogger,
	// String, long, Date, TableBuilder<UpgradePercentage>,
	// List<UpgradePercentage>, ConcurrentHashMap<String,List<UpgradePercentage>>,
	// int)
	// ------------------------------------------------------------------------

	CatctlThreadUpgMonitor(final UpgradeConfig upgCfg, final String catctlLogFile, final File resumeFile, final UpgLogger logger,
			final String containerName, final long maxNoOfPhases, final Date todaysDate, final TableBuilder<UpgradePercentage> tableBuilder,
			final List<UpgradePercentage> upgradePercentages, final ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable,
			final int jobId) {
		super(upgCfg, catctlLogFile, resumeFile, logger, containerName, maxNoOfPhases, todaysDate, tableBuilder, upgradePercentages,
				percentagesTable, jobId);
		setJobId(jobId);
		// The settings field is assigned only after super returns, so the timers are read here,
		// once, through the overridden setters.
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
		// Converts the raw upgrade duration parameter to milliseconds with the shared helper.
		return catctlMonUtils.setTimerValueInMilliSec(settings.sysParam(SysParameter.DB_UPGRADE_DURATION_TIMER));
	}

	// ------------------------------------------------------------------------
	// setWakeupTimer()
	// ------------------------------------------------------------------------

	@Override
	protected long setWakeupTimer() {
		// Converts the raw upgrade wake-up parameter to milliseconds with the shared helper.
		return catctlMonUtils.setTimerValueInMilliSec(settings.sysParam(SysParameter.DB_UPGRADE_WAKEUP_TIMER));
	}

	// ------------------------------------------------------------------------
	// monitor()
	// ------------------------------------------------------------------------
	/**
	 * Runs the progress and the hung progress monitoring
	 * 
	 * @return long
	 */

	@Override
	protected long monitor() {
		long grandTotalTime = 0;
		logger.info(BEGINMSG + lang.entxt("MONITOR_THREAD"));
		// Logs the raw parameter values before any monitoring starts.
		logger.info(lang.entxt("UPGRADE_MONITOR_VALUES", settings.sysParam(SysParameter.DB_UPGRADE_DURATION_TIMER),
				settings.sysParam(SysParameter.DB_UPGRADE_WAKEUP_TIMER)));
		// progress must finish, by budget or by stop, before hungProgress starts; the sum of the
		// time both counted is returned.
		grandTotalTime = progress();
		grandTotalTime += hungProgress();
		logger.info(ENDMSG + lang.entxt("MONITOR_THREAD"));
		return grandTotalTime;
	}

	// ------------------------------------------------------------------------
	// progress()
	// ------------------------------------------------------------------------
	/**
	 * This method tracks the progress of the runtime. If the duration of phase
	 * runs exceeds the threshold then it is displayed and logged as time
	 * exceeded
	 * 
	 * @return total runtime
	 */

	@Override
	protected long progress() {
		long totalTimer = 0;
		long totalTime = 0;
		// Only sleeps taken while the log exists and the database is open count toward the budget;
		// the 5-second waits while not ready do not.
		while ((totalTimer < durationTimer) && execute) {
			if (autoUpgradeLogFile.exists() && database.isDBOpened(containerName, false)) {
				prevPhase = currentPhase;
				// The helper is given the previous phase and returns the current one.
				currentPhase = catctlMonUtils.checkUpgradeProgress(prevPhase);
				totalTime = sleepTime(wakeUpTimer, 5 * 1000);
				totalTimer = totalTimer + totalTime;
			} else {
				sleepTime(5 * 1000, 5 * 1000);
			}
		}
		// The exceeded message, in English and in the local language, is logged and recorded only
		// when the budget ran out rather than when execution stopped.
		if (execute) {
			final String msgeng = lang.entxt("UPGRADE_DURATION_TIMER_EXCEEDED", dbNamDsp);
			final String msgloc = lang.txt("UPGRADE_DURATION_TIMER_EXCEEDED", dbNamDsp);
			logger.info(msgeng, msgloc);
			updateDetails(msgloc);
		}
		return totalTimer;
	}

	// ------------------------------------------------------------------------
	// hungProgress()
	// ------------------------------------------------------------------------
	/**
	 * This method checks for changes in phase runs and in the number of
	 * commands run in the sessions, and checks the recorded progress
	 * periodically until execution is stopped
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
		// The summed command column across sessions is compared as text, so any change counts as
		// activity.
		final String sqlCommandsInProgress = "select (trim(sum(command))) from sys.v$session;";

		while (execute) {
			// While the database is closed, no flag is recorded and no time is counted.
			if (!database.isDBOpened(containerName, false)) {
				sleepTime(5 * 1000, 5 * 1000);
				continue;
			}
			prevPhase = currentPhase;
			currentPhase = catctlMonUtils.checkUpgradeProgress(prevPhase);
			// A phase change counts as progress; the session query runs only when the phase is
			// unchanged.
			isProgress = (prevPhase != currentPhase);
			if (!isProgress && database.isDBOpened(containerName, false)) {
				prevCmdsInProgress = cmdsInProgress;
				cmdsInProgress = executeSql.doSqlCmds(Collections.singletonList(sqlCommandsInProgress), containerName, null, true);
				// Both strings start at "0", so the first nonzero sum returned counts as progress.
				if (!cmdsInProgress.equals(prevCmdsInProgress)) {
					isProgress = true;
					pulse();
				}
				catctlMonUtils.displaySqlStatementCount(prevCmdsInProgress, cmdsInProgress, isProgress);
			}
			progressAry.add(isProgress);
			// The window here is 900,000 ms. If each sleep returns 60,000 ms, flag k is added when
			// totalTimer is (k-1)*60,000, so the seventeenth flag, at 960,000, triggers the check
			// and the window is reset.
			if (totalTimer > (60 * 1000 * 15)) {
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
