/*
 * Names the kinds of change a job records in its context so a restore can undo them. Each kind
 * becomes a per-instance context key.
 */
package oracle.upgrade.autoupgrade.utils.rollback;

/**
 * The keys under which a job keeps, in its context, what it changed and a restore has to undo: the spfiles
 * it backed up, the wallets it copied or overrode, whether the after action ran.
 */
public enum RollBackList {
    AFTER_ACTION_CALLED,
    SPFILE_BACK_UP,
    WALLET_EWALLET,
    WALLET_CWALLET,
    OVERRIDE_EWALLET,
    OVERRIDE_CWALLET;

    /** The context key of this change on one instance, e.g. "orcl1-SPFILE_BACK_UP". */
    public String createPrefix(String instanceName) {
        // Uses the constant's name(), so renaming a constant changes the stored keys. A null
        // instance name gives a key such as "null-SPFILE_BACK_UP".
        return String.format("%s-%s", instanceName, name());
    }
}
