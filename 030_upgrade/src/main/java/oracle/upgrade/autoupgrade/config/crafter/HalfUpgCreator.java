/*
 * Fills the config of a database that the run finds already in the target home. Only the source
 * home, TNS_ADMIN and LDAP_ADMIN folders are copied from the config entries of the prefix, and
 * FullUpgCreator fills the rest of the builder.
 */
package oracle.upgrade.autoupgrade.config.crafter;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * The config of a database in the modes that find it already in the target home (upgrade, postfixups):
 * the resolver read the target side from the database, the source side is what the config file says;
 * the rest is made as for a deploy.
 */
public class HalfUpgCreator extends FullUpgCreator {

    @Override
    public void craft(String prefix, UpgradeConfigBuilder builder, SettingsGear gear) {
        builder.sourceHome(ConfigParameters.sourceHome.getValue(prefix))
                .sourceTnsAdminDir(ConfigParameters.sourceTnsAdminDir.getValue(prefix))
                .sourceLdapAdminDir(ConfigParameters.sourceLdapAdminDir.getValue(prefix));
        // The source fields are set first, and then the parent fills everything else.
        super.craft(prefix, builder, gear);
    }
}
