/*
 * A keystore with no entries: it reports no aliases, hands every password consumer null, and
 * counts as already loaded, while still exposing the directory it was built with.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;

class EmptyKeyStore extends KeyStore {

    private final Path keyStore;

    EmptyKeyStore(Path keyStore) {
        this.keyStore = keyStore;
    }

    @Override
    public boolean hasAlias(String keystoreAlias) {
        return false;
    }

    @Override
    void usePassword(PasswordConsumer passwordConsumer, String keystoreAlias) throws AutoUpgException {
        passwordConsumer.usePassword(null);
    }

    @Override
    public Optional<Path> getKeyStoreDir() {
        // A null path given to the constructor yields an empty Optional.
        return Optional.ofNullable(keyStore);
    }

    @Override
    boolean hasBeenloaded() {
        return true;
    }

    @Override
    List<String> getAllAliases() {
        return Collections.emptyList();
    }
}
