/*
 * Reads items lazily with one line of lookahead. hasNext opens the connection on first use, reads
 * a line into next and closes the reader at the end of the stream; next hands that line out and
 * clears it. Because of the next and done fields, repeated hasNext calls read nothing more until
 * the line is taken.
 */
package oracle.spatial.sdovis3d.ws;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;

import oracle.spatial.sdovis3d.SdoIterator;

/**
 * The items that a streaming servlet sends, one a line, read as they come. The request, when not
 * null, is posted to the servlet; else the servlet is read with a GET. The servlet is opened on the
 * first call.
 */
public class SdoIteratorFromStreamingServlet implements SdoIterator {
  private final String request;
  private final URL url;
  private BufferedReader reader;
  private String next;
  private boolean done;

  public SdoIteratorFromStreamingServlet(String request, URL url) {
    this.request = request;
    this.url = url;
  }

  public boolean hasNext() {
    try {
      if (reader == null)
        reader = open();
      if (next == null && !done) {
        next = reader.readLine();
        // done stops any read after the reader is closed. An empty line is still an item, because
        // only null ends the stream.
        done = next == null;
        if (done)
          reader.close();
      }
      return next != null;
    } catch (IOException ioe) {
      // Iterator methods cannot throw checked exceptions, so I/O failures escape unchecked.
      throw new UncheckedIOException(ioe);
    }
  }

  public String next() {
    if (!hasNext())
      throw new NoSuchElementException();
    String item = next;
    next = null;
    return item;
  }

  private BufferedReader open() throws IOException {
    HttpURLConnection con = (HttpURLConnection) url.openConnection();
    if (request != null) {
      // Enabling output makes HttpURLConnection send a POST. The body must be written and closed
      // before getInputStream sends the request.
      con.setDoOutput(true);
      try (OutputStream out = con.getOutputStream()) {
        out.write(request.getBytes(StandardCharsets.UTF_8));
      }
    }
    return new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
  }
}
