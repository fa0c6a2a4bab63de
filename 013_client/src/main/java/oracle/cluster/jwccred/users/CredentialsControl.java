package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;

import oracle.cluster.jwccred.common.StoreException;

/**
 * Reads the credentials of users from a credential store.
 */
public interface CredentialsControl {

  /**
   * Gets the user's name and password.
   *
   * @throws UserNotFoundException if the store has no credential for the user
   * @throws StoreException if the store cannot be read
   */
  PasswordAuthentication getAuthentication(String user)
      throws StoreException, UserNotFoundException;
}
