/*
 * Singleton that sends log lines to ClsAgentFrameworkBridge.log with a numeric level and the
 * callback's internal context. The exception variant folds the stack trace into the message and
 * always logs at error level.
 */
package oracle.jagent.core;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The log of the Java agent framework: each line goes to the agent framework's log through the
 * native library, with the context of its callback (none before a callback, e.g. at start-up).
 */
public class OraJavaAgentFwLogger
{
   public enum LogLevel
   {
      /**
       * Numbers passed to the native log: error 1, warning 2, info 3.
       */
      LOG_ERR(1), LOG_WARN(2), LOG_INFO(3);

      private final int m_value;

      LogLevel(int value)
      {
         m_value = value;
      }

      public int value()
      {
         return m_value;
      }
   }

   private static final OraJavaAgentFwLogger s_instance = new OraJavaAgentFwLogger();

   public static OraJavaAgentFwLogger getInstance()
   {
      return s_instance;
   }

   public void log(ClsJavaAgentFwCtxImpl ctx, LogLevel level, String mesg)
   {
      // A null context is passed as 0.
      ClsAgentFrameworkBridge.log(ctx == null ? 0 : ctx.getInternalContext(), level.value(), mesg);
   }

   /** Logs the message and the exception's stack trace at error level. */
   public void log(ClsJavaAgentFwCtxImpl ctx, String mesg, Exception ex)
   {
      StringWriter trace = new StringWriter();
      // With a null exception, the message is followed by just a line separator.
      if (ex != null)
         ex.printStackTrace(new PrintWriter(trace));
      log(ctx, LogLevel.LOG_ERR, mesg + System.lineSeparator() + trace);
   }
}
