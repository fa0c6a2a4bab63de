/*
 * Checked exception raised by NetworkUtils for file, host and wallet failures.
 */
package oracle.sysman.assistants.util;

/**
 * A failure of the network configuration helpers.
 */
public class NetAPIException extends Exception
{
  public NetAPIException(String message)
  {
    super(message);
  }
}
