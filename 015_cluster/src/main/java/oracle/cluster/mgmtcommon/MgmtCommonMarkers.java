/*
 * Reads and writes the upgrade's progress markers through one shared properties file. It loads the
 * file on each read, and loads, changes and stores it on each write. The single instance holds the
 * file, and every key is SYSTEM.GIMR. followed by the enum constant's name.
 */
package oracle.cluster.mgmtcommon;

import java.util.Properties;

/**
 * The registry leaf keys (SYSTEM.GIMR.*) in which the upgrade keeps its progress, so that a
 * rerun resumes where the last one stopped. A key that is missing or has no value reads as null.
 */
public class MgmtCommonMarkers
{
  public enum OCRLEAFKEY
  {
    KEY_ACTIVE_VERSION, KEY_UPGRADE_STATUS, KEY_BACKUP_LOCATION, KEY_BACKUP_NODE, KEY_PARTIAL_UPG,
    KEY_DISKLOCATION, KEY_STORAGETYPE, KEY_SPFILE;

    String path()
    {
      // KEY_SPFILE maps to SYSTEM.GIMR.KEY_SPFILE, so renaming a constant changes its stored key.
      return "SYSTEM.GIMR." + name();
    }
  }

  private static MgmtCommonMarkers s_instance;
  private final RegistryFile m_registry = new RegistryFile("ocr_gimr.properties", "1196");

  private MgmtCommonMarkers()
  {
  }

  public static synchronized MgmtCommonMarkers getInstance() throws MgmtDBException
  {
    if (s_instance == null)
      s_instance = new MgmtCommonMarkers();
    return s_instance;
  }

  public String getKeyValue(OCRLEAFKEY key) throws MgmtDBException
  {
    String value = m_registry.load().getProperty(key.path());
    return value == null || value.isEmpty() ? null : value;
  }

  public void setKeyValue(OCRLEAFKEY key, String value) throws MgmtDBException
  {
    Properties p = m_registry.load();
    // A null value is stored as empty, which getKeyValue reads back as null.
    p.setProperty(key.path(), value == null ? "" : value);
    m_registry.store(p);
  }

  /** Creates the keys that do not exist yet, without a value. */
  public void createAllMGMTKeys() throws MgmtDBException
  {
    Properties p = m_registry.load();
    for (OCRLEAFKEY key : OCRLEAFKEY.values())
      if (p.getProperty(key.path()) == null)
        p.setProperty(key.path(), "");
    m_registry.store(p);
  }

  public void deleteAllMGMTKeys() throws MgmtDBException
  {
    Properties p = m_registry.load();
    for (OCRLEAFKEY key : OCRLEAFKEY.values())
      p.remove(key.path());
    m_registry.store(p);
  }

  public void destroyMGMTOCRKey(OCRLEAFKEY key) throws MgmtDBException
  {
    Properties p = m_registry.load();
    p.remove(key.path());
    m_registry.store(p);
  }
}
