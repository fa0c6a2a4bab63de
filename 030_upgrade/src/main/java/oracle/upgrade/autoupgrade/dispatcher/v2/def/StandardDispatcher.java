package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * Runs the workflow of one job.
 */
public interface StandardDispatcher {

    /**
     * Runs the job's stages, from the one the job is in.
     *
     * @throws AutoUpgException when a stage failed or the job was aborted
     */
    void executeDispatcher() throws AutoUpgException;

    /**
     * Stops the job: the running stage is told to stop and no further stage starts.
     *
     * @throws Exception when the stage could not be told
     */
    void killCtx() throws Exception;
}
