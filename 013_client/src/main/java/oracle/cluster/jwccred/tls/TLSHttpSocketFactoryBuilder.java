/*
 * Fluent builder for an HTTPS client's socket factory. truststore records a path and a password.
 * build loads that store into a trust manager and returns the socket factory of a TLS context that
 * uses it. No key managers are passed to the context.
 */
package oracle.cluster.jwccred.tls;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the socket factory of an HTTPS client that trusts the certificates of a trust store.
 */
public final class TLSHttpSocketFactoryBuilder {

  private String m_trustStorePath;

  private char[] m_trustStorePassword;

  private TLSHttpSocketFactoryBuilder() {
  }

  public static TLSHttpSocketFactoryBuilder builder() {
    return new TLSHttpSocketFactoryBuilder();
  }

  /** Sets the trust store (PKCS12 or JKS) and its password. */
  public TLSHttpSocketFactoryBuilder truststore(String path, char[] password) {
    m_trustStorePath = path;
    m_trustStorePassword = password;
    return this;
  }

  public SSLSocketFactory build()
      throws IOException, KeyManagementException, NoSuchAlgorithmException {
    TrustManagerFactory tmf =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // truststore must be called first; a null path makes Paths.get throw NullPointerException.
    try (InputStream in = Files.newInputStream(Paths.get(m_trustStorePath))) {
      // The store type is the JVM's default, so the file must be of that type.
      KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
      store.load(in, m_trustStorePassword);
      tmf.init(store);
    } catch (NoSuchAlgorithmException e) {
      throw e;
    } catch (GeneralSecurityException e) {
      // Other store and trust errors, such as a certificate that cannot be loaded, are wrapped in
      // IOException.
      throw new IOException(e);
    }
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(null, tmf.getTrustManagers(), null);
    return ctx.getSocketFactory();
  }
}
