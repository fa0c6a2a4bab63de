/*
 * Keystore whose passwords come from an Oracle wallet's secret store, accessed through a
 * KeyStoreManager. One constructor builds its own manager and can load it right away; the other
 * wraps a manager it is given and does not load it. Passwords are looked up by alias and reach
 * callers only through usePassword. Wallet I/O and secret-store errors are rethrown as TDE100.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import oracle.security.pki.OracleSecretStoreException;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.TDE100;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Populated keystores get loaded and hence can deliver a password.
 */
class PopulatedKeyStore extends KeyStore {
    private final KeyStoreManager keyStoreManager;

    PopulatedKeyStore(Path keyStore, UpgLogger logger, boolean loadKeystore) throws AutoUpgException {
        keyStoreManager = new KeyStoreManager(keyStore, logger);
        if (loadKeystore) {
            load(true);
        }
    }

    PopulatedKeyStore(KeyStoreManager keyStoreManager) {
        this.keyStoreManager = keyStoreManager;
    }

    void load(boolean printLoadingMsg) throws AutoUpgException {
        keyStoreManager.load(printLoadingMsg);
    }

    @Override
    public boolean hasAlias(String keystoreAlias) throws AutoUpgException {
        return keyStoreManager.hasAlias(keystoreAlias);
    }

    @Override
    void usePassword(PasswordConsumer passwordConsumer, String keystoreAlias) throws AutoUpgException {
        // A null alias leads to the consumer being handed null. The finally block clears the
        // password array even when the consumer throws.
        char[] pw = null;
        try {
            pw = getPassword(keystoreAlias);
            passwordConsumer.usePassword(pw);
        } finally {
            TDEUtils.clearCharArray(pw);
        }
    }

    @Override
    public Optional<Path> getKeyStoreDir() {
        return Optional.of(Paths.get(keyStoreManager.getKeyStoreDir()));
    }

    @Override
    boolean hasBeenloaded() {
        // Counts as loaded whenever the wallet state is anything other than NEW.
        return keyStoreManager.getWalletState() != WalletState.NEW;
    }

    @Override
    List<String> getAllAliases() throws AutoUpgException {
        try {
            return Collections.list(keyStoreManager.getOracleWallet().getSecretStore().internalAliases());
        } catch (IOException | OracleSecretStoreException e) {
            throw new TDE100(e);
        }
    }

    private char[] getPassword(String keystoreAlias) throws AutoUpgException {
        // A null alias returns null without opening the secret store.
        if (keystoreAlias == null) {
            return null;
        }
        try {
            return keyStoreManager.getOracleWallet().getSecretStore().getSecret(keystoreAlias);
        } catch (IOException | OracleSecretStoreException e) {
            throw new TDE100(e);
        }
    }
}
