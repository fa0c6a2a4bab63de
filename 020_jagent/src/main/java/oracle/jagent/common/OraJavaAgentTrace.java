package oracle.jagent.common;

import oracle.jagent.core.OraJavaAgentFwLogger;

/**
 * common agent tracing support for agent initialization stage
 * before the ClsJavaAgentFwCtx is created
 */
public class OraJavaAgentTrace {

  /**
   * Logged with a null context, since no ClsJavaAgentFwCtx exists yet at this stage.
   */
  public static void logE(String msg) { getLogger().log(null, OraJavaAgentFwLogger.LogLevel.LOG_ERR, msg); }
  public static void logW(String msg) { getLogger().log(null, OraJavaAgentFwLogger.LogLevel.LOG_WARN, msg); }
  public static void logI(String msg) { getLogger().log(null, OraJavaAgentFwLogger.LogLevel.LOG_INFO, msg); }

  /**
   * The logger is fetched on first use, not at class load.
   */
  public static OraJavaAgentFwLogger getLogger() {
    if (m_logger == null) m_logger= OraJavaAgentFwLogger.getInstance();
    return m_logger;
  }

  // members
  private static OraJavaAgentFwLogger m_logger= null;
}
