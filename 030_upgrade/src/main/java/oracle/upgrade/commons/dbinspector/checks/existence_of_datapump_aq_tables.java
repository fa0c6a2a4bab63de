/*
 * Warns when SYS owns tables whose names match KUPC$DATAPUMP_QUETAB%, and offers a fixup that
 * drops each of them as a queue table. checkCode and fixUpCode both return PL/SQL blocks built
 * with engine.assemble. Both blocks use the same owner and LIKE filter, so the fixup targets
 * exactly the tables the check counts.
 */
package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newPlSqlAction;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Check for existing Data Pump Advanced Queuing tables
 */
@CheckInfo(
contact      = "asmith",
fixable      = true,
lastModified = "06/08/21"
)
public class existence_of_datapump_aq_tables extends Check {
  /**
   *
   * @param engine
   */
  public existence_of_datapump_aq_tables(ChecksEngine engine) {
    super(engine);
    PDBCompatible = true;
    fixable       = true;
    stage         = Stage.PRECHECKS;
    severity      = Severity.WARNING;
  }

  @Override
  public Action checkCode(final String oh, final String conName) {
    // Prints FAILURE when at least one matching table exists, else SUCCESS. In LIKE, '_' matches
    // any single character, so the pattern also accepts any character at that position.
    String checkCode = engine.assemble(
           "DECLARE"
          ,"    aq_tables NUMBER := 0;"
          ,"  BEGIN"
          ,"    SELECT count(*) into aq_tables FROM dba_tables WHERE owner = 'SYS' AND table_name LIKE 'KUPC$DATAPUMP_QUETAB%';"
          ,"    IF (aq_tables > 0) THEN"
            ,"      DBMS_OUTPUT.PUT_LINE('FAILURE');"
          ,"    ELSE"
            ,"      DBMS_OUTPUT.PUT_LINE('SUCCESS');"
          ,"    END IF;"
          ,"  END;"
          ,"/"
        );
    return newPlSqlAction(checkCode);
  }

  /**
   * Drops the Data Pump AQ tables.
   *
   * @param oh
   * @param conName
   * @param run
   * @return
   */
  @Override
  public Action fixUpCode
  (
          final String oh
          , final String conName
          , final boolean run
  ) {
    // Setting _ORACLE_SCRIPT sits in its own block that ignores every error, so the drop loop runs
    // whether or not the setting took effect, and it is reset to false the same way afterwards.
    // Each drop also has its own handler. A failure other than -24002 raises the error count and
    // keeps the last message, cut to 200 characters, and the cursor then moves on to the next
    // name.
    String fixUpCode = engine.assemble(
             "declare"
            ,"  v_drop_cnt  NUMBER := 0;"
            ,"  v_error_cnt NUMBER := 0;"
            ,"  v_sqlerrm   VARCHAR2(200);"
            ,"  v_qtname    VARCHAR2(128);"
            ,"  CURSOR c1 IS SELECT table_name FROM dba_tables WHERE"
            ,"  owner = 'SYS' AND table_name LIKE 'KUPC$DATAPUMP_QUETAB%';"
          ,"BEGIN"
            ,"  BEGIN"
            ,"    execute immediate 'alter session set \"_ORACLE_SCRIPT\" = true'; "
            ,"  EXCEPTION"
            ,"    WHEN OTHERS THEN null;"
            ,"  END;"
            ,"  OPEN c1;"
            ,"  LOOP"
            ,"  FETCH c1 INTO v_qtname;"
              ,"  EXIT WHEN c1%NOTFOUND;  -- Exit when no more queue table names"
            ,"  --"
              ,"  -- For every Data Pump AQ table found, try to drop it."
            ,"  --"
              ,"    BEGIN"
                ,"      dbms_aqadm.drop_queue_table(queue_table => 'SYS.' || v_qtname,"
                ,"      force       => TRUE);"
                ,"      v_drop_cnt := v_drop_cnt + 1;                                  -- Success"
              ,"    EXCEPTION"
              ,"    WHEN OTHERS THEN"
                ,"      IF SQLCODE != -24002 THEN   -- Ignore QUERY_TABLE <name> does not exist"
                  ,"        v_error_cnt := v_error_cnt + 1;                            -- Failure"
                ,"        -- Remember the last unexpected error. Make sure it fits in variable."
                ,"        v_sqlerrm := SUBSTR(SQLERRM, 1, 200);"
              ,"      END IF;"
              ,"    END;"
            ,"  END LOOP;"
            ,"  CLOSE c1;"
            ,"  BEGIN"
            ,"    execute immediate 'alter session set \"_ORACLE_SCRIPT\" = false'; "
            ,"  EXCEPTION"
            ,"    WHEN OTHERS THEN null;"
            ,"  END;"
          ,"END;"
          ,"/"
        );

    return newPlSqlAction(fixUpCode);
  }
}
