/*
 * Builds a WMS GetMap URL from the theme's WMSMapThemeDefinition and fetches one image for the
 * whole query window. prepareData sizes the request from the device window and registers
 * credentials. It then stores the image bytes and the window's bounds in the inherited images and
 * mbrs lists, which stay index-aligned.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import oracle.sdovis.DataException;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.WMSMapTheme;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.WSAuthenticator;

/**
 * The data of a WMS theme: the map image that a GetMap request of the service answers for the
 * query window at the size of the map's device window, with the window as its bounds.
 */
public class WMSMapThemeProducer extends ImageThemeProducer
{
  public WMSMapThemeProducer(Theme t)
  {
    super(t);
  }

  /**
   * Null becomes an empty string, so the parameter is present but blank. When the theme has URL
   * encoding turned off, values go into the URL raw.
   */
  private String enc(String s)
  {
    if (s == null)
      return "";
    if (!((WMSMapTheme) owner).getUseURLEncoding())
      return s;
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  private static String join(String[] a)
  {
    StringBuilder sb = new StringBuilder();
    // A null array gives "", and null entries give empty slots, e.g. {"a",null,"b"} becomes
    // "a,,b".
    for (int i = 0; a != null && i < a.length; i++)
      sb.append(i > 0 ? "," : "").append(a[i] == null ? "" : a[i]);
    return sb.toString();
  }

  /** The GetMap request of the window at the size in pixels. */
  public String getMapRequest(Rectangle2D win, int width, int height)
  {
    WMSMapThemeDefinition def = (WMSMapThemeDefinition) owner.getDefinition();
    String prefix = def.getServerUrlPrefix();
    boolean v13 = "1.3.0".equals(def.getWmtVersion());
    StringBuilder sb = new StringBuilder(prefix);
    sb.append(prefix.indexOf('?') < 0 ? "?" : "&");
    sb.append("SERVICE=WMS&REQUEST=GetMap&VERSION=").append(def.getWmtVersion());
    sb.append("&LAYERS=").append(enc(join(def.getLayers())));
    sb.append("&STYLES=").append(enc(join(def.getStyles())));
    sb.append(v13 ? "&CRS=" : "&SRS=").append(enc(def.getSrs()));
    // WMS 1.3.0 gives a geographic CRS's bounds in latitude, longitude order
    if (v13 && !def.getIgnoreAxisOrderCheck() && Util.isGeodetic(def.getSrid()))
      sb.append("&BBOX=").append(win.getMinY()).append(',').append(win.getMinX()).append(',')
        .append(win.getMaxY()).append(',').append(win.getMaxX());
    else
      sb.append("&BBOX=").append(win.getMinX()).append(',').append(win.getMinY()).append(',')
        .append(win.getMaxX()).append(',').append(win.getMaxY());
    sb.append("&WIDTH=").append(width).append("&HEIGHT=").append(height);
    sb.append("&FORMAT=").append(enc(def.getFormat()));
    sb.append("&TRANSPARENT=").append(def.isTransparent() ? "TRUE" : "FALSE");
    if (def.getBgColor() != null)
      sb.append("&BGCOLOR=").append(enc(def.getBgColor()));
    sb.append("&EXCEPTIONS=").append(enc(def.getExceptions()));
    String[][] vsps = def.getVsps();
    // Vendor parameters come as a two-row array, with names in row 0 and values in row 1 paired by
    // index. The length of row 0 bounds the loop.
    for (int i = 0; vsps != null && i < vsps[0].length; i++)
      sb.append('&').append(enc(vsps[0][i])).append('=').append(enc(vsps[1][i]));
    return sb.toString();
  }

  public int prepareData(Rectangle2D queryWin, VisContext vc) throws DataException
  {
    WMSMapThemeDefinition def = (WMSMapThemeDefinition) owner.getDefinition();
    // Both lists are cleared first, so a skipped or failed request leaves no image from a previous
    // window.
    images.clear();
    mbrs.clear();
    Rectangle2D dev = vc.getDeviceWindow();
    if (queryWin == null || dev == null)
      return 0;
    if (def.hasAuthentication())
      WSAuthenticator.getInstance().addProtectedURL(def.getServerUrlPrefix(), def.getUserName(), def.getPassword());
    // The device window is rounded to whole pixels, e.g. 799.6 by 600.2 gives
    // WIDTH=800&HEIGHT=600.
    String req = getMapRequest(queryWin, (int) Math.round(dev.getWidth()), (int) Math.round(dev.getHeight()));
    byte[] img;
    try {
      img = Util.readBinaryFromURL(new URL(req));
    } catch (IOException e) {
      throw new DataException(e);
    }
    // An answer starting with '<' is taken as an XML service exception rather than an image, and
    // its text becomes the message.
    if (img.length > 0 && img[0] == '<')
      throw new DataException("WMS service exception: " + new String(img));
    images.add(img);
    mbrs.add(new double[] {queryWin.getMinX(), queryWin.getMinY(), queryWin.getMaxX(), queryWin.getMaxY()});
    return images.size();
  }
}
