/*
 * Serves vector map tiles, glyph font ranges and style resources over HTTP. init reads servlet
 * parameters into static fields that all requests share: a tile source, the resources folder, and
 * whether stored tiles are already gzip-compressed. The tile source is either an exploded zoom/x/y
 * folder tree or an .mbtiles SQLite file. doGet forwards to doPost, which dispatches on path info:
 * /res/font/ paths go to doFont, other /res/ paths go to doStyle, and anything else goes to a tile
 * lookup once a custom request header has been checked. Font requests that name several stacks get
 * their glyph protobufs merged into one response.
 */
package oracle.lbs.vt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;

import org.apache.commons.io.FileUtils;
import org.sqlite.SQLiteDataSource;

public class PlanetVTServlet extends HttpServlet {

  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * Tile requests that lack this header with exactly this value get 401. Font and resource paths
   * are dispatched before the check and skip it.
   */
  private static final String PVT_HEADER_NAME = "x-oracle-pvtile";
  private static final String PVT_HEADER_VALUE = "OracleSpatial";
  private static final String TILE_MIME_TYPE = "application/vnd.mapbox-vector-tile";
  private static final String PLANET_VECTOR_TILES_PARAM = "planet.vt.tiles";
  private static final String PLANET_VECTOR_RESOURCES_PARAM = "planet.vt.resources";
  private static final String COMPRESSED_PARAM = "planet.vt.compressed";
  private static final String FILE_EXTENSION = ".pbf";
  private static final int CACHE_HOURS = 168;

  private static final String RESOURCES_PATH_PREFIX = "/res/";
  private static final String FONT_PATH_PREFIX = "/res/font/";

  /**
   * Null when the parameter is missing or names a path that does not exist or is not absolute. In
   * that case doPost answers every request with 404, fonts and resources included.
   */
  private static String tilesRootFolderOrDB = null;
  private static String resourcesRootFolder = null;

  /**
   * When true, stored tile bytes are sent unchanged with Content-Encoding gzip and no
   * Content-Length. When false, only Content-Length is set.
   */
  private static boolean compressed = true;
  
  private static boolean isDBFile = false;
  /**
   * Stays null if creating the data source failed, and getConnectionWithRetry then returns null.
   */
  private static DataSource dbDataSource = null;

  // to monitor or average the loading time:
  private static int tileCounter = 0;
  private static final int sampes = 100;
  /**
   * Ring buffer of the last 100 tile read times in milliseconds, indexed by tileCounter modulo
   * 100.
   */
  private static long[] lastTileLoadingTimes = new long[100];
  
  public PlanetVTServlet() {
    super();
  }

  public void init(ServletConfig config) throws ServletException {
    super.init(config);

    resourcesRootFolder = (String) config.getInitParameter(PLANET_VECTOR_RESOURCES_PARAM);
    if (resourcesRootFolder == null || resourcesRootFolder.equals("null")) {
      log.warning("No resources root folder specified for the planet vector tiles.");
    }

    tilesRootFolderOrDB = (String) config.getInitParameter(PLANET_VECTOR_TILES_PARAM);
    if (tilesRootFolderOrDB == null || tilesRootFolderOrDB.equals("null")) {
      log.warning("No root folder parameter found for the planet vector tiles.");
    } else {
      // The path is trimmed and at most one trailing separator is removed, so the .mbtiles suffix
      // test works and doExplodedTile does not double the separator.
      tilesRootFolderOrDB = tilesRootFolderOrDB.trim();
      if (tilesRootFolderOrDB.endsWith(File.separator)) {
        tilesRootFolderOrDB = tilesRootFolderOrDB.substring(0, tilesRootFolderOrDB.length() - 1);
      }
      File fileOrFolder = new File(tilesRootFolderOrDB);
      if (!fileOrFolder.exists() || !fileOrFolder.isAbsolute()) {
        log.warning("Invalid or empty folder or file found for the planet vector tiles.");
        tilesRootFolderOrDB = null;
      } else if (tilesRootFolderOrDB.endsWith(".mbtiles") && !fileOrFolder.isDirectory()) {
        isDBFile = true;
        log.info("Planet vector tiles will be served from a SQL Lite database file.");
        try {
          // createSqliteDataSource reads the static tilesRootFolderOrDB, so it has to be called
          // after the path is normalized above.
          dbDataSource = createSqliteDataSource();
        } catch (SQLException e) {
          log.log(Level.WARNING, "Unable to create a SQL Lite JDBC data source.", e);
          dbDataSource = null;
        }
      } else {
        isDBFile = false;
        log.info("Planet vector tiles will be served from an exploded folder tree.");
      }
    }

    String comp = config.getInitParameter(COMPRESSED_PARAM);
    if (comp != null) {
      try {
        // Boolean.valueOf returns true only for "true", ignoring case. Any other text yields false
        // without throwing.
        compressed = Boolean.valueOf(comp);
      } catch (Exception ex) {
        log.log(Level.WARNING, "Invalid compressed parameter value.", ex);
      }
    }
  }

