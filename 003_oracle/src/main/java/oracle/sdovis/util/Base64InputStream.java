/*
 * Decodes Base64 text from the wrapped stream as it is read, using the JDK MIME decoder, which
 * ignores characters outside the Base64 alphabet.
 */
package oracle.sdovis.util;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * Reads Base64 text from the wrapped stream and returns the bytes it encodes. Line breaks in the
 * text are skipped.
 */
public class Base64InputStream extends FilterInputStream {

  public Base64InputStream(InputStream in) {
    super(Base64.getMimeDecoder().wrap(in));
  }
}
