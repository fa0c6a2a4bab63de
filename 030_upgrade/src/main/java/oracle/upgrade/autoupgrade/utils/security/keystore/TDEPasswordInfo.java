package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreStatus;
import oracle.upgrade.autoupgrade.utils.wallet.WalletType;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.DBStatus;

/**
 * Instance of this class contains derived information about a CDB / PDB that's useful in determining
 * what needs to be done in order to run Autoupgrade.
 */
class TDEPasswordInfo {
  private final KeyStore keyStore;
  private final KeyStoreDetails keyStoreDetails;
  private final DBStatus dbStatus;
  private final String sid;
  private final Container container;
  private final String tdeAlias;

  private final UpgLogger logger;
  private final Language lang = Language.getInstance();
  private final PasswordConsoleUtils utils;
  private final PasswordRequired passwordRequired;
  private final WalletTypeRequired walletTypeRequired;
  private final SepsValidation sepsValidation;
  private PasswordValidation passwordValidation;

  /**
   * @param keyStore The keystore.
   * @param keyStoreDetails Details about the contents of an external and in-memory wallet associated with a CDB.
   * @param dbStatus Status of the database.
   * @param passwordRequired How TDE passwords are required to be set up on the target in order for
   *                     the upgrade to be actionable.
   * @param sepsValidation Validation state of the SEPS password.
   * @param walletTypeRequired What type of wallet is required for the upgrade, if any.
   * @param sid The Oracle SID.
   * @param container The CDB or PDB for this row.
   */
  TDEPasswordInfo(KeyStore keyStore,
                  KeyStoreDetails keyStoreDetails,
                  DBStatus dbStatus,
                  PasswordRequired passwordRequired,
                  SepsValidation sepsValidation,
                  WalletTypeRequired walletTypeRequired,
                  String sid,
                  Container container,
                  UpgLogger logger) {
    this.keyStore = keyStore;
    this.keyStoreDetails = keyStoreDetails;
    // dbStatus must be non-null here. The failure constructor accepts null, and isClosed treats
    // null as open.
    this.dbStatus = Objects.requireNonNull(dbStatus);
    this.passwordRequired = passwordRequired;
    this.sepsValidation = sepsValidation;
    this.walletTypeRequired = walletTypeRequired;
    this.sid = sid;
    this.container = container;
    this.logger = logger;
    this.utils = new PasswordConsoleUtils(logger);
    // For the root container the PDB part is null, so the CDB alias is used.
    this.tdeAlias = KeyStoreAliasHelper.getAlias(PasswordGroup.TDE, sid, TDEUtils.getPdbNameFromContainerOrNull(container));

    try {
      // Validation reads the keystore, so construction blocks until it is loaded. On interruption
      // the flag is restored and FAILURE is recorded, which getActionRequired reports as
      // FATAL_ERROR.
      waitUntilKeyStoreInitialized();
      this.passwordValidation = reloadPasswordValidation();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      this.passwordValidation = PasswordValidation.FAILURE;
    }
  }

  /**
   * Create an instance of this class for a CDB / PDB with a failure.
   *
   * @param keyStore The keystore.
   * @param dbStatus Status of the database.
   * @param oracleSid The Oracle SID.
   */
  private TDEPasswordInfo(KeyStore keyStore,
                          DBStatus dbStatus,
                          String oracleSid,
                          Container container,
                          UpgLogger logger) {
    this.keyStore = keyStore;
    // keyStoreDetails stays null here. Because the three statuses are FAILURE, getActionRequired
    // returns before dereferencing it.
    this.keyStoreDetails = null;
    this.sid = oracleSid;
    this.container = container;
    this.passwordRequired = PasswordRequired.FAILURE;
    this.sepsValidation = SepsValidation.FAILURE;
    this.walletTypeRequired = WalletTypeRequired.FAILURE;
    this.logger = logger;
    this.utils = new PasswordConsoleUtils(logger);
    this.dbStatus = dbStatus;
    this.tdeAlias = KeyStoreAliasHelper.getAlias(PasswordGroup.TDE, oracleSid, TDEUtils.getPdbNameFromContainerOrNull(container));

    try {
      waitUntilKeyStoreInitialized();
      // If there's a tdePassword in the keystore then we still need to determine the correct TDE password.
      this.passwordValidation = keyStoreHasTdeAlias() ? PasswordValidation.FAILURE : PasswordValidation.NO_PASSWORD_LOADED;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      this.passwordValidation = PasswordValidation.FAILURE;
    }
  }

  /** Converts this information into information about a TdeContext. */
  TdeContext getTdeJobContext(Container container) {
    return TdeContext.newInstance(this, container);
  }

