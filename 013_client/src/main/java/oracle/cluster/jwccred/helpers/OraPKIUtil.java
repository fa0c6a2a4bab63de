/*
 * Static reader of one user's secret from a wallet folder; each call opens the wallet afresh and
 * keeps nothing.
 */
package oracle.cluster.jwccred.helpers;

import java.io.IOException;

import oracle.security.pki.OracleSecretStoreException;
import oracle.security.pki.OracleWallet;

/**
 * Reads the secrets of users from the container's auto-login wallet, where each user's password
 * is the secret kept under the user's name.
 */
public final class OraPKIUtil {

  private OraPKIUtil() {
  }

  /**
   * Gets the password of a user from the auto-login wallet in a folder.
   *
   * @throws OraPKIUtilException if the wallet cannot be opened or has no secret for the user
   */
  public static char[] getSecret(String walletPath, String user) throws OraPKIUtilException {
    if (walletPath == null) {
      throw new OraPKIUtilException("The wallet path is missing");
    }
    try {
      OracleWallet wallet = new OracleWallet();
      // No password is given, matching the auto-login wallet this class reads.
      wallet.open(walletPath, null);
      char[] secret = wallet.getSecretStore().getSecret(user);
      if (secret == null) {
        // This exception is thrown inside the try but not caught there, because the catch names
        // only IOException and OracleSecretStoreException.
        throw new OraPKIUtilException("The wallet " + walletPath + " has no secret for " + user);
      }
      // The caller owns the returned array.
      return secret;
    } catch (IOException | OracleSecretStoreException e) {
      throw new OraPKIUtilException("The wallet " + walletPath + " cannot be read", e);
    }
  }
}
