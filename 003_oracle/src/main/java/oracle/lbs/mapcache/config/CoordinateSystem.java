/*
 * Holds a coordinate system's SRID, bounds and SRS, and writes them out as JSON or as a
 * coordinate_system XML element. Width and height are computed only in the constructor, so later
 * changes to the public bound fields leave them stale. The type and distance conversion factor are
 * derived from the SRS and appear only in the client form of the XML.
 */
package oracle.lbs.mapcache.config;

import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;

public class CoordinateSystem
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /**
   * The only constructor always overwrites this -1.
   */
  public int srid = -1;
  public double minX;
  public double maxX;
  public double minY;
  public double maxY;


  // bounds' width and height
  public double width;
  public double height;

  /**
   * May be null: toJson then writes null, getTypeString returns UNDEFINED and the conversion
   * factor is 1.0.
   */
  public SRS srs;

  public CoordinateSystem(int _srid, SRS _srs, double _minX, double _maxX,
                          double _minY, double _maxY)
  {
    srid = _srid;
    srs = _srs;
    minX = _minX; maxX = _maxX; minY = _minY; maxY = _maxY;
    // Bounds -180 to 180 give a width of 360.
    width = maxX - minX; height = maxY - minY;
  }

  public String toJson()
  {
    // Built by plain concatenation with no escaping; doubles print in Java's form, such as 360.0.
    String json = "{\"srid\": " + srid +
                  ", \"minX\": " + minX +
                  ", \"maxX\": " + maxX +
                  ", \"minY\": " + minY +
                  ", \"maxY\": " + maxY +
                  ", \"width\": " + width +
                  ", \"height\": " + height +
                  ", \"srs\": " + (srs==null?"null":srs.toJson()) +
                  "}";
    return json;
  }

  public String toXMLString(boolean isClientConfig)
  {
    // type and distConvFactor are only written for the client config
    return "   <coordinate_system srid=\"" + srid + "\" " +
                    (isClientConfig?"type=\"" + getTypeString() + "\" " +
                    "distConvFactor=\"" + getDistanceConversionFactor() + "\" "
                    : "") +
                    "minX=\"" + minX + "\" " +
                    "minY=\"" + minY + "\" " +
                    "maxX=\"" + maxX + "\" " +
                    "maxY=\"" + maxY + "\"/>";
  }

  public String getTypeString()
  {
    if (srs == null) return "UNDEFINED";
    // Codes 1 to 3 map to named types; any other code reads as UNDEFINED.
    switch (srs.getCoordSysType())
    {
      case 1   : return "GEODETIC";
      case 2   : return "PROJECTED";
      case 3   : return "LOCAL";
      default  : return "UNDEFINED";
    }
  }

  /**
   * Returns 1.0 with a warning when there is no SRS, and 0 when the unit lookup finds nothing.
   */
  public double getDistanceConversionFactor()
  {
    if (srs == null)
    {
      log.warning("SRS is not defined.");
      return 1.0;
    }

    Double factor = SRS.getDistanceConversionFactor(srs.getUnit());
    return factor==null?0:factor;
  }
}
