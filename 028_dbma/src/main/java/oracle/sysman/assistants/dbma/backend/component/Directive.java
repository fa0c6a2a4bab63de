package oracle.sysman.assistants.dbma.backend.component;

import java.io.IOException;

import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * An action a step carries out on the database (run a script, bounce it, ...).
 */
public interface Directive
{
  /**
   * @return 0 when done
   */
  public int processDirective(StepContext stepContext, Step step)
    throws SQLFatalErrorException, InterruptedException, IOException, NetAPIException;
}
