/*
 * Tests that Liquibase, given a JDBC connection on the oracle thin URL, picks OracleDatabaseV2 and
 * runs runOracleScript changes through it. Each test writes a YAML changelog into a fresh temp
 * dir. It then runs update, rollback or script generation inside a Scope that carries a
 * SqlclConfig. Finally it checks the database, the DATABASECHANGELOG_ACTIONS table that keeps each
 * script's earlier object state, and the console, spool and error output the config collects.
 */
package liquibase.database.ext;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import liquibase.Liquibase;
import liquibase.Scope;
import liquibase.configuration.SqlclConfig;
import liquibase.configuration.SqlclConfigWrapper;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.resource.DirectoryResourceAccessor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Liquibase, on the database stand-in, chooses the plug-in and applies and rolls back changes through it. */
class OracleDatabaseV2Test {

  Path dir;
  /**
   * The property's value before the tests, put back after each one so later code sees it
   * unchanged.
   */
  String h2dir = System.getProperty("oracle.jdbc.h2dir");
  Connection conn;
  ByteArrayOutputStream console = new ByteArrayOutputStream();
  ByteArrayOutputStream spool = new ByteArrayOutputStream();
  /**
   * Console and spool text land in in-memory buffers that the tests read back as UTF-8.
   */
  SqlclConfig config = new SqlclConfig(new ScriptRunnerContext(console), new BufferedOutputStream(spool));

  @BeforeEach
  void connect() throws Exception {
    dir = Files.createTempDirectory("lb");
    // oracle.jdbc.h2dir is set to the fresh dir before connecting, so each test gets its own
    // directory.
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/lbtest", "scott", "tiger");
  }

  @AfterEach
  void close() throws SQLException {
    conn.close();
    if (h2dir == null) {
      System.clearProperty("oracle.jdbc.h2dir");
    } else {
      System.setProperty("oracle.jdbc.h2dir", h2dir);
    }
  }

  static String changeSet(String id, String change) {
    // The YAML indentation is fixed: the change text must already be indented to sit under
    // changes.
    return "- changeSet:\n    id: '" + id + "'\n    author: dev\n    changes:\n    - " + change + "\n";
  }

  static String view(String name, String query) {
    // A runOracleScript change naming the object, typing it VIEW and giving the view's CREATE OR
    // REPLACE source.
    return "runOracleScript:\n        objectName: " + name + "\n        objectType: VIEW\n"
        + "        source: CREATE OR REPLACE VIEW " + name + " AS " + query;
  }

  /** Runs Liquibase with this run's config, as the script runner's Liquibase command does. */
  void liquibase(String changelog, int rollbacks) throws Exception {
    liquibase(changelog, rollbacks, null);
  }

