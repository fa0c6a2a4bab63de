package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.commons.lang.Language;

/**
 * Used to validate password information.
 * <ol>
 *     <li>VERIFIED means that the password was loaded to the keystore and it was validated</li>
 *     <li>ASM_NO_VERIFICATION_POSSIBLE means that password was derived for ASM database where the TDE master key
 *     needs to be located somewhere else</li>
 *     <li>INVALID means that the password was loaded to the keystore but it didn't open the wallet</li>
 *     <li>NO_WALLET means that while a password was requested there was no wallet available to check against (the production of the keystore in analyze failed)</li>
 *     <li>NO_PASSWORD_LOADED means that while a password was requested we didn't find one in the keystore</li>
 *     <li>FAILURE means we threw an exception while checking</li>
 * </ol>
 */
enum PasswordValidation {
    /**
     * Each constant holds a language key, and getMessage resolves that key into the displayed text
     * on each call.
     */
    VERIFIED ("PI_VERIFIED"),
    ASM_NO_VERIFICATION_POSSIBLE ("PI_UNKNOWN"),
    INVALID ("PI_INVALID"),
    NO_WALLET ("PV_NO_WALLET"),
    NO_PASSWORD_LOADED("PV_NO_PASSWORD"),
    FAILURE ("PI_PROCESSING_ERROR"),
    ;

    private final String msgKey;
    private final Language lang = Language.getInstance();

    PasswordValidation(String msgKey) {
        this.msgKey = msgKey;
    }

    String getMessage() {
        return lang.txt(msgKey);
    }

}
