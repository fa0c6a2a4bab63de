/*
 * Names the two files of a wallet. Each constant builds that file's path inside a given wallet
 * folder, either as a plain Path or as an AnyFile that carries the execution environment and
 * logger.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.upgrade.commons.helpers.AnyFile;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * The files of a wallet: the password wallet and its auto-login copy.
 */
public enum WalletFile {
    EWALLET("ewallet.p12"), CWALLET("cwallet.sso");

    private final String name;

    WalletFile(String name) {
        this.name = name;
    }

    /** The file in a wallet folder. */
    public Path getFileName(String walletDir) {
        // Example: EWALLET with folder "/u01/wallet" gives /u01/wallet/ewallet.p12; the file need
        // not exist.
        return Paths.get(walletDir, name);
    }

    /** The file in a wallet folder that may be in ASM. */
    public AnyFile getAnyFile(String walletDir, ExecutionEnv env, UpgLogger logger) {
        // Builds the same path as getFileName, then passes it to AnyFile.newFile with the
        // environment and logger.
        return AnyFile.newFile(getFileName(walletDir), env, logger);
    }
}