  private boolean customHeaderExists(HttpServletRequest request) {
    String pvtHeader = request.getHeader(PVT_HEADER_NAME);
    return PVT_HEADER_VALUE.equals(pvtHeader);
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    if (tilesRootFolderOrDB == null || tilesRootFolderOrDB.isEmpty()) {
      response.sendError(404);
      return;
    }
    String pathInfo = request.getPathInfo();
    // A null path info raises this exception, which propagates to the container.
    if (pathInfo == null)
      throw new IllegalArgumentException("Missing required path info in the vector tile request.");
    if (pathInfo.startsWith(FONT_PATH_PREFIX)) {
      doFont(request, response);
      return;
    }
    if (pathInfo.startsWith(RESOURCES_PATH_PREFIX)) {
      doStyle(request, response);
      return;
    }

    if (!customHeaderExists(request)) {
      response.sendError(401);
      return;
    }

    // get the z,x,y coordinates from path info
    if (pathInfo.startsWith("/"))
      pathInfo = pathInfo.substring(1);
    if (pathInfo.endsWith("/"))
      pathInfo = pathInfo.substring(0, pathInfo.length() - 1);
    String[] segments = pathInfo.split("/");
    String zoomStr = segments[0];
    String xStr = segments[1];
    String yStr = segments[2];
    int zoom = Integer.valueOf(zoomStr);
    int x = Integer.valueOf(xStr);
    if (yStr.endsWith(FILE_EXTENSION))
      yStr = yStr.substring(0, yStr.length() - FILE_EXTENSION.length());
    int y = Integer.valueOf(yStr);

    if (!isDBFile) {
      doExplodedTile(request, response, zoom, x, y);
    } else {
      doSQLiteDBTile(request, response, zoom, x, y);
    }
  }

  /**
   * Reads root/zoom/x/y.pbf fully into memory and copies it to the response in 4096-byte chunks. A
   * missing file gives 404.
   */
  private void doExplodedTile(HttpServletRequest request, HttpServletResponse response, int zoom, int x, int y) throws IOException {
    // exploded folder deploy
    String filePath = tilesRootFolderOrDB + File.separator + zoom + File.separator + x + File.separator + y + FILE_EXTENSION;
    File tileFile = new File(filePath);
    if (!tileFile.exists()) {
      response.sendError(404);
      return;
    }
    response.setContentType(TILE_MIME_TYPE);
    byte[] bytes = Util.readFile(filePath);
    if (compressed)
      response.setHeader("Content-Encoding", "gzip");
    else
      response.setContentLength(bytes.length);
    // Expires is set to now plus seven days: 60*60*1000*24*7 = 604,800,000 ms, computed in long
    // arithmetic.
    response.setDateHeader("Expires", System.currentTimeMillis() + (long) 60 * 60 * 1000L * 24 * 7);
    InputStream in = new ByteArrayInputStream(bytes);
    OutputStream out = response.getOutputStream();
    int c;
    byte[] buffer = new byte[4096];
    for (c = in.read(buffer); c > 0; c = in.read(buffer))
      out.write(buffer, 0, c);
    try {
      in.close();
    } catch (Exception ex) {
    }
    ;
    try {
      if (out != null)
        out.flush();
    } catch (Exception ex) {
    }
    ;
    try {
      if (out != null)
        out.close();
    } catch (Exception ex) {
    }
    ;
  }

