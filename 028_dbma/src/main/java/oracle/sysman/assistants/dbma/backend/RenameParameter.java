/*
 * Holds one parameter rename from the pre-upgrade report as old name, new name and new value, all
 * fixed at construction; DBUpgrade's report prints the two names but not the value.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * An initialization parameter the upgrade renames, with its new value.
 */
public class RenameParameter
{
  private String m_oldName;
  private String m_newName;
  private String m_newValue;

  public RenameParameter(String oldName, String newName, String newValue)
  {
    m_oldName = oldName;
    m_newName = newName;
    m_newValue = newValue;
  }

  public String getOldName()
  {
    return m_oldName;
  }

  public String getNewName()
  {
    return m_newName;
  }

  public String getNewValue()
  {
    return m_newValue;
  }
}
