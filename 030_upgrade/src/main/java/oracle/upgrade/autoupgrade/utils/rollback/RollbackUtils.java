/*
 * Finds the parameter files of an instance in the source home and copies them into a per-host
 * folder under the job's temp directory before the upgrade changes them. getFilesName gives the
 * candidates and backUpFile saves one of them; the returned copy path is what a restore needs.
 */
package oracle.upgrade.autoupgrade.utils.rollback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The files a restore puts back: the parameter files of each instance of the database in its source
 * home (dbs/spfile&lt;instance&gt;.ora, dbs/init&lt;instance&gt;.ora), saved in the job's folder before the
 * upgrade changes them.
 */
public final class RollbackUtils {

    private RollbackUtils() {
    }

    /** The parameter files of an instance in the source home. */
    public static List<Path> getFilesName(Instance instance, UpgradeConfig uc) {
        // Builds paths only and does not check that the files exist. Example: source home
        // /u01/app/19 and instance orcl1 give /u01/app/19/dbs/spfileorcl1.ora, then
        // /u01/app/19/dbs/initorcl1.ora.
        Path dbs = Paths.get(uc.getSourceHome(), "dbs");
        return Arrays.asList(dbs.resolve("spfile" + instance.getInstanceName() + ".ora"),
                dbs.resolve("init" + instance.getInstanceName() + ".ora"));
    }

    /**
     * Saves a file in the job's rollback folder (temp/rollback/&lt;node&gt;).
     *
     * @return the path of the saved copy
     */
    public static String backUpFile(Path file, Instance instance, UpgradeConfig uc, UpgLogger logger)
            throws AutoUpgException {
        // Splits copies by host name, so instances on different nodes never share a folder; the
        // file names already carry the instance name.
        Path dir = Paths.get(uc.path(Directories.TEMP_DIR.name()), "rollback", instance.getHostName());
        Path copy = dir.resolve(file.getFileName());
        try {
            // Creating the folder again is harmless if it already exists.
            Files.createDirectories(dir);
            // REPLACE_EXISTING makes a repeated backup overwrite the earlier copy. A missing
            // source file raises an IOException, which becomes an AutoUpgException, and nothing is
            // logged as saved.
            Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AutoUpgException(Language.getInstance().txt("ROLLU_NOT_SAVED", file, e.getMessage()), e);
        }
        logger.info(Language.getInstance().entxt("ROLLU_SAVED", file, copy));
        return copy.toString();
    }
}
