/*
 * Runs one local process and captures its result. runCommand starts the process with the extra
 * environment and starts two threads that drain stdout and stderr into memory. It then writes the
 * stdin lines and closes stdin, waits for the exit, joins the readers and splits the captured
 * bytes into lines. The getters mean something only after runCommand returns. A failure to start
 * and an interrupt are stored, not thrown.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.ops.mgmt.trace.Trace;

/**
 * Runs one command on this machine: the lines of stdin are written to it, each "NAME=VALUE" of
 * env is added to the inherited environment, and its exit value, output and error lines are kept.
 */
public class RuntimeExec
{
   private final String[] m_cmd;
   private final String[] m_stdin;
   private final String[] m_env;
   /**
    * Stays -1 when the process cannot start or the wait for its exit is interrupted.
    */
   private int m_exitValue = -1;
   private String[] m_output = new String[0];
   private String[] m_error = new String[0];
   private Exception m_exception = null;

   public RuntimeExec(String[] cmd, String[] stdin, String[] env)
   {
      m_cmd = cmd;
      m_stdin = stdin;
      m_env = env;
   }

   /** Runs the command to its end; a failure to start it is kept as getException. */
   public int runCommand()
   {
      Trace.out("running " + Arrays.toString(m_cmd));
      try
      {
         ProcessBuilder pb = new ProcessBuilder(m_cmd);
         if (m_env != null)
         {
            Map<String, String> env = pb.environment();
            for (String e : m_env)
            {
               int eq = e.indexOf('=');
               // An entry without '=' or starting with '=' is skipped. Only the first '=' splits,
               // so A=b=c sets A to b=c.
               if (eq > 0)
                  env.put(e.substring(0, eq), e.substring(eq + 1));
            }
         }
         Process p = pb.start();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         ByteArrayOutputStream err = new ByteArrayOutputStream();
         // The readers start before stdin is written, so a command that fills its output pipe does
         // not block this thread while it writes or waits.
         Thread outReader = copier(p.getInputStream(), out);
         Thread errReader = copier(p.getErrorStream(), err);
         // Closing stdin by try-with-resources gives the command end of input even when there are
         // no lines.
         try (OutputStream in = p.getOutputStream())
         {
            if (m_stdin != null)
            {
               for (String line : m_stdin)
                  in.write((line + "\n").getBytes(Charset.defaultCharset()));
            }
         }
         catch (IOException e)
         {
            // A command that ends without reading its input makes the write fail; that is only
            // traced and the run goes on.
            Trace.out("command did not read its input: " + e.getMessage());
         }
         m_exitValue = p.waitFor();
         // Joining after waitFor makes sure all output has been copied before it is split.
         outReader.join();
         errReader.join();
         m_output = lines(out);
         m_error = lines(err);
      }
      catch (IOException | InterruptedException e)
      {
         // An interrupt while joining leaves the exit value already set but still records the
         // exception.
         m_exception = e;
         // The exception message becomes the only error line, which NativeResult exposes through
         // getError.
         m_error = new String[] {e.getMessage()};
      }
      Trace.out("exit value " + m_exitValue);
      return m_exitValue;
   }

   public int getExitValue()
   {
      return m_exitValue;
   }

   public String[] getOutput()
   {
      return m_output;
   }

   public String[] getError()
   {
      return m_error;
   }

   /** The error lines as one text. */
   public String getErrorString()
   {
      // Joined with the platform line separator; empty when there are no error lines.
      return String.join(System.lineSeparator(), m_error);
   }

   public Exception getException()
   {
      return m_exception;
   }

   private static Thread copier(InputStream from, ByteArrayOutputStream to)
   {
      Thread t = new Thread(() -> {
         try
         {
            // Copies until the stream ends, which happens when the process closes its output.
            from.transferTo(to);
         }
         catch (IOException e)
         {
            // A read failure is only traced; what was copied so far is kept.
            Trace.out("reading command output: " + e.getMessage());
         }
      });
      t.start();
      return t;
   }

   private static String[] lines(ByteArrayOutputStream bytes)
   {
      // Decodes with the default charset, the same one used to write stdin.
      String s = bytes.toString(Charset.defaultCharset());
      if (s.isEmpty())
         return new String[0];
      // The -1 limit keeps empty lines in the middle, and the empty piece after a final newline is
      // dropped below, so "a\n\nb\n" gives a, an empty line, then b.
      List<String> l = new ArrayList<>(Arrays.asList(s.split("\r?\n", -1)));
      if (l.get(l.size() - 1).isEmpty())
         l.remove(l.size() - 1);
      return l.toArray(new String[0]);
   }
}
