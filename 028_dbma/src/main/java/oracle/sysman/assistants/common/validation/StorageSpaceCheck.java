/*
 * Validates free space: both need maps are folded onto mount points, mandatory and optional needs
 * are added per mount point, and each total is compared with the usable space in whole megabytes.
 * Each mount point gets one message, and the set's status is the worst of them, with FAILED_FATAL
 * over FAILED_WARNING over SUCCESS.
 */
package oracle.sysman.assistants.common.validation;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.common.validationfwk.ValidationTask;

/**
 * Checks that the file systems hold the space that locations need. The context's custom data is a
 * StorageDataParser; the needs are summed per mount point and set against the usable space there.
 * Too little space for a mandatory need is FAILED_FATAL, for an optional one FAILED_WARNING.
 */
public class StorageSpaceCheck extends ValidationTask
{
  private static final BigInteger MB = BigInteger.valueOf(1024L * 1024L);

  /**
   * Hold the consolidated maps of the last validate call.
   */
  private HashMap m_mandatoryMap = new HashMap();
  private HashMap m_optionalMap = new HashMap();

  public ValidationResultSet validate(ConfigContext context)
  {
    StorageDataParser data = (StorageDataParser) context.getCustomData();
    m_mandatoryMap = getConsolidatedMap(data.getMandatoryMap());
    m_optionalMap = getConsolidatedMap(data.getOptionalMap());
    ValidationResultSet rs = new ValidationResultSet(this);
    rs.setStatus("SUCCESS");
    // A copy of the mandatory map, so adding the optional needs leaves m_mandatoryMap unchanged;
    // the TreeMap orders the messages by path.
    TreeMap<String, BigInteger> mountPoints = new TreeMap<String, BigInteger>(m_mandatoryMap);
    for (Object key : m_optionalMap.keySet())
      mountPoints.merge((String) key, (BigInteger) m_optionalMap.get(key), BigInteger::add);
    for (Map.Entry<String, BigInteger> e : mountPoints.entrySet())
    {
      // Counted in whole megabytes and truncated, so 1.5 MB usable counts as 1.
      BigInteger available = BigInteger.valueOf(new File(e.getKey()).getUsableSpace()).divide(MB);
      BigInteger mandatory = (BigInteger) m_mandatoryMap.get(e.getKey());
      String status = "SUCCESS";
      // Example: mandatory 500, optional 300, usable 600; the 500 fits but the total of 800 does
      // not, so the status is FAILED_WARNING, while a mandatory need alone above 600 would be
      // FAILED_FATAL.
      if (mandatory != null && mandatory.compareTo(available) > 0)
        status = "FAILED_FATAL";
      else if (e.getValue().compareTo(available) > 0)
        status = "FAILED_WARNING";
      // A warning never replaces an earlier fatal status.
      if (status.equals("FAILED_FATAL") || (status.equals("FAILED_WARNING") && !rs.getStatus().equals("FAILED_FATAL")))
        rs.setStatus(status);
      rs.addValidationMsg(status, "Mount point " + e.getKey() + ": required " + e.getValue()
                          + " MB, available " + available + " MB");
    }
    return rs;
  }

  /**
   * Sums the needs (location to MB) per mount point of the locations.
   */
  public HashMap getConsolidatedMap(HashMap locations)
  {
    HashMap consolidated = new HashMap();
    // A null map gives an empty result, so no mount point is checked for it.
    if (locations == null)
      return consolidated;
    Iterator it = locations.keySet().iterator();
    while (it.hasNext())
    {
      String location = (String) it.next();
      // Needs must be non-null BigIntegers and add up per file system: 200 for /u01/app/data and
      // 100 for /u01/app/fra give /u01 at 300 when /u01 is that system's top folder.
      BigInteger need = (BigInteger) locations.get(location);
      ((HashMap<String, BigInteger>) consolidated).merge(getMountPoint(location), need, BigInteger::add);
    }
    return consolidated;
  }

  /**
   * The top folder of the file system that holds the location (or would hold it, when it does not
   * exist yet).
   */
  static String getMountPoint(String location)
  {
    Path path = new File(location).getAbsoluteFile().toPath();
    // A location not created yet is measured at its nearest existing ancestor.
    while (!Files.exists(path) && path.getParent() != null)
      path = path.getParent();
    try
    {
      FileStore store = Files.getFileStore(path);
      // Climbs while the parent is on the same FileStore, ending at the top folder of that file
      // system; on an IOException the path reached so far is returned.
      while (path.getParent() != null && Files.getFileStore(path.getParent()).equals(store))
        path = path.getParent();
    }
    catch (IOException e)
    {
    }
    return path.toString();
  }

  public HashMap getMandatoryMap()
  {
    return m_mandatoryMap;
  }

  public HashMap getOptionalMap()
  {
    return m_optionalMap;
  }
}
