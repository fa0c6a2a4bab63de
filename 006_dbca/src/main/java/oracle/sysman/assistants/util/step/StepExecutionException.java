/*
 * Checked exception that executeImpl and Step.execute throw when a step cannot finish; it carries
 * only a message.
 */
package oracle.sysman.assistants.util.step;

/**
 * A step could not complete.
 */
public class StepExecutionException extends Exception
{
  public StepExecutionException(String message)
  {
    super(message);
  }
}
