/*
 * A checked exception that carries only a message, so callers must either declare it or catch it.
 */
package oracle.hadoop.sql.xcat.common;

/**
 * Raised when the Hive catalog's metadata can't be turned into an external table definition.
 */
public class XCatException extends Exception {

    public XCatException(String message) {
        super(message);
    }
}
