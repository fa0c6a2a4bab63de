/*
 * Lists the ways a database is taken to the target release. Each option carries two facts, and the
 * queries below derive from them: the stage in which it moves into another CDB (none for in-place
 * options) and whether it is plugged in before the upgrade. Two further queries group options by
 * identity.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.util.Optional;

import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * How a database is taken to the target release (derived by {@code ConfigUtils.deriveDeployOption}): in
 * place, or plugged into a target CDB before or after the upgrade.
 */
public enum WorkOption {
    /** In place upgrade of a database. */
    normal(null, false),
    /** In place upgrade of a CDB whose fixups run on the PDBs ahead. */
    proactiveFixups(null, false),
    /** A PDB unplugged from its CDB and plugged into the target CDB, then upgraded. */
    unplugPlug(Stage.UNPLUGWORK, true),
    /** A non-CDB upgraded in place, then plugged into the target CDB (target release 20 and later). */
    noncdb20(Stage.NONCDBTOPDB, false),
    /** A non-CDB upgraded, then plugged into the target CDB. */
    noncdb2pdb(Stage.NONCDBTOPDB, false),
    /** A non-CDB plugged into a target CDB of its own release: no upgrade. */
    sameverpdb(Stage.NONCDBTOPDB, true),
    /** PDBs cloned from a remote database over a link into the target CDB, then upgraded. */
    unplugRelocate(Stage.CLONEPDB, true);

    /**
     * Null only for normal and proactiveFixups; this null is what isInPlaceUpgrade tests.
     */
    private final Stage transitionStage;
    private final boolean pluginBeforeUpgrade;

    WorkOption(Stage transitionStage, boolean pluginBeforeUpgrade) {
        this.transitionStage = transitionStage;
        this.pluginBeforeUpgrade = pluginBeforeUpgrade;
    }

    /** The database stays where it is: no plug-in into another CDB. */
    public boolean isInPlaceUpgrade() {
        // True only for normal and proactiveFixups.
        return transitionStage == null;
    }

    /** The database is plugged into the target CDB before it is upgraded. */
    public boolean pluginBeforeUpgrade() {
        return pluginBeforeUpgrade;
    }

    /** The database is upgraded in an instance of its own, which on Windows runs as a service of the target home. */
    public boolean requiresUpgradeService() {
        // Always the opposite of pluginBeforeUpgrade. It is true for normal, proactiveFixups,
        // noncdb20 and noncdb2pdb, and false for unplugPlug, sameverpdb and unplugRelocate.
        return !pluginBeforeUpgrade;
    }

    /** A non-CDB becomes a PDB of the target CDB. */
    public boolean isNonCDBConverison() {
        // noncdb20 and noncdb2pdb carry the same stage and flag, so only identity checks like this
        // one can tell them apart.
        return this == noncdb2pdb || this == noncdb20 || this == sameverpdb;
    }

    /** A PDB leaves its CDB for the target CDB (unplugged, or relocated over a link). */
    public boolean isUnplug() {
        return this == unplugPlug || this == unplugRelocate;
    }

    /** The stage in which the database moves into the target CDB, if it moves. */
    public Optional<Stage> getTransitionStage() {
        // Example: unplugRelocate gives Optional of CLONEPDB; normal gives empty.
        return Optional.ofNullable(transitionStage);
    }
}
