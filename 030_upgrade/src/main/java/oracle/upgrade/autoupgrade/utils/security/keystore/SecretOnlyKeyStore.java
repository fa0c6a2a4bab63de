/*
 * Builds a keystore filled with secrets for each container. It initialises a KeyStoreManager, adds
 * any missing per-container secrets through a TDEGroupProcessor, adds a placeholder entry under
 * AUTOUPGRADE_ALIAS, and saves. The save reads a fixed "YES" from its reader instead of console
 * input.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Path;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * A KeyStore that contains secrets for each CDB / PDB.
 */
class SecretOnlyKeyStore extends PopulatedKeyStore {
  static final String AUTOUPGRADE_ALIAS = "AUTOUPGRADE.TDE_SEPS";

  SecretOnlyKeyStore(Path keyStore, UpgLogger logger) throws AutoUpgException {
    // A static helper is needed because the call to super must be the first statement, so the
    // manager has to be fully prepared and saved before the parent constructor receives it.
    super(createKeyStoreWithSecrets(keyStore, logger));
  }

  private static KeyStoreManager createKeyStoreWithSecrets(Path keyStore, UpgLogger logger)
      throws AutoUpgException {
    KeyStoreManager keyStoreManager = new KeyStoreManager(keyStore, logger, true);
    keyStoreManager.init();
    TDEGroupProcessor tdeGroupProcessor = new TDEGroupProcessor(keyStoreManager, logger);
    tdeGroupProcessor.addMissingSecrets();
    // Add a placeholder entry for the wallet password before saving the KeyStore.
    keyStoreManager.addAlias(AUTOUPGRADE_ALIAS, () -> "N/A".toCharArray());
    keyStoreManager.save(new BufferedReader(new StringReader("YES")));
    return keyStoreManager;
  }
}
