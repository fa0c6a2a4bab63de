/*
 * Settles a storage location and its type. When no location is given, it derives one from the
 * repository's spfile setting; when no type is given, it infers the type from the form of the
 * location.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;

/**
 * Where the repository keeps its data files: an ASM disk group (+DATA) or a file system folder.
 * Without a location given, it is the one of the repository's spfile.
 */
public class MgmtDatafileLocation
{
  public enum StorageType
  {
    ASM("ASM"), FS("FS");

    private final String m_value;

    StorageType(String value)
    {
      m_value = value;
    }

    public String getValue()
    {
      return m_value;
    }

    public static StorageType fromValue(String value)
    {
      // Case is ignored, so fs gives FS; an unknown value gives null, which the constructor
      // reports.
      for (StorageType t : values())
        if (t.m_value.equalsIgnoreCase(value))
          return t;
      return null;
    }
  }

  private final String m_location;
  private final StorageType m_type;

  public MgmtDatafileLocation(String location, String storageType) throws MgmtDBException
  {
    this(location, storageType, false);
  }

  /** With validate, a file system location must be an existing folder (1220). */
  public MgmtDatafileLocation(String location, String storageType, boolean validate) throws MgmtDBException
  {
    if (location == null)
    {
      String spfile = MgmtUtil.getMgmtdbConfigValue("Spfile");
      if (spfile == null || spfile.isEmpty())
        throw new MgmtDBException("1219", FacilityList.Mgtca);
      // An ASM spfile keeps the part before the first slash, so +DATA/db/spfile.ora gives +DATA; a
      // file system spfile gives its folder, so /u01/data/spfile.ora gives /u01/data.
      location = spfile.startsWith("+") ? spfile.substring(0, spfile.indexOf('/') > 0 ? spfile.indexOf('/') : spfile.length())
          : new File(spfile).getParent();
    }
    // A given type wins over the form of the location; otherwise a leading plus means ASM.
    StorageType type = storageType != null ? StorageType.fromValue(storageType)
        : location.startsWith("+") ? StorageType.ASM : StorageType.FS;
    if (type == null)
      throw new MgmtDBException("1218", storageType, FacilityList.Mgtca);
    // Only file system locations are checked, and only when validate is true.
    if (validate && type == StorageType.FS && !new File(location).isDirectory())
      throw new MgmtDBException("1220", location, FacilityList.Mgtca);
    m_location = location;
    m_type = type;
  }

  public String getStorageStr()
  {
    return m_location;
  }

  public StorageType getStorageType()
  {
    return m_type;
  }
}
