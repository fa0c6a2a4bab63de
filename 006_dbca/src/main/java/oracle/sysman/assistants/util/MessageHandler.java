/*
 * Lets an assistant send text to its user without knowing how it is shown.
 */
package oracle.sysman.assistants.util;

/**
 * Receives the messages an assistant shows to its user.
 */
public interface MessageHandler
{
  public void showMessage(String message);
}
