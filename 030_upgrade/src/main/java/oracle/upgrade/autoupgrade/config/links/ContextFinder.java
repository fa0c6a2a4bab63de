/*
 * Looks in the config files folder for the jobs table saved by an earlier run that used the same
 * log folder. If it finds one, it loads the jobs into the shared table the caller passed in and
 * records whether this counts as a first execution. A file that exists but cannot be read ends the
 * run.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Job;

/**
 * Finds the jobs of an earlier run in the same log folder (the state the state keeper saved): they go
 * back into the jobs table and the run goes on with them instead of starting anew.
 */
public class ContextFinder extends CLILink {

    /**
     * The caller's map, filled in place; this class neither creates nor clears it.
     */
    private final Map<Integer, Job> jobsTable;

    public ContextFinder(Map<Integer, Job> jobsTable) {
        this.jobsTable = jobsTable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void process(SettingsGear gear) {
        Path state = Paths.get(gear.getConfigFilesBase(), Parameters.JOBS_TABLE.val());
        // With no saved file, the table and the first-execution flag are left as they were.
        if (Files.exists(state)) {
            try {
                // The cast is checked only against Map at runtime; a file holding some other
                // object fails with ClassCastException and is reported as unreadable.
                Map<Integer, Job> saved = (Map<Integer, Job>) ObjectSerializer.deserialize(state.toString(), gear.getLogger());
                // Saved jobs replace any entries that have the same job number.
                jobsTable.putAll(saved);
                // A saved but empty table still counts as a first execution, so the databases are
                // resolved again.
                gear.setFirstExecution(saved.isEmpty());
                gear.getLogger().info(Language.getInstance().entxt("CF_JOBS_FOUND", saved.size(), state));
            } catch (IOException | ClassCastException e) {
                throw new ConfigurationError(Language.getInstance().txt("CF_STATE_UNREADABLE", state), e);
            }
        }
        nextLink(gear);
    }
}
