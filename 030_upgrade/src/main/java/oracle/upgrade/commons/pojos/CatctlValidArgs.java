/*
 * Lists the single-letter options that catctl_options may use, each with the first target release
 * that accepts it, and tests an option for a target.
 */
package oracle.upgrade.commons.pojos;

import oracle.upgrade.commons.helpers.Utilities;

/**
 * The options of the parallel upgrade utility that catctl_options may set, each with the first target
 * release that has it: n (processes), N (processes a PDB), M (root stays in upgrade mode), T (user
 * tablespaces read only), z (debug).
 */
public enum CatctlValidArgs {
    /**
     * Names are matched with case, so n and N are different options.
     */
    n("12.1"), N("12.1"), M("12.1"), T("12.2"), z("12.1");

    private final String since;

    CatctlValidArgs(String since) {
        this.since = since;
    }

    public static boolean isArgValid(String key, String targetVersion) {
        for (CatctlValidArgs a : values()) {
            if (a.name().equals(key)) {
                // Valid when Utilities.cmpVersions of the target against the option's release is
                // not negative.
                return Utilities.cmpVersions(targetVersion, a.since) >= 0;
            }
        }
        // A letter not listed is never valid.
        return false;
    }
}
