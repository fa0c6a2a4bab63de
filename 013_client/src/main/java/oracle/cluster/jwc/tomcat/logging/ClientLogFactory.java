/*
 * Hands out java.util.logging loggers whose records go to one shared, append-mode file under
 * catalina.base/logs instead of the console. Without catalina.base the logger is returned
 * unchanged.
 */
package oracle.cluster.jwc.tomcat.logging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Gives the loggers of the container's command-line clients. Their records go to
 * ${catalina.base}/logs/jwc-client.log, not to the console, where the clients print their own
 * messages.
 */
public final class ClientLogFactory {

  /**
   * Created on the first successful call and shared by every logger handed out afterwards.
   */
  private static FileHandler s_handler;

  private ClientLogFactory() {
  }

  public static synchronized Logger getLogger(String name) {
    Logger logger = Logger.getLogger(name);
    String base = System.getProperty("catalina.base");
    if (base != null) {
      try {
        if (s_handler == null) {
          Path logs = Files.createDirectories(Paths.get(base, "logs"));
          // true means append, so successive runs add to the same file. A failure leaves s_handler
          // null, and the next call tries again.
          s_handler = new FileHandler(logs.resolve("jwc-client.log").toString(), true);
          s_handler.setFormatter(new SimpleFormatter());
        }
        logger.addHandler(s_handler);
        // Parent handlers are cut off so that records stay off the console.
        logger.setUseParentHandlers(false);
      } catch (IOException e) {
        // The console handler stays in use.
      }
    }
    return logger;
  }
}
