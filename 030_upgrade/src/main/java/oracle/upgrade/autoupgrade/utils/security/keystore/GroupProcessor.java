/*
 * Contract for applying a console password action to an alias within an identified group.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

interface GroupProcessor {
    void process(PasswordConsoleOption action, String alias) throws AutoUpgException;

    String getGroupId();
}
