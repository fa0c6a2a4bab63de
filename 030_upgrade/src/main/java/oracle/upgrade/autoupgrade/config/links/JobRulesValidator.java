/*
 * Checks every job number given to -jobs against the jobs in AutoUpgMain.jobsTable, and stops at
 * the first one that is missing. With no restore jobs, nothing is checked.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * A system restore takes back jobs of an earlier run: each job it names must be one of them.
 */
public class JobRulesValidator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        for (Integer job : gear.getRestoreJobs()) {
            if (!AutoUpgMain.jobsTable.containsKey(job)) {
                // The message names the job and the log folder that was searched.
                throw new ConfigurationError(Language.getInstance().txt("JR_NO_SUCH_JOB", job, gear.getLogsBase()));
            }
        }
        nextLink(gear);
    }
}
