/*
 * Stand-in for the maker's wallet library (not available here): the named secrets of a wallet,
 * and the database credentials kept among them as numbered connect string, user name and
 * password entries. OracleWallet keeps them in its keystore file.
 */
package oracle.security.pki;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

public class OracleSecretStore {
  private static final String CRED = "oracle.security.client.";

  final Map<String, char[]> secrets = new TreeMap<>();

  public boolean containsAlias(String alias) throws OracleSecretStoreException {
    return secrets.containsKey(alias);
  }

  public char[] getSecret(String alias) throws OracleSecretStoreException {
    char[] s = secrets.get(alias);
    return s == null ? null : s.clone();
  }

  public void setSecret(String alias, char[] secret) throws OracleSecretStoreException {
    if (alias == null || alias.isEmpty() || secret == null)
      throw new OracleSecretStoreException("A secret needs an alias and a value");
    secrets.put(alias, secret.clone());
  }

  public void deleteSecret(String alias) throws OracleSecretStoreException {
    if (secrets.remove(alias) == null)
      throw new OracleSecretStoreException("No secret with alias " + alias);
  }

  public Enumeration<String> internalAliases() throws OracleSecretStoreException {
    return Collections.enumeration(secrets.keySet());
  }

  /** Stores a credential for connectString; one already kept for it is replaced. */
  public void createCredential(String connectString, String user, char[] password)
      throws OracleSecretStoreException {
    int n = 1;
    while (secrets.containsKey(CRED + "connect_string" + n)
        && !connectString.equals(new String(secrets.get(CRED + "connect_string" + n))))
      n++;
    setSecret(CRED + "connect_string" + n, connectString.toCharArray());
    setSecret(CRED + "username" + n, user.toCharArray());
    setSecret(CRED + "password" + n, password);
  }
}
