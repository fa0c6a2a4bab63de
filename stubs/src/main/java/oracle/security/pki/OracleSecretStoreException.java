/* Stand-in for the maker's wallet library (not available here): the error of a secret store. */
package oracle.security.pki;

public class OracleSecretStoreException extends Exception {
  public OracleSecretStoreException(String message) {
    super(message);
  }
}
