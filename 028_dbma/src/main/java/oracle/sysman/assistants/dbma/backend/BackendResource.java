/*
 * Lazily created single instance that hands out the backend's two resource bundles by their base
 * names.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ResourceBundle;

/**
 * The texts of the backend: step names and summaries (StringList) and messages (MessageList).
 */
public class BackendResource
{
  private static BackendResource s_instance = null;

  /**
   * Synchronized so concurrent first calls still create only one instance.
   */
  public static synchronized BackendResource getBackendResource()
  {
    if (s_instance == null)
      s_instance = new BackendResource();
    return s_instance;
  }

  public ResourceBundle getStringResource()
  {
    // Looked up on each call for the default locale; a missing bundle throws
    // MissingResourceException.
    return ResourceBundle.getBundle("oracle.sysman.assistants.dbma.backend.StringList");
  }

  public ResourceBundle getMessageResource()
  {
    return ResourceBundle.getBundle("oracle.sysman.assistants.dbma.backend.MessageList");
  }
}
