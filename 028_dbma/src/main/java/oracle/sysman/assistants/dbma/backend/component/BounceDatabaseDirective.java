package oracle.sysman.assistants.dbma.backend.component;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * This directive implements methods to bounce the database
 * 
 */
public class BounceDatabaseDirective implements Directive
{
  private String m_startupClause;
  /** if this variable is true for a bounce directive then the db is only bounced if it is down */
  private boolean m_bounceIfdbDown;

  /**
   * 
   * @param startupClause - Database startup clause
   */
  public BounceDatabaseDirective(String startupClause)
  {
    m_startupClause = startupClause;
    m_bounceIfdbDown = false;
    Trace.out("BounceDatabaseDirective startup clause was [" + m_startupClause + "] bounceIfDown was " + m_bounceIfdbDown);
  }

  /**
   * 
   * @param startupClause - Database startup clause
   * @param bounceIfdbDown - bounce the database only if it is down
   */
  public BounceDatabaseDirective(String startupClause, boolean bounceIfdbDown)
  {
    m_startupClause = startupClause;
    m_bounceIfdbDown = bounceIfdbDown;
    Trace.out("BounceDatabaseDirective startup clause was [" + m_startupClause + "] bounceIfDown was " + m_bounceIfdbDown);
  }

  /**
   * Directive interface implementation
   * @param stepContext - The step context in which the directive is to be processed
   * @param step - The step for which this directive was returned
   * @throws SQLFatalErrorException - this exception is thrown if there is a fatal error executing sql
   * @throws InterruptedException - if the sqlExecution is interrupted
   * @throws IOException
   */
  public int processDirective(StepContext stepContext, Step step) throws SQLFatalErrorException, InterruptedException,
      IOException
  {
    // The context is cast to CompManager with no check, so this directive only works when the step
    // context is a CompManager.
    CompManager compManager = (CompManager)stepContext;

    // for information only mode
    if (compManager.isModeSet(4))
    {
      return 0;
    }
    // When this flag is set, a database that is already started is left alone. Only a stopped
    // database is brought up with the startup clause.
    if (m_bounceIfdbDown)
    {
      if (((CompManager)stepContext).getDatabase().isDBStarted(stepContext.getStepSQLInterface(), stepContext.getStepErrorHandler()))
      {
        return 0;
      }
    }
    ((CompManager)stepContext).getDatabase().bounceDBDuringMigration(stepContext, m_startupClause);

    // Always returns 0, whether the database was bounced, skipped or left alone in information
    // only mode.
    return 0;
  }
}
