/*
 * Stateless singleton that reads each TLS setting on every call, from a system property first and
 * jwc.properties second. JWCContainer reads the key store path and password from it to set up
 * HTTPS.
 */
package oracle.cluster.jwccred.tls;

import oracle.cluster.jwc.tomcat.utl.JWCProperties;

/**
 * TLS settings of the container's HTTP connector, from JWCProperties; a system property of the
 * same name takes precedence.
 */
public final class TLSConfiguration {

  private static final String TLS_ENABLED = "oracle.jwc.tls.enabled";
  private static final String TRUSTSTORE = "oracle.jwc.tls.truststore";
  private static final String TRUSTSTORE_PASSWORD = "oracle.jwc.tls.truststore.password";
  private static final String KEYSTORE = "oracle.jwc.tls.keystore";
  private static final String KEYSTORE_PASSWORD = "oracle.jwc.tls.keystore.password";

  private static TLSConfiguration s_instance;

  private TLSConfiguration() {
  }

  public static synchronized TLSConfiguration getInstance() {
    if (s_instance == null) {
      s_instance = new TLSConfiguration();
    }
    return s_instance;
  }

  private static String get(String key) {
    // The default argument is evaluated first, so jwc.properties is loaded even when the system
    // property is set.
    return System.getProperty(key, JWCProperties.getInstance().getProperty(key));
  }

  /** Tells whether the container serves HTTPS. */
  public boolean isHTTPTLSEnabled() {
    // Only "true", in any case, enables TLS; an unset value or "yes" gives false.
    return Boolean.parseBoolean(get(TLS_ENABLED));
  }

  /** The path of the PKCS12 or JKS store that holds the trusted certificates. */
  public String getTrustStorePath() {
    return get(TRUSTSTORE);
  }

  /** The password of the trust store. */
  public char[] getStorePassword() {
    String pwd = get(TRUSTSTORE_PASSWORD);
    // A new array is returned on each call, or null when the setting is unset.
    return pwd == null ? null : pwd.toCharArray();
  }

  /** The path of the PKCS12 or JKS store that holds the container's key and certificate. */
  public String getKeyStorePath() {
    return get(KEYSTORE);
  }

  /** The password of the key store. */
  public String getKeyStorePassword() {
    return get(KEYSTORE_PASSWORD);
  }
}
