/*
 * Integer step constants plus a lookup of a key in the backend's StringList bundle; an unknown key
 * throws MissingResourceException.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * The IDs of the backend's steps, and their names from the backend texts.
 */
public class DBMAStepID
{
  public static final int DB_MOVE_STEP = 1;

  public static final int CLONE_POST_CLONING = 2;

  public static final int SCRIPTS_STEP = 3;

  public static String getString(String key)
  {
    return BackendResource.getBackendResource().getStringResource().getString(key);
  }
}
