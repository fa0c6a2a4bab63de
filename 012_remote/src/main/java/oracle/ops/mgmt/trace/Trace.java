/*
 * Process-wide trace held in static state that all methods share under the class lock.
 * traceEnabled switches output on, and configure or enableLogging choose the destinations. Every
 * out overload ends in out(int, String), which builds one line of optional time, thread name,
 * level and message. It writes that line to the open file and then to stderr. Calls made before
 * traceEnabled(true) are dropped, not buffered.
 */
package oracle.ops.mgmt.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The trace of the cluster tools. It writes nothing until traceEnabled(true); then each line goes
 * to the trace file set by configure or enableLogging, and to stderr when configure asks for it.
 * traceToStdOut always prints to stdout, and traces the line too.
 */
public class Trace
{
   private static boolean s_enabled = false;
   /**
    * This is the level that out(String) stamps on its lines. No call compares levels, so it
    * filters nothing.
    */
   private static int s_level = 1;
   private static boolean s_toStdErr = false;
   private static boolean s_timestamps = false;
   private static String s_traceFile = null;
   private static PrintStream s_out = null;

   public static synchronized void traceEnabled(boolean enabled)
   {
      s_enabled = enabled;
   }

   public static synchronized void setTraceLevel(int level)
   {
      s_level = level;
   }

   /**
    * @param toStdOut   trace lines also to stdout
    * @param toStdErr   trace lines also to stderr
    * @param timestamps each line starts with its time
    * @param toFile     trace lines to fileName
    * @param fileName   the trace file
    * @param append     append to the file instead of replacing it
    */
   public static synchronized void configure(boolean toStdOut, boolean toStdErr, boolean timestamps,
                                             boolean toFile, String fileName, boolean append)
   {
      // Either flag routes trace lines to stderr; stdout is reached only through traceToStdOut.
      s_toStdErr = toStdErr || toStdOut;
      s_timestamps = timestamps;
      // The earlier file is closed first, so a call without toFile, or with an empty name, leaves
      // no file open.
      closeFile();
      if (toFile && fileName != null && fileName.length() > 0)
         openFile(fileName, append);
   }

   /** Sends the trace to fileName, appending. */
   public static synchronized void enableLogging(String fileName)
   {
      // Naming the file that is already open keeps its stream. Any other name closes that stream
      // and opens the new file for appending.
      if (fileName != null && !fileName.equals(s_traceFile))
      {
         closeFile();
         openFile(fileName, true);
      }
   }

   /** The trace file in use, or null. */
   public static synchronized String getTraceFile()
   {
      return s_traceFile;
   }

   public static void out(String msg)
   {
      out(s_level, msg);
   }

   public static synchronized void out(int level, String msg)
   {
      // No line is built when tracing is off or no destination exists.
      if (!s_enabled || (s_out == null && !s_toStdErr))
         return;
      StringBuilder line = new StringBuilder();
      if (s_timestamps)
         line.append('[').append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())).append("] ");
      line.append('[').append(Thread.currentThread().getName()).append("] [").append(level).append("] ").append(msg);
      if (s_out != null)
      {
         s_out.println(line);
         s_out.flush();
      }
      if (s_toStdErr)
         System.err.println(line);
   }

   /** Traces the message followed by the given objects. */
   public static void out(String msg, Object[] args)
   {
      out(msg + (args == null ? "" : " " + java.util.Arrays.toString(args)));
   }

   public static void out(Throwable t)
   {
      if (t == null)
         return;
      java.io.StringWriter sw = new java.io.StringWriter();
      // The whole stack trace, cause chain included, becomes one multi-line message.
      t.printStackTrace(new java.io.PrintWriter(sw));
      out(sw.toString());
   }

   /** Prints the text to stdout as it stands, and traces it. */
   public static void traceToStdOut(String msg)
   {
      // print adds no line break, so callers supply their own; the same text is then traced.
      System.out.print(msg);
      System.out.flush();
      out(msg);
   }

   private static void openFile(String fileName, boolean append)
   {
      try
      {
         // Autoflush is on, and the file is written in UTF-8 whatever the platform charset.
         s_out = new PrintStream(new FileOutputStream(fileName, append), true, "UTF-8");
         s_traceFile = fileName;
      }
      catch (IOException e)
      {
         // On failure s_out stays null, as closeFile left it, so lines reach only stderr, and only
         // if configure asked for it.
         System.err.println("cannot open trace file " + fileName + ": " + e.getMessage());
      }
   }

   private static void closeFile()
   {
      if (s_out != null)
         s_out.close();
      s_out = null;
      s_traceFile = null;
   }
}
