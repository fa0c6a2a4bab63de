/*
 * Base class for a step in a run of steps. execute records the progressor and the log folder,
 * resets the progress count and shows the operation name. It then runs the subclass's executeImpl
 * and reports whatever share of the step's units executeImpl left unreported, so a step that
 * returns normally adds its full progressUnit. Subclasses report progress along the way with
 * progressByPercentage and find their log with getStepLogFile; both read the state that execute
 * set. StepErrorHandler reads the ignorable codes and fills the details when the step is its
 * listener.
 */
package oracle.sysman.assistants.util.step;

import java.io.File;
import java.util.Vector;

/**
 * One step of an assistant's operation. A step owns a number of progress units, which it reports
 * to the progressor while it runs; what it leaves unreported is reported when it ends.
 */
public abstract class Step
{
  private int m_id;
  private String m_name;
  private String m_operationName;
  private int m_progressUnit;
  /**
   * Units already reported in the current run; execute resets it to 0 and sets it to
   * m_progressUnit at the end.
   */
  private int m_progressed = 0;
  private StepProgressor m_progressor = null;
  /**
   * getStepLogFile uses this value until execute sets the real folder.
   */
  private String m_logFolder = ".";
  private Vector m_ignorableErrors = new Vector();
  /**
   * Details pile up over every run of the step, because execute never clears them.
   */
  private Vector m_details = new Vector();

  protected Step(int id, String name, int progressUnit)
  {
    this(id, name, name, progressUnit);
  }

  protected Step(int id, String name, String operationName, int progressUnit)
  {
    m_id = id;
    m_name = name;
    m_operationName = operationName;
    m_progressUnit = progressUnit;
  }

  public int getID()
  {
    return m_id;
  }

  public String getName()
  {
    return m_name;
  }

  public String getOperationName()
  {
    return m_operationName;
  }

  public int getProgressUnit()
  {
    return m_progressUnit;
  }

  /**
   * The name of this step's log file in the logging folder.
   */
  public abstract String getStepLogFileName();

  protected abstract void executeImpl(StepContext context)
    throws StepExecutionException, InterruptedException;

  /**
   * Runs the step with its log in logFolder, reporting its progress to the progressor.
   */
  public void execute(StepContext context, StepProgressor progressor, String logFolder)
    throws StepExecutionException, InterruptedException
  {
    m_progressor = progressor;
    m_logFolder = logFolder;
    // The count is reset so that a step run a second time reports its units again.
    m_progressed = 0;
    if (progressor != null)
      progressor.setOperationName(getOperationName());
    executeImpl(context);
    // This is reached only when executeImpl returns; if it throws, the remainder is not reported.
    // Example: with 10 units and 4 already reported, progress(6) is sent.
    if (progressor != null && m_progressed < m_progressUnit)
      progressor.progress(m_progressUnit - m_progressed);
    m_progressed = m_progressUnit;
  }

  public StepProgressor getProgressor()
  {
    return m_progressor;
  }

  /**
   * The full path of this step's log file.
   */
  public String getStepLogFile()
  {
    return m_logFolder + File.separator + getStepLogFileName();
  }

  /**
   * Reports the given percentage of this step's units, never more than the units left.
   */
  protected void progressByPercentage(int percentage)
  {
    // The percentage is of the whole step, not of what is left, and the division truncates.
    // Example: with 10 units, 25 gives 2; a later 90 asks for 9 but is capped at the 8 left.
    int units = Math.min(m_progressUnit * percentage / 100, m_progressUnit - m_progressed);
    m_progressed += units;
    if (m_progressor != null && units > 0)
      m_progressor.progress(units);
  }

  /**
   * The error codes (ORA-nnnnn) that are ignored while this step runs.
   */
  public void setIgnorableErrors(Vector ignorableErrors)
  {
    m_ignorableErrors = ignorableErrors;
  }

  public Vector getIgnorableErrors()
  {
    return m_ignorableErrors;
  }

  /**
   * Records an error or a note of this run.
   */
  public void addDetail(String detail)
  {
    m_details.addElement(detail);
  }

  public Vector getDetails()
  {
    return m_details;
  }
}
