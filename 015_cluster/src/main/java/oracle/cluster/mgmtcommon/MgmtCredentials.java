/*
 * Holds a username and a password, and generates a random password when only the username is
 * given.
 */
package oracle.cluster.mgmtcommon;

import java.security.SecureRandom;

/**
 * A database user with a new password: the password is made when the credentials are, so storing
 * them and altering the user give it the same one.
 */
public class MgmtCredentials
{
  private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  private static final String CHARS = UPPER + "abcdefghijklmnopqrstuvwxyz0123456789";
  private final String m_username;
  private final String m_password;

  public MgmtCredentials(String username)
  {
    // The password is fixed at construction, so every getPassword call on one object returns the
    // same value.
    this(username, newPassword());
  }

  public MgmtCredentials(String username, String password)
  {
    m_username = username;
    m_password = password;
  }

  /**
   * Builds 17 characters from SecureRandom: an uppercase letter first, then fifteen letters or
   * digits, then one digit, so every generated password has an uppercase letter and a digit.
   */
  private static String newPassword()
  {
    SecureRandom rnd = new SecureRandom();
    StringBuilder sb = new StringBuilder();
    sb.append(UPPER.charAt(rnd.nextInt(UPPER.length())));
    for (int i = 0; i < 15; i++)
      sb.append(CHARS.charAt(rnd.nextInt(CHARS.length())));
    return sb.append(rnd.nextInt(10)).toString();
  }

  public String getUsername()
  {
    return m_username;
  }

  public String getPassword()
  {
    return m_password;
  }
}
