/*
 * Lists the follow-up actions a keystore check can call for, each tied to a message key.
 * getMessage turns the key into text through the shared Language instance.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.commons.lang.Language;

/**
 * A Post processing action
 */
enum ActionRequired {

    NO_ACTION_REQUIRED("AR_NO_ACTION_REQUIRED"),
    OPEN_DB("AR_OPEN_DB"),
    OPEN_KEYSTORE("AR_OPEN_KEYSTORE"),
    CREATE_AUTO_LOGIN("AR_CREATE_AUTO_LOGIN"),
    LOAD_AUTO_LOGIN("AR_LOAD_AUTO_LOGIN"),
    LOAD_PASSWORD("AR_LOAD_PASSWORD"),
    FIX_SEPS_PASSWORD("AR_FIX_SEPS_PASSWORD"),
    LOAD_SEPS_PASSWORD("AR_LOAD_SEPS_PASSWORD"),
    INVALID_TDE_PASSWORD("AR_INVALID_TDE_PASSWORD"),
    LOAD_TDE_PASSWORD("AR_LOAD_TDE_PASSWORD"),
    MISSING_KEYSTORE_PARAM("AR_MISSING_KEYSTORE_PARAM"),
    TDE_CONFIG("AR_TDE_CONFIG"),
    UPDATE_TARGET_RU("AR_TARGET_RU"),

    FATAL_ERROR("AR_FATAL_ERROR")

    ;

    /**
     * Key into the Language message catalogue, not the text itself.
     */
    private final String msgKey;

    private final Language lang = Language.getInstance();

    ActionRequired(String msgKey) {
        this.msgKey = msgKey;
    }


    String getMessage() {
        return lang.txt(msgKey);
    }
}
