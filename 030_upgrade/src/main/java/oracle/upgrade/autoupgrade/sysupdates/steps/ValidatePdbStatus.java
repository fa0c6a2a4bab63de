/*
 * Checks that every PDB listed in v$pdbs and known to the upgrade config is open and unrestricted.
 * executeStep queries the root container, parses each row into a PdbStatus and collects the names
 * of MOUNTED or RESTRICTED PDBs into invalidPdbs. It then throws UPG1524 with those names and
 * their plug-in violations. The detail getters read pdbStatus and pdbStatusException afterwards: a
 * SQL failure sets the exception, while an invalid-PDB failure leaves it null, so the details list
 * the PDBs instead.
 */
package oracle.upgrade.autoupgrade.sysupdates.steps;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CheckPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1524;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DBLoginStatus;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.PdbOpenMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

public class ValidatePdbStatus implements PostUpgradeStep {
    /**
     * Filled only by executeStep and read by getPdbDetails, which sorts the names.
     */
    private final List<String> invalidPdbs = new ArrayList<>();
    private final UpgradeConfig uc;
    private final Job job;
    private final ExecuteSql sql;
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();

    private PostActions.PostStatus pdbStatus = PostActions.PostStatus.PENDING;
    private AutoUpgException pdbStatusException;

    public ValidatePdbStatus(final UpgradeConfig uc, final UpgLogger logger, final Job job) {
        this.uc = uc;
        this.logger = logger;
        this.job = job;
        // The SQL executor is chosen once, at construction, for the job's stage.
        sql = ExecuteSql.smartExec(logger, uc, job.getStage());
    }

    @Override
    public void executeStep() throws AutoUpgException {
        logger.info(lang.entxt("START"));

        // Query PDB status
        final String statusQuery = String.format("select name || '%s' || open_mode || '%s' || restricted from sys.v$pdbs;",
                                                 ":_:", ":_:");

        // Each result row is name, open mode and restricted flag joined by the :_: separator, for
        // example PDB1:_:READ WRITE:_:NO; the map is keyed by PDB name.
        final Map<String, PdbStatus> statusMap = new HashMap<>();
        try {
            final List<String> results = sql.quickSQL("CDB$ROOT", statusQuery);
            logger.info(results.toString());
            for (final String row : results) {
                // A limit of -1 keeps trailing empty fields, so a row with an empty restricted
                // value still yields three entries and values[2] exists.
                final String[] values = row.split(":_:", -1);
                final String pdbName = values[0];
                final PdbOpenMode pdbOpenMode = PdbOpenMode.getOpenMode(values[1]);
                // Only NO, in any case, counts as ALLOWED; YES, an empty value or anything else is
                // treated as RESTRICTED.
                final DBLoginStatus dbLoginStatus = values[2].equalsIgnoreCase("NO") ? DBLoginStatus.ALLOWED : DBLoginStatus.RESTRICTED;
                // PDBs with no matching container in the config are skipped and never validated.
                uc.getContainer(pdbName).ifPresent(container -> {
                    final PdbStatus status = statusMap.put(pdbName, new PdbStatus(pdbOpenMode, dbLoginStatus));
                });
            }
        } catch (final SQLException e) {
            // A query failure stores its exception, so getFullDetails shows the SQL error rather
            // than a PDB list.
            pdbStatus = PostActions.PostStatus.FAILURE;
            pdbStatusException = new AutoUpgException(e.getMessage(), e);
            throw pdbStatusException;
        }

        logger.info(statusMap.toString());

        // Example: PDB1 MOUNTED and PDB2 READ WRITE with restricted YES both land in invalidPdbs;
        // a PDB that is both mounted and restricted is added once.
        statusMap.forEach((pdb, pdbStatus) -> {
            if (pdbStatus.pdbOpenMode == PdbOpenMode.MOUNTED) {
                invalidPdbs.add(pdb);
            } else if (pdbStatus.pdbLoginStatus == DBLoginStatus.RESTRICTED) {
                invalidPdbs.add(pdb);
            }
        });

        // Report status
        pdbStatus = invalidPdbs.isEmpty() ? PostActions.PostStatus.SUCCESS : PostActions.PostStatus.FAILURE;

        // The exception message is the joined plug-in violations of the invalid PDBs, and
        // pdbStatusException stays null on this path, which selects the PDB-list branch in
        // getFullDetails; END is not logged.
        if (pdbStatus == PostActions.PostStatus.FAILURE) {
            throw new UPG1524(logPluginViolations(invalidPdbs), invalidPdbs);
        }

        logger.info(lang.entxt("END"));
    }

