/*
 * For a follower run on its first execution, turns off the CDB root for every configured database
 * and drops any container named PDB$SEED from its PDB list, then hands the settings to the next
 * link. Other runs pass straight through.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

public class FollowerRemap extends CLILink {
    @Override
    public void process(SettingsGear gear) {
        Language lang = Language.getInstance();
        UpgLogger logger = gear.getLogger();
        // A repeat execution skips the remapping, but the next link still runs, so the chain
        // continues.
        if (!gear.isFirstExecution()) {
            logger.info(lang.entxt("SKIPPING_LINK", this.getClass().getName()));
            nextLink(gear);
            return;
        }
        if (!gear.isFollower()) {
            nextLink(gear);
            return;
        }
        logger.info(lang.entxt("START"));
        Map<String, UpgradeConfigBuilder> map = gear.getBuilderMap();
        for (Map.Entry<String, UpgradeConfigBuilder> entry : map.entrySet()) {
            UpgradeConfigBuilder builder = entry.getValue();
            builder.includeCDBRoot(false);
            List<Container> pdbList = builder.getPdbList();
            // Matching is exact and case-sensitive, so only a container named PDB$SEED in upper
            // case is removed.
            pdbList.removeIf(pdb -> pdb.getName().equals("PDB$SEED"));
        }
        logger.info(lang.entxt("END"));
        this.nextLink(gear);
    }
}
