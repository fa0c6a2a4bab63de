/*
 * Manages the on-disk SEPS wallet through an in-memory OracleWallet whose open mode is tracked in
 * walletState. init either loads the existing ewallet, silently through the cwallet auto-login
 * file or by prompting for the password, or creates a new password wallet. A loaded wallet holding
 * the legacy AUTOUPGRADE.TDE_SEPS alias is copied alias by alias into a newly created wallet.
 * addAlias and deleteAlias change only the in-memory secret store and set isDirty, while save
 * writes the wallet and optionally a local auto-login file. Every change first forces PASSWORD
 * state, reopening the wallet with a prompted password if it was opened by auto-login.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

import oracle.security.pki.OracleSecretStore;
import oracle.security.pki.OracleSecretStoreException;
import oracle.security.pki.OracleWallet;
import oracle.security.pki.textui.OraclePKIGenFunc;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.errors.TDE100;
import oracle.upgrade.autoupgrade.utils.errors.TDE103;
import oracle.upgrade.autoupgrade.utils.errors.TDE104;
import oracle.upgrade.autoupgrade.utils.errors.TDE105;
import oracle.upgrade.autoupgrade.utils.errors.TDE106;
import oracle.upgrade.autoupgrade.utils.pojos.WalletFile;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * This Keystore is used to manage the SEPS Wallet and everything around it.
 */
class KeyStoreManager
{
    /**
     * Not final because convertToUserKeyStore hands the loaded wallet to another manager and
     * replaces this one with a fresh wallet.
     */
    private OracleWallet         oracleWallet                   = new OracleWallet();
    private final String         keyStoreDir;
    private final UpgLogger      logger;
    private final Language       lang                           = Language.getInstance();
    private final Path           ewalletFile;
    private final Path           cwalletFile;
    private final PasswordConsoleUtils utils;
    private final boolean        autoCreation;              // generate the wallet password instead of prompting
    /**
     * Stays NEW until a wallet is created or opened; createWallet reads any other value as a sign
     * that an existing keystore is being converted.
     */
    private WalletState          walletState                    = WalletState.NEW;
    private boolean              isDirty                        = false;
    /**
     * Set by createWallet during conversion; it makes save offer auto-login even when a cwallet
     * file already exists, and delete that file if the offer is declined.
     */
    private boolean              keystoreWasConverted           = false;
    private static final Supplier<char[]> newWalletPassword      = OraclePKIGenFunc::getCreatePassword;
    private static final Supplier<char[]> existingWalletPassword = () -> OraclePKIGenFunc.getPassword("WALLET_PASSWORD_PROMPT");
    private static final Supplier<char[]> newSecretPassword     = OraclePKIGenFunc::getSecret;

    KeyStoreManager(final Path keyStore, final UpgLogger logger)
    {
        // Interactive form: autoCreation is false, so a new wallet password is always prompted
        // for.
        this(keyStore, logger, false);
    }

    KeyStoreManager(final Path keyStore, final UpgLogger logger, final boolean autoCreation)
    {
        this.keyStoreDir   = keyStore.toString();
        this.logger        = logger;
        this.autoCreation  = autoCreation;
        this.utils         = new PasswordConsoleUtils(logger, !autoCreation);
        this.ewalletFile   = WalletFile.EWALLET.getFileName(this.keyStoreDir);
        this.cwalletFile   = WalletFile.CWALLET.getFileName(this.keyStoreDir);
    }

    OracleWallet getOracleWallet() { return oracleWallet; }
    String       getKeyStoreDir() { return keyStoreDir;   }

    /** Determine the needed action to prepare a keystore.
     * @throws AutoUpgException on various non-critical I/O issues
     */
    void init() throws AutoUpgException
    {
        // The ewallet file alone decides between loading and creating; the cwallet file only
        // matters later, in load.
        if (Files.exists(this.ewalletFile))
        {
            this.load(true);

            // See if we need to convert the old keystore into a user-friendly keystore
            if (this.hasAlias("AUTOUPGRADE.TDE_SEPS"))
                this.convertToUserKeyStore();
        }
        else
        {
            this.createWallet();
        }
    }

