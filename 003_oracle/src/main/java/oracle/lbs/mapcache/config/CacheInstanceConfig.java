package oracle.lbs.mapcache.config;

/**
 * The configuration of one tile layer (map cache instance) of the tile server: its image format
 * and whether its tiles are transparent, and the reading of its XML definition.
 */
public class CacheInstanceConfig
{
  /** the image format code of the tiles (as in a map request, e.g. 14 for a PNG stream) */
  public int imageFormat = 14;
  public boolean transparent = false;

  public int getImageFormat()
  {
    return imageFormat;
  }

  public boolean isTransparent()
  {
    return transparent;
  }

  /**
   * The numbers of a coordinates element, such as "0,0,10,5" or "0,0 10,5" (commas and spaces
   * separate them); null when it holds something that is not a number.
   */
  public static double[] getOrdinatesFromNode(org.w3c.dom.Element coordinates)
  {
    String text = coordinates.getTextContent();
    if (text == null)
      return null;
    String[] tokens = text.trim().split("[,\\s]+");
    if (tokens.length == 1 && tokens[0].isEmpty())
      return new double[0];
    double[] ords = new double[tokens.length];
    try
    {
      for (int i = 0; i < tokens.length; i++)
        ords[i] = Double.parseDouble(tokens[i]);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    return ords;
  }
}
