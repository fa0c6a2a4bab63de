/*
 * Adapts Step for the backend: Step's executeImpl is routed to the abstract executeStepImpl that
 * each subclass implements, and the alert log is handed to the progressor only when one is set.
 */
package oracle.sysman.assistants.dbma.backend;

import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * A backend step whose run ends in the summary: its details (errors met on the way) and the logs it
 * names to the progressor.
 */
public abstract class SummarizableStep extends Step
{
  protected SummarizableStep(int id, String name, int progressUnit)
  {
    super(id, name, progressUnit);
  }

  protected SummarizableStep(int id, String name, String operationName, int progressUnit)
  {
    super(id, name, operationName, progressUnit);
  }

  protected abstract void executeStepImpl(StepContext context)
    throws StepExecutionException, InterruptedException;

  protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
  {
    // Subclasses implement executeStepImpl instead of executeImpl; this call adds nothing, so its
    // exceptions pass through unchanged.
    executeStepImpl(context);
  }

  /**
   * Names the database alert log to the progressor.
   */
  protected void setAlertLogFile(String logFile)
  {
    // A step may run without a progressor, in which case the alert log name is dropped.
    if (getProgressor() != null)
      getProgressor().setAlertLogFile(logFile);
  }
}
