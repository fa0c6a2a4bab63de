/*
 * Sends a request body by HTTP POST and reads the response back as a UTF-8 string, optionally
 * gunzipping it. connect opens a fresh HttpURLConnection for a URL and applies the stored
 * Content-Type, Accept-Encoding and Cookie settings. sendXMLRequest reconnects to the remembered
 * URL and writes the body. getXMLResponse or getGZIPXMLResponse then reads the reply from that
 * same connection. Calls must come in that order, since the readers use mHttp as the last send
 * left it.
 */
package oracle.sdovis.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import oracle.mapviewer.share.util.LogFactory;

public class HttpConnection {
    private static Logger log = 
        LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    private HttpURLConnection mHttp = null;
    private String sURL = null;
    private URL mURL = null;
    private String contentType = "application/xml";
    // set true to allow HTTP compression gzip encoding
    private boolean acceptGZIPencoding = false;
    private String cookie = null;
    
    public URL getURL()
    {
      return mURL;
    }

    /**
     * Returns false for a null or malformed URL, or when opening fails; in the last case mHttp is
     * left null. The URL string is stored even when it is malformed.
     */
    public boolean connect(String url)
    {
        if (url == null)
            return false;
        sURL = url;

        try {
            mURL = new URL(url);
        } catch (Exception e) {
            return false;
        }
        try {
            mHttp = (HttpURLConnection)mURL.openConnection();
            mHttp.setDoOutput(true);
            mHttp.setDoInput(true);
            mHttp.setUseCaches(false);        
            mHttp.setRequestMethod("POST");
           
            mHttp.setRequestProperty("Content-Type", contentType);
            if (acceptGZIPencoding) {
                // for HTTP compression gzip encoding
                mHttp.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (cookie != null) {
                mHttp.setRequestProperty("Cookie", cookie);
            }
            return true;
        } catch (IOException e) {
            mHttp = null;
            return false;
        }
        
    }

    /**
     * Only Content-Type and Cookie are stored, so only they are applied again when connect builds
     * a new connection. Any other header reaches just the current mHttp and is lost at the next
     * send.
     */
    public void setRequestProperty(String name, String value)
    {
        if (name == null || value == null)
            return;
            
        if ("Content-Type".equalsIgnoreCase(name)) {
            contentType = value;
        } else if ("Cookie".equalsIgnoreCase(name)) {
            cookie = value;
        }
            
        if (mHttp != null) {
            mHttp.setRequestProperty(name, value);
        }
    }
    
    public void setContentTypeProperty(String property)
    {
        if (property == null)
            return;
        contentType = property;
        if (mHttp != null)
            mHttp.setRequestProperty("Content-Type", property);
    }

    public void disConnect()
    {
        try
        {
            if(mHttp !=null)
                mHttp.disconnect();
        }
        catch(Exception e)
        {
            
        }
    }

    //send request - xml
    public void sendXMLRequest(String reqParameter, String reqValue)
        throws Exception
    {
        if (sURL == null)
          throw new Exception ("Null url.");
         
        // A new connection is opened for every send, so connect must have run once before to set
        // sURL.
        connect(sURL);
        if (mHttp == null)
            throw new Exception ("mHttp is null.");
        
        OutputStream os = null;
        os = mHttp.getOutputStream();
        // A non-blank parameter name goes first as name= in the platform default charset, then the
        // value in UTF-8. With parameter " q " and value "<a/>", the body is q=<a/>.
        if (reqParameter != null && reqParameter.trim().length() > 0)
          os.write((reqParameter.trim()+"=").getBytes());
        os.write(reqValue.getBytes("UTF8"));
        
        os.flush();
        os.close();
        os= null;    
    }
    
    //get response - xml
    public String getXMLResponse() throws Exception
    {
        
        InputStream is = mHttp.getInputStream();
        
        int c = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        
        
        // Reads one byte at a time until end of stream, then decodes all bytes together so
        // multi-byte UTF-8 characters are not split.
        while ((c = is.read()) != -1) 
            baos.write(c);
        
        is.close();
        baos.close();
        
        String res = new String(baos.toByteArray(),"UTF-8");  
        
        return res;
    }
    
    /**
     * Returns the response as a string, decompressed from HTTP GZIP encoding
     * 
     * @return String decompressed response in string format
     */
    public String getGZIPXMLResponse() throws Exception
    {
        
        int len = 0;   
        int chunk = 8192;
        byte[] buffer;
        
        // get response
        InputStream is = mHttp.getInputStream();
        
        // wrap in GZIPInputStream and BufferedInputStream
        GZIPInputStream  gis = new GZIPInputStream(is);
        BufferedInputStream bis = new BufferedInputStream(gis);
        
        
        try {    
            // read from wrapped with GZIP stream
            buffer  = new byte[chunk];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
            while ((len = gis.read(buffer, 0, chunk)) != -1) 
                baos.write(buffer, 0, len);
   
            bis.close();
            baos.close();
   
            String res = new String(baos.toByteArray(),"UTF-8");  
   
            return res;
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (gis    != null) gis.close();
        }
    
    }
    
    public void setAcceptGZIPencoding(boolean accept) {
        this.acceptGZIPencoding = accept;
    }
    
    public boolean getAcceptGZIPencoding() {
        return acceptGZIPencoding;
    }
    
    /**
     * This affects only later connections; a connection already open keeps its Cookie header.
     */
    public void clearCookieParameters() {
        cookie = null;
    }
    
}
