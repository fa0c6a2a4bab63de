/*
 * Buffers every written byte and encodes only on flush. flush() turns the pending bytes into
 * Base64 with the JDK encoder, MIME-style when lineBreaks is set, then writes the result and
 * flushes the wrapped stream. The inherited close() flushes before closing, so unflushed bytes
 * still get written.
 */
package oracle.sdovis.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes the bytes given to it as Base64 text to the wrapped stream. The bytes are kept until
 * flush() or close(), which write them as one Base64 block, padding included; with lineBreaks
 * the text is broken into lines of 76 characters.
 */
public class Base64OutputStream extends FilterOutputStream {
  private final boolean lineBreaks;
  private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

  public Base64OutputStream(OutputStream out, boolean lineBreaks) {
    super(out);
    this.lineBreaks = lineBreaks;
  }

  @Override
  public void write(int b) {
    pending.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) {
    pending.write(b, off, len);
  }

  @Override
  public void flush() throws IOException {
    if (pending.size() > 0) {
      byte[] data = pending.toByteArray();
      pending.reset();
      out.write(lineBreaks ? Base64.getMimeEncoder().encode(data) : Base64.getEncoder().encode(data));
      // The MIME encoder puts no line separator after its last line, so a newline is added to end
      // the text.
      if (lineBreaks)
        out.write('\n');
    }
    out.flush();
  }
}
