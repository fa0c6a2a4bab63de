/*
 * Returns an object's current DDL, or null when the object is missing. It first checks existence
 * through QueryUtils and then queries DBMS_METADATA with the same name and type, and either
 * failure becomes a ProcessFailedException.
 */
package oracle.dbtools.raptor.liquibase.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.dbtools.raptor.liquibase.exceptions.ProcessFailedException;

/**
 * Reads the definition of a schema object through the database's DBMS_METADATA package.
 */
public class DbmsMetaUtils {

  /**
   * The DDL that creates the object as it is now, or null when the schema holds no such object.
   */
  public static String getObjectFromDb(Connection conn, String objectType, String objectName)
      throws ProcessFailedException {
    // Checking first makes a missing object give null instead of a database error. Note that
    // doesObjectExist takes the name before the type, while this method takes the type before the
    // name.
    if (!QueryUtils.doesObjectExist(conn, objectName, objectType)) {
      return null;
    }
    try (PreparedStatement ps = conn.prepareStatement(
        "select dbms_metadata.get_ddl(upper(?), upper(?)) from dual")) {
      ps.setString(1, objectType);
      ps.setString(2, objectName);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getString(1) : null;
      }
    } catch (Exception e) {
      // Any failure of the query is wrapped under the step name "getObjectFromDb".
      throw new ProcessFailedException(e, "getObjectFromDb");
    }
  }
}
