/*
 * Runs one HTTP GET in a background thread, so a caller can start it, wait a bounded time with
 * checkTimeout and then read the outcome. run stores either the response text or the exception,
 * and sets completed only on success. With a session id, it reads raw bytes through
 * Util.readBinaryFromURL and decodes them with the platform default charset.
 */
package oracle.sdovis.util;

import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/***********************************
 *
 * Runs an HTTP GET request in its own thread so the caller can time it out
 *
 *
 *************************************/
public class HttpGetThread extends Thread {
    
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    String serviceUrl = null;
    String response = null;
    private boolean completed = false;
    private Exception exception = null;
    private String jSessionID = null;

    
    public HttpGetThread(String url,String jsessionID) {
        super();  
        serviceUrl = url;
        jSessionID = jsessionID;
    }
    
    
    public void run() {
        completed = false;
        exception = null;

        if (serviceUrl == null) {
            response = null;
            exception = new Exception("Service URL is null.");
            return;
        }
        
    	try {
            if (jSessionID == null)
                response = Util.issueHttpGetRequest(serviceUrl);
            else
                response = new String(Util.readBinaryFromURL(serviceUrl, jSessionID));
        } catch (Exception e) {
        	exception = e;
            response = null; 
            return;
        }
        
        completed = true;
    }   
        
    public boolean isCompleted() {
        return completed;
    }    
        
    /**
     * Waits at most timeout milliseconds, and 0 waits without limit; interruption is swallowed.
     * Afterwards, isCompleted false with a null exception means the request is still running or
     * was never started.
     */
    public void checkTimeout(long timeout) {
        try {
            join(timeout);
        } catch (InterruptedException ie) {
        }
    }
        
    public String getResponse() {
        return response;
    }
        
    public Exception getException() {
        return exception;
    }

}
