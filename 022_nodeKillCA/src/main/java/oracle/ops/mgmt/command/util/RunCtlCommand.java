/*
 * Runs one control executable on a named node through the native system layer and turns the native
 * outcome into the CommandResult held by the Command base class.
 */
package oracle.ops.mgmt.command.util;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.SystemFactory;

/**
 * Runs a control command (crsctl, srvctl ...) with its options on one node; the lines of stdin go
 * to its standard input, each "NAME=VALUE" of env into its environment.
 */
public class RunCtlCommand extends Command
{
   private final String m_exe;
   /**
    * The option, environment and input arrays are stored as passed, not copied, so a caller that
    * changes them before execute changes what runs.
    */
   private final String[] m_options;
   private final String[] m_env;
   private final String[] m_stdin;
   private final String m_node;

   public RunCtlCommand(String exe, String[] options, String[] env, String[] stdin, String node)
   {
      m_exe = exe;
      m_options = options;
      m_env = env;
      m_stdin = stdin;
      m_node = node;
   }

   @Override
   public boolean execute()
   {
      // runRemoteExecCmd fills res in place; its fields are then copied into m_result, whose
      // status is also the return value.
      NativeResult res = new NativeResult();
      new SystemFactory().CreateSystem().runRemoteExecCmd(m_exe, m_options, m_env, m_stdin,
                                                          m_node, res, true);
      m_result = new CommandResult(res.getStatus(), res.getExitCode(), res.getOutput(),
                                   res.getError(), res.getException());
      return m_result.getStatus();
   }
}
