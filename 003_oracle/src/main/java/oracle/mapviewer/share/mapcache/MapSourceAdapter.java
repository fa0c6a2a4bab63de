/*
 * Base class for tile sources: a subclass supplies only getMapTileRequest, and getTileImageBytes
 * fetches that URL and returns the whole response as bytes. The properties belong to each adapter
 * instance and must be set before a subclass reads them; setProperties never stores null.
 */
package oracle.mapviewer.share.mapcache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The plug-in through which a tile cache gets its tiles from an external map source: a subclass
 * turns a tile into the URL of the source's request; the tile's image is what that URL answers.
 * The tile layer's adapter properties are set before it is used.
 */
public abstract class MapSourceAdapter {
  private Properties properties = new Properties();

  /** The URL that gets the tile's image from the map source. */
  public abstract String getMapTileRequest(TileDefinition tile);

  /** The tile's image bytes, read from the URL of getMapTileRequest. */
  public byte[] getTileImageBytes(TileDefinition tile) throws IOException {
    // try-with-resources closes the stream even when reading fails. A malformed URL or a failed
    // connection comes out as the IOException this method declares.
    try (InputStream in = new URL(getMapTileRequest(tile)).openStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // transferTo copies until the end of the stream, so the whole image is held in memory.
      in.transferTo(out);
      return out.toByteArray();
    }
  }

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties properties) {
    this.properties = properties == null ? new Properties() : properties;
  }
}
