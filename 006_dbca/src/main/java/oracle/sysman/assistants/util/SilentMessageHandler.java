/*
 * Writes each message of a silent run as one line appended to a log file, creating the file's
 * folders when the handler is made.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Message handler of silent mode: each message is appended as a line to the log file.
 */
public class SilentMessageHandler implements MessageHandler
{
  private String m_logFileName;

  public SilentMessageHandler(String logFileName)
  {
    m_logFileName = logFileName;
    // getAbsoluteFile gives a parent even for a bare file name, so the folders exist before the
    // first append.
    File parent = new File(logFileName).getAbsoluteFile().getParentFile();
    if (parent != null)
      parent.mkdirs();
  }

  public String getLogfileName()
  {
    return m_logFileName;
  }

  public synchronized void showMessage(String message)
  {
    // The file is opened in append mode and closed for each message, so every line reaches the
    // file at once; synchronized keeps lines from two threads apart.
    try (PrintWriter writer = new PrintWriter(new FileWriter(m_logFileName, true)))
    {
      writer.println(message);
    }
    catch (IOException e)
    {
      // When the log can't be written, the message still goes to standard error.
      System.err.println(message);
    }
  }
}
