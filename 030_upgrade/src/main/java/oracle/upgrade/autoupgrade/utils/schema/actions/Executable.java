/*
 * Package-private: a single no-argument execute, so each action holds its own inputs.
 */
package oracle.upgrade.autoupgrade.utils.schema.actions;

/**
 * An action of the config file (before_action, after_action ...) that runs for a database.
 */
interface Executable {

    void execute();
}
