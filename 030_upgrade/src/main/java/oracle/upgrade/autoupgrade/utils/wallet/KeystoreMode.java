/*
 * Parses keystore_mode text, trimmed and without regard to case; blank or unrecognised text gives
 * NONE rather than an error.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.util.Locale;

/** Whether a PDB shares the keystore of its CDB (UNITED) or has its own (ISOLATED). */
public enum KeystoreMode {
    NONE, UNITED, ISOLATED;

    static KeystoreMode of(String value) {
        try {
            return valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
}
