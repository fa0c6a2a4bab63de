/*
 * Builds the paths of a job's before, during and after pfiles from its temp folder and its SID, as
 * <temp folder>/<scope prefix><SID>.ora.
 */
package oracle.upgrade.commons.io.pfile;

import java.io.File;
import java.nio.file.Paths;

import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Where the pfiles of a job are: in its temp folder.
 */
public final class PFileLocation {

    private PFileLocation() {
    }

    private static String location(UpgradeConfig uc, PFileScope scope) {
        // E.g. a temp folder "/tmp/job" and SID "ORCL" give
        // "/tmp/job/during_upgrade_pfile_ORCL.ora" for DURING_UPGRADE.
        return Paths.get(uc.path(Directories.TEMP_DIR.name()), scope.getFileName(uc.getSID())).toString();
    }

    public static String getBeforePFileLocation(UpgradeConfig uc) {
        return location(uc, PFileScope.BEFORE_UPGRADE);
    }

    public static String getDuringPFileLocation(UpgradeConfig uc) {
        return location(uc, PFileScope.DURING_UPGRADE);
    }

    public static String getAfterPFileLocation(UpgradeConfig uc) {
        return location(uc, PFileScope.AFTER_UPGRADE);
    }

    public static File getBeForePFile(UpgradeConfig uc) {
        // Only a path; the file may not exist yet.
        return new File(getBeforePFileLocation(uc));
    }

    public static File getDuringPFile(UpgradeConfig uc) {
        return new File(getDuringPFileLocation(uc));
    }
}
