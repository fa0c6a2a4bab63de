/*
 * The contract of an after-upgrade step: executeStep does the work and throws AutoUpgException on
 * failure, and the three text methods report on it, with the details texts meant to be read after
 * the run.
 */
package oracle.upgrade.autoupgrade.postupgrade;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * A step of the work after an upgrade (a file of the new home, the database's state, the cluster's
 * registration ...), with what it reports to the user.
 */
public interface PostUpgradeStep {

    void executeStep() throws AutoUpgException;

    /** What the step does, in the user's language. */
    String getMessage();

    /** How the step ended, in the user's language. */
    String getDetails();

    /** How the step ended, in English. */
    String getENDetails();
}
