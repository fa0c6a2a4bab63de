/*
 * Immutable pair of table-wide counts set by the constructor. Their product gives the approximate
 * data size: 1000 rows of 200 bytes make about 200000 bytes.
 */
package oracle.mapviewer.share.statistics;

/** The database's statistics of a table: its number of rows and average row length in bytes. */
public class DBTableStatistics {
  private final long numRows;
  private final long avgRowLength;

  public DBTableStatistics(long numRows, long avgRowLength) {
    this.numRows = numRows;
    this.avgRowLength = avgRowLength;
  }

  public long getNumRows() {
    return numRows;
  }

  public long getAvgRowLength() {
    return avgRowLength;
  }
}
