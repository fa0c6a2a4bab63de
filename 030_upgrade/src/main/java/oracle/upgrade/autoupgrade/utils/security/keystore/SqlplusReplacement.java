/*
 * Pairs a substitution variable name with a keystore alias; both are set once through
 * keystoreReplacement and only read afterwards, and the class has no field that could hold the
 * password itself.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

/**
 * A substitution variable of a statement that sqlplus asks the value of (&pw, &secret), and the alias
 * of the keystore entry whose password answers it; the password itself is never in a statement or a log.
 */
public final class SqlplusReplacement {

    private final String variableName;
    private final String keystoreAlias;

    private SqlplusReplacement(String variableName, String keystoreAlias) {
        this.variableName = variableName;
        this.keystoreAlias = keystoreAlias;
    }

    public static SqlplusReplacement keystoreReplacement(String variableName, String keystoreAlias) {
        return new SqlplusReplacement(variableName, keystoreAlias);
    }

    public String getVariableName() {
        return variableName;
    }

    public String getKeystoreAlias() {
        return keystoreAlias;
    }
}
