package oracle.cluster.jwccred.users;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import oracle.cluster.jwccred.common.StoreException;

/**
 * Stand-in for the cluster's credential store (CRSCRED) and its credential domains. Users and
 * passwords are kept in a properties file named by the system property oracle.jwc.crscred.file,
 * one line a user: {@code <domain>.<user>=<password>}.
 */
public class CRSCredManager {

  /** The setting that names the file of the credentials. */
  public static final String CRED_FILE = "oracle.jwc.crscred.file";

  private final String m_domain;

  public CRSCredManager(String domain) {
    m_domain = domain;
  }

  public String getDomain() {
    return m_domain;
  }

  /** Gets the user's password in this domain, or null when the user has none. */
  public char[] getSecret(String user) throws StoreException {
    String file = System.getProperty(CRED_FILE);
    if (file == null) {
      throw new StoreException(CRED_FILE + " is not set");
    }
    Properties creds = new Properties();
    try (InputStream in = Files.newInputStream(Paths.get(file))) {
      creds.load(in);
    } catch (IOException e) {
      throw new StoreException("The credential domain " + m_domain + " cannot be read", e);
    }
    String secret = creds.getProperty(m_domain + "." + user);
    return secret == null ? null : secret.toCharArray();
  }
}
