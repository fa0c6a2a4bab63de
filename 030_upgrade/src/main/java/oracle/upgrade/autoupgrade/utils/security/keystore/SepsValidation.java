package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.commons.lang.Language;

/**
 * Validate if SEPS password has been loaded into the keystore and the password is valid.
 */
public enum SepsValidation {
  VERIFIED("PI_VERIFIED"),
  NO_VERIFICATION_POSSIBLE("PI_UNKNOWN"),
  INACTIVE("SV_INACTIVE"),
  INVALID("PI_INVALID"),
  NO_TDE_PASSWORD("SV_NO_TDE_FOUND"),
  ISOLATED("SV_ISOLATED"),
  UNSUPPORTED_RU("SV_UNSUPPORTED_RU"),
  /**
   * TDEPasswordInfo's failure constructor sets FAILURE, and getActionRequired turns it into
   * FATAL_ERROR.
   */
  FAILURE("PI_PROCESSING_ERROR");

  private final String msgKey;
  /**
   * Each constant keeps a Language instance, and getMessage translates the key on every call.
   */
  private final Language lang = Language.getInstance();

  SepsValidation(String msgKey) {
    this.msgKey = msgKey;
  }

  String getMessage() {
    return lang.txt(msgKey);
  }
}
