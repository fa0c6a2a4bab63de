/*
 * One of three exclusive states the keystore can be found in.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

/** How AutoUpgrade's own keystore was found: new (no file yet), password wallet, or auto-login wallet. */
enum WalletState {
    NEW, PASSWORD, AUTO_LOGIN
}
