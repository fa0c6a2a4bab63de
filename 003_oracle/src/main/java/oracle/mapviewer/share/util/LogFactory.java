package oracle.mapviewer.share.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * The loggers of the map server's components. They share one parent logger, whose level and
 * outputs (System.out, System.err and rotating log files) the server's configuration sets.
 */
public class LogFactory {
  public enum LoggerEnum {
    MAPVIEWER, MAPCACHE_SERVER, SDOVIS, WMTS, WMS, FOI_SERVER, ACCESS;

    String loggerName() {
      return PARENT + "." + name().toLowerCase();
    }
  }

  private static final String PARENT = "oracle.maps";

  private static String[] logFiles = new String[0];

  public static Logger getLogger(LoggerEnum logger) {
    return Logger.getLogger(logger.loggerName());
  }

  /**
   * Sets the level (console_log_level: a java.util.logging level name, any case) and the outputs:
   * "System.out", "System.err" or a FileHandler pattern, rotated at file_limit bytes over
   * file_count files. The outputs replace those set before.
   */
  public static synchronized void setMapViewerGlobalConfigs(Properties p, String[] outputs) {
    Logger parent = Logger.getLogger(PARENT);
    String level = p.getProperty("console_log_level");
    if (level != null && !level.isEmpty()) {
      try {
        parent.setLevel(Level.parse(level.toUpperCase()));
      } catch (IllegalArgumentException e) {
        parent.warning("Unknown log level: " + level);
      }
    }
    Logger set = parent; // the level the loggers run at: the nearest one set, the root's without a known one
    while (set.getLevel() == null)
      set = set.getParent();
    for (LoggerEnum logger : LoggerEnum.values()) // each component's logger reports the level as its own
      getLogger(logger).setLevel(set.getLevel());
    for (Handler h : parent.getHandlers()) {
      parent.removeHandler(h);
      if (h instanceof FileHandler)
        h.close();
    }
    List<String> files = new ArrayList<String>();
    for (String out : outputs) {
      Handler h;
      try {
        if (out.equals("System.out"))
          h = new StreamHandler(System.out, new SimpleFormatter()) {
            public synchronized void publish(java.util.logging.LogRecord r) {
              super.publish(r);
              flush();
            }
          };
        else if (out.equals("System.err"))
          h = new ConsoleHandler();
        else {
          h = new FileHandler(out, Integer.parseInt(p.getProperty("file_limit", "10000000")),
              Integer.parseInt(p.getProperty("file_count", "5")), true);
          h.setFormatter(new SimpleFormatter());
          files.add(out);
        }
      } catch (IOException | RuntimeException e) {
        parent.warning("Cannot log to " + out + ": " + e);
        continue;
      }
      h.setLevel(Level.ALL);
      parent.addHandler(h);
    }
    parent.setUseParentHandlers(outputs.length == 0);
    logFiles = files.toArray(new String[files.size()]);
  }

  /** The log files that the configuration names, as FileHandler patterns. */
  public static synchronized String[] getLogFileLocations() {
    return logFiles.clone();
  }
}
