/*
 * Streams UTF grid payloads from an input stream into a servlet response, either gzip-compressed
 * or unchanged as JSON, and creates directory chains on disk. Both stream methods copy in
 * 2048-byte chunks, and their finally blocks close both the input and the response stream, so
 * callers cannot reuse either one afterward. checkDirectories calls createDirectory for the path
 * prefix ending at each separator, so the last segment is never created.
 */
package oracle.lbs.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletResponse;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

public class UTFGridUtil {

  public static final int UTFGRID_CONTENT_TYPE_JSON = 0;

  public static final int UTFGRID_CONTENT_TYPE_GZIP = 1;

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  
  /**
   * The gzip Content-Encoding and text/plain type are set before the output stream is opened,
   * because headers set after the response is committed are lost.
   */
  public static void streamUTFGridDataInGZIP(HttpServletResponse response, InputStream input) {
    log.finest("Seinding utfgrid in gzip format.");
    response.setHeader("Content-Encoding", "gzip");
    response.setContentType("text/plain; charset=UTF-8");
    GZIPOutputStream gzipOut = null;
    int c;
    try {
      gzipOut = new GZIPOutputStream(response.getOutputStream());
      String temp = null;
      byte[] buffer = new byte[2048];
      // read returns -1 at end of stream, which ends the loop. Each chunk of c bytes is compressed
      // as it arrives, so the whole input is never held in memory.
      for (c = input.read(buffer); c >= 0; c = input.read(buffer)) {
        gzipOut.write(buffer, 0, c);
      }
      // Closing here writes the gzip trailer. The flush and close in the finally block matter only
      // when an exception skipped this line, and any errors they raise are ignored.
      gzipOut.close();
    } catch (Exception ex) {
      ex.printStackTrace();
      log.severe("Cannot send GZIP encoded response.");
    } finally {
      try {
        if (input != null)
          input.close();
      } catch (Exception ex) {
      }
      ;
      try {
        if (gzipOut != null)
          gzipOut.flush();
      } catch (Exception ex) {
      }
      ;
      try {
        if (gzipOut != null)
          gzipOut.close();
      } catch (Exception ex) {
      }
      ;
    }

  }

  /**
   * Copies the input bytes unchanged with a JSON content type. IndexOutOfBoundsException is
   * ignored, IOException is logged only at finer level, and any other failure is logged as severe.
   */
  public static void streamUTFGridDataInJSON(HttpServletResponse response, InputStream input) {
    response.setContentType("application/json;charset=utf-8");
    OutputStream output = null;
    int c;
    try {
      output = response.getOutputStream();
      byte[] buffer = new byte[2048];
      for (c = input.read(buffer); c > 0; c = input.read(buffer)) {
        output.write(buffer, 0, c);
      }
    } catch(IndexOutOfBoundsException ex) {
      // ignore 
    } catch (IOException ioEx) {
      log.finer(ioEx.getMessage());
    } catch (Exception ex) {
      log.severe(ex.getMessage());
      log.severe("Cannot send utfgrid in json.");
    } finally {
      try {
        if (input != null)
          input.close();
      } catch (Exception ex) {
      }
      ;
      try {
        if (output != null)
          output.flush();
      } catch (Exception ex) {
      }
      ;
      try {
        if (output != null)
          output.close();
      } catch (Exception ex) {
      }
      ;
    }
  }

  /**
   * If mkdirs fails, the path is checked again because the directory may have been created
   * concurrently. An existing directory is accepted, and otherwise mkdirs is retried once. A
   * regular file at the path raises OMSException.
   */
  public static void createDirectory(String dir) throws OMSException {
    File f = new File(dir);
    if ( !f.exists() ) {
        if ( !f.mkdirs() ) {
            // check again and retry once
            if ( f.exists() ) {
                if ( !f.isDirectory() )
                    throw new OMSException("Cannot create directory. File already exists. (" + dir + ")");
                return;
            }
            if ( !f.mkdirs() ) {
                throw new OMSException("Cannot create directory. (" + dir + ")");
            }
        }
    } else if ( !f.isDirectory() ) {
        throw new OMSException("Cannot create directory. File already exists. (" + dir + ")");
    }
  }
    
    
  /**
   * Example with "/" as separator and "/a/b/c.txt": startIdx is 1, then 2, then 4, which creates
   * "/", "/a" and "/a/b". indexOf then returns -1 and the loop ends. A path with no separator
   * creates nothing.
   */
  public static void checkDirectories(String path) throws OMSException {
    for( int startIdx = path.indexOf(File.separator)+1
       ; startIdx>0
       ; startIdx = path.indexOf(File.separator, startIdx+1) ) {
      createDirectory(path.substring(0, startIdx));
    }
  }
    
}
