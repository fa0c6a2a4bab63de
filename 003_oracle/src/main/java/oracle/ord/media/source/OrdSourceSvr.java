/*
 * Copies a database BLOB into a server-side file and reports the outcome in the caller's
 * one-element status array instead of throwing. The single method builds the path, streams the
 * BLOB in storage-chunk-sized pieces, then closes both streams in a finally block.
 */
package oracle.ord.media.source;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import oracle.sql.BLOB;

public class OrdSourceSvr {

  private static final String FILESEPARATOR = System.getProperty("file.separator");
  private static final Integer SOURCE_SUCCESS  = new Integer(0);
  private static final Integer SOURCE_IO_ERROR = new Integer(1);
  
  /**
   * stat must be non-null with at least one slot, and dirname must be non-null; both are used
   * before the try block.
   */
  public static void writeBlobToFile(BLOB in_blob, String dirname, 
                                     String filename, Integer[] stat) {
  
    InputStream blobin_stream = null;
    FileOutputStream fout_stream = null;
    int bytes_read = 0;

    // initialize
    stat[0] = SOURCE_SUCCESS;
                                       
    // prepare file name
    String fullfilepath;
    // Keeps the separator from being doubled: "/tmp/" and "/tmp" both give "/tmp/a.bin".
    if (dirname.endsWith(FILESEPARATOR)) {
      fullfilepath = dirname + filename;
    }
    else {
      fullfilepath = dirname + FILESEPARATOR + filename;
    }

    try {
      // initialization
      long bloblen        = in_blob.length();
      byte[] chunk_buf = new byte[in_blob.getChunkSize()];

      // create input and output streams, read from BLOB and write to file
      blobin_stream = in_blob.getBinaryStream();
      fout_stream   = new FileOutputStream(fullfilepath);
      
      // Stops once the BLOB length is used up or the stream ends. For a length of 10000 and a
      // chunk size of 8132, a full first read leaves 1868 bytes for the second read.
      while ((bloblen) > 0 &&
             ((bytes_read = blobin_stream.read(chunk_buf)) != -1) ) {
        fout_stream.write(chunk_buf, 0, bytes_read);
        bloblen -= bytes_read;
      }
    } catch (SQLException e) {
      // Each failure kind gets its own status code. The general Exception catch must stay last.
      stat[0] = new Integer(611);
    } catch (FileNotFoundException e) {
      stat[0] = new Integer(612);
    } catch (SecurityException e) {
      stat[0] = new Integer(613);
    } catch (Exception e) {
      stat[0] = new Integer(614);
    } finally {
      try {
        // close all i/o streams
        if (blobin_stream != null) {
          blobin_stream.close();
        }
        if (fout_stream != null) {
          fout_stream.close();
        }
      } catch (IOException e) {
        // A failure on close overwrites any earlier code in stat[0].
        stat[0] = SOURCE_IO_ERROR; 
      }
    }
  }
}
