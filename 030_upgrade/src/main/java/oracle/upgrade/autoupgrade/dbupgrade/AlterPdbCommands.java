/*
 * Pairs each setting with the parameter whose earlier value is saved, exposing both through
 * package-private getters.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

/**
 * The system parameters that the upgrade sets in a container after its catctl run ({@link #getAlterSystem()},
 * sent in one batch), each with the parameter whose value before the upgrade is kept in the job's context
 * ({@link #getOriginalValue()}) and put back by {@link DbUpgUtils#resetSystemCommands}. The values list
 * kept for a container is in the order of {@link #values()}.
 * The present code names no such parameter, so the list is empty.
 */
enum AlterPdbCommands {
    /**
     * The lone semicolon ends an empty constant list, so values() returns an empty array and the
     * constructor is never called.
     */
    ;

    private final String alterSystem;
    private final String originalValue;

    AlterPdbCommands(String alterSystem, String originalValue) {
        this.alterSystem = alterSystem;
        this.originalValue = originalValue;
    }

    String getAlterSystem() {
        return alterSystem;
    }

    String getOriginalValue() {
        return originalValue;
    }
}
