/*
 * Creates the Settings of the run from the configs, restore jobs, build info and system parameters
 * the gear holds, so it must come after the configs are crafted; it then resets the jobs monitor
 * and the state keeper before handing on.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.autoupgrade.utils.collector.state.StateKeeper;

/**
 * Makes the Settings of the run from what the links before worked out.
 */
public class SettingsMaker extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        Settings.newInstance(gear, gear.getUpgradeConfigs(), gear.getRestoreJobs(), ConfigUtils.buildInfo(),
                gear.getSysParams());
        // the monitor of the jobs and the state keeper follow the Settings of this run
        JobsMonitor.reset();
        StateKeeper.reset();
        nextLink(gear);
    }
}
