/*
 * Tells whether a Windows Oracle home needs its service user's password. getInstance only checks
 * that the home is an existing directory, and throws when it is not. getHome then builds a WinHome
 * from this process's ORACLE_SVCUSER variable; its home and version arguments do not change the
 * result.
 */
package oracle.cluster.winsecurity;

import java.io.File;

import oracle.ops.mgmt.cluster.Version;

/**
 * The security of Windows Oracle homes. A home installed for an Oracle Home User (a Windows
 * service user) is secured: its services need that user's password. The home user is the one the
 * home's environment names in ORACLE_SVCUSER.
 */
public class WinSecurityFactory
{
  private WinSecurityFactory()
  {
  }

  public static WinSecurityFactory getInstance(String oracleHome, String tempDir) throws WindowsSecurityException
  {
    if (oracleHome == null || !new File(oracleHome).isDirectory())
      throw new WindowsSecurityException("invalid Oracle home " + oracleHome);
    return new WinSecurityFactory();
  }

  public WinHome getHome(String oracleHome, Version version) throws WindowsSecurityException
  {
    // The variable is read from this JVM's environment, so every home asked gets the same answer.
    return new WinHome(System.getenv("ORACLE_SVCUSER"));
  }

  /** A Windows Oracle home and its service user. */
  public static class WinHome
  {
    private final String m_serviceUser;

    WinHome(String serviceUser)
    {
      m_serviceUser = serviceUser;
    }

    public boolean isServiceUserPasswordRequired()
    {
      // A null or empty service user means no password is required.
      return m_serviceUser != null && !m_serviceUser.isEmpty();
    }
  }
}
