/*
 * Builds the three parameter files of a job and then edits the two working copies. createPFiles
 * must run first, because it overwrites the during and after files with fresh copies of the before
 * file, which would undo any earlier edit. removeHiddenParameters, updatePFiles and customPFiles
 * then each open their own PFileManager on the during or after file. The before file is written
 * once and never edited here, so it stays a record of the parameters the database had before the
 * upgrade.
 */
package oracle.upgrade.autoupgrade.dbchecks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.commons.io.pfile.PFileEntry;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileManager;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * The parameter files of a job: the database's parameters as they are before the upgrade, and the copies
 * the upgrade starts the database with (during) and leaves it with (after), changed as the config file
 * asks.
 */
public class PFileActions {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final File before;
    private final File during;
    private final File after;

    public PFileActions(UpgradeConfig uc, UpgLogger logger) {
        this.uc = uc;
        this.logger = logger;
        // The during file comes as a File directly, while the before and after files are built
        // from path strings.
        this.before = new File(PFileLocation.getBeforePFileLocation(uc));
        this.during = PFileLocation.getDuringPFile(uc);
        this.after = new File(PFileLocation.getAfterPFileLocation(uc));
    }

    /** Writes the database's parameters to the before-upgrade pfile and copies it as the during and after ones. */
    public void createPFiles() throws IOException {
        Files.createDirectories(before.toPath().getParent());
        // In UPGRADE mode the statement runs from the target home; in every other mode it runs
        // from the source home.
        ExecuteSql sql = Settings.getInstance().getDepMode() == DeployMode.UPGRADE
                ? ExecuteSql.execFromTarget(logger, uc) : ExecuteSql.execFromSource(logger, uc);
        try {
            // "from memory" writes the values the running instance holds now, not those of its
            // stored parameter file.
            sql.quickSQL("create pfile='" + before.getAbsolutePath() + "' from memory;");
        } catch (SQLException e) {
            throw new IOException(lang.txt("PFA_NOT_CREATED", before, e.getMessage()), e);
        }
        // A statement that raised no error but left no file still fails here, with an empty detail
        // in the message.
        if (!before.exists()) {
            throw new IOException(lang.txt("PFA_NOT_CREATED", before, ""));
        }
        // REPLACE_EXISTING lets a rerun overwrite copies left by an earlier attempt.
        Files.copy(before.toPath(), during.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(before.toPath(), after.toPath(), StandardCopyOption.REPLACE_EXISTING);
        logger.info(lang.entxt("PFA_CREATED", before, during, after));
    }

    /** Removes the hidden (underscore) parameters from the during and after pfiles when the config file asks. */
    public void removeHiddenParameters() throws IOException {
        if (!uc.isRemoveUnderscoreParameters()) {
            return;
        }
        // The same removal is applied to both working copies, each through a manager of its own.
        for (File pfile : new File[]{during, after}) {
            PFileManager manager = PFileManager.newSmartInstance(pfile, logger);
            for (PFileEntry entry : manager.getParamEntriesInPFile()) {
                if (entry.isHidden()) {
                    logger.info(lang.entxt("PFA_REMOVED", entry.getParamNameWithPrefix(), pfile));
                    // DELETE takes no value, so null is passed; the entry is found by its name
                    // without the prefix shown in the log.
                    manager.changeParam(entry.getParamName(), null, PFileOperation.DELETE);
                }
            }
        }
    }

    /** The database is upgraded as one instance: a cluster database starts from the during pfile without its cluster. */
    public void updatePFiles() throws IOException {
        PFileManager manager = PFileManager.newSmartInstance(during, logger);
        // A pfile that does not set cluster_database is left untouched; only one that has it is
        // switched to FALSE.
        if (manager.readParamValFromPFile("cluster_database") != null) {
            manager.changeParam("cluster_database", "FALSE", PFileOperation.UPDATE_OR_ADD);
            logger.info(lang.entxt("PFA_CLUSTER_OFF", during));
        }
    }

    /** Applies the files of the config file: the parameters they list are removed from, or added to, a pfile. */
    public void customPFiles() throws IOException {
        // The during file is edited before the after file, and each gets its own lists from the
        // config.
        apply(during, true);
        apply(after, false);
    }

    private void apply(File pfile, boolean isDuring) throws IOException {
        PFileManager manager = PFileManager.newSmartInstance(pfile, logger);
        // The false lists name parameters to remove. A line may be a bare name or "name=value",
        // and only the part before the first '=' counts, so "processes = 300" removes processes.
        // Blank lines and lines starting with '#' are skipped. A list file that cannot be read
        // ends the call with an IOException.
        for (String list : uc.getCustomPFiles(isDuring, false)) {
            for (String line : Files.readAllLines(Paths.get(list), StandardCharsets.UTF_8)) {
                String name = line.trim();
                if (!name.isEmpty() && !name.startsWith("#")) {
                    manager.changeParam(name.contains("=") ? name.substring(0, name.indexOf('=')).trim() : name,
                            null, PFileOperation.DELETE);
                }
            }
            logger.info(lang.entxt("PFA_CUSTOM", list, pfile));
        }
        // The add lists run after the removals, so a parameter named in both ends up with the
        // added value. Only the first '=' splits a line: "a = b=c" sets a to "b=c". eq > 0 skips
        // lines with no '=' and lines that start with '='.
        for (String list : uc.getCustomPFiles(isDuring, true)) {
            for (String line : Files.readAllLines(Paths.get(list), StandardCharsets.UTF_8)) {
                String l = line.trim();
                int eq = l.indexOf('=');
                if (!l.isEmpty() && !l.startsWith("#") && eq > 0) {
                    manager.changeParam(l.substring(0, eq).trim(), l.substring(eq + 1).trim(), PFileOperation.UPDATE_OR_ADD);
                }
            }
            logger.info(lang.entxt("PFA_CUSTOM", list, pfile));
        }
    }
}