  private void doSQLiteDBTile(HttpServletRequest request, HttpServletResponse response, int zoom, int x, int y) throws IOException {
    // mbtiles rows are stored in TMS order
    y = (1 << zoom) - 1 - y;
    byte[] tileData = readTile(zoom, x, y);
    // readTile returns an empty array for a missing row or after a caught SQL or I/O error, so
    // this length check is what produces the 404.
    if (tileData == null || tileData.length == 0) {
      response.sendError(404);
      return;
    }
    
    response.setContentType(TILE_MIME_TYPE);
    if (compressed)
      response.setHeader("Content-Encoding", "gzip");
    else
      response.setContentLength(tileData.length);
    response.setDateHeader("Expires", System.currentTimeMillis() + (long) 60 * 60 * 1000L * 24 * 7);
    InputStream in = new ByteArrayInputStream(tileData);
    OutputStream out = response.getOutputStream();
    int c;
    byte[] buffer = new byte[4096];
    for (c = in.read(buffer); c > 0; c = in.read(buffer))
      out.write(buffer, 0, c);
    try {
      in.close();
    } catch (Exception ex) {
    }
    ;
    try {
      if (out != null)
        out.flush();
    } catch (Exception ex) {
    }
    ;
    try {
      if (out != null)
        out.close();
    } catch (Exception ex) {
    }
    ;
  }  

  /**
   * Expects /res/font/{stack[,stack...]}/{range}.pbf. For example, /res/font/A,B/0-255.pbf gives
   * the stacks "A,B" and the range "0-255". If the second slash or ".pbf" is missing, indexOf
   * returns -1 and substring throws.
   */
  public void doFont(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // get font stack and range
    String pathInfo = request.getPathInfo();
    pathInfo = pathInfo.substring(FONT_PATH_PREFIX.length()); // get the remaining path
    // 1st segment
    int idx = pathInfo.indexOf("/");
    String fontStacks = pathInfo.substring(0, idx);
    pathInfo = pathInfo.substring(idx + 1); // 2nd segment (file name)
    idx = pathInfo.indexOf(".pbf");
    String range = pathInfo.substring(0, idx);
    if (fontStacks != null && range != null) {
      String[] fontStackArr = fontStacks.split(",");
      String[] fontFilePaths = new String[fontStackArr.length];
      for (int i = 0; i < fontStackArr.length; i++) {
        String fontStack = fontStackArr[i];
        fontFilePaths[i] = resourcesRootFolder + File.separator + "font" + File.separator + fontStack + File.separator + range + ".pbf";
        // Each stack file has to resolve inside the resources folder. A single failure rejects the
        // whole request with 404 before any file is read.
        if (!isInsideFolder(new File(fontFilePaths[i]), resourcesRootFolder)) {
          response.sendError(404);
          log.warning("Invalid font stack or range in the /font request.");
          return;
        }
      }
      // The first file is always kept, even when empty. Later files are added only when they are
      // non-empty.
      byte[] data = FileUtils.readFileToByteArray(new File(fontFilePaths[0]));
      byte[] result = data;
      // handle multiple
      if (fontStackArr.length > 1) {
        List<byte[]> buffers = new ArrayList<byte[]>();
        buffers.add(data);
        for (int i = 1; i < fontFilePaths.length; i++) {
          byte[] next = FileUtils.readFileToByteArray(new File(fontFilePaths[i]));
          if (next != null && next.length > 0)
            buffers.add(next);
        }
        // Merging happens only when more than one stack is requested. A single stack's file is
        // returned byte for byte.
        result = concatenateFontStacks(buffers, fontStacks, range);
      }

      response.setContentType(TILE_MIME_TYPE);
      response.setContentLength(result.length);
      OutputStream out = response.getOutputStream();
      out.write(result);
      out.flush();
      out.close();
    } else {
      response.sendError(404);
      log.warning("Invalid font stack or range in the /font request.");
    }
  }

