/*
 * Stand-in for the maker's wallet library (not available here). A wallet is a folder with a
 * PKCS#12 keystore: ewallet.p12 under the wallet password and cwallet.sso, the auto-login copy,
 * under a key fixed by this stand-in, so that it opens without a password. Secrets are secret-key
 * entries named by the hex of their alias (PKCS#12 loses the case of entry names); trusted
 * certificates are certificate entries.
 */
package oracle.security.pki;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

public class OracleWallet {
  private static final String EWALLET = "ewallet.p12";
  private static final String CWALLET = "cwallet.sso";
  private static final char[] AUTO_LOGIN_KEY = "auto-login wallet".toCharArray();
  private static final String SECRET = "s";

  private KeyStore keyStore;
  private char[] password;      // null for a wallet that has only its auto-login copy
  private String location;

  /** At least 8 characters, with letters and with digits or special characters. */
  public static boolean isValidPassword(char[] password) {
    if (password == null || password.length < 8)
      return false;
    boolean letter = false, other = false;
    for (char c : password) {
      if (Character.isLetter(c))
        letter = true;
      else if (c > ' ')
        other = true;
    }
    return letter && other;
  }

  public void create(char[] password) throws IOException {
    if (!isValidPassword(password))
      throw new IOException("The wallet password needs at least 8 characters, with letters and"
          + " with digits or special characters");
    keyStore = emptyKeyStore();
    this.password = password.clone();
  }

  /** A new wallet that is kept as its auto-login copy only. */
  public void createSSO() throws IOException {
    keyStore = emptyKeyStore();
    password = null;
  }

  /** Opens the wallet in dir: its auto-login copy when password is null. */
  public void open(String dir, char[] password) throws IOException {
    File f = new File(dir, password == null ? CWALLET : EWALLET);
    KeyStore ks = emptyKeyStore();
    try (InputStream in = new FileInputStream(f)) {
      ks.load(in, password == null ? AUTO_LOGIN_KEY : password);
    } catch (IOException e) {
      if (e.getCause() instanceof UnrecoverableKeyException)
        throw new IOException("Wallet " + f + ": incorrect password", e);
      throw e;
    } catch (GeneralSecurityException e) {
      throw new IOException("Wallet " + f + " cannot be read", e);
    }
    keyStore = ks;
    this.password = password == null ? null : password.clone();
    location = dir;
  }

  /** Writes the wallet into dir; an auto-login copy that is there is kept up to date. */
  public void saveAs(String dir) throws IOException {
    checkOpen();
    Files.createDirectories(new File(dir).toPath());
    location = dir;
    if (password == null) {
      write(CWALLET, AUTO_LOGIN_KEY);
      return;
    }
    write(EWALLET, password);
    if (new File(dir, CWALLET).exists())
      write(CWALLET, AUTO_LOGIN_KEY);
  }

  /** Adds the auto-login copy of this wallet, local to this computer, where it was saved. */
  public void saveLSSO() throws IOException {
    checkSaved();
    // The maker's local auto-login wallet opens only on the computer that made it. This stub does
    // not bind the file to the computer: it writes the same cwallet.sso under the same fixed key
    // that saveAs uses, so the copy opens anywhere.
    write(CWALLET, AUTO_LOGIN_KEY);
  }

  public void deleteSSOWallet() throws IOException {
    checkSaved();
    Files.deleteIfExists(new File(location, CWALLET).toPath());
  }

  public OracleSecretStore getSecretStore() throws IOException {
    checkOpen();
    OracleSecretStore store = new OracleSecretStore();
    try {
      for (String alias : Collections.list(keyStore.aliases())) {
        if (!alias.startsWith(SECRET) || !keyStore.isKeyEntry(alias))
          continue;
        byte[] value = keyStore.getKey(alias, entryKey()).getEncoded();
        CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(value));
        char[] secret = new char[chars.remaining()];
        chars.get(secret);
        store.secrets.put(fromHex(alias.substring(SECRET.length())), secret);
      }
    } catch (GeneralSecurityException e) {
      throw new IOException("The secrets of the wallet cannot be read", e);
    }
    return store;
  }

  public void setSecretStore(OracleSecretStore store) throws IOException {
    checkOpen();
    try {
      for (String alias : Collections.list(keyStore.aliases()))
        if (alias.startsWith(SECRET) && keyStore.isKeyEntry(alias))
          keyStore.deleteEntry(alias);
      for (Map.Entry<String, char[]> e : store.secrets.entrySet()) {
        ByteBuffer b = StandardCharsets.UTF_8.encode(CharBuffer.wrap(e.getValue()));
        byte[] value = new byte[b.remaining()];
        b.get(value);
        keyStore.setEntry(SECRET + toHex(e.getKey()),
            new KeyStore.SecretKeyEntry(new SecretKeySpec(value, "AES")),
            new KeyStore.PasswordProtection(entryKey()));
      }
    } catch (GeneralSecurityException e) {
      throw new IOException("The secrets cannot be written to the wallet", e);
    }
  }

  public void addTrustedCert(X509Certificate cert) throws IOException {
    checkOpen();
    try {
      if (keyStore.getCertificateAlias(cert) == null)
        keyStore.setCertificateEntry("trusted" + keyStore.size(), cert);
    } catch (GeneralSecurityException e) {
      throw new IOException("The certificate cannot be added to the wallet", e);
    }
  }

  private char[] entryKey() {
    return password == null ? AUTO_LOGIN_KEY : password;
  }

  private void write(String file, char[] key) throws IOException {
    try (OutputStream out = new FileOutputStream(new File(location, file))) {
      if (key == AUTO_LOGIN_KEY && password != null) {
        KeyStore copy = emptyKeyStore();
        for (String alias : Collections.list(keyStore.aliases()))
          copy.setEntry(alias, keyStore.getEntry(alias, keyStore.isKeyEntry(alias)
              ? new KeyStore.PasswordProtection(password) : null),
              keyStore.isKeyEntry(alias) ? new KeyStore.PasswordProtection(key) : null);
        copy.store(out, key);
      } else {
        keyStore.store(out, key);
      }
    } catch (GeneralSecurityException e) {
      throw new IOException("The wallet cannot be written to " + location, e);
    }
  }

  private void checkOpen() throws IOException {
    if (keyStore == null)
      throw new IOException("The wallet is neither created nor open");
  }

  private void checkSaved() throws IOException {
    checkOpen();
    if (location == null)
      throw new IOException("The wallet has not been saved yet");
  }

  private static KeyStore emptyKeyStore() throws IOException {
    try {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(null, null);
      return ks;
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
  }

  private static String toHex(String s) {
    StringBuilder b = new StringBuilder();
    for (byte x : s.getBytes(StandardCharsets.UTF_8))
      b.append(String.format("%02x", x));
    return b.toString();
  }

  private static String fromHex(String hex) {
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return new String(b, StandardCharsets.UTF_8);
  }
}
