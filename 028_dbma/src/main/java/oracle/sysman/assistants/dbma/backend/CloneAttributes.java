/*
 * Plain holder of clone settings: the new SID and rename flag have setters, while the APEX flag
 * and password have only getters here, so they stay false and null.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * The settings of a clone operation: the new SID, whether the database is renamed, and APEX.
 */
public class CloneAttributes
{
  private String m_newSid;
  private boolean m_renameDatabase = false;
  private boolean m_apexExist = false;
  private String m_apexPassword;

  public String getNewSid()
  {
    return m_newSid;
  }

  public void setNewSid(String newSid)
  {
    m_newSid = newSid;
  }

  public boolean getRenameDatabase()
  {
    return m_renameDatabase;
  }

  public void setRenameDatabase(boolean renameDatabase)
  {
    m_renameDatabase = renameDatabase;
  }

  public boolean isApexExist()
  {
    return m_apexExist;
  }

  public String getAPEXPassword()
  {
    return m_apexPassword;
  }
}