  /**
   * Parses each buffer as Glyphs and uses only its first stack. getStacks(0) throws if a buffer
   * has no stacks. Glyphs without an id are dropped. Duplicates are removed by id with the
   * earliest buffer winning, so a glyph found in both A and B comes from A. The survivors are
   * sorted by id and wrapped in one FontStack named with the full comma-joined stack string and
   * the range.
   */
  byte[] concatenateFontStacks(List<byte[]> buffers, String name, String range) throws IOException {
    Map<Integer, String> idMap = new HashMap<Integer, String>();
    GlyphsProto.Glyphs result = null;
    List<GlyphsProto.Glyph> combinedGlyphs = new ArrayList<GlyphsProto.Glyph>();
    for (int i = 0; i < buffers.size(); i++) {
      byte[] buffer = buffers.get(i);
      GlyphsProto.Glyphs glyphsObj = GlyphsProto.Glyphs.parseFrom(buffer);
      List<GlyphsProto.Glyph> glyphs = glyphsObj.getStacks(0).getGlyphsList();
      for (GlyphsProto.Glyph g : glyphs) {
        if (g == null || !g.hasId())
          continue;
        if (idMap.get(g.getId()) == null) {
          combinedGlyphs.add(g);
          idMap.put(g.getId(), "ok");
        }
      }
    }
    // sort
    combinedGlyphs.sort(Comparator.comparing(GlyphsProto.Glyph::getId));
    // group them
    GlyphsProto.FontStack combinedFS = GlyphsProto.FontStack.newBuilder().setName(name).setRange(range).addAllGlyphs(combinedGlyphs).build();
    // serialize the font stack as a result
    result = GlyphsProto.Glyphs.newBuilder().addStacks(combinedFS).build();
    return result.toByteArray();
  }

  public void doStyle(HttpServletRequest request, HttpServletResponse response) throws IOException {
    String pathInfo = request.getPathInfo();
    pathInfo = pathInfo.substring(RESOURCES_PATH_PREFIX.length()); // get the remaining path
    String fileName = pathInfo;
    // idx > 0 means a name whose only dot is at position 0, such as ".png", has no extension.
    int idx = fileName.lastIndexOf(".");
    String fileExtension = null;
    if (idx > 0)
      fileExtension = fileName.substring(idx);
    File file = new File(resourcesRootFolder + File.separator + pathInfo);
    if (!isInsideFolder(file, resourcesRootFolder)) {
      response.sendError(404);
      return;
    }
    // Only .png and .json are served. Any other extension writes no body and sets no error status.
    if (".png".equalsIgnoreCase(fileExtension)) {
      byte[] data = FileUtils.readFileToByteArray(file);
      response.setContentType("image/png");
      response.setContentLength(data.length);
      OutputStream out = response.getOutputStream();
      out.write(data);
      out.flush();
      out.close();
    } else if (".json".equalsIgnoreCase(fileExtension)) {
      String res = FileUtils.readFileToString(file, "UTF-8");
      response.setContentType("application/json");
      response.setCharacterEncoding("UTF-8");
      PrintWriter out = response.getWriter();
      out.print(res);
      out.flush();
      out.close();
    }
  }

