/*
 * Holds a named request's steps in the order they were added and runs them one after another,
 * stopping at the first failure.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.Vector;

/**
 * A request of the configuration XML: an element whose children are the steps it runs.
 */
public abstract class Request
{
  protected Step _step = null;
  /**
   * Run order of the steps; subclasses add to it while their element is parsed.
   */
  protected Vector<Step> _steps = new Vector<Step>();
  private String m_name;

  public Request(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * Returns a new array on each call, so changes to the array do not touch the request.
   */
  public Step[] getSteps()
  {
    return _steps.toArray(new Step[_steps.size()]);
  }

  /**
   * Runs the steps in order and stops at the first that fails.
   *
   * @return whether all succeeded
   */
  public boolean execute() throws InvalidConfigurationException
  {
    for (Step step : _steps)
    {
      // Later steps are skipped once one returns false; an exception from a step also ends the
      // loop and reaches the caller.
      if (!step.execute())
        return false;
    }
    return true;
  }
}