    private void createWallet() throws TDE103
    {
        // On a fresh init the state is still NEW; inside convertToUserKeyStore the state was
        // copied from the loaded wallet (AUTO_LOGIN or PASSWORD), so this evaluates true.
        this.keystoreWasConverted =  this.walletState != WalletState.NEW;
        if (this.keystoreWasConverted)
            this.utils.printToScreenAndLog("KSM_UPDATE_KEYSTORE");
        else if (this.autoCreation)
            this.utils.printToScreenAndLog("KSM_CREATE_KEYSTORE_DEFAULT");
        else
            this.utils.printToScreenAndLog("KSM_CREATE_KEYSTORE");

        char[] password = null;
        try
        {
            // With autoCreation the password comes from systemGeneratedPassword(128) and is never
            // shown or kept; the wallet stays usable in memory because it is now open in PASSWORD
            // state.
            password = this.autoCreation ? this.utils.systemGeneratedPassword((short) 128) : newWalletPassword.get();
            this.oracleWallet.create(password);
            this.walletState = WalletState.PASSWORD;
            this.isDirty     = true;

            this.utils.printToScreenAndLog(this.keystoreWasConverted ? "KSM_SUCCESSFULLY_UPDATED" : "KSM_SUCCESSFULLY_CREATED");
        }
        catch (IOException e)
        {
            throw new TDE103(e);
        }
        finally
        {
            // Runs on success and on failure, so the password array is zeroed whether or not
            // create throws.
            TDEUtils.clearCharArray(password);
        }
    }

    /** Open the auto-login keystore, if present, otherwise ask the user for a password
     */
    void load(final boolean printLoadingMsg) throws TDE104, TDE105
    {
        if (printLoadingMsg)
            this.utils.printToScreenAndLog("KSM_LOADING_EXISTING_KEYSTORE");

        // Opening through the cwallet file needs no password, but leaves the state AUTO_LOGIN, so
        // a later change still prompts through passwordWalletRequired.
        if (this.isCwalletFileExists())
        {
            try
            {
                this.oracleWallet.open(this.keyStoreDir, null);
                this.walletState = WalletState.AUTO_LOGIN;
            }
            catch (IOException e)
            {
                throw new TDE104(e);
            }
        }
        else
            this.loadWithPassword();

        if (printLoadingMsg)
            this.utils.printToScreenAndLog("KSM_SUCCESSFULLY_LOADED");
    }

    /** This will allow the user to try again when the user keeps re-typing passwords wrong. However, after 3 tries,
     * it will fail with an exception. If the error isn't tied to the password exception, then it will throw that
     * exception.
     *
     * @throws TDE105 when the keystore cannot be opened for a reason other than a wrong password
     */
    private void loadWithPassword() throws TDE105
    {
        // The post-increment means the body sees tryCount 2, 3 and 4. The first and second wrong
        // passwords (2 and 3) print a retry message, while the third (4) throws
        // ConfigurationError, so the user gets exactly three attempts.
        for (int tryCount = 1; tryCount++ <= 3;)
        {
            try
            {
                char[] password = null;

                try
                {
                    password = existingWalletPassword.get();
                    this.oracleWallet.open(this.keyStoreDir, password);
                    this.walletState = WalletState.PASSWORD;
                }
                finally
                {
                    TDEUtils.clearCharArray(password);
                }
                // Reached only when open succeeded; the inner finally has already cleared the
                // password.
                break;
            }
            catch (IOException e)
            {
                // Errors other than a wrong password are not retried and surface as TDE105.
                if (this.utils.isInvalidPasswordException(e) && tryCount <= 3)
                {
                    StdUtil.println();
                    this.utils.printToScreenAndLog("KSM_WRONG_PASSWORD");
                }
                else if (this.utils.isInvalidPasswordException(e))
                {
                    this.logger.warnBoth("KSM_FAILED_LOAD_KEYSTORE");
                    StdUtil.println("");
                    throw new ConfigurationError(this.lang.txt("KSM_FAILED_LOAD_KEYSTORE"));
                }
                else
                    throw new TDE105(e);
            }
        }
    }

    private void convertToUserKeyStore() throws AutoUpgException
    {
        // This second manager represents the old keystore; it is built only to wrap the already
        // loaded wallet, not to load it again.
        final KeyStoreManager currentKeyStoreManager = new KeyStoreManager(Paths.get(this.keyStoreDir), this.logger);

        // Hand the loaded wallet and its state over to the manager of the old keystore
        currentKeyStoreManager.oracleWallet = this.oracleWallet;
        currentKeyStoreManager.walletState  = this.walletState;

        // Create a new wallet
        this.oracleWallet = new OracleWallet();
        // Because walletState still holds the loaded state, createWallet reports an update rather
        // than a creation and prompts for the new wallet password unless autoCreation is set.
        this.createWallet();

        final PopulatedKeyStore currentKeyStore = new PopulatedKeyStore(
            currentKeyStoreManager);

        // Every alias of the old wallet, including AUTOUPGRADE.TDE_SEPS itself, is copied by
        // feeding the password that usePassword provides into addAlias on the new wallet.
        for (String alias : currentKeyStore.getAllAliases())
        {
            currentKeyStore.usePassword(pw -> this.addAlias(alias, () -> pw), alias);
        }

        // Removing the legacy alias from the new wallet keeps the next init from converting the
        // keystore again.
        this.deleteAlias("AUTOUPGRADE.TDE_SEPS");
    }

