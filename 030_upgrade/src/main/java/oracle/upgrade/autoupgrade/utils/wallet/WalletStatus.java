/*
 * Parses the status text, trimmed and without regard to case; blank or unrecognised text gives
 * UNDEFINED.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.util.Locale;

/** The state of the TDE keystore of a database (v$encryption_wallet.status). */
public enum WalletStatus {
    OPEN, CLOSED, NOT_AVAILABLE, OPEN_NO_MASTER_KEY, OPEN_UNKNOWN_MASTER_KEY_STATUS, UNDEFINED;

    public boolean isOpen() {
        // Any of the three open states counts, whatever the state of the master key.
        return this == OPEN || this == OPEN_NO_MASTER_KEY || this == OPEN_UNKNOWN_MASTER_KEY_STATUS;
    }

    static WalletStatus of(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return UNDEFINED;
        }
    }
}
