/*
 * Provides two kinds of helpers. Instance methods read, copy and write files for a job, and they
 * log an IOException to the job's logger before rethrowing it as UpgException. Static methods tie
 * a job to its config, stage and log through the Settings singleton and AutoUpgMain's static jobs
 * table. Version comparison, trace formatting and writing lines are delegated to the commons
 * Utilities of the same simple name. The static methods need no instance; the file methods need
 * one built with a logger.
 */
package oracle.upgrade.autoupgrade.utils.schema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Helpers of the classes that work on jobs: a job's config, stage and log, and the build of the run.
 */
public final class Utilities {

    /**
     * Set by the public constructor; the file methods log failures to it.
     */
    private UpgLogger logger;

    private Utilities() {
    }

    /** The file helpers of a job, which log what fails to the job's log. */
    public Utilities(UpgLogger logger) {
        this.logger = logger;
    }

    public void autoCopyFile(String source, String target) throws UpgException {
        try {
            // REPLACE_EXISTING overwrites a target that already exists. Without it, Files.copy
            // would throw FileAlreadyExistsException, which would then be logged and rethrown like
            // any other IOException.
            Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            throw new UpgException(e.getMessage(), e);
        }
    }

    public List<String> autoReadFileToAry(String file) throws UpgException {
        try {
            // Reads the whole file into memory as UTF-8. Bytes that are not valid UTF-8 raise
            // MalformedInputException, which is an IOException, and so end up as UpgException.
            return Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            throw new UpgException(e.getMessage(), e);
        }
    }

    public void autoWriteAryToFile(List<String> lines, String file) throws UpgException {
        // Hands straight to the commons helper and adds no logging of its own, unlike the read and
        // copy methods.
        oracle.upgrade.commons.helpers.Utilities.writeAryToFile(lines, file);
    }

    public static Optional<String> getMapValue(Map<String, String> map, String key) {
        // An absent key and a key mapped to null both give an empty Optional.
        return Optional.ofNullable(map.get(key));
    }

    public static int cmpVersions(String v1, Version v2) {
        return oracle.upgrade.commons.helpers.Utilities.cmpVersions(v1, v2);
    }

    public static int cmpVersions(String v1, Version v2, int dots) {
        return oracle.upgrade.commons.helpers.Utilities.cmpVersions(v1, v2, dots);
    }

    public static String formatTrace(Throwable e) {
        return oracle.upgrade.commons.helpers.Utilities.formatTrace(e);
    }

    public static String getClassName(Class<?> c) {
        // Returns the name without its package, and an empty string for an anonymous class.
        return c.getSimpleName();
    }

    /** The config of the database of a job. */
    public static Optional<UpgradeConfig> getUpgradeConfigFromJob(Job job) {
        // Looks the config up by the job's SID in the global Settings; the result is empty when no
        // config has that SID.
        return Settings.getInstance().findOptionalUpgradeConfigFromSID(job.getOracleSid());
    }

    /** The stage of the job of a database; empty while the database has no job (at the start). */
    public static Optional<Stage> getStageFromUpgradeConfig(UpgradeConfig uc) {
        // Scans every job in the static jobs table for one whose SID matches in any case and whose
        // stage is set. If several match, the first one the map's iteration meets wins.
        return AutoUpgMain.jobsTable.values().stream().filter(j -> j.getOracleSid().equalsIgnoreCase(uc.getSID()))
                .map(Job::getStage).filter(s -> s != null).findFirst();
    }

    /** The log of a job, {@code autoupgrade_<date>.log} in its folder; its errors also go to the global log. */
    public static UpgLogger createLogger(Job job, UpgradeConfig uc) {
        // The log goes in the config's job directory, and the name comes from getLogExtension, so
        // an extension X gives autoupgrade_X.log. The debug level copies the global logger's.
        return new UpgLoggerBuilder(uc.path(Directories.JOB_DIRECTORY.name()))
                .newAppender("autoupgrade_" + job.getLogExtension() + ".log")
                .shareIncidentLoggers(Settings.getInstance().getLogger())
                .debug(Settings.getInstance().getLogger().isDebug())
                .create();
    }

    public static void printBuildInfo(UpgLogger logger, Map<String, String> build) {
        // Writes one info line per entry, as the key, a space, then the value, in the map's
        // iteration order.
        build.forEach((k, v) -> logger.info(k + " " + v));
    }

    /** The job upgrades without checks: a deploy of databases open in their source home (FAST_DEPLOY). */
    public static boolean useFastDeploy(UpgradeConfig uc, Job job, UpgLogger logger) {
        // Only the global deploy mode decides, so every job of a run gets the same answer; uc and
        // job are read just for the log line.
        boolean fast = Settings.getInstance().getDepMode() == DeployMode.FAST_DEPLOY;
        logger.info("job " + job.getJobId() + " of " + uc.getSID() + (fast ? " runs" : " does not run") + " as a fast deploy");
        return fast;
    }
}
