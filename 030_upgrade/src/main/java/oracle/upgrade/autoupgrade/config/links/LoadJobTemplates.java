/*
 * Rebuilds the JobDefinitions templates for this run.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.dispatcher.v2.helper.JobDefinitions;

/**
 * Loads the templates of the jobs: the chains of stages of each mode and work option.
 */
public class LoadJobTemplates extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        // Resetting first means a later run in the same JVM builds fresh templates instead of
        // reusing the earlier ones.
        JobDefinitions.reset();
        JobDefinitions.createInstance();
        nextLink(gear);
    }
}
