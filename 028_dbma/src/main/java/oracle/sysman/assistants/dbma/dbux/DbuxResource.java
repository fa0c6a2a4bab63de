/*
 * Gives one shared DbuxResource, created on the first call, whose getMessageResource looks up the
 * check messages bundle by base name for the default locale.
 */
package oracle.sysman.assistants.dbma.dbux;

import java.util.ResourceBundle;

/**
 * The texts of the upgrade run: the messages of its checks (DbuxMessageList).
 */
public class DbuxResource
{
  private static DbuxResource s_instance = null;

  /**
   * Synchronized so that two first callers cannot each create an instance.
   */
  public static synchronized DbuxResource getDbuxResource()
  {
    if (s_instance == null)
      s_instance = new DbuxResource();
    return s_instance;
  }

  public ResourceBundle getMessageResource()
  {
    return ResourceBundle.getBundle("oracle.sysman.assistants.dbma.dbux.resource.DbuxMessageList");
  }
}