    /**
     * Builds the UPG1524 message: for each invalid PDB it runs a plug-in compatibility check on
     * that container, warns with the violations and appends them. A query error for one PDB
     * appends the exception text instead, and the loop moves on to the next PDB.
     */
    private String logPluginViolations(final List<String> invalidPdbs) {
        final StringBuilder sb = new StringBuilder();
        invalidPdbs.forEach(pdb -> {
            final NonCDBToPDBProperties properties = new NonCDBToPDBProperties.NonCDBBuilder().noPlugin().job(job.getJobId())
                    .logger(logger).uc(uc).stage(job.getStage()).container(pdb).build();
            final CheckPluginCompatibility pluginQuery = new CheckPluginCompatibility(properties);
            try {
                // Each violation's reportable string becomes one line of the text appended for
                // this PDB.
                final String violations = pluginQuery.getPDBPlugInViolations(true).stream().map(PluginViolation::getReportableString)
                        .collect(Collectors.joining(Constants.NEW_LINE));

                sb.append(violations);

                logger.warnBoth("PDB_VIOLATIONS", pdb, violations);
            } catch (final SQLException e) {
                logger.warnBoth("PDB_VIOLATIONS_QUERY_ERROR", pdb);
                sb.append(e.toString());
            }
        });
        return sb.toString();
    }

    @Override
    public String getMessage() {
        return lang.txt("PDB_STATUS_MSG");
    }

    @Override
    public String getDetails() {
        return getFullDetails(false);
    }

    @Override
    public String getENDetails() {
        return getFullDetails(true);
    }

    /**
     * PENDING and SUCCESS give [STATUS] [NONE]. FAILURE from a SQL error gives [FAILURE]
     * [exception], and FAILURE from invalid PDBs puts the sorted PDB lines after [FAILURE] and a
     * newline. The block is then wrapped in PDB_STATUS_DETAILS with the database name.
     */
    private String getFullDetails(final boolean useEnglish) {
        final String details;
        switch (pdbStatus) {
            case PENDING:
            case SUCCESS:
                details = String.format("[%s] [%s]", pdbStatus.name(), useEnglish ? lang.entxt("NONE") : lang.txt("NONE"));
                break;
            case FAILURE:
                if (pdbStatusException != null) {
                    details = String.format("[%s] [%s]", pdbStatus.name(), pdbStatusException.toString());
                    break;
                } else {
                    details = String.format("[%s]%s%s", pdbStatus.name(), Constants.NEW_LINE, getPdbDetails(useEnglish));
                    break;
                }
            default:
                // Any other PostStatus value is rejected with its name as the message.
                throw new IllegalArgumentException(pdbStatus.name());
        }

        return useEnglish ? lang.entxt("PDB_STATUS_DETAILS", uc.getDbName(), details)
                : lang.txt("PDB_STATUS_DETAILS", uc.getDbName(), details);
    }

    /**
     * Example: invalid PDBs B and A give two tab-indented PDB_STATUS_ISSUES lines, A first, each
     * ending in NEW_LINE.
     */
    private String getPdbDetails(final boolean useEnglish) {
        final StringBuilder sb = new StringBuilder();

        invalidPdbs.stream().sorted().forEach(pdb -> {
            if (useEnglish) {
                sb.append("\t").append(lang.entxt("PDB_STATUS_ISSUES", pdb)).append(Constants.NEW_LINE);
            } else {
                sb.append("\t").append(lang.txt("PDB_STATUS_ISSUES", pdb)).append(Constants.NEW_LINE);
            }
        });

        return sb.toString();
    }
}
