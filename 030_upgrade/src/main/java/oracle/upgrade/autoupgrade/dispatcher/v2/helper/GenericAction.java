/*
 * A one-method action that lets a method reference act as a workflow step; it may throw
 * AutoUpgException.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.helper;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

/**
 * A step of a workflow that is a plain method of the dispatcher or of a job definition.
 */
@FunctionalInterface
public interface GenericAction {

    void executeAction() throws AutoUpgException;
}
