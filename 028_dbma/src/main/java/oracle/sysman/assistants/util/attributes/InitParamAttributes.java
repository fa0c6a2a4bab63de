/*
 * Holds a database's optional text parameter file between steps; it is null until set.
 */
package oracle.sysman.assistants.util.attributes;

import oracle.sysman.assistants.util.initParam.InitParameterFile;

/**
 * The initialization parameters of the database an operation works on.
 */
public class InitParamAttributes
{
  private InitParameterFile m_initParameterFile = null;

  /**
   * The text parameter file of the instance, or null when it starts from an spfile.
   */
  public InitParameterFile getInitParameterFile()
  {
    return m_initParameterFile;
  }

  /**
   * Passing null returns the value to the state getInitParameterFile describes as starting from an
   * spfile.
   */
  public void setInitParameterFile(InitParameterFile initParameterFile)
  {
    m_initParameterFile = initParameterFile;
  }
}
