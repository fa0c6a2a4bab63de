/* Stand-in for the maker's JDBC value class (see Datum): a SQL TIMESTAMP. */
package oracle.sql;

import java.sql.Timestamp;

public class TIMESTAMP extends Datum {
  public TIMESTAMP(java.sql.Date date) {
    super(new Timestamp(date.getTime()));
  }

  public TIMESTAMP(Timestamp ts) {
    super(ts);
  }

  public Timestamp timestampValue() {
    return (Timestamp) value;
  }
}
