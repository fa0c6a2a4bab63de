/*
 * Validates and then builds the per-prefix upgrade configuration, and only on a first execution. A
 * SemanticParser first checks every prefix and all parameter values are logged. If any prefix
 * failed, one ConfigurationError listing each failing prefix's messages is thrown. Otherwise a
 * crafter chosen from the deploy mode fills each builder, and its errors are gathered and thrown
 * the same way after all prefixes are crafted. The logger field is set at the start of process and
 * read by evaluateErrors, so that helper depends on process having run.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SemanticParser;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.crafter.Crafteable;
import oracle.upgrade.autoupgrade.config.crafter.FullUpgCreator;
import oracle.upgrade.autoupgrade.config.crafter.HalfUpgCreator;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Decides which config creator to use based on the deployment mode.
 *
 */
public class UserConfigAssembler extends CLILink {

    /**
     * Assigned in process rather than in the constructor, because the logger comes from the gear.
     */
    private UpgLogger logger;
    private final Language lang;

    public UserConfigAssembler() {
        lang = Language.getInstance();
    }

    @Override
    public void process(SettingsGear gear) {
        logger = gear.getLogger();

        if (!gear.isFirstExecution()) {
            logger.info(lang.entxt("SKIPPING_LINK", this.getClass().getName()));
            nextLink(gear);
            return;
        }
        logger.debug(this.getClass().getName());

        Map<String, UpgradeConfigBuilder> map = gear.getBuilderMap();

        Map<String, List<String>> errors = new HashMap<>();
        for (Map.Entry<String, UpgradeConfigBuilder> e : map.entrySet()) {
            String prefix = e.getKey();
            SemanticParser parser = new SemanticParser(prefix, gear);
            parser.analyze();
            if (!parser.isValid()) {
                errors.put(prefix, parser.errors());
            }
        }
        // Logged before the first error check, so parameter values appear even when validation
        // aborts.
        printParameterValues(gear);
        // Throws if any prefix failed, so the errors map is empty again when crafting reuses it.
        evaluateErrors(errors);
        for (Map.Entry<String, UpgradeConfigBuilder> e : map.entrySet()) {
            String prefix = e.getKey();
            UpgradeConfigBuilder builder = e.getValue();
            // A new crafter per prefix; the mode is read from the gear, which earlier links may
            // have changed.
            Crafteable parser = createCrafterForEntry(gear.getDeployMode());
            parser.craft(prefix, builder, gear);
            if (!parser.isValid()) {
                errors.put(prefix, parser.errors());
            }
        }
        evaluateErrors(errors);
        nextLink(gear);

    }

    /**
     * DEPLOY, FAST_DEPLOY, FIXUPS and ANALYZE get the full creator; UPGRADE and POSTFIXUPS get the
     * half creator. Any other mode throws IllegalArgumentException without a message.
     */
    private Crafteable createCrafterForEntry(DeployMode option) {
        switch (option) {
            case DEPLOY:
            case FAST_DEPLOY:
            case FIXUPS:
            case ANALYZE:
                return new FullUpgCreator();
            case UPGRADE:
            case POSTFIXUPS:
                return new HalfUpgCreator();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Example: {"upg1": ["a", "b"]} produces "upg1", "a" and "b" on separate lines in the error
     * message. An empty map returns without throwing.
     */
    private void evaluateErrors(Map<String, List<String>> errors) {
        logger.debug("evaluateErrors " + errors.size());
        if (errors.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, List<String>> e : errors.entrySet()) {
            sb.append(e.getKey()).append(System.lineSeparator());
            for (String s : e.getValue()) {
                sb.append(s).append(System.lineSeparator());
            }
        }
        throw new ConfigurationError(sb.toString());
    }

    /**
     * Parameter strings are joined with no separator between them, and one line separator is
     * appended only at the end.
     */
    private void printParameterValues(SettingsGear gear) {
        StringBuilder sb = new StringBuilder();
        for (ConfigParameter param : gear.getAllParams()) {
            sb.append(param.toString());
        }
        sb.append(System.lineSeparator());
        gear.getLogger().info(sb.toString());
    }
}
