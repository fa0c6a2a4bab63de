/*
 * Wraps a parameter file's name as given, with no check that the file exists.
 */
package oracle.sysman.assistants.util.initParam;

/**
 * A text initialization parameter file (init.ora) of an instance.
 */
public class InitParameterFile
{
  private String m_fileName;

  public InitParameterFile(String fileName)
  {
    m_fileName = fileName;
  }

  public String getFileName()
  {
    return m_fileName;
  }
}
