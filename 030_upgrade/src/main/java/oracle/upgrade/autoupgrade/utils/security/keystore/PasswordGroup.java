/*
 * Password groups known to the console; only TDE has a registered processor.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

public enum PasswordGroup {
    SECRET,
    TDE
}
