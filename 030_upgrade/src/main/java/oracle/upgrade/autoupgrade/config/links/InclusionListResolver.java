/*
 * Runs one resolver per database builder to read the database where the current mode finds it. It
 * picks the resolver by checking, in order, relocation, a classic preupgrade, a password load and
 * then the deploy mode. On a resumed run nothing is resolved again.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.Map;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.links.incList.DeployResolver;
import oracle.upgrade.autoupgrade.config.links.incList.LegacyPreUpgResolver;
import oracle.upgrade.autoupgrade.config.links.incList.MiniResolver;
import oracle.upgrade.autoupgrade.config.links.incList.PostFixUpsResolver;
import oracle.upgrade.autoupgrade.config.links.incList.RelocateResolver;
import oracle.upgrade.autoupgrade.config.links.incList.Resolvable;
import oracle.upgrade.autoupgrade.config.links.incList.UpgModeResolver;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Reads each database of the config file where the mode finds it (its release, CDB or not, the PDBs
 * to take): in the source home for a deploy, in the target home after the upgrade, over the link for
 * a clone. A password load or a classic preupgrade only needs the little of it that they use.
 */
public class InclusionListResolver extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        // ContextFinder sets the flag to false when it loads a non-empty saved jobs table.
        if (!gear.isFirstExecution()) {
            nextLink(gear);
            return;
        }
        for (Map.Entry<String, UpgradeConfigBuilder> e : gear.getBuilderMap().entrySet()) {
            resolver(gear, e.getKey(), e.getValue()).resolve();
        }
        nextLink(gear);
    }

    /**
     * The order of the tests decides the resolver: a relocate prefix wins over everything, then
     * -preupgrade, then -load_password, and only after that the mode.
     */
    private Resolvable resolver(SettingsGear gear, String prefix, UpgradeConfigBuilder builder) {
        if (DBLinkResolver.isRelocatePrefix(gear, prefix)) {
            // For a relocation, deploy modes read the database from the target side and every
            // other mode reads it from the source side.
            return gear.getDeployMode() != null && gear.getDeployMode().isDeploy()
                    ? RelocateResolver.targetRelocateResolver(prefix, builder, gear)
                    : RelocateResolver.sourceRelocateResolver(prefix, builder, gear);
        }
        if (gear.getPreupgrade() != null) {
            return new LegacyPreUpgResolver(prefix, builder, gear);
        }
        if (gear.isLoadPassword()) {
            return new MiniResolver(prefix, builder, gear);
        }
        switch (gear.getDeployMode()) {
            case UPGRADE:
                return new UpgModeResolver(prefix, builder, gear);
            case POSTFIXUPS:
                return new PostFixUpsResolver(prefix, builder, gear);
            // Every mode other than UPGRADE and POSTFIXUPS, such as ANALYZE or DEPLOY, reads the
            // database from the source home.
            default:
                return new DeployResolver(prefix, builder, gear);
        }
    }
}
