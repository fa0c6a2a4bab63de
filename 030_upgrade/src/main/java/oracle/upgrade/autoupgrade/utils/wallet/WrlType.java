/*
 * Parses wrl_type text case-insensitively; unrecognised text gives UNKNOWN, which KeyStoreDetails
 * treats as holding no files.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.util.Locale;

/** Where the TDE keystore is (v$encryption_wallet.wrl_type). */
public enum WrlType {
    FILE, ASM, HSM, UNKNOWN;

    static WrlType of(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
