/*
 * Carries the Data Vault option settings plus two names, the vault owner and the account manager,
 * as plain properties that stay null until a caller sets them.
 */
package oracle.assistants.common.bean;

/** The Data Vault option and its owner and account manager. */
public class DataVaultSettings extends DBOptionSettings {
    private String dvOwner;
    private String accountManagerName;

    public String getDvOwner() {
        return dvOwner;
    }

    public void setDvOwner(String dvOwner) {
        this.dvOwner = dvOwner;
    }

    public String getAccountManagerName() {
        return accountManagerName;
    }

    public void setAccountManagerName(String accountManagerName) {
        this.accountManagerName = accountManagerName;
    }
}
