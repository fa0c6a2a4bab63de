/*
 * Holds one parameter removal from the pre-upgrade report as a name and a deprecated flag, both
 * fixed at construction; DBUpgrade's report prints only the name.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * An initialization parameter the upgrade removes; deprecated ones may be kept.
 */
public class RemoveParameter
{
  private String m_name;
  private boolean m_deprecated;

  public RemoveParameter(String name, boolean deprecated)
  {
    m_name = name;
    m_deprecated = deprecated;
  }

  public String getName()
  {
    return m_name;
  }

  public boolean isDeprecated()
  {
    return m_deprecated;
  }
}
