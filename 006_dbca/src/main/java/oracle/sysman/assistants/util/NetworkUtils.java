/*
 * Reads the HOST and PORT of named listeners from listener.ora under the home with regular
 * expressions. It also creates or deletes a PKCS#12 wallet file named ewallet.p12 in a given
 * folder. The lookups read the file again on every call and try the listeners in the order given.
 * Both wallet methods use the same file name, so a wallet made by one can be removed by the other
 * with the same password.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network configuration of an Oracle home, read from its network/admin/listener.ora.
 */
public class NetworkUtils
{
  private String m_oracleHome;

  public NetworkUtils(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  /**
   * The HOST of the first of the listeners that listener.ora describes, else this machine's name.
   */
  public String getHostName(String[] listeners) throws NetAPIException
  {
    String host = getAddressValue(listeners, "HOST");
    if (host != null)
      return host;
    try
    {
      // Reached when no listener yields a host, including a null array or no listener.ora; only
      // resolving the local name can fail here.
      return InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      throw new NetAPIException(e.getMessage());
    }
  }

  /**
   * The PORT of the first of the listeners that listener.ora describes, or null.
   */
  public String getPortNum(String[] listeners) throws NetAPIException
  {
    return getAddressValue(listeners, "PORT");
  }

  private String getAddressValue(String[] listeners, String key) throws NetAPIException
  {
    File ora = new File(m_oracleHome, "network" + File.separator + "admin" + File.separator + "listener.ora");
    // Null listeners or a missing file give null before any read.
    if (listeners == null || !ora.isFile())
      return null;
    String text;
    try
    {
      text = new String(Files.readAllBytes(ora.toPath()));
    }
    catch (IOException e)
    {
      throw new NetAPIException(e.getMessage());
    }
    for (String listener : listeners)
    {
      // the description runs from "NAME =" up to the next top-level entry
      Matcher entry = Pattern.compile("(?ims)^" + Pattern.quote(listener) + "\\s*=(.*?)(^\\S|\\z)").matcher(text);
      // The flags make the match ignore case, let ^ match at each line start and let dots cross
      // lines; the lazy body ends before the first line that starts with non-space, or at the end,
      // so a listener's indented lines are all searched.
      if (entry.find())
      {
        // The first (KEY = value) pair in the entry is taken, spaces around = allowed; e.g. (HOST
        // = db1) gives db1, since the value stops at ) or whitespace.
        Matcher value = Pattern.compile("(?i)\\(\\s*" + key + "\\s*=\\s*([^)\\s]+)\\s*\\)").matcher(entry.group(1));
        if (value.find())
          return value.group(1);
      }
    }
    return null;
  }

  /**
   * Creates, in the folder, a PKCS#12 wallet (ewallet.p12) that trusts the certificate in the
   * certificate file, for a two-way SSL connection to a directory service.
   */
  public void createTwoWaySSLWallet(String walletLocation, String certificateFile, String walletPassword)
    throws NetAPIException
  {
    // Checked before any file is read or written.
    if (walletPassword == null || walletPassword.isEmpty())
      throw new NetAPIException("No wallet password was given for " + walletLocation);
    try (InputStream in = new FileInputStream(certificateFile))
    {
      Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
      KeyStore wallet = KeyStore.getInstance("PKCS12");
      // load(null, null) starts an empty keystore, which must happen before entries can be set.
      wallet.load(null, null);
      // Only the certificate is added, as a trusted entry under the alias trusted_cert; no private
      // key is placed in the wallet.
      wallet.setCertificateEntry("trusted_cert", certificate);
      // mkdirs lets the folder be new; an existing ewallet.p12 there is overwritten by the output
      // stream.
      new File(walletLocation).mkdirs();
      try (OutputStream out = new FileOutputStream(new File(walletLocation, "ewallet.p12")))
      {
        wallet.store(out, walletPassword.toCharArray());
      }
    }
    catch (IOException | GeneralSecurityException e)
    {
      // Certificate, keystore and file errors all become NetAPIException, with the folder named in
      // the message.
      throw new NetAPIException("Cannot create the wallet in " + walletLocation + ": " + e.getMessage());
    }
  }

  /**
   * Deletes the wallet file of the folder, if the password opens it.
   */
  public void deleteWallet(String walletLocation, String walletPassword) throws NetAPIException
  {
    File wallet = new File(walletLocation, "ewallet.p12");
    // No wallet file means nothing to do, not an error.
    if (!wallet.isFile())
      return;
    try (InputStream in = new FileInputStream(wallet))
    {
      KeyStore.getInstance("PKCS12").load(in, walletPassword == null ? null : walletPassword.toCharArray());
    }
    catch (IOException | GeneralSecurityException e)
    {
      throw new NetAPIException("Cannot open the wallet in " + walletLocation + ": " + e.getMessage());
    }
    // Reached only after the load succeeded; a failed load throws first and the file stays.
    wallet.delete();
  }
}
