/*
 * Callback invoked on the LogFileTailer thread with each batch of new text.
 */
package oracle.sysman.assistants.common.util;

/**
 * Receives what is appended to a tailed log file.
 */
public interface LogFileTailListener
{
  public void receiveLogContent(String logFilename, String logText);
}
