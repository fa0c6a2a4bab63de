/*
 * Rewrites the oratab in place, changing or dropping only the lines whose SID and home fields
 * match this job's SID and source home; the chosen factory method decides which. All other lines,
 * comments and blank lines are written back unchanged.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: the database's line of the oratab ({@code SID:home:Y|N}, /etc/oratab, or
 * /var/opt/oracle/oratab on Solaris and HP-UX) names the target home instead of the source home, or is
 * removed when the database became a PDB of another CDB. A system without an oratab (Windows) has
 * nothing to change.
 */
public final class Oratab implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    private final int jobId;
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final boolean remove;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;

    private Oratab(int jobId, UpgradeConfig uc, UpgLogger logger, boolean remove) {
        this.jobId = jobId;
        this.uc = uc;
        this.logger = logger;
        this.remove = remove;
    }

    public static Oratab replaceSourceWithTarget(int jobId, UpgradeConfig uc, UpgLogger logger) {
        return new Oratab(jobId, uc, logger, false);
    }

    public static Oratab removeSourceEntry(int jobId, UpgradeConfig uc, UpgLogger logger) {
        return new Oratab(jobId, uc, logger, true);
    }

    private static Path oratab() {
        return Paths.get(Constants.IS_SOLARIS || Constants.IS_HPUX ? "/var/opt/oracle/oratab" : "/etc/oratab");
    }

    @Override
    public void executeStep() throws AutoUpgException {
        Path oratab = oratab();
        // Having nothing to do counts as success, including a system where the oratab is missing.
        if (Constants.IS_WINDOWS || !Files.isRegularFile(oratab)) {
            status = PostActions.PostStatus.SUCCESS;
            return;
        }
        status = PostActions.PostStatus.FAILURE;
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(oratab, StandardCharsets.UTF_8)) {
                // The -1 limit keeps trailing empty fields, so joining the fields back restores
                // the line: 'ORCL:/u01/src:' splits into three fields and rejoins unchanged.
                String[] fields = line.split(":", -1);
                // Both fields are compared trimmed, so ' ORCL : /u01/src :Y' also matches. A line
                // with this SID but another home is left alone, and every matching line is
                // handled, duplicates included.
                if (!line.trim().startsWith("#") && fields.length >= 2 && fields[0].trim().equals(uc.getSID())
                        && fields[1].trim().equals(uc.getSourceHome())) {
                    if (remove) {
                        continue;
                    }
                    // The new home replaces the whole field, so spaces around the old value are
                    // not kept. For target home /u01/tgt, 'ORCL:/u01/src:Y' becomes
                    // 'ORCL:/u01/tgt:Y'.
                    fields[1] = uc.getTargetHome();
                    line = String.join(":", fields);
                }
                lines.add(line);
            }
            // The file is rewritten and the update is logged even when no line matched. Each line
            // gets the system line separator.
            Files.write(oratab, lines, StandardCharsets.UTF_8);
            logger.info(lang.entxt("ORATAB_UPDATED", oratab, uc.getSID(), jobId));
        } catch (IOException e) {
            throw new AutoUpgException(lang.txt("ORATAB_FAILED", oratab, e.getMessage()), e);
        }
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("ORATAB_MSG", uc.getSID());
    }

    @Override
    public String getDetails() {
        return lang.txt("ORATAB_DETAILS", uc.getSID(), lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("ORATAB_DETAILS", uc.getSID(), lang.entxt(status.name()));
    }
}
