/*
 * Receives progress from steps and from the error handler. Step.execute sets the operation name
 * and sends units to progress, and StepErrorHandler sends sub-step messages through
 * setOperationMessage. The other methods set up the list of steps, the total and the log files
 * that are shown.
 */
package oracle.sysman.assistants.util.step;

import java.util.Vector;

import oracle.sysman.assistants.util.MessageHandler;

/**
 * Shows the progress of a run of steps.
 */
public interface StepProgressor
{
  public MessageHandler getMessageHandler();

  public void progress(int unit);

  public void setOperationName(String name);

  public void setOperationMessage(String msg);

  public void setSteps(String[] steps);

  public void setProgressItems(Vector progressItems);

  public void setTotal(int total);

  public void progressToNextStep(boolean bSkipped);

  public void progressToNextStep(String progressItem, String status);

  public void startProgressor();

  public void endProgressor();

  public void setProgressDone(boolean progressDone);

  public void setActivityLogFile(String logFile);

  public void setAlertLogFile(String logFile);
}
