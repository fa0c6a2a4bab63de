/*
 * Runs a fixed list of home-relative SQL scripts as one step, spooling their output to the step's
 * log. The step first registers itself as the error handler's listener so that non-fatal script
 * errors become its details. Each script then runs in list order through its own ScriptDirective.
 * I/O, fatal SQL and network failures are recorded as a detail and rethrown as a
 * StepExecutionException, which ends the step at that script.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;

import oracle.sysman.assistants.dbma.backend.component.ScriptDirective;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Runs scripts of the home, each through a ScriptDirective (paths relative to the home): a request's
 * custom scripts before or after the upgrade, the time zone upgrade, the recompilation of invalid
 * objects. An error of a script is a detail of the step, unless it is fatal.
 */
public class ScriptsStep extends SummarizableStep
{
  /**
   * The progress units this step counts for, handed to the Step constructor.
   */
  public static final int PROGRESS_UNIT = 100;

  private String m_logFileName;
  private String[] m_scripts;

  /**
   * @param nameKey the key of the step's name in the backend texts
   */
  public ScriptsStep(String nameKey, String logFileName, String[] scripts)
  {
    super(DBMAStepID.SCRIPTS_STEP, DBMAStepID.getString(nameKey), PROGRESS_UNIT);
    m_logFileName = logFileName;
    m_scripts = scripts;
  }

  public String getStepLogFileName()
  {
    return m_logFileName;
  }

  protected void executeStepImpl(StepContext context) throws StepExecutionException, InterruptedException
  {
    StepErrorHandler errHandler = context.getStepErrorHandler();
    // Registered before any script runs, so errors raised during the scripts reach this step.
    errHandler.setErrorListener(this);
    StepSQLInterface engine = context.getStepSQLInterface();
    // The step log is named before the spool is opened on the step's log file.
    engine.setSqlStepLogging(getStepLogFileName());
    try
    {
      engine.setSpool(getStepLogFile());
      for (String script : m_scripts)
        new ScriptDirective(script).processDirective(context, this);
      // Reached only when every script has finished; an exception from any script goes straight to
      // the catch and skips it.
      engine.spoolOff();
    }
    catch (IOException | SQLFatalErrorException | NetAPIException e)
    {
      addDetail(e.getMessage());
      // The message is both kept as a detail of the step and carried by the thrown exception.
      throw new StepExecutionException(e.getMessage());
    }
  }
}
