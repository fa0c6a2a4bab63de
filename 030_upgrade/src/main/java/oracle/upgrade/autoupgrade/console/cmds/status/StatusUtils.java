/*
 * Static helpers for the status reports. formatTable prefixes every line of an already rendered
 * table, and createBar draws a fixed-width text progress bar from a percentage. Two switches map a
 * Stage either to an optional progress context key or to a log directory resolved through the
 * upgrade configuration. The methods keep no state, so they can be called in any order.
 */
package oracle.upgrade.autoupgrade.console.cmds.status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * StatusUtils
 * <p>
 * Helpers to format status reports and to map a {@link Stage} to its progress value and log directory
 */
public class StatusUtils {

    private StatusUtils() {
        /* Hide default constructor */
    }

    public static String formatTable(final String table, final UpgLogger logger) {
        // The default prefix is one tab, so each table row is indented by one tab stop.
        return formatTable("\t", table, logger);
    }

    public static String formatTable(final String prefix, final String table, final UpgLogger logger) {
        final StringBuilder formattedTable = new StringBuilder();
        // readLine splits on \n, \r or \r\n and drops the terminator, so every line ends with the
        // platform separator. A trailing newline adds no extra empty line, and an empty table
        // gives an empty string.
        try (final BufferedReader br = new BufferedReader(new StringReader(table));) {
            String line;
            while ((line = br.readLine()) != null)
                formattedTable.append(prefix).append(line).append(System.lineSeparator());
        } catch (final IOException e) {
            // On an IOException the lines appended so far are still returned.
            logger.warn(e.getMessage(), e);
        }

        return formattedTable.toString();
    }

    public static String createBar(final int progress) {
        // Integer division gives roughly one bar per two percent: 0 gives 1 bar and 50 gives 26. A
        // progress below -3 gives a negative length, and new char[] then throws
        // NegativeArraySizeException.
        final int increment = (progress+2)/2;
        // A new char array is filled with '\0', so replacing that character yields exactly
        // increment pipe characters.
        final String bar = new String(new char[increment]).replace("\0", "|");
        // The bar is left-justified in 50 columns and the number in 3, with '%' appended outside
        // the format string so it needs no escaping. For 50 this gives 26 pipes, 24 spaces, then
        // "] 50 %".
        return String.format("[%1$-50s] %2$-3s", bar, progress) + "%";
    }

    /**
     * Transforms a {@link Stage} to its corresponding {@link ContextValues}
     * Only stages with scale progress available are considered, the others will be ignored
     *
     * @param stage to retrieve the percentage progress
     * @return the corresponding {@link ContextValues}
     */
    public static Optional<ContextValues> stageToContextValue(final Stage stage) {
        // Stages without a case here, such as DRAIN or POSTUPGRADE, reach the default and yield an
        // empty Optional. A null stage throws NullPointerException when the enum switch runs.
        switch (stage) {
            case GRP:
                return Optional.of(ContextValues.progress_grp);
            case PREUPGRADE:
                return Optional.of(ContextValues.progress_preupgrade);
            case PRECHECKS:
                return Optional.of(ContextValues.progress_prechecks);
            case PREFIXUPS:
                return Optional.of(ContextValues.progress_prefixups);
            case POSTCHECKS:
                return Optional.of(ContextValues.progress_postchecks);
            case POSTFIXUPS:
                return Optional.of(ContextValues.progress_postfixups);
            case DBUPGRADE:
                return Optional.of(ContextValues.progress_dbupgrade);
            case SYSUPDATES:
                return Optional.of(ContextValues.progress_sysupdates);
            case CLONEPDB:
                return Optional.of(ContextValues.progress_clonedb);
            default:
                break;
        }
        return Optional.empty();
    }

    /**
     * Transforms a {@link Stage} to the directory where logs and StateObjects are stored
     *
     * @param stage to retrieve the directory
     * @return the path of the corresponding {@link Directories}
     */
    public static String stageLogDirectory(final Stage stage, final UpgradeConfig uc) {
        // DBUPGRADE and PDBSUPG share one directory, and CLONEPDB resolves to the setup directory.
        switch (stage) {
            case GRP:
                return uc.path(Directories.GRP_DIR.name());
            case DRAIN:
                return uc.path(Directories.DRAIN_DIR.name());
            case PREUPGRADE:
                return uc.path(Directories.PREUPGRADE_DIR.name());
            case PRECHECKS:
                return uc.path(Directories.PRECHECKS_DIR.name());
            case PREFIXUPS:
                return uc.path(Directories.PREFIXUPS_DIR.name());
            case POSTCHECKS:
                return uc.path(Directories.POSTCHECKS_DIR.name());
            case POSTFIXUPS:
                return uc.path(Directories.POSTFIXUPS_DIR.name());
            case POSTUPGRADE:
                return uc.path(Directories.POSTUPGRADE_DIR.name());
            case DBUPGRADE:
            case PDBSUPG:
                return uc.path(Directories.DBUPGRADE_DIR.name());
            case NONCDBTOPDB:
                return uc.path(Directories.NONCDB_TO_PDB_DIR.name());
            case SYSUPDATES:
                return uc.path(Directories.SYSUPDATES_DIR.name());
            case UNPLUGWORK:
                return uc.path(Directories.UNPLUG_DIR.name());
            case CLONEPDB:
                return uc.path(Directories.SETUP_DIR.name());
            default:
                break;
        }
        // Any stage without a case falls back to the job directory.
        return uc.path(Directories.JOB_DIRECTORY.name());
    }
}
