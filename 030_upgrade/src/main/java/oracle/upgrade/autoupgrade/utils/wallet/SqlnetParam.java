/*
 * Keeps the constant name apart from the text searched in sqlnet.ora, because
 * SQLNET.WALLET_OVERRIDE holds a dot that no Java name can.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

/** The parameters of sqlnet.ora that name a wallet. */
public enum SqlnetParam {
    WALLET_LOCATION("WALLET_LOCATION"),
    ENCRYPTION_WALLET_LOCATION("ENCRYPTION_WALLET_LOCATION"),
    SQLNET_WALLET_OVERRIDE("SQLNET.WALLET_OVERRIDE");

    private final String formalName;

    SqlnetParam(String formalName) {
        this.formalName = formalName;
    }

    /** The name as sqlnet.ora writes it. */
    public String getFormalName() {
        return formalName;
    }
}
