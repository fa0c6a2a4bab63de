/*
 * Gives a user's credential from the domain's credential manager as a PasswordAuthentication, and
 * raises UserNotFoundException naming the user and the domain when the manager has no secret for
 * that user.
 */
package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;

import oracle.cluster.jwccred.common.StoreException;

/**
 * Credentials of the users of a CRS credential domain.
 */
public class CredentialsCtlImpl implements CredentialsControl {

  private final CRSCredManager m_manager;

  /**
   * @param manager the domain's credential manager
   * @param users the users the control is opened for (callers that look up any user pass none)
   */
  public CredentialsCtlImpl(CRSCredManager manager, String[] users) {
    m_manager = manager;
  }

  @Override
  public PasswordAuthentication getAuthentication(String user)
      throws StoreException, UserNotFoundException {
    // A null secret is treated as the user being absent from the domain.
    char[] secret = m_manager.getSecret(user);
    if (secret == null) {
      throw new UserNotFoundException("The user " + user + " does not exist in the domain "
          + m_manager.getDomain());
    }
    return new PasswordAuthentication(user, secret);
  }
}
