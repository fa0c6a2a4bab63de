/*
 * Base class for one Windows service action. Subclasses implement action() and run service manager
 * commands through process(). The constructor works out every service name and program path from
 * the config once, and selectDB picks whether commands run in the source or the target home's
 * environment. A service name falls back to OracleService plus the SID when the config names none.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

import java.util.List;
import java.util.function.Supplier;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelper;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * A change of the Windows services of a job's database: the service of the source home (and its VSS
 * writer) is replaced by one that runs the database from the target home.
 */
public abstract class WindowsWork {

    protected final DispatcherHelper dispatcherHelper;
    protected final UpgLogger logger;
    protected final UpgradeConfig upgcfg;
    protected final ExecutionEnv.SelectDB selectDB;
    /** The database's service in the source home. */
    protected final String sourceSvcName;
    /** The VSS writer service of the source home. */
    protected final String sourceWriterSvcName;
    /** The service that runs the database from the target home. */
    protected final String oracleAutoUpgradeServiceName;
    /** The program of the source home's service. */
    protected final String oraclePathSource;
    /** The program of the target home's service. */
    protected final String oraclePathTarget;

    protected WindowsWork(DispatcherHelper dispatcherHelper, ExecutionEnv.SelectDB selectDB) {
        this.dispatcherHelper = dispatcherHelper;
        this.logger = dispatcherHelper.getLogger();
        this.upgcfg = dispatcherHelper.getUc();
        this.selectDB = selectDB;
        String sid = upgcfg.getSID();
        // For example, SID ORCL with no configured service gives OracleServiceORCL. The target
        // name falls back to the same value, so both fields can name one service.
        this.sourceSvcName = upgcfg.getSourceService().orElse("OracleService" + sid);
        this.sourceWriterSvcName = "OracleVssWriter" + sid;
        this.oracleAutoUpgradeServiceName = upgcfg.getTargetService().orElse("OracleService" + sid);
        // The program string ends with the SID after a space; with source home C:\app\src and SID
        // ORCL it is C:\app\src\bin\ORACLE.EXE ORCL.
        this.oraclePathSource = String.join(Constants.FILE_SEP, upgcfg.getSourceHome(), "bin", "ORACLE.EXE") + " " + sid;
        this.oraclePathTarget = String.join(Constants.FILE_SEP, upgcfg.getTargetHome(), "bin", "ORACLE.EXE") + " " + sid;
    }

    public abstract void action() throws AutoUpgException;

    /** Runs a command of the service manager; a failure throws the given error. */
    protected void process(List<String> command, Supplier<AutoUpgException> error) throws AutoUpgException {
        // The environment follows selectDB, not the service being changed. The error Supplier is
        // called only on failure, so the error is built only then.
        ExecuteProcess.ProcessResult result = new ExecuteProcess(ExecutionEnv.getEnv(upgcfg, selectDB), logger)
                .doCmds(command, null, null, false);
        logger.info(result.getRawOutput());
        if (!result.wasSuccessful()) {
            throw error.get();
        }
    }
}