    void save(BufferedReader br) throws TDE100, TDE105, TDE106
    {
        this.logger.info(lang.entxt("START"));

        // saveAs is only done on a wallet opened with its password, so an auto-login wallet is
        // reopened with a prompt first.
        this.passwordWalletRequired();

        try
        {
            this.oracleWallet.saveAs(this.keyStoreDir);

            // The offer appears when there is no auto-login file yet, or after a conversion, since
            // the existing cwallet file predates the new wallet.
            final boolean promptForAutoLogin = !this.isCwalletFileExists() || this.keystoreWasConverted;
            if (promptForAutoLogin && this.utils.getYesNo(this.lang.txt("KSM_AUTO_LOGIN_PROMPT") + " ", br))
            {
                this.oracleWallet.saveLSSO();
            }
            else if (this.keystoreWasConverted)
            {
                // Declining after a conversion removes the old auto-login file, and clearing the
                // flag stops later saves from offering again.
                deleteAutoLoginSSO();
                this.keystoreWasConverted = false;
            }
        }
        catch (IOException e)
        {
            throw new TDE106(e);
        }

        // Skipped when saving throws, so the keystore stays marked as modified after a failed
        // save.
        this.isDirty = false; // successfully saved!

        this.logger.info(lang.entxt("END"));
    }

    void addAlias(String keystoreAlias) throws TDE100, TDE105
    {
        this.addAlias(keystoreAlias, newSecretPassword);
    }
    /**
     * The secret store is read, changed and set back on the wallet; nothing reaches disk until
     * save.
     */
    void addAlias(String keystoreAlias, final Supplier<char[]> passwordSup) throws TDE100, TDE105
    {
        this.logger.info(this.lang.entxt("START"));

        this.passwordWalletRequired();

        char[] secret = null;
        try
        {
            OracleSecretStore store = this.oracleWallet.getSecretStore();
            secret = passwordSup.get();
            store.setSecret(keystoreAlias, secret);
            this.oracleWallet.setSecretStore(store);
        }
        catch (IOException | OracleSecretStoreException e)
        {
            throw new TDE100(e);
        }
        finally
        {
            TDEUtils.clearCharArray(secret);
        }

        this.isDirty = true;
        this.logger.info(this.lang.entxt("END"));
    }

    boolean deleteAlias(String keystoreAlias) throws TDE100, TDE105
    {
        this.logger.info(this.lang.entxt("START"));

        final boolean deleteStatus;
        // Checking first means deleting a missing alias neither prompts for a password nor marks
        // the keystore dirty; it simply returns false.
        if (this.hasAlias(keystoreAlias))
        {
            this.passwordWalletRequired();

            try
            {
                OracleSecretStore store = this.oracleWallet.getSecretStore();
                store.deleteSecret(keystoreAlias);
                this.oracleWallet.setSecretStore(store);
            }
            catch (IOException | OracleSecretStoreException e)
            {
                throw new TDE100(e);
            }

            this.isDirty = true;
            deleteStatus = true;
        }
        else
            deleteStatus = false;

        this.logger.info(this.lang.entxt("END"));

        return deleteStatus;
    }

    /** A simple check to see if the keystoreAlias exists
     *
     * @param keystoreAlias  The alias to check
     * @return true when present, false when it's absent
     * @throws TDE100 when the secret store cannot be read
     */
    boolean hasAlias(String keystoreAlias) throws TDE100
    {
        // A null alias is reported absent without touching the secret store.
        if (keystoreAlias == null)
            return false;

        try
        {
            return this.oracleWallet.getSecretStore().containsAlias(keystoreAlias);
        }
        catch (OracleSecretStoreException | IOException e)
        {
            throw new TDE100(e);
        }
    }

    private void passwordWalletRequired() throws TDE105
    {
        // Any state other than PASSWORD, in practice AUTO_LOGIN, triggers the three-attempt
        // password prompt of loadWithPassword.
        if (this.walletState != WalletState.PASSWORD)
        {
            StdUtil.println();
            this.utils.printToScreenAndLog("KSM_PASSWORD_REQUIRED");
            this.loadWithPassword();
            this.utils.printToScreenAndLog("KSM_CONTINUING");
            StdUtil.println();
        }
    }

    boolean isCwalletFileExists()
    {
        return Files.exists(this.cwalletFile);
    }

    private void deleteAutoLoginSSO() throws TDE100, TDE105
    {
        // The log records whether the cwallet file existed before deletion.
        this.logger.info(this.lang.entxt("KSM_DELETE_SSO", this.isCwalletFileExists()));

        this.passwordWalletRequired();

        try
        {
            this.oracleWallet.deleteSSOWallet();
        }
        catch (IOException e)
        {
            throw new TDE100(e);
        }
    }

    /**
     * Has the keystore changed since the last save?
     *
     * @return true if the keystore has been modified but has not been saved, false otherwise.
     */
    boolean hasBeenModifiedSinceBeingSaved()
    {
        return this.isDirty;
    }

    WalletState getWalletState() { return walletState; }
}
