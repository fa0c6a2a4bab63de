/*
 * Adds the values read from database statistics, all mutable and unset until filled. The type and
 * the bounds are text and stay null until set. The two counts start at 0, so a real 0 cannot be
 * told apart from a count that was never set.
 */
package oracle.mapviewer.share.statistics;

/**
 * The database's statistics of a table column: its SQL type, number of distinct values, of nulls,
 * and its lowest and highest values (as text).
 */
public class DBColumnStatistics extends ColumnStatistics {
  private String dataType;
  private long numDistinct;
  private long numNulls;
  private String lowValue;
  private String highValue;

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public long getNumDistinct() {
    return numDistinct;
  }

  public void setNumDistinct(long numDistinct) {
    this.numDistinct = numDistinct;
  }

  public long getNumNulls() {
    return numNulls;
  }

  public void setNumNulls(long numNulls) {
    this.numNulls = numNulls;
  }

  public String getLowValue() {
    return lowValue;
  }

  public void setLowValue(String lowValue) {
    this.lowValue = lowValue;
  }

  public String getHighValue() {
    return highValue;
  }

  public void setHighValue(String highValue) {
    this.highValue = highValue;
  }
}
