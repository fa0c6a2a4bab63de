/*
 * Holds path fragments that each start with the file separator, so they can be appended to a home
 * path, plus the repository's SID and service name.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;

/** Paths of the management repository scripts, relative to a Grid home. */
public class MgmtCommonConstants
{
  /**
   * On Unix this is /rdbms/admin, so CATPDB_FILE_LOCATION is /rdbms/admin/catpdb.sql.
   */
  public static final String MGMTDB_SQL_DIRECTORY_PATH =
      File.separator + "rdbms" + File.separator + "admin";
  public static final String ROOT_DIRECTORY_PATH = MGMTDB_SQL_DIRECTORY_PATH + File.separator + "root";
  public static final String COMMON_DIRECTORY_PATH = MGMTDB_SQL_DIRECTORY_PATH + File.separator + "common";
  public static final String CATSEEDROOT_FILE_LOCATION = MGMTDB_SQL_DIRECTORY_PATH + File.separator + "catseedroot.sql";
  public static final String CATSEEDPDB_FILE_LOCATION = MGMTDB_SQL_DIRECTORY_PATH + File.separator + "catseedpdb.sql";
  public static final String CATPDB_FILE_LOCATION = MGMTDB_SQL_DIRECTORY_PATH + File.separator + "catpdb.sql";
  /** The unplugged metadata file of a PDB, below the PDB backup folder: %s is the PDB name. */
  public static final String METADATA_PATH = File.separator + "%s.xml";
  /**
   * DBCAUtil passes this SID to dbca as the database to delete.
   */
  public static final String MGMTDB_SID = "-MGMTDB";
  public static final String MGMTDB_SERVICE = "_mgmtdb";
}
