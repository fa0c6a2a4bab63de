/*
 * Adds only the step log name to SQLEngine: after setSqlStepLogging, every statement passed to log
 * carries that name in brackets.
 */
package oracle.sysman.assistants.util.step;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;

/**
 * The SQL engine of a step: an SQLEngine session that also tags the SQL log with the step's log.
 */
public class StepSQLPlusEngine extends SQLEngine implements StepSQLInterface
{
  private String m_stepLogFileName = null;

  public StepSQLPlusEngine(OracleHome oracleHome, String sid)
  {
    super(oracleHome, sid);
  }

  public void setSqlStepLogging(String logFileName)
  {
    m_stepLogFileName = logFileName;
  }

  @Override
  protected void log(String sql)
  {
    // Example: with step.log set, "select 1 from dual" is logged as "[step.log] select 1 from
    // dual"; when the name is null, the text is logged unchanged.
    super.log(m_stepLogFileName == null ? sql : "[" + m_stepLogFileName + "] " + sql);
  }
}
