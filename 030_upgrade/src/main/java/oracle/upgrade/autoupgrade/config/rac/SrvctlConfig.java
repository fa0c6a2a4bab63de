/*
 * Runs the srvctl executable of one Oracle home against one database unique name and reports the
 * result. Either constructor fixes the environment, unique name and SID for the object's life.
 * Every call then goes through srvctl, which builds the command from the home's bin folder plus
 * the given arguments and runs it as a process. configDatabase answers SrvctlScannable, as
 * ClusterDetails reads it. removeDatabase and setEnvVarsInSRVCTL turn a failed run into an
 * AutoUpgException that carries the tool's output.
 */
package oracle.upgrade.autoupgrade.config.rac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.config.DBValidable;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Runs the srvctl of a home for a database: reads its configuration, and sets its environment.
 */
public class SrvctlConfig implements SrvctlScannable {

    private final UpgLogger logger;
    private final ExecutionEnv env;
    private final String dbUniqueName;
    private final String oracleSid;

    /** For the database a validator of the config file reads. */
    public SrvctlConfig(UpgLogger logger, String oracleHome, String version, DBValidable validator) {
        this.logger = logger;
        this.env = ExecutionEnv.getOracleHomeOnlyEnv(oracleHome);
        this.dbUniqueName = validator.getDbUniqueName();
        this.oracleSid = validator.getEnv().getOracleSid();
        // The version is used only in this debug line.
        logger.debug("srvctl of " + oracleHome + " (" + version + ") for " + dbUniqueName);
    }

    /** For the database of a job, in the given environment. */
    public SrvctlConfig(UpgradeConfig uc, ExecutionEnv env, UpgLogger logger) {
        this.logger = logger;
        this.env = env;
        this.dbUniqueName = uc.getDbUniqueName();
        this.oracleSid = uc.getSID();
    }

    private ExecuteProcess.ProcessResult srvctl(String... args) {
        List<String> cmd = new ArrayList<>();
        // The executable path is the home, "bin" and "srvctl" joined with the separator from
        // Constants. The arguments follow as separate list entries.
        cmd.add(String.join(Constants.FILE_SEP, env.getOracleHome(), "bin", "srvctl"));
        cmd.addAll(Arrays.asList(args));
        return new ExecuteProcess(env, logger).doCmds(cmd, null, null, false);
    }

    @Override
    public List<String> configDatabase() {
        ExecuteProcess.ProcessResult r = srvctl("config", "database", "-db", dbUniqueName);
        // Only a successful run yields lines, split on any line break (\R). A failed run gives an
        // empty list, which ClusterDetails reads as a database the clusterware does not know.
        return r.wasSuccessful() ? Arrays.asList(r.getRawOutput().split("\\R")) : new ArrayList<>();
    }

    @Override
    public String getOracleSid() {
        return oracleSid;
    }

    /** Takes the database out of the clusterware's registration. */
    public void removeDatabase() throws AutoUpgException {
        ExecuteProcess.ProcessResult r = srvctl("remove", "database", "-db", dbUniqueName, "-noprompt");
        if (!r.wasSuccessful()) {
            // The trimmed srvctl output becomes the exception message, so the caller sees what
            // srvctl reported.
            throw new AutoUpgException(r.getRawOutput().trim());
        }
    }

    /** Sets a variable of the database's environment in the clusterware. */
    public void setEnvVarsInSRVCTL(String name, String value) throws AutoUpgException {
        // The variable is passed as a single -env argument in the form name=value. For example,
        // name TNS_ADMIN and value /u01/net give TNS_ADMIN=/u01/net.
        ExecuteProcess.ProcessResult r = srvctl("setenv", "database", "-db", dbUniqueName, "-env", name + "=" + value);
        if (!r.wasSuccessful()) {
            throw new AutoUpgException(r.getRawOutput().trim());
        }
    }
}
