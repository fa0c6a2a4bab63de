/*
 * Holds a web user's names in a table keyed by identity kind, such as J2EE_USER or OSSO_USER.
 */
package oracle.sdovis.util;

import java.util.Hashtable;

/**
 * The names under which a web user is known, one a kind: the container's (J2EE) user, the
 * single-sign-on user and the configured cookie user types.
 */
public class UserIdentity
{
  public static final String J2EE_USER = "J2EE_USER";
  public static final String OSSO_USER = "OSSO_USER";

  private Hashtable userNames = new Hashtable();

  public void setUserNames(Hashtable names)
  {
    // A null table becomes an empty one. A given table is kept itself, not copied.
    userNames = names == null ? new Hashtable() : names;
  }
}
