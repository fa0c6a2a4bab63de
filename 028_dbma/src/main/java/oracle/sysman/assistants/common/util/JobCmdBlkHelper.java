/*
 * Writes one-line XML command blocks to standard output, where the process that started the job
 * reads progress, step lists, log locations, job parameters and log text. Every block goes through
 * print, and every free-text value goes through esc or a CDATA section so that each block stays
 * well-formed.
 */
package oracle.sysman.assistants.common.util;

import java.io.File;
import java.io.PrintStream;

/**
 * Prints the command blocks through which a job run reports to the job system that started it:
 * one line (or element) per block on stdout, &lt;JobCmdBlk cmd="..." .../&gt;.
 */
public class JobCmdBlkHelper
{
  private static PrintStream out()
  {
    return System.out;
  }

  private static String esc(String value)
  {
    // The & is replaced first so the ampersands added by the later replacements are not escaped
    // twice, and null becomes an empty value; for example a"b<c gives a&quot;b&lt;c.
    return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Synchronized so blocks from several threads never interleave within a line, and flushed so the
   * reader sees each block at once.
   */
  private static synchronized void print(String block)
  {
    out().println(block);
    out().flush();
  }

  public static void printProgressPercentage(int percentage)
  {
    print("<JobCmdBlk cmd=\"progressPercentage\" value=\"" + percentage + "\"/>");
  }

  public static void printCurrentStepIndex(int index)
  {
    print("<JobCmdBlk cmd=\"currentStepIndex\" value=\"" + index + "\"/>");
  }

  public static void printStepsList(JobStep[] steps)
  {
    StringBuilder block = new StringBuilder("<JobCmdBlk cmd=\"stepsList\">");
    // A null array yields an empty stepsList block, and each index is the step's 0-based position
    // in the array.
    for (int i = 0; steps != null && i < steps.length; i++)
    {
      block.append("<Step index=\"").append(i).append("\" name=\"").append(esc(steps[i].getName()))
           .append("\" status=\"").append(esc(steps[i].getStatus())).append("\" logFile=\"")
           .append(esc(steps[i].getLogFile())).append("\"/>");
    }
    print(block.append("</JobCmdBlk>").toString());
  }

  /**
   * Registers the log file with the job, so it is fetched with the job's output. Only a file that
   * exists can be registered.
   *
   * @return whether it was registered
   */
  public static boolean registerRemoteLogFile(String logFile)
  {
    if (logFile == null || !new File(logFile).isFile())
      return false;
    print("<JobCmdBlk cmd=\"registerLogFile\" value=\"" + esc(logFile) + "\"/>");
    return true;
  }

  public static void printRemoteLogsLocation(String folder)
  {
    print("<JobCmdBlk cmd=\"logsLocation\" value=\"" + esc(folder) + "\"/>");
  }

  public static void printAddJobParamCmdBlk(String name, String value)
  {
    print("<JobCmdBlk cmd=\"addJobParam\" name=\"" + esc(name) + "\" value=\"" + esc(value) + "\"/>");
  }

  public static void printCurrentLogText(String logFile, String text)
  {
    // A ]]> inside the text would end the section early, so it is split: a]]>b becomes
    // a]]]]><![CDATA[>b, two sections that read back as the original text.
    print("<JobCmdBlk cmd=\"currentLogText\" file=\"" + esc(logFile) + "\"><![CDATA["
          + (text == null ? "" : text.replace("]]>", "]]]]><![CDATA[>")) + "]]></JobCmdBlk>");
  }
}
