/*
 * Seven keys naming each password kind; the constants hold no password values themselves.
 */
package oracle.assistants.common.bean.enums;

/** The passwords that the assistant keeps. */
public enum PasswordType {
    SYS_DBA_USER_PASSWORD,
    WALLET_PASSWORD,
    USERDN_PASSWORD,
    DB_LINK_USER_PASSWORD,
    DV_USER_PASSWORD,
    DV_ACCOUNT_MANAGER_PASSWORD,
    LBACSYS_PASSWORD
}
