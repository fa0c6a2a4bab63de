/*
 * Holds one parameter update from the pre-upgrade report, fixed at construction. The int codes are
 * stored as given and are not checked against the ranges the class comment lists. DBUpgrade's
 * report prints only the name and value.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * An initialization parameter the upgrade sets: value type 0 number, 1 string, 2 version; update
 * type 0 at least the value, 1 exactly the value.
 */
public class UpdateParameter
{
  private String m_name;
  private String m_value;
  private int m_valueType;
  private int m_updateType;

  public UpdateParameter(String name, String value, int valueType, int updateType)
  {
    m_name = name;
    m_value = value;
    m_valueType = valueType;
    m_updateType = updateType;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }

  public int getValueType()
  {
    return m_valueType;
  }

  public int getUpdateType()
  {
    return m_updateType;
  }
}
