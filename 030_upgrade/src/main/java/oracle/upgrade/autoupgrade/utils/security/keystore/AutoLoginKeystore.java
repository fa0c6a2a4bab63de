/*
 * Opens an existing auto-login keystore from a directory: the superclass is set up with the path,
 * cwallet.sso must exist there, and only then is the store loaded.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.TDE104;
import oracle.upgrade.commons.logger.UpgLogger;

//This class should not be created, only loaded
public class AutoLoginKeystore extends PopulatedKeyStore {

    public AutoLoginKeystore(Path keyStore, UpgLogger logger)
            throws AutoUpgException {
        super(keyStore, logger, false);
        Path cwalletPath = keyStore.resolve("cwallet.sso");
        // A missing cwallet.sso raises TDE104 wrapping a FileNotFoundException with the full path,
        // before any load is tried.
        if (!Files.exists(cwalletPath)) {
            throw new TDE104(new FileNotFoundException(cwalletPath.toString()));
        }
        load(false);
    }

}
