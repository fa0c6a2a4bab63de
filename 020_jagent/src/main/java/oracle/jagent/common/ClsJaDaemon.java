package oracle.jagent.common;

import java.util.List;
import java.util.Map;

/*** client iface for impls of (long-running) daemonized processes
 */
public interface ClsJaDaemon extends ClsJaDaemonInfo {

  /*** check if the daemon process is running
   *  @param ctx framework context (e.g. $CRS_HOME)
   *  @return true if running, else false
   */
   public boolean isRunning(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException;

  /*** stop a daemon process
   *  @param ctx framework context (e.g. $CRS_HOME)
   *  @param command stop command
   *  @param args command arguments
   *  @param env command environment
   *  @return exit code
   */
   public int stop(ClsJavaAgentFwCtx ctx,
                   String command, List<String> args, Map<String,String> env)
                 throws ClsJaDaemonException;

  /*** kill a daemon process
   *  @param ctx framework context (e.g. $CRS_HOME)
   *  @return no error(w.o exception)
   */
   public boolean kill(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException;
}
