/*
 * Runs one HTTP POST in a background thread, so the caller can bound its wait with checkTimeout
 * and then read either the response or the exception left by run. The request goes through
 * HttpConnection as the raw body, and completed becomes true only after the whole response has
 * been read.
 */
package oracle.sdovis.util;

import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/***********************************
 *
 * Runs an HTTP POST request in its own thread so the caller can time it out
 *
 *
 *************************************/
public class HttpPostThread extends Thread {
    private static Logger log = 
        LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    String serviceUrl = null;
    String postRequest = null;
    String contentType = null;
    String response = null;
    private boolean completed = false;
    private Exception exception = null;

    public HttpPostThread(String url, String xmlRequest, String contenttype) {
        super();  
        serviceUrl = url;
        postRequest = xmlRequest;
        contentType = contenttype;
    }
        
    public void run() {
        completed = false;
        exception = null;
        if (serviceUrl == null) {
            response = null;
            exception = new Exception("Service URL is null.");
            return;
        }
        if (postRequest == null) {
            response = null;
            exception = new Exception("POST xml request is null.");
            return;
        }
        try {
            HttpConnection hurl = new HttpConnection();
            // The content type is set before connect so the new connection carries it; a null type
            // keeps the application/xml default of HttpConnection.
            if (contentType != null)
                hurl.setContentTypeProperty(contentType);
            hurl.connect(serviceUrl);
            // An empty parameter name makes sendXMLRequest write the request text alone. It
            // reconnects by itself and throws if that fails, so the result of connect is not
            // checked.
            hurl.sendXMLRequest("", postRequest);
            response = hurl.getXMLResponse();
        } catch (Exception e) {
             response = null;
             exception = e;
             return;         
        }
        completed = true;
    }
    
    public boolean isCompleted() {
        return completed;
    }

    public void checkTimeout(long timeout) {
        try {
            join(timeout);
        } catch (InterruptedException ie){}
    }

    public String getResponse() {
        return response;
    }
    
    public Exception getException() {
        return exception;
    }
}
