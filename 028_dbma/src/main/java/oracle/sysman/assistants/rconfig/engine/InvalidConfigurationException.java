/*
 * A checked exception carrying only a message; Dbux.run prints that message and reports failure.
 */
package oracle.sysman.assistants.rconfig.engine;

/**
 * The configuration (the request XML or what it names) is not valid.
 */
public class InvalidConfigurationException extends Exception
{
  public InvalidConfigurationException(String message)
  {
    super(message);
  }
}
