/*
 * Loads the secrets properties from a registry file, takes passwords keyed as oracle.mgmtdb. plus
 * the user name, and writes them back in terminate. createWallet must succeed before setSecret,
 * and nothing is saved until terminate.
 */
package oracle.cluster.mgmtcommon;

import java.util.Properties;

/**
 * The wallet of the repository users' passwords on this cluster. Secrets set are written when the
 * wallet is terminated.
 */
public class MgmtWallet
{
  private final RegistryFile m_file = new RegistryFile("mgmtdb_wallet.properties", "1002");
  private Properties m_secrets;

  /** Opens the wallet, creating it when missing; false when it cannot be used. */
  public boolean createWallet()
  {
    try
    {
      // Any load failure gives false and the exception is dropped; m_secrets then keeps its
      // earlier value.
      m_secrets = m_file.load();
      return true;
    }
    catch (MgmtDBException e)
    {
      return false;
    }
  }

  public void setSecret(MgmtCredentials cred)
  {
    m_secrets.setProperty("oracle.mgmtdb." + cred.getUsername(), cred.getPassword());
  }

  public void terminate() throws MgmtDBException
  {
    m_file.store(m_secrets);
  }
}