  // checks that a resolved file lies within the given base folder
  private static boolean isInsideFolder(File file, String baseFolder) throws IOException {
    // Canonical paths resolve ".." and symbolic links before the comparison. Adding a trailing
    // separator to the base keeps a sibling such as /data/res2 from matching the base /data/res. A
    // null baseFolder becomes the text "null" through String.valueOf.
    String base = new File(String.valueOf(baseFolder)).getCanonicalPath();
    String target = file.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.startsWith(prefix);
  }

  // create sql lite data source
  public static synchronized DataSource createSqliteDataSource() throws SQLException {
    SQLiteDataSource ds = new SQLiteDataSource();
    String dbUrl = "jdbc:sqlite:" + tilesRootFolderOrDB;
    ds.setUrl(dbUrl);
    // The data source opens the .mbtiles file read-only with a shared cache. The URL comes from
    // the static tile path set in init.
    ds.setSharedCache(true);
    ds.setReadOnly(true);
    ds.setEncoding("UTF-8");
    log.info("====> Connecting to a sqlite database: " + dbUrl);
    return ds;
  }

  // get a connection from the data source, retrying a few times
  public static Connection getConnectionWithRetry() {
    // Makes at most four attempts, sleeping 500, 1000 and 1500 ms before the second, third and
    // fourth. An interrupted sleep is logged and the retry continues. Returns null if there is no
    // data source or every attempt fails.
    if (dbDataSource == null)
      return null;
    Connection conn = null;
    int retryCount = 0;
    while (conn == null && retryCount < 4) {
      try {
        if (retryCount > 0) {
          try {
            Thread.sleep(retryCount * 500);
          } catch (InterruptedException e) {
            log.warning(e.getMessage());
          }
        }
        retryCount++;
        conn = dbDataSource.getConnection();
      } catch (SQLException e) {
        log.log(Level.WARNING, "Unable to get a connection from the data source. Will retry ...", e);
      }
    }
    return conn;
  }

  // tile query for the mbtiles database
  private static String query = "SELECT tile_data FROM tiles WHERE zoom_level=? AND tile_column=? AND tile_row=?";
  
  private static final int BUFFER_SIZE = 4096;
  
  /**
   * Averages all 100 slots, and slots not yet filled count as zero.
   */
  private double getAverageLoadingTime () {
    long sum = 0;
    for (int i = 0; i < sampes; i++) sum += lastTileLoadingTimes[i];
    return sum / sampes;
  }
  
  // returns an empty array if the tile is missing or an error occurs
  private byte[] readTile(int zoom, int x, int y) {
    // Only successful reads are timed into the ring buffer, measured from before the connection is
    // obtained. Every 500th recorded tile logs the average.
    long t1 = System.currentTimeMillis();
    try (Connection conn = getConnectionWithRetry()) {
      try (PreparedStatement pstmt = conn.prepareStatement(query)) {
        pstmt.setInt(1, zoom);
        pstmt.setInt(2, x);
        pstmt.setInt(3, y);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
          InputStream inputStream = rs.getBinaryStream(1);
          ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
          int bytesRead = -1;
          byte[] buffer = new byte[BUFFER_SIZE];
          // The blob is copied in 4096-byte chunks until read returns -1 at end of stream.
          while ((bytesRead = inputStream.read(buffer)) > 0) {
            baos.write(buffer, 0, bytesRead);
          }
          inputStream.close();
          baos.close();
          long t2 = System.currentTimeMillis();
          long time = t2 - t1;
          lastTileLoadingTimes[tileCounter % 100] = time;
          tileCounter ++;
          if (tileCounter % 500 == 0 ) {
            log.fine("Last 100 tiles average loading time: " + this.getAverageLoadingTime() + " ms.");
          }
          return baos.toByteArray();
        }
        log.warning("Unable to get tile data for zoom=" + zoom + ", x=" + x + ", y=" + y);
        return new byte[0];
      }
    } catch (SQLException e) {
      log.log(Level.WARNING, "Exception reading tile data from the database file.", e);
    } catch (IOException e) {
      log.log(Level.WARNING, "Exception reading tile data from the database file.", e);
    } 
    return new byte[0];
  }
}
