/*
 * Declares the file and home operations whose behaviour differs by operating system, so callers
 * can work through OsUtilsBase.getOsUtils without caring which system runs.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;

/**
 * File and home operations of the assistants that depend on the operating system.
 */
public interface OsUtils
{
  /**
   * The Oracle base of the given home.
   */
  public String getOracleBase(String oracleHome, boolean useCache);

  /**
   * The base implementation leaves read and write access with the owner only.
   */
  public void setAdminPermissions(String path);

  /**
   * Deletes the file; false when it did not exist or could not be deleted.
   */
  public boolean deleteFile(String file);

  /**
   * The base implementation replaces an existing target.
   */
  public void copyFile(String source, String target) throws IOException;

  /**
   * Deletes the file, or the folder with all it holds.
   */
  public void recDelete(File file);
}
