/* Stand-in for the maker's JDBC value class (see Datum): a SQL NUMBER. */
package oracle.sql;

public class NUMBER extends Datum {
  public NUMBER(double d) {
    super(d);
  }

  public NUMBER(int i) {
    super(i);
  }
}
