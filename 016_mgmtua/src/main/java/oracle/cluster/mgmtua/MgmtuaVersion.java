/*
 * Plain mutable holder for an old and a new cluster Version, each read and replaced on its own
 * through its getter and setter.
 */
package oracle.cluster.mgmtua;

import oracle.ops.mgmt.cluster.Version;

public class MgmtuaVersion {
  private Version m_oldVersion;
  private Version m_newVersion;
  
  public MgmtuaVersion(Version oldVersion, Version newVersion) {
    m_oldVersion = oldVersion;
    m_newVersion = newVersion;
    
  }
  public Version getOldVersion() {
    return m_oldVersion;
  }
  public void setOldVersion(Version oldVersion) {
    m_oldVersion = oldVersion;
  }
  
  public void setNewVersion(Version newVersion) {
    m_newVersion = newVersion;
  }
  
  public Version getNewVersion() {
    return m_newVersion;
  }
}
