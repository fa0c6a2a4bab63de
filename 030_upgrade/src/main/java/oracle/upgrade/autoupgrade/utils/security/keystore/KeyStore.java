package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.WalletFile;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;

/**
 * A single abstraction that defines the contracts for all the state machinery. An Instance of this class can be used
 * to...<br>
 * <ul>
 * <li>Discover the availability of a value by alias</li>
 * <li>Use a SQL statement that will swap out an alias value for an actual password</li>
 * <li>Retrieve the keystore directory in use</li>
 * </ul>
 */
public abstract class KeyStore
{
    /**
     * Null means not initialized; getInstance fails in that state until initNewKeyStore runs, and
     * reset returns it to null.
     */
    private static KeyStore instance = null;

    /**
     * Package-private so that only the keystore variants in this package can extend it.
     */
    KeyStore(){}

    /** Init the singleton keystore from the keystore directory of the gear. Fails when the keystore was already
     * initialized, or when a password keystore exists without an auto-login file and no console is available.
     *
     * @param gear The gear that comes from a provided values across sources (command-line options, CSV file values)
     * @see #reset
     * @throws AutoUpgException when the keystore cannot be used
     */
    public static void initNewKeyStore(final SettingsGear gear) throws AutoUpgException
    {
        // A second init without reset is an IllegalStateException; call reset before
        // re-initializing.
        if (instance != null)
            throw new IllegalStateException();

        // With no keystore directory, both wallet flags stay false and the EmptyKeyStore branch is
        // taken with a null path.
        final Path keyStore = gear.getKeyStore().orElse(null);
        final boolean eWalletFileExists = keyStore != null && Files.exists(
            WalletFile.EWALLET.getFileName(keyStore.toString()));
        final boolean cWalletFileExists = keyStore != null && Files.exists(
            WalletFile.CWALLET.getFileName(keyStore.toString()));

        final UpgLogger logger     = gear.getLogger();
        final Language  lang       = Language.getInstance();

        // A password keystore without an auto-login file can only be opened by prompting, so
        // without a console this fails before any keystore is built.
        if (eWalletFileExists && !cWalletFileExists && !gear.isConsole())
        {
            logger.errorBoth("KS_NO_AUTO_LOGIN");
            throw new ConfigurationError(lang.txt("KS_NO_AUTO_LOGIN"));
        }

        final DeployMode depMode = gear.getDeployMode();

        // An existing ewallet file takes precedence over the deploy mode checked below.
        if (eWalletFileExists)
        {
            instance = new PopulatedKeyStore(keyStore, logger, true);
        }
        else if (keyStore != null && (depMode.isDeploy() || depMode == DeployMode.UPGRADE))// deploy, upgrade
        {
            // Reached only when no ewallet exists yet but a directory is configured and the mode
            // is a deploy mode or UPGRADE.
            instance = new SecretOnlyKeyStore(keyStore, logger);
        }
        else
        {
            // The path may be null here.
            instance = new EmptyKeyStore(keyStore);
        }
    }

    /** Call this method to reset the keystore.
     * @see #initNewKeyStore
     */
    public static void reset()
    {
        instance = null;
    }

    /**
     * Is there a value for this key
     * @param keystoreAlias  The keystore SEPS alias
     * @throws AutoUpgException for various issues
     */
    public abstract boolean hasAlias(String keystoreAlias) throws AutoUpgException;

    /**
     * Use a password identified with an alias. The action is the concrete implementation that will use the password
     * @param action Actionable consumer that uses the password from the keystore
     * @param keystoreAlias   The alias to the keystore values and where a password is stored
     * @throws AutoUpgException for any type of error
     */
    abstract void usePassword(final PasswordConsumer action, String keystoreAlias) throws AutoUpgException;

    /**
     * Get a handle to the keystore. Fails when the keystore has not been initialized.
     * @see #initNewKeyStore
     * @return The singleton of this keystore.
     */
    public static KeyStore getInstance() { return Objects.requireNonNull(instance); }

    /**
     * Get the directory of the keystore (for any of the 3 possible states)
     * @return The directory when available, empty otherwise
     */
    public abstract Optional<Path> getKeyStoreDir();

    /** After the keystore is loaded, you might want to know that it was loaded. Otherwise, it is expected that you
     * had initialized this keystore earlier.
     * @return true when it was previously load, false otherwise.
     */
    abstract boolean hasBeenloaded();

    /** Get all the aliases available, assuming there is a password at the moment to read the keystore in its
     * consolidated form.
     */
    abstract List<String> getAllAliases() throws AutoUpgException;
}
