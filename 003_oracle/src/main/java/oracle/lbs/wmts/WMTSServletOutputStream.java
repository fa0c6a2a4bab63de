/*
 * Forwards every byte written to a wrapped OutputStream, so a servlet's output can be captured.
 * isReady always reports true and setWriteListener ignores its listener, so writes stay blocking
 * and no listener is ever called.
 */
package oracle.lbs.wmts;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * A servlet output stream that writes into the buffer of a WMTSServletResponseWrapper.
 */
public class WMTSServletOutputStream extends ServletOutputStream {

    private OutputStream out;

    public WMTSServletOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    /**
     * Array writes are passed through whole instead of going byte by byte through write(int).
     */
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public boolean isReady() {
        return true;
    }

    public void setWriteListener(WriteListener listener) {
    }
}
