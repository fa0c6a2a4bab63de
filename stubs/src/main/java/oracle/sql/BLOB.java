/*
 * Stand-in for the maker's JDBC value class (see Datum): a BLOB. It hands its work on to the
 * java.sql.Blob of the database behind the JDBC stand-in.
 */
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class BLOB extends Datum implements oracle.jdbc.OracleBlob {
  private static final int CHUNK = 8192;
  private final transient Blob blob;

  public BLOB(Blob blob) {
    this.blob = blob;
  }

  public Object toJdbc() {
    return blob;
  }

  public long length() throws SQLException {
    return blob.length();
  }

  public byte[] getBytes(long pos, int length) throws SQLException {
    return blob.getBytes(pos, length);
  }

  public InputStream getBinaryStream() throws SQLException {
    return blob.getBinaryStream();
  }

  public InputStream getBinaryStream(long pos, long length) throws SQLException {
    return blob.getBinaryStream(pos, length);
  }

  public OutputStream setBinaryStream(long pos) throws SQLException {
    return blob.setBinaryStream(pos);
  }

  public int setBytes(long pos, byte[] bytes) throws SQLException {
    return blob.setBytes(pos, bytes);
  }

  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
    return blob.setBytes(pos, bytes, offset, len);
  }

  public long position(byte[] pattern, long start) throws SQLException {
    return blob.position(pattern, start);
  }

  public long position(Blob pattern, long start) throws SQLException {
    return blob.position(pattern, start);
  }

  public void truncate(long len) throws SQLException {
    blob.truncate(len);
  }

  public void free() throws SQLException {
    blob.free();
  }

  /** The size of the pieces in which the value is best read or written. */
  public int getChunkSize() {
    // A fixed 8192 in this stub; the maker's driver reports the chunk size the database stores
    // this LOB with.
    return CHUNK;
  }

  public int getBufferSize() {
    // Also fixed here; the maker's driver derives this size from the LOB's chunk size.
    return CHUNK;
  }
}
