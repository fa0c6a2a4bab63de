/*
 * Passes the log file name to SilentMessageHandler and adds no behaviour of its own.
 */
package oracle.sysman.assistants.common.util;

import oracle.sysman.assistants.util.SilentMessageHandler;

/**
 * Message handler of a job run: the messages go to the job's log file, while the job's own output
 * is its command blocks.
 */
public class XMLMessageHandler extends SilentMessageHandler
{
  public XMLMessageHandler(String logFileName)
  {
    super(logFileName);
  }
}
