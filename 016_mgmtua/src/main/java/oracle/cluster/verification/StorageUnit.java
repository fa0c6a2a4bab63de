/*
 * Binary storage units, each holding its byte count.
 */
package oracle.cluster.verification;

/** Units of storage sizes, each with its number of bytes. */
public enum StorageUnit
{
  BYTE(1L), KBYTE(1024L), MBYTE(1024L * 1024L), GBYTE(1024L * 1024L * 1024L);

  private final long m_bytes;

  StorageUnit(long bytes)
  {
    m_bytes = bytes;
  }

  public double fromBytes(long bytes)
  {
    // Divides as a double, so 1536 bytes in KBYTE gives 1.5.
    return (double) bytes / m_bytes;
  }
}
