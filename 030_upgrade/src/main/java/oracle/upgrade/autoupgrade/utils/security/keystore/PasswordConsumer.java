/*
 * Callback that receives a keystore password; its caller clears the array afterwards.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

interface PasswordConsumer {
    void usePassword(char[] password) throws AutoUpgException;
}