  /**
   * Create an instance of this class for a CDB / PDB with a failure.
   *
   * @param keyStore The keystore.
   * @param dbStatus Status of the database.
   * @param oracleSid The Oracle SID.
   */
  static TDEPasswordInfo infoFailure(KeyStore keyStore,
                                     DBStatus dbStatus,
                                     String oracleSid,
                                     Container container,
                                     UpgLogger logger) {
    return new TDEPasswordInfo(keyStore, dbStatus, oracleSid, container, logger);
  }

  /**
   * A lookup error is logged and counted as no alias, which makes the validation
   * NO_PASSWORD_LOADED.
   */
  private boolean keyStoreHasTdeAlias() {
    try {
      return keyStore.hasAlias(tdeAlias);
    } catch (AutoUpgException e) {
      logger.warn(lang.txt("PI_ERROR", sid), e);
      return false;
    }
  }

  /**
   * Validate the TDE password. If there's no alias for the TDE password then the
   * result is PasswordValidation.NO_PASSWORD_LOADED. If no wallet files
   * are found, the result is PasswordValidation.NO_WALLET.
   */
  PasswordValidation reloadPasswordValidation() {
    // Stores and returns the result. TDEGroupProcessor calls this again after ADD or DELETE.
    this.passwordValidation = keyStoreHasTdeAlias() ? validatePassword() : PasswordValidation.NO_PASSWORD_LOADED;
    return this.passwordValidation;
  }

  private PasswordValidation validatePassword() {
    // Null details skip the wallet-file check. NO_FILES short-circuits before any keystore
    // validation.
    if (keyStoreDetails != null) {
      KeyStoreStatus keyStoreStatus = keyStoreDetails.getDerivedStatus();
      if (keyStoreStatus == KeyStoreStatus.NO_FILES) {
        logger.warn(lang.txt("PI_NO_WALLET_WITH_SID", sid));
        return PasswordValidation.NO_WALLET;
      }
    }
    return utils.validateDbKeyStore(keyStore, keyStoreDetails, sid, tdeAlias);
  }

  String getSid() {
    return sid;
  }

  String getOracleSidDisplay() {
    // The SID "N/A" is shown as the undefined-target-CDB message.
    return sid.equals("N/A") ? lang.txt("PI_UNDEFINED_TARGET_CDB") : sid;
  }

  Container getContainer() {
    return container;
  }

  String getContainerNameDisplay() {
    // The root container displays as an empty string.
    return TDEUtils.getPdbNameFromContainer(container).orElse("");
  }

  KeyStoreDetails getKeyStoreDetails() {
    return keyStoreDetails;
  }

  PasswordRequired getPasswordRequired() {
    return passwordRequired;
  }

  PasswordValidation getPasswordValidation() {
    return passwordValidation;
  }

  SepsValidation getSepsValidation() {
    return sepsValidation;
  }

