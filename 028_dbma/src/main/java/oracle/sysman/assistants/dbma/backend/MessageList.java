/*
 * Supplies the backend's message patterns as a ListResourceBundle, keyed for lookup; each value is
 * a MessageFormat pattern whose {0} the caller fills.
 */
package oracle.sysman.assistants.dbma.backend;

import java.util.ListResourceBundle;

/**
 * The base (English) messages of the backend that it looks up: those about the options it is
 * given. The locale classes have it as their parent.
 */
public class MessageList extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * For example, DBUpgrade.getMessage with INVALID_COMMAND and foo yields "foo is an invalid
   * command line argument."
   */
  static final Object[][] contents =
  {
    { "INVALID_COMMAND", "{0} is an invalid command line argument." },
    { "VALUE_OF_ARG_NOT_SUPPLIED", "A value for the command line argument \"{0}\" was not supplied. "
      + "Cannot continue without a value for this argument." },
  };
}
