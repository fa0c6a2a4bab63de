package oracle.lbs.rest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import oracle.lbs.rest.util.LocaleUtils;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Rest Service used to manage log files from same servers. It can tail a
 * particular number of log files content.
 * 
 */
@Path("/v1/logs")
public class LogManager {

  /**
   * Get the Mapviewer log files location
   * @summary Get Mapviewer log files location.
   * 
   * @responseMessage 200 {@link SuccessData} containing the log locations
   * @responseMessage 500 Error message indicating the failure reason
   * 
   * @return remote Logs file folder location.
   */
  @Path("/location")
  @GET
  @Produces("application/json")
  public String getLogsLocation() {

    File logFile = new File(getFileLocation());
    if (logFile == null) {
      String response = LocaleUtils.errorToJson("MAPVIEWER-09019");
      return response;
    }

    String response =
      LocaleUtils.successToJson("MAPVIEWER-09000", logFile.getAbsolutePath());
    return response;
  }

  /**
   * Get the content of Mapviewer log files. The lines parameter allows to provide an 
   * exact number of lines in the log (expected maximum value is 100,000) a value <1 
   * will suffice for the default of 500 lines.  
   * 
   * @summary Get the content of Mapviewer log files
   * 
   * @responseMessage 200 {@link SuccessData} containing the log file content
   * @responseMessage 500 Error message indicating the failure reason
   * 
   * @return log file content.
   */
  @Path("/content")
  @GET
  @Produces("application/json")
  public String getLogs(@QueryParam("lines") int lines) {

    // A missing "lines" parameter arrives as 0, so it falls back to 500 lines, as do negative
    // values.
    if (lines<1) {
      lines = 500;
    }

    File logFile = getMostRecentFile();

    if (logFile == null) {
      String response = LocaleUtils.errorToJson("MAPVIEWER-09020");
      return response;
    }

    String text = tail(logFile, lines);

    // This is the shortfall still to be read after the newest file. For example, 500 requested
    // from a newest file of 120 lines leaves 380 lines to take from the next newest file.
    lines = lines - countLines(logFile);
    if (lines>0) {
      logFile =  getSecondMostRecentFile(logFile);
      if (logFile != null) {
        String older = tail(logFile, lines);
        if (older != null) {
          // Older text goes in front, so the combined output stays in chronological order.
          text = (text == null) ? older : older + text;
        }
      }
    }

    if (text == null  || text.length() == 0) {
      String response = LocaleUtils.errorToJson("MAPVIEWER-09020");
      return response;
    }

    String response = LocaleUtils.successToJson("MAPVIEWER-09000", text);
    return response;
  }

  private File getSecondMostRecentFile(File first) {
    try {
      String logDir = getLogsFolder();
  
      File dir = new File(logDir);
      File[] files = dir.listFiles();
  
      File file = null;
      long mostRecent = Long.MIN_VALUE;
  
      for (int i = 0; i < files.length; i++) {
        long lastMod = files[i].lastModified();
  
        // The file already tailed is skipped by absolute path. On equal timestamps the strict ">"
        // keeps the first file listed.
        if (lastMod > mostRecent && !first.getAbsolutePath().equals(files[i].getAbsolutePath())) {
          mostRecent = lastMod;
          file = files[i];
        }
      }
  
      return file;

    } catch (Exception ex) {
    }

    return null;
  }

  /**
   * Reads last number of lines of the file.  
   */
  private String tail(File file, int lineNum) {

    // tail only accepts 1 to 99,999 lines. Anything outside that range is read as 500.
    if (lineNum <=0 || lineNum >= 100000) {
      lineNum = 500;
    }

    if( file == null ) {
      return null;
    }

    boolean readAll = false;

    int total = countLines(file);
    if (total == 0) {
      return null;
    }

    // Example: a 1200-line file with 500 requested starts at line 700. A file no longer than the
    // request is copied whole.
    int startLine = (lineNum < total) ? (total - lineNum) : 0;

    InputStream is = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 10);

    try {
      is = new BufferedInputStream(new FileInputStream(file));

      byte[] c = new byte[1024];
      int count = 0;
      int readChars = 0;

      while ((readChars = is.read(c)) != -1) {
        for (int i = 0; i < readChars; ++i) {
          byte b = c[i];
          // Bytes are copied once startLine newlines have been seen. Checking before counting
          // keeps the newline that ends the line before the start out of the output.
          if (count >= startLine) {
            baos.write(b);
          }
          if (b == '\n') {
            count++;
          }
        }
      }

      // Bytes are decoded only after they are all collected, so a UTF-8 character split across two
      // 1024-byte reads stays intact.
      return baos.toString("UTF-8");
    } catch (Exception ex) {
      return null;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
        }
      }

    }
  }
  
  private int countLines(File file) {
    InputStream is = null;
    try {
      is = new BufferedInputStream(new FileInputStream(file));
      byte[] c = new byte[1024];
      int count = 0;
      int readChars = 0;
      boolean empty = true;
      while ((readChars = is.read(c)) != -1) {
        empty = false;
        for (int i = 0; i < readChars; ++i) {
          if (c[i] == '\n') {
            ++count;
          }
        }
      }
      // A non-empty file with no newline counts as one line. An empty or unreadable file counts as
      // 0.
      return (count == 0 && !empty) ? 1 : count;
    } catch (Exception e) {
    } finally {
      try {
        is.close();
      } catch (Exception e1) {
      }
    }
    return 0;
  }

  private File getMostRecentFile() {

    try {
      String logDir = getLogsFolder();

      File dir = new File(logDir);
      File[] files = dir.listFiles();

      File file = null;
      long mostRecent = Long.MIN_VALUE;

      for (int i = 0; i < files.length; i++) {
        long lastMod = files[i].lastModified();

        // Any exception here, including a directory that cannot be listed, ends in null.
        if (lastMod > mostRecent) {
          mostRecent = lastMod;
          file = files[i];
        }
      }

      return file;

    } catch (Exception ex) {
    }

    return null;
  }

  private String getLogsFolder() {

    try {
      String file = getFileLocation();
      String sep = System.getProperty("file.separator");
      int pos = file.lastIndexOf(sep);

      // The folder is the first log path up to its last separator. With no separator, substring
      // throws and "" is returned.
      file = file.substring(0, pos);

      return file;
    } catch (Exception ex) {
    }

    return "";
  }

  private String getFileLocation() {
    // Only the first configured log location is used.
    String[] logFiles = LogFactory.getLogFileLocations();
    if (logFiles.length > 0) {
      return logFiles[0];
    }

    return "";
  }

}
