package oracle.jagent.common;

import java.time.Instant;

/**
 * client iface impl to create ac key for ClsJaDaemon
 * (e.g. if you have a db or another common ressource
 * to share daemon info across multiple VMs)
 */
public interface ClsJaDaemonInfo {
  /**
   * In the test agent this is read from a pid file, and cTime and command return null.
   */
  public String pid() throws ClsJaDaemonException;   // app-asigned daemon identity
  public Instant cTime() throws ClsJaDaemonException; // creation time of pid
  public String command() throws ClsJaDaemonException;
}
