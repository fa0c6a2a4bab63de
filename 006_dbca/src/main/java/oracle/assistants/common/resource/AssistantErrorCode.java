/*
 * Pairs each error constant with fixed English text behind the shared ErrorCode interface. Texts
 * keep their {0} and {1} placeholders unfilled, so whoever shows the message supplies the
 * arguments in that order.
 */
package oracle.assistants.common.resource;

import oracle.install.commons.util.exception.ErrorCode;

/** Messages that the assistants share. */
public enum AssistantErrorCode implements ErrorCode {
    DIR_SERVICE_NOT_CONFIGURED_ERR("No directory service is configured in this Oracle home (network/admin/ldap.ora)."),
    DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_ERR("The database {0} is already registered with the directory service."),
    DIR_SERVICE_NAME_OR_PASSWORD_NULL_ERR("The directory service user DN and its password must both be given."),
    /**
     * Takes two arguments, the two access types the text names.
     */
    INVALID_LDAP_ACCESS_TYPE_ERR("The LDAP access type must be {0} or {1}."),
    OID_VERSION_NOT_COMPATIBLE_WARN("The directory service version is not compatible with this database."),
    INVALID_DIR_SERVICE_CREDENTIALS_ERR("The directory service refused the credentials of {0}: {1}"),
    PASSWORDS_DO_NOT_MATCH_ERR("The {0} and its confirmation do not match."),
    PASSWORD_EMPTY_ERR("The {0} must be given."),
    WALLET_PASSWORD_NOT_COMPLEX_ERR("The wallet password must be at least 8 characters long and hold letters and at least one digit or special character."),
    INVALID_WALLET_PASSWORD_ERR("The password does not open the wallet in {0}."),
    CDB_ALREADY_CONFIGURED_WITH_AD_ERR("The container database {0} is already configured with Active Directory.");

    /**
     * Fixed per constant and set once by the enum constructor.
     */
    private final String text;

    AssistantErrorCode(String text) {
        this.text = text;
    }

    /**
     * Returns the text raw, with its placeholders still in it.
     */
    public String getText() {
        return text;
    }
}
