package oracle.sdovis.edit.session.store;

import oracle.sdovis.edit.session.EditSessionDescriptor;

/**
 * Where the edit sessions of a data source are kept: an edit cache loads a user's session from it.
 */
public interface EditSessionStore
{
  /** The user's edit session of the name; null when there is none. */
  public EditSessionDescriptor getEditSession(String sessionName, String userName);
}
