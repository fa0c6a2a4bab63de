/*
 * Holds what a command gave, copied from a RuntimeExec by the package-private set. Until then the
 * status is false, the exit code is -1 and both line arrays are empty.
 */
package oracle.ops.mgmt.nativesystem;

/**
 * What a command run by NativeSystem gave: its status, exit code, output and error lines.
 */
public class NativeResult
{
   private boolean m_status;
   private int m_exitCode = -1;
   private String[] m_output = new String[0];
   private String[] m_error = new String[0];
   private Exception m_exception;

   public boolean getStatus()
   {
      return m_status;
   }

   public int getExitCode()
   {
      return m_exitCode;
   }

   public String[] getOutput()
   {
      return m_output;
   }

   public String[] getError()
   {
      return m_error;
   }

   public Exception getException()
   {
      return m_exception;
   }

   void set(RuntimeExec exec)
   {
      m_exitCode = exec.getExitValue();
      // Success needs both a clean start and exit code 0. A command that could not start keeps
      // RuntimeExec's -1 and so never counts as successful.
      m_status = exec.getException() == null && m_exitCode == 0;
      m_output = exec.getOutput();
      m_error = exec.getError();
      m_exception = exec.getException();
   }
}
