/*
 * Creates the run's global logger writing autoupgrade.log under the logs folder, stores it in the
 * gear for the later links, and records the command line in it.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;

/**
 * Makes the global log of the run, {@code autoupgrade.log} in the global logs folder, and writes the
 * command line to it.
 */
public class LoggerMaker extends CLILink {

    private final String[] args;

    public LoggerMaker(String[] args) {
        // A null array is logged as an empty command line.
        this.args = args == null ? new String[0] : args;
    }

    @Override
    public void process(SettingsGear gear) {
        // The logs folder comes from GlobalConstants, and the debug level comes from the -debug
        // option.
        UpgLogger logger = new UpgLoggerBuilder(gear.getLogsBase()).newAppender("autoupgrade.log")
                .debug(gear.isDebug()).create();
        gear.setLogger(logger);
        // Arguments are joined with single spaces, so any quoting on the original command line is
        // not kept.
        logger.info(Language.getInstance().entxt("LM_ARGS", String.join(" ", args)));
        nextLink(gear);
    }
}
