/*
 * Runs one configured edit; callers read the outcome from the map they gave the builder.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory;

/**
 * The edit of a network file of the new home, stage after stage (see {@link FsOrchestratorBuilder}); what
 * fails is left in the builder's map of exceptions.
 */
public interface Orchestrable {

    void processFile();
}
