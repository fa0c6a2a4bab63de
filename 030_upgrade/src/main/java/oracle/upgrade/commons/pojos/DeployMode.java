/*
 * Lists the run modes and sorts them into groups for callers. isDeploy covers the two modes that
 * work from the source home, and isUpgradeOrPostFixups covers the two that start after the move.
 * userDeployMode reports FAST_DEPLOY back as UPGRADE, so the user sees the mode they typed.
 */
package oracle.upgrade.commons.pojos;

/**
 * The mode AutoUpgrade runs in, as given by {@code -mode}. FAST_DEPLOY is not chosen by the user: it is an
 * UPGRADE whose databases are all open in the source home, run as a deploy without the checks.
 */
public enum DeployMode {
    ANALYZE, FIXUPS, DEPLOY, UPGRADE, POSTFIXUPS, FAST_DEPLOY;

    /** A mode that upgrades the database from its source home (DEPLOY or FAST_DEPLOY). */
    public boolean isDeploy() {
        return this == DEPLOY || this == FAST_DEPLOY;
    }

    /** A mode whose database is already in the target home (UPGRADE) or already upgraded (POSTFIXUPS). */
    public boolean isUpgradeOrPostFixups() {
        return this == UPGRADE || this == POSTFIXUPS;
    }

    /** The mode as the user chose it on the command line (FAST_DEPLOY was chosen as UPGRADE). */
    public DeployMode userDeployMode() {
        return this == FAST_DEPLOY ? UPGRADE : this;
    }
}
