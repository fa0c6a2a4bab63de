/*
 * Stand-in for the script engine of the program that loads the Liquibase plug-in of 002 (a host, not
 * here): the settings of a script run and the console that it writes to.
 */
package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of a script run and the console that it writes to (standard output unless given).
 */
public class ScriptRunnerContext {

  private final OutputStream out;
  private final Map<String, Object> properties = new HashMap<String, Object>();
  private boolean substitutionOn = true;
  private boolean scanOn = true;

  public ScriptRunnerContext() {
    this(System.out);
  }

  public ScriptRunnerContext(OutputStream out) {
    this.out = out;
  }

  /** The encoding of the console. */
  public static String getOutputEncoding() {
    return Charset.defaultCharset().name();
  }

  public void putProperty(String key, Object value) {
    properties.put(key, value);
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setSubstitutionOn(boolean substitutionOn) {
    this.substitutionOn = substitutionOn;
  }

  public void setScanOn(boolean scanOn) {
    this.scanOn = scanOn;
  }

  /** Whether &name in a script is replaced by the property of that name. */
  public boolean isSubstitutionOn() {
    return substitutionOn && scanOn;
  }

  public OutputStream getOutputStream() {
    return out;
  }

  public void write(String text) {
    try {
      out.write(text.getBytes(getOutputEncoding()));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
