/*
 * Answers, for a job's upgrade config, whether its RAC info names ASM as the storage type; the
 * class only holds static helpers and cannot be instantiated.
 */
package oracle.upgrade.commons.rac;

import oracle.upgrade.autoupgrade.config.rac.StorageType;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Where the spfile of a job's database is kept.
 */
public final class SpFileUtils {

    private SpFileUtils() {
    }

    /** The database keeps its files (its spfile) in ASM. */
    public static boolean isASM(UpgradeConfig uc) {
        return uc.getRACInfo().getStorageType() == StorageType.ASM;
    }
}
