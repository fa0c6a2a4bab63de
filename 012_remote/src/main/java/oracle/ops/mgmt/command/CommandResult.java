/*
 * Mutable result of a Command, filled by its execute and read by callers afterward. getErrorString
 * folds the fields into a single message, choosing by priority.
 */
package oracle.ops.mgmt.command;

/**
 * What a command on a node gave: whether it succeeded, its exit code, its output lines
 * (getResultString), its error lines (getOSStrings) and an exception that kept it from running.
 */
public class CommandResult
{
   private boolean m_status;
   /**
    * Stays -1 until a command sets it.
    */
   private int m_osErrCode = -1;
   /**
    * Both line arrays start empty rather than null, but the setters and the full constructor
    * accept null, which getErrorString tolerates.
    */
   private String[] m_resultString = new String[0];
   private String[] m_osStrings = new String[0];
   private Exception m_exception;

   public CommandResult()
   {
   }

   /**
    * The arrays are stored as given, without copying.
    */
   public CommandResult(boolean status, int osErrCode, String[] resultString, String[] osStrings,
                        Exception exception)
   {
      m_status = status;
      m_osErrCode = osErrCode;
      m_resultString = resultString;
      m_osStrings = osStrings;
      m_exception = exception;
   }

   public boolean getStatus()
   {
      return m_status;
   }

   public void setStatus(boolean status)
   {
      m_status = status;
   }

   public int getOSErrCode()
   {
      return m_osErrCode;
   }

   public void setOSErrCode(int code)
   {
      m_osErrCode = code;
   }

   public String[] getResultString()
   {
      return m_resultString;
   }

   public void setResultString(String[] lines)
   {
      m_resultString = lines;
   }

   public String[] getOSStrings()
   {
      return m_osStrings;
   }

   public void setOSStrings(String[] lines)
   {
      m_osStrings = lines;
   }

   public Exception getException()
   {
      return m_exception;
   }

   public void setException(Exception e)
   {
      m_exception = e;
   }

   /**
    * The error text: the exception's message, else the error lines, else the output lines of a
    * failed command, each on its own line.
    */
   public String getErrorString()
   {
      // An exception's message wins over all lines. For example, status false with no exception,
      // no error lines and output {"x","y"} gives x and y on two lines; a successful command with
      // neither gives "".
      if (m_exception != null && m_exception.getMessage() != null)
         return m_exception.getMessage();
      // Error lines are returned even when the status is true.
      if (m_osStrings != null && m_osStrings.length > 0)
         return String.join(System.lineSeparator(), m_osStrings);
      if (!m_status && m_resultString != null)
         return String.join(System.lineSeparator(), m_resultString);
      return "";
   }
}
