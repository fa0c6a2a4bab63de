/*
 * Gathers the facts about one database or container's keystore and external password store that
 * are known before any password is chosen, and packs them into a TDEPasswordInfo. compute drives
 * the work. A failed collection goes straight to a failure result. Otherwise it asks the subclass
 * whether a password is required, checks the SEPS store here, then asks the subclass for the
 * wallet type, passing in the password answer. Each step is wrapped in START, value and STOP log
 * lines.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreStatus;
import oracle.upgrade.autoupgrade.utils.wallet.KeystoreMode;
import oracle.upgrade.autoupgrade.utils.wallet.WalletStatus;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.AnyFile;
import oracle.upgrade.commons.helpers.AnyFileType;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Computes a TDEPasswordInfo, that is everything
 * we know from a given keystore and password before we make any password decisions.
 *
 */
abstract class AbstractPasswordInfo {

    final BasicTdeInfo tdeInfo;

    /**
     * Null only when tdeInfo is a failed instance without details; every non-failed instance has
     * it, so the derivation methods can read it without null checks.
     */
    final KeyStoreDetails details;
    final KeyStore keyStore;

    final PasswordConsoleUtils utils;
    final ExecutionEnv.SelectDB selectDB;
    final String sid;

    final Container container;

    final UpgLogger logger;


    /**
     * Alias under which the external auto-login store must hold the TDE password; used both for
     * the presence check and for validation against the database keystore.
     */
    static final String SEPS_TDE_ALIAS = "ORACLE.SECURITY.CL.ENCRYPTION.TDE_WALLET";
    static final Language lang = Language.getInstance();

    /**
     * True only when details exist and report ISOLATED keystore mode; false for a failed instance
     * with no details.
     */
    final boolean isIsolated;

    AbstractPasswordInfo(KeyStore keyStore, BasicTdeInfo tdeInfo,
                         ExecutionEnv.SelectDB selectDB, UpgLogger logger) {
        this.keyStore = keyStore;
        this.sid = tdeInfo.getSid();
        this.container = tdeInfo.getContainer();
        this.tdeInfo = tdeInfo;
        // A failed instance may lack details, so null is allowed. A non-failed instance without
        // details is inconsistent and fails fast with IllegalStateException.
        this.details = tdeInfo.isFailedInstance() ?
                tdeInfo.getKeyStoreDetails().orElse(null) :
                tdeInfo.getKeyStoreDetails().orElseThrow(IllegalStateException::new);
        this.utils = new PasswordConsoleUtils(logger);

        this.selectDB = selectDB;
        this.logger = logger;

        this.isIsolated = this.details != null && this.details.getKeystoreMode() == KeystoreMode.ISOLATED;
    }


    public TDEPasswordInfo compute() {
        logger.info(lang.entxt("PIP_START", sid));
        try {
            if (tdeInfo.isFailedInstance()) {
                // For a failed collection no derivation is attempted, since the derivation methods
                // read details, which may be null here.
                return TDEPasswordInfo.infoFailure(keyStore, tdeInfo.getDbStatus(), sid, container, logger);
            } else {
                PasswordRequired passwordRequired = getPasswordRequiredLog();
                SepsValidation sepsValidation = getSepsValidationLog();
                // Must run after the password decision, whose result it takes as input.
                WalletTypeRequired walletTypeRequired = getWalletTypeRequiredLog(passwordRequired);
                return new TDEPasswordInfo(keyStore, details,
                        tdeInfo.getDbStatus(),
                        passwordRequired,
                        sepsValidation,
                        walletTypeRequired, sid, container, logger);
            }
        } catch (Exception e) {
            // An exception from any derivation becomes a failure result instead of propagating;
            // dbStatus is passed as null here, unlike the failed-instance path above.
            logger.warn(lang.entxt("PIP_INSTANCE_FAILURE", sid), e);
            return TDEPasswordInfo.infoFailure(keyStore, null, sid, container, logger);
        } finally {
            // Runs on every path, so each PIP_START log line gets a matching PIP_DONE.
            logger.info(lang.entxt("PIP_DONE", sid));
        }
    }

    //The derivation methods

    abstract PasswordRequired getPasswordRequired();

    abstract WalletTypeRequired getWalletTypeRequired(PasswordRequired passwordRequired);

    abstract boolean hasUnsupportedTargetRU();

