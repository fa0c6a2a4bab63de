/*
 * The three answers that KeyStoreDetails.getDerivedStatus gives.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

/** What the keystore folder holds: an auto-login wallet, only the password wallet, or none. */
public enum KeyStoreStatus {
    AUTOLOGIN_KEYSTORE, PASSWORD_KEYSTORE, NO_FILES
}