  /** With a writer, the update is written to it as a script instead of run. */
  void liquibase(String changelog, int rollbacks, java.io.Writer script) throws Exception {
    Files.writeString(dir.resolve("changelog.yaml"), "databaseChangeLog:\n" + changelog);
    // The config is put into a child Scope under the SQLcl config key, so it is visible only while
    // this call runs.
    Scope.child(SqlclConfigWrapper.SQLCL_CONFIG.getKey(), config, () -> {
      Database db = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(conn));
      assertInstanceOf(OracleDatabaseV2.class, db);
      Liquibase lb = new Liquibase("changelog.yaml", new DirectoryResourceAccessor(dir), db);
      if (script != null) {
        // Writes the update's SQL to the writer instead of running it.
        lb.update("", script);
      } else if (rollbacks == 0) {
        lb.update("");
      } else {
        // Rolls back the given number of the most recent changesets.
        lb.rollback(rollbacks, "");
      }
    });
  }

  List<String> rows(String sql) throws SQLException {
    List<String> rows = new ArrayList<>();
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      while (rs.next()) {
        rows.add(rs.getString(1));
      }
    }
    return rows;
  }

  @Test
  void appliesAndRollsBackThroughTheActionLog() throws Exception {
    String changelog = changeSet("1", view("V_EMP", "SELECT 1 AS N FROM DUAL"))
        + changeSet("2", "createTable:\n        tableName: T_LOG\n        columns:\n        - column:\n"
            + "            name: ID\n            type: int")
        + changeSet("3", view("V_EMP", "SELECT 2 AS N FROM DUAL"));
    liquibase(changelog, 0);
    assertEquals(List.of("2"), rows("select n from v_emp"));
    // Only the runOracleScript changesets 1 and 3 get an action log row; the createTable does not.
    assertEquals(List.of("1", "3"), rows("select id from databasechangelog_actions order by sequence"));
    String out = console.toString(StandardCharsets.UTF_8);
    assertTrue(out.contains("ScriptRunner Executing: changelog.yaml::3::dev\n -- DONE\n"), out);
    assertTrue(out.contains("Liquibase Executed:"), out);
    // The spool gets each script preceded by its changeset id line.
    assertTrue(spool.toString(StandardCharsets.UTF_8).contains("-- changelog.yaml::1::dev\nCREATE OR REPLACE VIEW V_EMP"));

    // the view's definition before changeset 3 comes back from the action log
    liquibase(changelog, 1);
    assertEquals(List.of("1"), rows("select n from v_emp"));
    assertEquals(List.of("1"), rows("select id from databasechangelog_actions"));

    // Rolling back changeset 2 drops the table Liquibase created.
    liquibase(changelog, 1);
    assertEquals(List.of(), rows("select object_name from user_objects where object_name = 'T_LOG'"));

    // the view did not exist before changeset 1: it is dropped
    liquibase(changelog, 1);
    assertEquals(List.of(), rows("select object_name from user_objects where object_name = 'V_EMP'"));
    assertEquals(List.of(), rows("select id from databasechangelog_actions"));
    // The whole sequence recorded no errors.
    assertEquals(List.of(), config.getErrors());
  }

  @Test
  void goesPastAFailureOnceWhenTheChangeSetAllowsIt() throws Exception {
    // Adds failOnError: false below author so the failing view is tolerated.
    String changelog = changeSet("1", view("V_BAD", "SELECT NO_SUCH_COLUMN FROM DUAL")).replace(
        "    author: dev\n", "    author: dev\n    failOnError: false\n");
    liquibase(changelog, 0);
    // The failure is recorded once in the config's errors, tagged with its changeset, and the
    // changeset still counts as run.
    assertEquals(1, config.getErrors().size(), config.getErrors().toString());
    assertTrue(config.getErrors().get(0).startsWith("-- changelog.yaml::1::dev\n"), config.getErrors().get(0));
    assertEquals(List.of("1"), rows("select id from databasechangelog"));
  }

  @Test
  void refusesAScriptWithoutSourceInsteadOfDroppingItsObject() throws Exception {
    conn.createStatement().execute("CREATE VIEW V_EMP AS SELECT 1 AS N FROM DUAL");
    String changelog = changeSet("1", "runOracleScript:\n        objectName: V_EMP\n        objectType: VIEW");
    // A script with no source fails the update rather than being taken as a drop of the object.
    Exception e = assertThrows(liquibase.exception.LiquibaseException.class, () -> liquibase(changelog, 0));
    assertTrue(e.getMessage().contains("source is required"), e.getMessage());
    // The existing view still returns its row.
    assertEquals(List.of("1"), rows("select n from v_emp"));
  }

  @Test
  void logsTheEarlierDefinitionOfAnExistingTable() throws Exception {
    conn.createStatement().execute("CREATE TABLE EMP (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(20))");
    liquibase(changeSet("1", "runOracleScript:\n        objectName: EMP\n        objectType: TABLE\n"
        + "        source: ALTER TABLE EMP ADD (SAL NUMBER)"), 0);
    assertEquals(List.of("SAL"), rows("select column_name from all_tab_cols where table_name = 'EMP' and column_id = 3"));
    // The table existed before, so its earlier definition is stored as DDL text in the sxml
    // column, written as the connected database reports it, under schema PUBLIC.
    String sxml = rows("select sxml from databasechangelog_actions").get(0);
    assertTrue(sxml.startsWith("CREATE TABLE \"PUBLIC\".\"EMP\"(\n    \"ID\" NUMERIC(10) NOT NULL,\n"
        + "    \"NAME\" CHARACTER VARYING(20),\n    CONSTRAINT "), sxml);
  }

  @Test
  void writesTheActionLogIntoTheUpdateScript() throws Exception {
    java.io.StringWriter script = new java.io.StringWriter();
    liquibase(changeSet("1", view("V_EMP", "SELECT 1 AS N FROM DUAL")) + changeSet("2", view("V_TWO", "SELECT 2 AS N FROM DUAL")),
        0, script);
    String sql = script.toString();
    // Present, and not at the very start of the script.
    int view = sql.indexOf("CREATE OR REPLACE VIEW V_EMP AS SELECT 1 AS N FROM DUAL");
    assertTrue(view > 0, sql);
    // the action log is created by the script, once, and not on the database
    int create = sql.indexOf("create table DATABASECHANGELOG_ACTIONS");
    assertTrue(create > view && create == sql.lastIndexOf("create table DATABASECHANGELOG_ACTIONS"), sql);
    // Generating the script did not create the action log table on the database.
    assertEquals(List.of(), rows("select object_name from user_objects where object_name = 'DATABASECHANGELOG_ACTIONS'"));
    // The action log insert follows the create and records the script's SQL with a null sxml.
    assertTrue(sql.indexOf("INSERT INTO PUBLIC.DATABASECHANGELOG_ACTIONS (ID, AUTHOR, FILENAME, ACTION_SQL, SXML)"
        + " VALUES ('1', 'dev', 'changelog.yaml', 'CREATE OR REPLACE VIEW V_EMP AS SELECT 1 AS N FROM DUAL', NULL)")
        > create, sql);
    // The view itself was not created either.
    assertEquals(List.of(), rows("select object_name from user_objects where object_name = 'V_EMP'"));
  }
}
