/*
 * Captures text that a servlet writes through getWriter into an in-memory buffer, instead of the
 * wrapped response. toString returns everything captured so far, and each getWriter call wraps the
 * same buffer.
 */
package oracle.lbs.util;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

// Custom Response wrapper class
public class CharResponseWrapper extends HttpServletResponseWrapper {
    private CharArrayWriter output;

    public String toString() {
        return output.toString();
    }
    
    public CharResponseWrapper(HttpServletResponse response){
        super(response);
        output = new CharArrayWriter();
    }
    
    public PrintWriter getWriter(){
        PrintWriter writer = new PrintWriter(output);
        return writer;
    }

}
