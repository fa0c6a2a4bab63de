/*
 * Runs datapatch for one database or container as a callable job. DatapatchRu, built from the
 * job's stage, chooses the source or target process and the log prefix. upgCallAction registers
 * the thread name and names the job log with that prefix. It runs the command with an abort
 * monitor around it, then passes the exit status through the job log check and the abort file
 * check. There is no scan of numbered logs here.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;

public final class DatapatchThread extends AbstractRunCallable {
	private final UpgradeConfig upgCfg;
	private final UpgLogger logger;
	private final String containerName;
	private final int jobId;
	private final DatapatchRu datapatchRu;

//--------------------------------------------------------------------------
//	DatapatchThread(Job,UpgradeConfig,List,String,String,UpgLogger,String,CheckForErrors,String,DbUpgUtils)
//--------------------------------------------------------------------------
	/**
	 * Constructor DatapatchThread for runDatapatch
	 */

	DatapatchThread(final Job job, final UpgradeConfig upgCfg, final List<String> runCommand, final String logFileName, final String formattedDate,
			final UpgLogger logger, final String containerName, final CheckForErrors checkForErrors, final String catctlAbortFile,
			final DbUpgUtils dbUpgUtils) {
		super(job, upgCfg, runCommand, logFileName, formattedDate, logger, containerName, checkForErrors, catctlAbortFile, dbUpgUtils);
		this.jobId = job.getJobId();
		this.upgCfg = upgCfg;
		this.logger = logger;
		this.containerName = containerName;
		setJobId(this.jobId);
		// The source or target choice is made once from the job's stage and then used for every
		// call in upgCallAction.
		datapatchRu = new DatapatchRu(this.upgCfg, this.logger, getJob().getStage());
	}

	//--------------------------------------------------------------------------
	//	upgCallAction()
	//--------------------------------------------------------------------------

	@Override
	protected int upgCallAction() {
		final ExecuteProcess executeProcess = datapatchRu.getExecuteProcess();
		// The container name when given, else the database name; it is used in the thread names
		// below.
		final String dbNam = (containerName != null) ? containerName : upgCfg.getDbName();
		logger.info(lang.entxt("START"));
		logger.info(lang.entxt("BEGIN") + lang.entxt("UPGRADE_THREAD"));
		syncUpgThread(DatapatchThread.class, "datapatch_" + dbNam);
		// The prefix, "apply", "rollback" or empty, keeps the logs of apply and rollback runs
		// apart.
		final String autoUpgradeLog = setUpgLogName(datapatchRu.getPrefix());
        AbortCatctlThread abortCatctlThread;
        abortCatctlThread = startAbortThread(executeProcess,
                " abort_monitor_" + dbNam);
        // The abort monitor runs for exactly the span of this command, because it is stopped on
        // the next line.
        final int retStat = ExecuteCommand(executeProcess, autoUpgradeLog);
        stopAbortThread(abortCatctlThread);
		int retStats = retStat;
		// Each check receives the status so far and returns the status passed on.
		retStats = checkAutoLogForErrors(autoUpgradeLog, retStats);
        retStats = checkForAbortFile(retStats);
		logger.info(lang.entxt("END") + lang.entxt("UPGRADE_THREAD"));
		logger.info(lang.entxt("STOP"));
		return retStats;
	}
}
