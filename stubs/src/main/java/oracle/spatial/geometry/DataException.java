/* Stand-in for the maker's geometry library (see JGeometry): a geometry that is not valid. */
package oracle.spatial.geometry;

public class DataException extends Exception {
  public DataException(String message) {
    super(message);
  }
}