  WalletTypeRequired getWalletTypeRequired() {
    return walletTypeRequired;
  }
  /**
   * What is currently needed in order to run the database upgrade? This depends on password settings and wallet
   * states and configurations.
   */
  ActionRequired getActionRequired() {
    PasswordRequired passwordRequired = getPasswordRequired();

    PasswordValidation passwordValidation = getPasswordValidation();
    SepsValidation sepsValidation = getSepsValidation();
    WalletTypeRequired walletTypeRequired = getWalletTypeRequired();

    // A closed database is reported first, even when some status is FAILURE.
    if (isClosed()) {
      return ActionRequired.OPEN_DB;
    }
    if (passwordRequired == PasswordRequired.FAILURE
        || passwordValidation == PasswordValidation.FAILURE
        || sepsValidation == SepsValidation.FAILURE
        || walletTypeRequired == WalletTypeRequired.FAILURE) {
      return ActionRequired.FATAL_ERROR;
    }

    // defaultAction is the wallet-type outcome. It is the answer when no password is required, and
    // it is passed on when the SEPS or TDE password checks are satisfied.
    ActionRequired defaultAction;
    switch(walletTypeRequired) {
      case PASSWORD:
        defaultAction = keyStoreDetails.getInMemoryWalletType() == WalletType.PASSWORD ? ActionRequired.NO_ACTION_REQUIRED : ActionRequired.LOAD_PASSWORD;
        break;
      case AUTO_LOGIN_FILES:
        KeyStoreStatus keyStoreStatus = keyStoreDetails.getDerivedStatus();
        if (keyStoreStatus == KeyStoreStatus.NO_FILES) {
          defaultAction = ActionRequired.TDE_CONFIG;
        } else {
          defaultAction = keyStoreDetails.getDerivedStatus() == KeyStoreStatus.AUTOLOGIN_KEYSTORE ? ActionRequired.NO_ACTION_REQUIRED : ActionRequired.CREATE_AUTO_LOGIN;
        }
        break;
      case AUTO_LOGIN_MEMORY:
        if (keyStoreDetails.getInMemoryWalletType().isAutoLogin()) {
          defaultAction = ActionRequired.NO_ACTION_REQUIRED;
        } else {
          defaultAction = keyStoreDetails.getDerivedStatus() == KeyStoreStatus.AUTOLOGIN_KEYSTORE ? ActionRequired.LOAD_AUTO_LOGIN : ActionRequired.CREATE_AUTO_LOGIN;
        }
        break;
      case OPEN:
          defaultAction = keyStoreDetails.getWalletStatus().isOpen() ? ActionRequired.NO_ACTION_REQUIRED : ActionRequired.OPEN_KEYSTORE;
        break;
      case ANY:
        defaultAction = ActionRequired.NO_ACTION_REQUIRED;
        break;
      default:
        throw new IllegalArgumentException(walletTypeRequired.name());
    }
    // NO_TDE overrides every wallet-type outcome.
    if (passwordRequired == PasswordRequired.NO_TDE) return ActionRequired.NO_ACTION_REQUIRED;
    if (passwordRequired == PasswordRequired.NO) return defaultAction;

    ActionRequired sepsActionRequired;
    switch (sepsValidation) {
      case INVALID:
        sepsActionRequired = ActionRequired.FIX_SEPS_PASSWORD;
        break;
      case NO_TDE_PASSWORD:
        sepsActionRequired = ActionRequired.LOAD_SEPS_PASSWORD;
        break;
      case ISOLATED:
      case INACTIVE:
        // null means SEPS gives no verdict, so the TDE password outcome decides.
        sepsActionRequired = null;
        break;
      case NO_VERIFICATION_POSSIBLE:
      case VERIFIED:
        // A usable SEPS result still needs a keystore directory. Otherwise MISSING_KEYSTORE_PARAM
        // is returned.
        sepsActionRequired = keyStore.getKeyStoreDir().isPresent() ? defaultAction : ActionRequired.MISSING_KEYSTORE_PARAM;
        break;
      case UNSUPPORTED_RU:
        sepsActionRequired = ActionRequired.UPDATE_TARGET_RU;
        break;
      default:
        throw new IllegalArgumentException(sepsValidation.name());
    }

    ActionRequired passwordActionRequired;
    // FAILURE already returned above. Any unlisted value throws, which also reaches toString.
    switch (passwordValidation) {
      case ASM_NO_VERIFICATION_POSSIBLE:
      case VERIFIED:
        passwordActionRequired = defaultAction;
        break;
      case NO_PASSWORD_LOADED:
        passwordActionRequired = ActionRequired.LOAD_TDE_PASSWORD;
        break;
      case INVALID:
        passwordActionRequired = ActionRequired.INVALID_TDE_PASSWORD;
        break;
      case NO_WALLET:
        passwordActionRequired = ActionRequired.TDE_CONFIG;
        break;
      default:
        throw new IllegalArgumentException(passwordValidation.name());
    }
    // If either path needs nothing, the row needs nothing. Otherwise SEPS wins. For example, SEPS
    // INVALID with NO_PASSWORD_LOADED gives FIX_SEPS_PASSWORD, while SEPS INACTIVE with INVALID
    // gives INVALID_TDE_PASSWORD.
    if (sepsActionRequired == ActionRequired.NO_ACTION_REQUIRED
        || passwordActionRequired == ActionRequired.NO_ACTION_REQUIRED)
      return ActionRequired.NO_ACTION_REQUIRED;
    else
      return sepsActionRequired != null ? sepsActionRequired : passwordActionRequired;
  }

  public boolean isClosed() {
    // A null dbStatus counts as open.
    return dbStatus != null && !dbStatus.isOpen();
  }

  /**
   * Polls once per second with no timeout. Only interruption ends the wait early.
   */
  private void waitUntilKeyStoreInitialized() throws InterruptedException {
    // Block until the keystore has been loaded.
    while (!keyStore.hasBeenloaded()) {
      TimeUnit.SECONDS.sleep(1L);
    }
  }



  @Override
  public String
  toString() {
    // Computes getActionRequired, so it can throw the same IllegalArgumentException. It also
    // requires a non-null container.
    return
            "TDEPasswordInfo{" + "sid=[" + sid + ']' +
                    " containerName=[" + container.getName() + ']' +
                    " passwordRequired=[" + passwordRequired + ']' +
                    " sepsValidation=[" + sepsValidation + ']' +
                    " walletTypeRequired=[" + walletTypeRequired + ']' +
                    " passwordValidation=[" + passwordValidation + ']' +
                    " actionRequired=[" + getActionRequired() + ']' +
                    " dbStatus=[" + dbStatus + ']' +
                    '}';
  }
}
