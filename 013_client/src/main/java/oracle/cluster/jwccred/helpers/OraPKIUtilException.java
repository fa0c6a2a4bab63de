/*
 * Checked exception thrown by OraPKIUtil.getSecret when the wallet path is missing, the wallet is
 * unreadable or it lacks the secret.
 */
package oracle.cluster.jwccred.helpers;

/**
 * A failure to read a secret from a wallet.
 */
public class OraPKIUtilException extends Exception {

  private static final long serialVersionUID = 1L;

  public OraPKIUtilException(String message) {
    super(message);
  }

  public OraPKIUtilException(String message, Throwable cause) {
    super(message, cause);
  }
}
