/*
 * Each drain step implements this contract: executeStep does the work and may fail with
 * AutoUpgException, and getMessage gives the text shown for the step.
 */
package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * A step of the drain stage (the work before the upgrade that takes the database out of service),
 * run once a job: its completion is kept in the job's context.
 */
public interface DrainStep {

    void executeStep() throws AutoUpgException;

    /** What the step does, in the user's language. */
    String getMessage();
}
