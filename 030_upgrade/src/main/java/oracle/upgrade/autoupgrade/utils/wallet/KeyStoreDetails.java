/*
 * Holds one row of keystore facts, built by KeyStoreUtils, and derives from it what the keystore
 * folder holds. For a FILE keystore the answer comes from looking for the wallet files on disk at
 * each call, with nothing cached; for an ASM keystore it comes from the reported open type and
 * status, since no file is checked there.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.nio.file.Files;

import oracle.upgrade.autoupgrade.utils.pojos.WalletFile;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The TDE keystore of a database or a PDB as the database tells it (v$encryption_wallet), with the
 * environment and release of that database.
 */
public final class KeyStoreDetails {

    private final WrlType wrlType;
    private final String walletDir;
    private final WalletStatus walletStatus;
    private final WalletType inMemoryWalletType;
    private final KeystoreMode keystoreMode;
    private final ExecutionEnv env;
    private final String version;

    KeyStoreDetails(WrlType wrlType, String walletDir, WalletStatus walletStatus, WalletType inMemoryWalletType,
                    KeystoreMode keystoreMode, ExecutionEnv env, String version) {
        this.wrlType = wrlType;
        this.walletDir = walletDir;
        this.walletStatus = walletStatus;
        this.inMemoryWalletType = inMemoryWalletType;
        this.keystoreMode = keystoreMode;
        this.env = env;
        this.version = version;
    }

    public WrlType getWrlType() {
        return wrlType;
    }

    public String getWalletDir() {
        return walletDir;
    }

    public WalletStatus getWalletStatus() {
        return walletStatus;
    }

    public WalletType getInMemoryWalletType() {
        return inMemoryWalletType;
    }

    public KeystoreMode getKeystoreMode() {
        return keystoreMode;
    }

    public ExecutionEnv getEnv() {
        return env;
    }

    public String getVersion() {
        return version;
    }

    private boolean has(WalletFile file) {
        // Any type other than FILE, or an empty folder name, counts as no file, so HSM and UNKNOWN
        // keystores end up as NO_FILES.
        return walletDir != null && !walletDir.isEmpty() && wrlType == WrlType.FILE
                && Files.exists(file.getFileName(walletDir));
    }

    /** What the keystore folder holds (a keystore in ASM is told by how it was opened). */
    public KeyStoreStatus getDerivedStatus() {
        if (wrlType == WrlType.ASM) {
            // In ASM an auto-login open type wins; otherwise NOT_AVAILABLE means no files, and any
            // other status, CLOSED or UNDEFINED included, means a password keystore.
            return inMemoryWalletType.isAutoLogin() ? KeyStoreStatus.AUTOLOGIN_KEYSTORE
                    : walletStatus == WalletStatus.NOT_AVAILABLE ? KeyStoreStatus.NO_FILES : KeyStoreStatus.PASSWORD_KEYSTORE;
        }
        // Checked before the password wallet, so a folder holding both files counts as an
        // auto-login keystore.
        if (has(WalletFile.CWALLET)) {
            return KeyStoreStatus.AUTOLOGIN_KEYSTORE;
        }
        return has(WalletFile.EWALLET) ? KeyStoreStatus.PASSWORD_KEYSTORE : KeyStoreStatus.NO_FILES;
    }

    /**
     * The folder holds only an auto-login wallet, no password wallet: a wallet of credentials for
     * logging in, not a TDE keystore (which always has its password wallet).
     */
    public boolean isAuthOnlyCase() {
        return has(WalletFile.CWALLET) && !has(WalletFile.EWALLET);
    }

    @Override
    public String toString() {
        return wrlType + " " + walletDir + " " + walletStatus + " " + inMemoryWalletType + " " + keystoreMode;
    }
}
