/*
 * Reports free megabytes at the data location derived from the spfile by dividing
 * File.getUsableSpace bytes by 1048576, so 2147483648 bytes gives 2048.0.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;

/** The space of the repository's storage. */
public class GIMRSizeManager
{
  /** Free space in MB where the repository keeps its data files. */
  public double getFreeDiskSpaceSize() throws MgmtDBException
  {
    MgmtDatafileLocation loc = new MgmtDatafileLocation(null, null);
    return new File(loc.getStorageStr()).getUsableSpace() / (1024.0 * 1024.0);
  }
}
