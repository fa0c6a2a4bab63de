/*
 * Holds relative path pieces joined with the platform separator, for example cfgtoollogs/dbux and
 * rdbms/admin on Unix, for callers to append to a base or home directory.
 */
package oracle.sysman.assistants.dbma.dbux;

import java.io.File;

/**
 * Names shared by the upgrade run's classes.
 */
public class DbuxConstants
{
  public static final String FILE_SEPARATOR = File.separator;

  /** The logs of the upgrade runs, under the Oracle base. */
  public static final String DBUX_DIR = "cfgtoollogs" + FILE_SEPARATOR + "dbux";

  /** The scripts of a home, under the home. */
  public static final String RDBMS_DIR = "rdbms" + FILE_SEPARATOR + "admin";
}