    /**
     * Derive the {@code SepsValidation}.
     * @return The SepsValidation
     */
    SepsValidation getSepsValidation() {
        logger.info(lang.entxt("START"));
        try {
            SepsValidation sepsValidation = getSepsValidation_();
            logger.info(lang.entxt("LOG_ONE_VALUE", sepsValidation));
            return sepsValidation;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }


    /**
     * Checks run in this order: is an external directory configured, the version gate, is the
     * directory present, is cwallet.sso present, ASM, loading the store, finding the alias. Only
     * keystores of version V18 or later are validated against the database keystore. For example,
     * an older keystore whose store holds the alias ends at NO_VERIFICATION_POSSIBLE. If the
     * subclass reports an unsupported target RU, it ends at UNSUPPORTED_RU before any file check.
     * Requires non-null details.
     */
    SepsValidation getSepsValidation_() {

        //Rule 1: if Unsupported by source, unsupported
        //Rule 2: If SEPS active and there is no password to verify, then NO_TDE_PASSWORD

        AnyFile externalKeystoreDir = tdeInfo.getExtKeystoreDir().orElse(null);
        if (externalKeystoreDir == null) {
            return SepsValidation.INACTIVE;
        }

        boolean validationPossible = Utilities.cmpVersions(details.getVersion(), Version.V18) >= 0;
        if (!validationPossible && hasUnsupportedTargetRU()) {
            return SepsValidation.UNSUPPORTED_RU;
        }

        // A configured but absent directory counts as inactive, whereas an existing directory
        // without cwallet.sso means the password is missing.
        if (!AnyFile.exists(externalKeystoreDir)) {
            logger.info(lang.entxt("PIP_SEPS_MISSING_DIR", sid));
            return SepsValidation.INACTIVE;
        }

        if (!AnyFile.exists(externalKeystoreDir.resolve("cwallet.sso"))) {
            logger.info(lang.entxt("PIP_SEPS_NO_FILES", sid));
            return SepsValidation.NO_TDE_PASSWORD;
        }

        //A keystore in ASM cannot be loaded here, so there is no possibility to verify it
        if (externalKeystoreDir.getAnyFileType() == AnyFileType.ASM) {
            logger.info(lang.entxt("PIP_SEPS_ASM", sid));
            return SepsValidation.NO_VERIFICATION_POSSIBLE;
        }

        KeyStore sepsKeyStore;
        try {
            // A load that throws AutoUpgException, for example because cwallet.sso vanished after
            // the check above, maps to FAILURE.
            sepsKeyStore = new AutoLoginKeystore(externalKeystoreDir.getPath(), logger);
        } catch (AutoUpgException e) {
            logger.warn(lang.entxt("PIP_SEPS_LOAD_FAILED", sid), e);
            return SepsValidation.FAILURE;
        }

        try {
            if (!sepsKeyStore.hasAlias(SEPS_TDE_ALIAS)) {
                logger.warn(lang.entxt("PIP_SEPS_NO_ALIAS", sid));
                return SepsValidation.NO_TDE_PASSWORD;
            }
        } catch (AutoUpgException e) {
            logger.warn(lang.entxt("PIP_SEPS_ALIAS_RETRIEVAL_FAILED", sid), e);
            return SepsValidation.FAILURE;
        }

        //Check validation if possible
        if (validationPossible) {
            // convertToSepsValidation maps each validation outcome to one SepsValidation value;
            // only VERIFIED gets an extra log line.
            SepsValidation sepsValidation = convertToSepsValidation(
                    utils.validateDbKeyStore(sepsKeyStore, details, sid, SEPS_TDE_ALIAS));
            if (sepsValidation == SepsValidation.VERIFIED) {
                logger.info(lang.entxt("PIP_SEPS_PASSWORD_VALIDATED", sid));
            }
            return sepsValidation;
        } else {
            return SepsValidation.NO_VERIFICATION_POSSIBLE;
        }
    }

    /**
     * Derive the {@code PasswordRequired}.
     * @param uc  The configuration
     * @return The PasswordRequired
     */
    PasswordRequired derivePasswordRequired(UpgradeConfig uc) {
        logger.info(lang.entxt("START"));
        try {
            PasswordRequired passwordRequired = derivePasswordRequired_(uc.getWorkOption());
            logger.info(lang.entxt("LOG_ONE_VALUE", passwordRequired));
            return passwordRequired;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }

    //The implementation of the derivation method
    private PasswordRequired derivePasswordRequired_(WorkOption workOption) {
        // Listed modes other than normal and proactiveFixups need the password. A null workOption
        // throws NullPointerException at the switch, and an unlisted value reaches the
        // IllegalArgumentException below.
        switch (workOption) {
            case normal:
            case proactiveFixups:
                return PasswordRequired.NO;
            case sameverpdb:
            case unplugPlug:
            case noncdb2pdb:
            case noncdb20:
                return PasswordRequired.YES;
            case unplugRelocate:
                // Keystores below V122 always need the password. From V122 on only the non-source
                // side does: a V122 keystore with selectDB SOURCE gives NO, and any other selectDB
                // gives YES.
                if (Utilities.cmpVersions(details.getVersion(), Version.V122) < 0) {
                    return PasswordRequired.YES;
                } else {
                    return selectDB == ExecutionEnv.SelectDB.SOURCE ?
                            PasswordRequired.NO :
                            PasswordRequired.YES;
                }
        }
        throw new IllegalArgumentException(workOption.name());
    }

    //
    //Utility methods used by other sub classes
    //

    boolean isKeystoreInitialized() {
        // Weighs evidence in this order: encrypted objects, then the user's explicit YES or NO,
        // then the keystore details. Any other TdeInitialized value falls through to the details,
        // and absent details mean false.
        logger.info(lang.entxt("START"));

        //If there are any objects that is encrypted, then TDE is initialized for sure
        if (tdeInfo.hasTde()) {
            return true;
        }

        //If user told us that TDE is initialized, then it is
        if (tdeInfo.getTdeInitialized() == TdeInitialized.YES) {
            return true;
        }

        //If user told us that TDE is not initialized, then it is not
        if (tdeInfo.getTdeInitialized() == TdeInitialized.NO) {
            return false;
        }

        Optional<KeyStoreDetails> sourceDetailsO = tdeInfo.getKeyStoreDetails();

        if (!sourceDetailsO.isPresent()) {
            return false;
        }

        KeyStoreDetails sourceDetails = sourceDetailsO.get();

        WalletStatus walletStatus = sourceDetails.getWalletStatus();
        logger.info(lang.entxt("LOG_ONE_VALUE", walletStatus));
        // An open wallet counts as initialized, a closed one depends on what kind of keystore
        // exists, and any other status is false.
        switch (walletStatus) {
            case OPEN:
            case OPEN_UNKNOWN_MASTER_KEY_STATUS:
                return true;
            case CLOSED:
                boolean walletRootNotDefined = !tdeInfo.getWalletRootDir().isPresent();
                // With no wallet root and an auth-only keystore, a closed wallet counts as not
                // initialized; otherwise the derived status must show an auto-login or password
                // keystore.
                if (walletRootNotDefined) {
                    if (sourceDetails.isAuthOnlyCase()) {
                        return false;
                    }
                }
                KeyStoreStatus keyStoreStatus = sourceDetails.getDerivedStatus();
                return keyStoreStatus == KeyStoreStatus.AUTOLOGIN_KEYSTORE ||
                        keyStoreStatus == KeyStoreStatus.PASSWORD_KEYSTORE;
            default:
                return false;
        }
    }


    //Utility functions

    SepsValidation convertToSepsValidation(PasswordValidation passwordValidation) {
        logger.info(lang.entxt("START"));
        logger.info(lang.entxt("LOG_ONE_VALUE", passwordValidation));
        // ASM_NO_VERIFICATION_POSSIBLE and NO_PASSWORD_LOADED map to their SEPS counterparts. An
        // unlisted value reaches the IllegalArgumentException, and null throws
        // NullPointerException at the switch.
        switch (passwordValidation) {
            case VERIFIED:
                return SepsValidation.VERIFIED;
            case ASM_NO_VERIFICATION_POSSIBLE:
                return SepsValidation.NO_VERIFICATION_POSSIBLE;
            case INVALID:
                return SepsValidation.INVALID;
            case FAILURE:
                return SepsValidation.FAILURE;
            case NO_PASSWORD_LOADED:
                return SepsValidation.NO_TDE_PASSWORD;
        }
        throw new IllegalArgumentException(passwordValidation.name());
    }


    //
    //Logging wrappers around the derivation methods
    //

    private PasswordRequired getPasswordRequiredLog() {
        logger.info(lang.entxt("START"));
        try {
            PasswordRequired passwordRequired = getPasswordRequired();
            logger.info(lang.entxt("LOG_ONE_VALUE", passwordRequired));
            return passwordRequired;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }


    /**
     * getSepsValidation logs its own START, value and STOP block, so the two blocks nest in the
     * log.
     */
    private SepsValidation getSepsValidationLog() {
        logger.info(lang.entxt("START"));
        try {
            SepsValidation sepsValidation = getSepsValidation();
            logger.info(lang.entxt("LOG_ONE_VALUE", sepsValidation));
            return sepsValidation;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }


    private WalletTypeRequired getWalletTypeRequiredLog(PasswordRequired passwordRequired) {
        logger.info(lang.entxt("START"));
        try {
            WalletTypeRequired walletTypeRequired = getWalletTypeRequired(passwordRequired);
            logger.info(lang.entxt("LOG_ONE_VALUE", walletTypeRequired));
            return walletTypeRequired;
        } finally {
            logger.info(lang.entxt("STOP"));
        }
    }




}
