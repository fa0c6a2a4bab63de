/*
 * Contract for filling one database's UpgradeConfigBuilder from the config entries under its
 * prefix, after which isValid and errors report the faults found.
 */
package oracle.upgrade.autoupgrade.config.crafter;

import java.util.List;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Fills the builder of a database's config from the config file and the database, collecting the
 * faults it finds.
 */
public interface Crafteable {

    void craft(String prefix, UpgradeConfigBuilder builder, SettingsGear gear);

    boolean isValid();

    List<String> errors();
}
