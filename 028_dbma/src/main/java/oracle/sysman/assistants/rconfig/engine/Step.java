/*
 * Base of a request's steps: each step is also a ConfigElement, so the parser hands it the
 * children of its own XML element before execute runs. It carries the owning request's name and a
 * prerequisite mode that execute implementations can consult.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.sysman.assistants.rconfig.parser.ConfigElement;

/**
 * A step of a request: it reads its own element of the configuration XML, then runs.
 */
public abstract class Step implements ConfigElement
{
  /**
   * Mode 0 runs the whole step; the field starts with this value until setPrereqMode changes it.
   */
  public static final int PREREQ_MODE_DEFAULT = 0;

  /** Only the prerequisites of the step run. */
  public static final int PREREQ_MODE_ONLY = 1;

  private String m_requestName;
  private int m_prereqMode = PREREQ_MODE_DEFAULT;

  protected Step(String requestName)
  {
    m_requestName = requestName;
  }

  public String getRequestName()
  {
    return m_requestName;
  }

  public int getPrereqMode()
  {
    return m_prereqMode;
  }

  /**
   * Any int is accepted without a check; only 0 and 1 are named here.
   */
  public void setPrereqMode(int prereqMode)
  {
    m_prereqMode = prereqMode;
  }

  /**
   * Runs the step.
   *
   * @return whether it succeeded
   * @throws InvalidConfigurationException when its configuration is not valid
   */
  public abstract boolean execute() throws InvalidConfigurationException;
}
