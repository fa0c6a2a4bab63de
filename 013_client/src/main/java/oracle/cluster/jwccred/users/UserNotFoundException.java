/*
 * Signals a user with no secret in the domain, and carries only a message, with no cause.
 */
package oracle.cluster.jwccred.users;

import oracle.cluster.jwccred.common.ClientException;

/**
 * The user has no credential in the store.
 */
public class UserNotFoundException extends ClientException {

  private static final long serialVersionUID = 1L;

  public UserNotFoundException(String message) {
    super(message);
  }
}
