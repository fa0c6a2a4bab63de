/*
 * Lists the assistant's messages as ErrorCode constants, each holding its fixed English text.
 * Callers fill the {0} positional placeholders with a value such as a database name, argument or
 * file.
 */
package oracle.assistants.dbca.resource;

import oracle.install.commons.util.exception.ErrorCode;

/** Messages of the database configuration assistant. */
public enum DBCAErrorCode implements ErrorCode {
    STORAGE_SETTINGS_BACKUP_CLONE_FAILED_WARN("The storage settings of the template could not be restored; the current ones are kept."),
    UNREGISTER_PDB_MANUALLY_WARN("The pluggable databases of {0} must be removed from the directory service by hand."),
    UNABLE_TO_CREATE_2WAY_SSL_WALLET_ERR("The two-way SSL wallet could not be created: {0}"),
    DB_ALREADY_REGISTERED_WITH_DIR_SERVICE_WARN("The database {0} is already registered with the directory service."),
    VALUE_NULL_OR_EMPTY_ERR("{0} must be given."),
    CANNOT_REGISTER_DS_WITHOUT_REGISTERED_LISTENERS_ERR("The database cannot be registered with the directory service without a listener."),
    DB_NOT_REGISTERED_WITH_DIR_SERVICE_ERR("The database {0} is not registered with the directory service."),
    /**
     * Used when running interactively, where the wallet file is changed after this warning; the
     * silent-run counterpart below is an error instead.
     */
    NEED_TO_MODIFY_WALLET_FILE_UI_WARN("The password does not open the existing wallet; the wallet file will be changed."),
    NEED_TO_MODIFY_WALLET_FILE_SILENT_ERR("The password does not open the existing wallet."),
    SSL_CERTIFICATE_NOT_FOUND_ERR("The certificate file {0} does not exist."),
    ARGUMENT_NOT_ALLOWED_IN_PDB_CONFIG_ERR("The argument {0} is not allowed when configuring a pluggable database.");

    /**
     * Fixed when each constant is created and returned unchanged by getText.
     */
    private final String text;

    DBCAErrorCode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
