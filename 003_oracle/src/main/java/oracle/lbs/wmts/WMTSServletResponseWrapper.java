/*
 * Diverts everything a downstream servlet writes into an in-memory buffer instead of the client,
 * so WMTSServletFilter can inspect it before sending. Bytes from getOutputStream and from
 * getWriter land in one buffer, which getData returns as an array. Content type and length are
 * recorded here and also forwarded to the wrapped response.
 */
package oracle.lbs.wmts;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import oracle.mapviewer.share.util.LogFactory;

public class WMTSServletResponseWrapper extends HttpServletResponseWrapper {
 
    private static Logger log =
        LogFactory.getLogger(LogFactory.LoggerEnum.WMTS);
    
    private ByteArrayOutputStream output;
    private int contentLength;
    private String contentType;
    private boolean contentLengthSet = false;
    private PrintWriter writer;
    
    public WMTSServletResponseWrapper(HttpServletResponse response) {
        super(response);
        output = new ByteArrayOutputStream();
    }
    
    public byte[] getData() {
        // Auto-flush fires only on println, printf and format, so the writer is flushed here to
        // include text from print or write.
        if (writer != null) {
            writer.flush();
        }
        return output.toByteArray();
    }
    
    public String getContentType() {
        return contentType;
    }
    
    public void setContentType(String theType) {
        contentType = theType;
        super.setContentType(theType);
    }
    
    public int getContentLength() {
        return contentLength;
    }
    
    public void setContentLength(int theLength) {
        contentLength = theLength;
        contentLengthSet = true;
        super.setContentLength(theLength);
    }
    
    public ServletOutputStream getOutputStream() {
        // Each call wraps the same buffer in a new stream, so repeated calls still write to one
        // place.
        return new WMTSServletOutputStream(output);
    }
    
    public PrintWriter getWriter() {
        // Created once and reused; it encodes characters with the platform default charset.
        if (writer == null) {
            writer = new PrintWriter(getOutputStream(), true);
        }
        return writer;
    }
    
}
