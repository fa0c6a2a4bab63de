package oracle.mapviewer.share.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The database SRIDs that stand for EPSG codes where the two differ (such as EPSG 4326, which is
 * SRID 8307). A custom map file adds or replaces pairs: one "EPSG code, SRID" pair a line (comma,
 * '=' or blanks between them; lines starting with # are comments).
 */
public class EPSG2SDO {
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  private static final Map<String, String> MAP = new ConcurrentHashMap<>();

  static {
    MAP.put("4326", "8307");
    MAP.put("4269", "8265");
    MAP.put("900913", "3857");
    MAP.put("3785", "3857");
  }

  /** The SRID for the EPSG code, or null when the code needs no mapping. */
  public static String EPSGtoSDO(String epsg) {
    return epsg == null ? null : MAP.get(epsg.trim());
  }

  /** Reads the pairs of a map file; a missing or unreadable file is logged and ignored. */
  public static void loadFromCustomMapFile(String file) {
    if (file == null)
      return;
    try (BufferedReader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
      String line;
      while ((line = r.readLine()) != null) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
          continue;
        String[] pair = line.split("[\\s,=]+");
        if (pair.length >= 2 && pair[0].matches("\\d+") && pair[1].matches("\\d+"))
          MAP.put(pair[0], pair[1]);
        else
          log.warning("Invalid EPSG to SRID mapping line in " + file + ": " + line);
      }
    } catch (IOException e) {
      log.warning("Cannot read the EPSG to SRID map file " + file + ": " + e);
    }
  }
}
