/*
 * Works out the COMPATIBLE value of the target release and writes it into the after-upgrade pfile,
 * whose location PFileLocation derives from the config. raiseCompatible is the only entry point:
 * it derives the value with compatibleOf, logs the old and new values, then asks PFileManager to
 * update the parameter or add it.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import java.io.File;
import java.io.IOException;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.io.pfile.PFileManager;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Raises the COMPATIBLE parameter of the upgraded database to its new release (raise_compatible=yes), in
 * the after-upgrade pfile from which its spfile is made.
 */
public class RaiseCompatible {

    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public RaiseCompatible(UpgradeConfig uc, UpgLogger logger) {
        this.uc = uc;
        this.logger = logger;
    }

    /** The COMPATIBLE value of a release: 19.0.0 from 19.x (18 on), 12.2.0 from 12.2.x. */
    static String compatibleOf(String version) {
        String[] parts = version.split("\\.");
        int major = Integer.parseInt(parts[0]);
        return major >= 18 || parts.length < 2 ? major + ".0.0" : major + "." + parts[1] + ".0";
    }

    public void raiseCompatible() throws AutoUpgException {
        File pfile = new File(PFileLocation.getAfterPFileLocation(uc));
        String compatible = compatibleOf(uc.getTargetVersion());
        logger.infoBoth("RC_RAISE_COMPATIBLE", uc.getCompatible(), compatible, pfile);
        try {
            // The value is quoted as a string parameter. Only IOException is wrapped, with its
            // cause kept.
            PFileManager.newSmartInstance(pfile, logger).changeParam("compatible", "'" + compatible + "'",
                    PFileOperation.UPDATE_OR_ADD);
        } catch (IOException e) {
            throw new AutoUpgException(Language.getInstance().txt("RC_RAISE_FAILED", pfile, e.getMessage()), e);
        }
    }
}
