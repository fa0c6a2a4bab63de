/*
 * Chooses whether a datapatch step uses the source side or the target side. isRuRestore is fixed
 * at construction. Each getter, apart from getPrefix and getTargetDatabase, returns the source
 * home's pfile, SQL runner, process environment, database, home or version when it is true, and
 * the target home's otherwise. getTargetDatabase always uses the target, and getPrefix also
 * depends on the RU flag. Each getter logs a start and an end message around its choice.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.sql.ExecuteSql;

public final class DatapatchRu {
	private final Language lang = Language.getInstance();
	private final Settings settings = Settings.getInstance();
	// instance variables
	private final UpgradeConfig upgCfg;
	private final UpgLogger logger;
	private final Stage stage;
	private final boolean isRuRestore;

	public DatapatchRu(final UpgradeConfig upgCfg, final UpgLogger logger, final Stage stage) {
		this.upgCfg = upgCfg;
		this.logger = logger;
		this.stage = stage;
		// For example, stage GRPRESTORE with RU on and restoration off gives true; any other
		// stage, RU off, or restoration on gives false.
		isRuRestore = (this.stage == Stage.GRPRESTORE && this.upgCfg.isRunRu() && !this.upgCfg.isRestoration());
	}

	/**
	 * Checks if it is a RU restore
	 * 
	 * @return boolean
	 */
	public boolean isRuRestore() {
		return isRuRestore;
	}

	/**
	 * Returns the before-upgrade pfile for a RU restore, otherwise the given
	 * pfile
	 * 
	 * @return String
	 */
	protected String getPFile(final String duringUpgradePfile) {
		logger.info(lang.entxt("START"));
		String returnPfile;
		// For an RU restore the pfile from before the upgrade is returned, and the argument is
		// ignored.
		if (isRuRestore) {
			returnPfile = PFileLocation.getBeforePFileLocation(upgCfg);
		} else {
			returnPfile = duringUpgradePfile;
		}
		logger.info(lang.entxt("END") + " " + returnPfile);
		return returnPfile;
	}

	/**
	 * Gets the ExecuteSql instance from the source home for a RU restore,
	 * otherwise from the target home
	 * 
	 * @return Execute Sql instance
	 */
	protected ExecuteSql getExecuteSql() {
		logger.info(lang.entxt("START"));
		ExecuteSql executeSql;
		// SQL runs from the source home for an RU restore and from the target home otherwise.
		if (isRuRestore) {
			executeSql = ExecuteSql.execFromSource(logger, upgCfg);
		} else {
			executeSql = ExecuteSql.execFromTarget(logger, upgCfg);
		}
		logger.info(lang.entxt("END"));
		return executeSql;
	}

	public ExecuteProcess getExecuteProcess() {
		logger.info(lang.entxt("START"));
		ExecuteProcess executeProcess;
		// The process environment follows the same source or target choice as the SQL runner.
		if (isRuRestore) {
			executeProcess = new ExecuteProcess(ExecutionEnv.getSourceEnv(upgCfg), logger);
		} else {
			executeProcess = new ExecuteProcess(ExecutionEnv.getTargetEnv(upgCfg), logger);
		}
		logger.info(lang.entxt("END"));
		return executeProcess;
	}

	/**
	 * The prefix is required as log files are different for APPLY and
	 * ROLLBACK
	 * 
	 * 
	 * @return prefix
	 */
	protected String getPrefix() {
		logger.info(lang.entxt("START"));
		String preFix;
		// With RU off the prefix is empty; with RU on it is "rollback" for a restore and "apply"
		// otherwise.
		if (upgCfg.isRunRu()) {
			if (isRuRestore) {
				preFix = "rollback";
			} else {
				preFix = "apply";
			}
		} else {
			preFix = "";
		}
		logger.info(lang.entxt("END"));
		return preFix;
	}

	public Database getDatabase() {
		logger.info(lang.entxt("START"));
		Database database;
		// Both branches pass the GRPRESTORE stage name, whatever stage this object was built with.
		if (isRuRestore) {
			database = Database.useSource(logger, upgCfg, Stage.GRPRESTORE.toString());
		} else {
			database = Database.useTarget(logger, upgCfg, Stage.GRPRESTORE.toString());
		}
		logger.info(lang.entxt("END"));
		return database;
	}

	public Database getTargetDatabase() {
		logger.info(lang.entxt("START"));
		// Always the target database, even during an RU restore.
		final Database database = Database.useTarget(logger, upgCfg, Stage.GRPRESTORE.toString());
		logger.info(lang.entxt("END"));
		return database;
	}

	protected String getOraHome() {
		logger.info(lang.entxt("START"));
		String oraHome;
		// The home chosen here follows the same flag as the version chosen below.
		if (isRuRestore) {
			oraHome = upgCfg.getSourceHome();
		} else {
			oraHome = upgCfg.getTargetHome();
		}
		logger.info(lang.entxt("END"));
		return oraHome;
	}

	protected String getOraVersion() {
		logger.info(lang.entxt("START"));
		String oraVersion;
		if (isRuRestore) {
			oraVersion = upgCfg.getSourceVersion();
		} else {
			oraVersion = upgCfg.getTargetVersion();
		}
		logger.info(lang.entxt("END"));
		return oraVersion;
	}
}
