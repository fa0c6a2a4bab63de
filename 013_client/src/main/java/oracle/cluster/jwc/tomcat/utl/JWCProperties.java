/*
 * Lazy singleton over a Properties object loaded once per JVM from the jwc.properties resource in
 * this class's package. Later edits to the file are not seen.
 */
package oracle.cluster.jwc.tomcat.utl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The container's settings, read once from jwc.properties beside this class.
 */
public final class JWCProperties {

  private static JWCProperties s_instance;

  private final Properties m_props = new Properties();

  private JWCProperties() {
    // An absent resource yields a null stream, which load rejects with NullPointerException.
    try (InputStream in = JWCProperties.class.getResourceAsStream("jwc.properties")) {
      m_props.load(in);
    } catch (IOException e) {
      // I/O failures surface unchecked from getInstance.
      throw new UncheckedIOException(e);
    }
  }

  public static synchronized JWCProperties getInstance() {
    if (s_instance == null) {
      s_instance = new JWCProperties();
    }
    return s_instance;
  }

  /** Gets a setting, or null when it is not set. */
  public String getProperty(String key) {
    return m_props.getProperty(key);
  }

  /** Gets a setting with its {n} placeholders filled in by MessageFormat. */
  public String getPropertyWithArgs(String key, Object... args) {
    String value = m_props.getProperty(key);
    // MessageFormat rules apply: single quotes act as quoting, and the number 8080 given as an
    // argument prints as "8,080" in an English locale.
    return value == null ? null : MessageFormat.format(value, args);
  }
}
