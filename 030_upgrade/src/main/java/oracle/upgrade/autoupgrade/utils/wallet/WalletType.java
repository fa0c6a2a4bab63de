/*
 * Parses wallet_type text, trimmed and without regard to case, with UNKNOWN for anything else.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.util.Locale;

/** How the open TDE keystore was opened (v$encryption_wallet.wallet_type). */
public enum WalletType {
    PASSWORD, AUTOLOGIN, LOCAL_AUTOLOGIN, UNKNOWN;

    public boolean isAutoLogin() {
        // Both auto-login kinds count; KeyStoreDetails asks this for ASM keystores.
        return this == AUTOLOGIN || this == LOCAL_AUTOLOGIN;
    }

    static WalletType of(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
