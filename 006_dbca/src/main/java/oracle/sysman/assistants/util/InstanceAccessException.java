/*
 * Checked exception raised by InstanceEntryManipulator when the oratab file fails to read or
 * write.
 */
package oracle.sysman.assistants.util;

/**
 * The instance entries (oratab) of this machine could not be read or written.
 */
public class InstanceAccessException extends Exception
{
  public InstanceAccessException(String message)
  {
    super(message);
  }
}
