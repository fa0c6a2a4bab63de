/*
 * A single shared flag that other code sets and reads to tell whether the running upgrade's
 * shutdown hook is in place.
 */
package oracle.upgrade.commons.logger;

/**
 * Tells whether the shutdown hook of a running database upgrade is in place; while it is, that hook, not
 * the program's own, closes the logs.
 */
public final class HookChain {

    private static final HookChain INSTANCE = new HookChain();

    /**
     * Volatile so a shutdown hook thread sees a change made by another thread.
     */
    private volatile boolean upgradeHookActive;

    private HookChain() {
    }

    public static HookChain getInstance() {
        return INSTANCE;
    }

    public boolean isUpgradeHookActive() {
        return upgradeHookActive;
    }

    public void setUpgradeHookActive(boolean active) {
        this.upgradeHookActive = active;
    }
}
