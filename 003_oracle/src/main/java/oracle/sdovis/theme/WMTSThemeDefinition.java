/*
 * Holds the parameters WMTSThemeProducer needs to read a tile matrix set from the capabilities and
 * to request tiles. Everything the constructor sets stays fixed. The capabilities URL, credentials
 * and top left corner are optional setters called afterwards, and each has a not-set value (null
 * or NaN) that the producer checks.
 */
package oracle.sdovis.theme;

/**
 * The definition of a WMTS theme: the tiles of a layer of a Web Map Tile Service (its URL prefix,
 * protocol version, style, image format, tile matrix set and dimension values), with the
 * credentials of a protected service, the URL of its capabilities when it differs, and the top
 * left corner of its tile matrices when the capabilities do not give it.
 */
public class WMTSThemeDefinition extends ThemeDefinition
{
  protected String serviceUrlPrefix;
  protected String version;
  protected String style;
  protected String layer;
  protected String format;
  protected String tileMatrixSet;
  /**
   * These are parallel arrays: dimensionIds[i] is sent with dimensionValues[i], so the values
   * array must be at least as long as the IDs.
   */
  protected String[] dimensionIds;
  protected String[] dimensionValues;
  protected String capabilitiesUrlPrefix;
  protected String userName;
  protected String password;
  /**
   * NaN means not given, and the producer then takes the corner from each tile matrix's
   * TopLeftCorner. A given value overrides every matrix of the set alike.
   */
  protected double topLeftCornerX = Double.NaN;
  protected double topLeftCornerY = Double.NaN;

  public WMTSThemeDefinition(String name, String dataSource, String urlPrefix, String version,
                             String style, String layer, String format, String tileMatrixSet,
                             String[] dimIDs, String[] dimVals)
  {
    this.name = name;
    this.dataSource = dataSource;
    this.serviceUrlPrefix = urlPrefix;
    this.version = version;
    this.style = style;
    this.layer = layer;
    this.format = format;
    this.tileMatrixSet = tileMatrixSet;
    this.dimensionIds = dimIDs;
    this.dimensionValues = dimVals;
  }

  public String getServiceUrlPrefix()
  {
    return serviceUrlPrefix;
  }

  public String getVersion()
  {
    return version;
  }

  public String getStyle()
  {
    return style;
  }

  public String getLayer()
  {
    return layer;
  }

  public String getFormat()
  {
    return format;
  }

  public String getTileMatrixSet()
  {
    return tileMatrixSet;
  }

  public String[] getDimensionIds()
  {
    return dimensionIds;
  }

  public String[] getDimensionValues()
  {
    return dimensionValues;
  }

  /**
   * Only the GetCapabilities request uses this prefix; GetTile requests still go to the service
   * URL prefix.
   */
  public void setCapabilitiesUrlPrefix(String prefix)
  {
    capabilitiesUrlPrefix = prefix;
  }

  /** The URL of the capabilities document; null when it is the service URL. */
  public String getCapabilitiesUrlPrefix()
  {
    return capabilitiesUrlPrefix;
  }

  /**
   * Either value may be null. The producer registers them only when hasAuthentication is true.
   */
  public void setAuthentication(String user, String pwd)
  {
    userName = user;
    password = pwd;
  }

  /** Credentials count only when both the user name and the password are set. */
  public boolean hasAuthentication()
  {
    return userName != null && password != null;
  }

  public String getUserName()
  {
    return userName;
  }

  public String getPassword()
  {
    return password;
  }

  public void setTopLeftCornerX(double x)
  {
    topLeftCornerX = x;
  }

  public void setTopLeftCornerY(double y)
  {
    topLeftCornerY = y;
  }

  /** The x of the tile matrices' top left corner; NaN to take it from the capabilities. */
  public double getTopLeftCornerX()
  {
    return topLeftCornerX;
  }

  /**
   * As with x, NaN means the y is taken from the capabilities. The two are checked separately, so
   * either can be given alone.
   */
  public double getTopLeftCornerY()
  {
    return topLeftCornerY;
  }

  @Override
  public String getThemeType()
  {
    return "WMTS";
  }

  /** The service URL prefix is reported as the base table; there is no key or spatial column. */
  @Override
  public BasicThemeInfo getBasicThemeInfo()
  {
    BasicThemeInfo ti = super.getBasicThemeInfo();
    ti.setBaseTable(serviceUrlPrefix);
    return ti;
  }
}
