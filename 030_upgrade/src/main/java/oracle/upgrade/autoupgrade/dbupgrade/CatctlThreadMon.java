/*
 * Chooses and starts the monitor for one job: the datapatch monitor when the configuration runs an
 * RU, the upgrade monitor otherwise. The thread lookup and stop requests are passed straight
 * through to whichever monitor was chosen.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.utils.pojos.UpgradePercentage;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public final class CatctlThreadMon extends BackBone {
	// instance variables to create an instance of the correct mode
	private final AbstractRunMonitor catctlUpgMonitor;

	// ------------------------------------------------------------------------
	// CatctlThreadMon Constructor(UpgradeConfig,String,File,UpgLogger,
	// String, long, Date, TableBuilder<UpgradePercentage>,
	// List<UpgradePercentage>, ConcurrentHashMap<String,List<UpgradePercentage>>,
	// int)
	// ------------------------------------------------------------------------

	/**
	 * Creates and starts the datapatch monitor when running a RU, otherwise
	 * the upgrade monitor
	 */
	CatctlThreadMon(final UpgradeConfig upgCfg, final String catctlLogFile, final File resume, final UpgLogger logger,
			final String containerName, final long maxNoOfPhases, final Date todaysDate, final TableBuilder<UpgradePercentage> tableBuilder,
			final List<UpgradePercentage> upgradePercentages, final ConcurrentHashMap<String, List<UpgradePercentage>> percentagesTable,
			final int jobId) {
		// Both monitors receive the same arguments; only the configuration's RU flag decides which
		// one is created.
		setJobId(jobId);
		if (upgCfg.isRunRu()) {
			this.catctlUpgMonitor = new CatctlThreadDPMonitor(upgCfg, catctlLogFile, resume, logger, containerName, maxNoOfPhases, todaysDate,
					tableBuilder, upgradePercentages, percentagesTable, jobId);
		} else {
			this.catctlUpgMonitor = new CatctlThreadUpgMonitor(upgCfg, catctlLogFile, resume, logger, containerName, maxNoOfPhases, todaysDate,
					tableBuilder, upgradePercentages, percentagesTable, jobId);
		}
		// Monitoring begins as soon as this object is constructed; the caller ends it through
		// stopExecuting.
		catctlUpgMonitor.start();
	}

	// ------------------------------------------------------------------------
	// getCatctlThreadMonitorId()
	// ------------------------------------------------------------------------

	Thread getCatctlThreadMonitorId() {
		// Returns the thread handle reported by the chosen monitor.
		return catctlUpgMonitor.getCatctlThreadMonitorId();
	}

	// ------------------------------------------------------------------------
	// stopExecuting(int)
	// ------------------------------------------------------------------------

	void stopExecuting(final int status) {
		// The status is passed unchanged to the chosen monitor's stopExecuting.
		catctlUpgMonitor.stopExecuting(status);
	}
}
