/*
 * Supplies the display names of the backend's steps as a ListResourceBundle. A step such as
 * ScriptsStep passes a key like UPGRADE_TZ_NAME through DBMAStepID.getString to get the name it
 * shows.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ListResourceBundle;

/**
 * The base (English) texts of the backend that its steps look up: step names and their parts. The
 * locale classes have it as their parent.
 */
public class StringList extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys must match those the steps pass, since a key absent from the bundle cannot be looked up;
   * DB_MOVE_NAME and DB_MOVE_OP_NAME carry the same text.
   */
  static final Object[][] contents =
  {
    { "STEP_CFG_DB_IN_NEW_HOME", "Configure Database in New Oracle Home" },
    { "CLONE_POST_CLONING", "Cleaning up the database" },
    { "DB_MOVE_NAME", "Starting database from new home" },
    { "DB_MOVE_OP_NAME", "Starting database from new home" },
    { "PRE_CUSTOM_SCRIPT_NAME", "Custom scripts before the upgrade" },
    { "POST_CUSTOM_SCRIPT_NAME", "Custom scripts after the upgrade" },
    { "UPGRADE_TZ_NAME", "Time zone upgrade" },
    { "RECOMPILE_INVALID_OBJECTS_NAME", "Recompiling invalid objects" },
  };
}
