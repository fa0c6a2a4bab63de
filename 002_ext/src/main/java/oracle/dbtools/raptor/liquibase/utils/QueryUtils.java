/*
 * Two helpers that work on the caller's connection. One counts matching rows in user_objects to
 * test whether an object exists. The other runs SQL text through a ScriptExecutor with its output
 * captured in memory. Both wrap any failure in a ProcessFailedException named after the method.
 */
package oracle.dbtools.raptor.liquibase.utils;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.dbtools.raptor.liquibase.exceptions.ProcessFailedException;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * Dictionary look-ups and plain runs of SQL for the Liquibase commands.
 */
public class QueryUtils {

  /** Whether the schema owns an object of this name and type (names are stored in upper case). */
  public static boolean doesObjectExist(Connection conn, String objectName, String objectType)
      throws ProcessFailedException {
    // Both values are upper-cased by the database, so "emp" and "EMP" match the same object. Only
    // objects in the connected user's own schema are counted.
    try (PreparedStatement ps = conn.prepareStatement(
        "select count(*) from user_objects where object_name = upper(?) and object_type = upper(?)")) {
      ps.setString(1, objectName);
      ps.setString(2, objectType);
      try (ResultSet rs = ps.executeQuery()) {
        // count(*) always returns exactly one row, so the result of next() does not need checking.
        rs.next();
        return rs.getInt(1) > 0;
      }
    } catch (Exception e) {
      throw new ProcessFailedException(e, "doesObjectExist");
    }
  }

  public static String runSqlReturnResult(String sql, Connection conn) throws ProcessFailedException {
    // By default nothing is committed, which leaves the work in the caller's transaction.
    return runSqlReturnResult(sql, conn, false);
  }

  /**
   * Runs the SQL (one statement or a script) on the connection and returns what it printed.
   *
   * @param commit whether the work is committed at once
   */
  public static String runSqlReturnResult(String sql, Connection conn, boolean commit)
      throws ProcessFailedException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ScriptExecutor runner = new ScriptExecutor(new StringReader(sql), conn);
      // A fresh context on every run, so settings of the caller's script runner do not carry over.
      runner.setScriptRunnerContext(new ScriptRunnerContext());
      runner.setOut(out);
      runner.run();
      // The commit happens only after the run returns; an exception skips it and ends up in the
      // wrapper below.
      if (commit) {
        conn.commit();
      }
      // The captured bytes are decoded as UTF-8.
      return out.toString(StandardCharsets.UTF_8);
    } catch (Exception e) {
      throw new ProcessFailedException(e, "runSqlReturnResult");
    }
  }
}
