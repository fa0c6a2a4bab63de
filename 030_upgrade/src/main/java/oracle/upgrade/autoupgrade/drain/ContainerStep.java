/*
 * Runs one container's queue of drain steps in order, as a task submitted to the drain thread
 * pool, and returns the container name when the queue is empty. Completion is tracked per
 * container through the shared drain actions, so a step already flagged for this container is
 * dropped without running.
 */
package oracle.upgrade.autoupgrade.drain;

import java.util.Queue;
import java.util.concurrent.Callable;

import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;

public class ContainerStep implements Callable<String>
{

  private final Container container;
  private final Queue<DrainStep> pdbStep;

  private final AutoUpgDrainActions drainActions;
  private final UpgLogger logger;
  private final Language lang = Language.getInstance();

  private ContainerStep(Container container, Queue<DrainStep> pdbStep, AutoUpgDrainActions drainActions, UpgLogger logger)
  {
    this.container = container;
    this.pdbStep = pdbStep;
    this.drainActions = drainActions;
    this.logger = logger;
  }

  public static ContainerStep newInstance(Container container, Queue<DrainStep> pdbStep, AutoUpgDrainActions drainActions, UpgLogger logger)
  {
    return new ContainerStep(container, pdbStep, drainActions, logger);
  }

  @Override
  public String call() throws Exception
  {
    try
    {
      DrainStep step;
      // A step is removed only after it runs, so if it throws it stays at the head of the queue
      // and is not flagged completed.
      while ((step = pdbStep.peek()) != null)
      {
        String className = Utilities.getClassName(step.getClass());
        // Check if the step is done
        if (drainActions.drainStepAlreadyCompleted(step, container))
        {
          logger.info(lang.entxt("SKIPPING_DRAIN_STEP_CONTAINER", className, container.getName()));
          pdbStep.remove();
          continue;
        }
        logger.info(lang.entxt("EXECUTING_DRAIN_STEP", className));
        logger.info(step.getMessage());
        step.executeStep();
        pdbStep.remove();
        drainActions.setDrainStepCompleted(step, container);
      }
      return container.getName();
    }
    catch (Exception e)
    {
      logger.error(lang.entxt("EXCEPTION_ERROR"), e);
      // Rethrown so the pool's future fails with an ExecutionException, which the caller records
      // as the drain error.
      throw e;
    }
  }
}
