package oracle.jagent.common;

import java.util.List;
import java.util.Map;

import oracle.jagent.core.ClsJaDaemonImpl;

/*** Factory for create derived impls of (long-running) daemonized processes
 */
public class ClsJaDaemonFactory {

  /*** Factory method to create a new daemon(use existing/daemonized procs to access existing daemons)
   *  @param ctx framework context (e.g. $CRS_HOME)
   *  @param command start command
   *  @param args command arguments
   *  @param env command environment
   *  @param daemInfo Info to identify/reconnect to the daemon(should return maybe null on 1st creation)
   */
   public static ClsJaDaemon createDaemon(ClsJavaAgentFwCtx ctx,
                                          String command, List<String> args,
                                          Map<String,String> env, ClsJaDaemonInfo daemInfo)
                             throws ClsJaDaemonException {
     // Always returns a new ClsJaDaemonImpl. Nothing is cached, so each call yields a separate
     // object.
     return new ClsJaDaemonImpl(ctx, command, args, env, daemInfo);
   }


  public static ClsJaDaemon getDaemon(ClsJavaAgentFwCtx ctx, ClsJaDaemonInfo daemonInfo) 
                       throws ClsJaDaemonException {
     // Attaches through daemonInfo alone, with no start command. Callers use it to stop or query
     // an already started daemon.
     return new ClsJaDaemonImpl(ctx, daemonInfo);
   }

}
