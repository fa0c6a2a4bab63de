/*
 * Asks the tools in an Oracle home's bin folder for its base, base home, base config and composite
 * version, one process per tool. tool() gives "N/A" for a tool that is missing or not executable,
 * a failed run or blank output. runAllUtilities turns that N/A into fallbacks: the database's
 * diagnostic_dest for the base when a validator is given, and the home itself for base home and
 * base config. The version stays "N/A" when the tool cannot tell.
 */
package oracle.upgrade.autoupgrade.config;

import java.io.File;
import java.util.Arrays;

import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Asks an Oracle home's own tools about it: its Oracle base (orabase), where it keeps its files when
 * the home is read only (orabasehome, orabaseconfig) and its release (oraversion). A tool the home
 * lacks gives the value of a read-write home (the home itself); a base the home cannot tell is the
 * diagnostic destination of its database.
 */
public class OracleHomeValidator {

    /** What the tools of a home told. */
    public static final class OHDetails {
        private final String oraBase;
        private final String oraBaseHome;
        private final String oraBaseConfig;
        private final String oraVersion;

        OHDetails(String oraBase, String oraBaseHome, String oraBaseConfig, String oraVersion) {
            this.oraBase = oraBase;
            this.oraBaseHome = oraBaseHome;
            this.oraBaseConfig = oraBaseConfig;
            this.oraVersion = oraVersion;
        }

        public String getOraBase() {
            return oraBase;
        }

        public String getOraBaseHome() {
            return oraBaseHome;
        }

        public String getOraBaseConfig() {
            return oraBaseConfig;
        }

        public String getOraVersion() {
            return oraVersion;
        }
    }

    private final String oracleHome;
    private final String dbName;
    private final SourceDBValidator validator;
    private final UpgLogger logger;

    public OracleHomeValidator(String oracleHome, String dbName, SourceDBValidator validator, UpgLogger logger) {
        this.oracleHome = oracleHome;
        this.dbName = dbName;
        this.validator = validator;
        this.logger = logger;
    }

    private String tool(String name, String... args) {
        // On Windows the name gets .exe; for home H and orabase the path is H/bin/orabase, or
        // H\bin\orabase.exe.
        File bin = new File(oracleHome, "bin" + Constants.FILE_SEP + name + (Constants.IS_WINDOWS ? ".exe" : ""));
        if (!bin.canExecute()) {
            return "N/A";
        }
        String[] cmd = new String[args.length + 1];
        cmd[0] = bin.getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        // The process runs with an environment built for this home alone.
        ExecuteProcess.ProcessResult result = new ExecuteProcess(ExecutionEnv.getOracleHomeOnlyEnv(oracleHome), logger)
                .doCmds(Arrays.asList(cmd), null, null, true);
        String out = result.getRawOutput().trim();
        // Only the first line of output counts: "19.0.0.0.0" followed by more lines gives
        // "19.0.0.0.0"; a failed run or blank output gives N/A.
        return result.wasSuccessful() && !out.isEmpty() ? out.split("\\R")[0].trim() : "N/A";
    }

    public OHDetails runAllUtilities() {
        String base = tool("orabase");
        // The validator may be null; then a home without a working orabase yields N/A for the
        // base.
        if (base.equals("N/A") && validator != null) {
            base = validator.getParameterValue("diagnostic_dest").orElse("N/A");
        }
        String baseHome = tool("orabasehome");
        String baseConfig = tool("orabaseconfig");
        String version = tool("oraversion", "-compositeVersion");
        logger.info("home " + oracleHome + " of " + dbName + ": base [" + base + "] base home [" + baseHome
                + "] base config [" + baseConfig + "] release [" + version + "]");
        // N/A for base home or base config means the tool could not tell, so the home itself is
        // used, as for a read-write home.
        return new OHDetails(base, baseHome.equals("N/A") ? oracleHome : baseHome,
                baseConfig.equals("N/A") ? oracleHome : baseConfig, version);
    }
}
