/*
 * Projects longitude and latitude to a cylindrical equal-area plane and back, using scale factors
 * that init derives from the radius and standard parallel. init must run before either conversion.
 * Heights come back as NaN.
 */
package oracle.spatial.projection;

public class CylindricalEqualArea extends Projection {

  double m_R;
  double m_lambda0;
  double m_cosphis;
  double m_MultX;
  double m_MultY;

  public CylindricalEqualArea()
  {
    name = "Cylindrical Equal-Area";
  }

  public boolean init(double r_maj, double std_parallel, double center_lon)
  {
    double phis;

    phis = Util.Clip(std_parallel, Util.DegreeToRadian(-90), Util.DegreeToRadian(90));

    // A cosine of zero is replaced by 1 so m_MultY never divides by zero. At the equator both
    // factors equal R.
    if ((m_cosphis = Math.cos(phis)) == 0)
      m_cosphis = 1;

    m_R = r_maj;

    m_MultX = m_R * m_cosphis;
    m_MultY = m_R / m_cosphis;
    m_lambda0 = center_lon;

    return true;
  }

  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null)
      return null;

    double x = llh.getX();
    double y = llh.getY();
    x = (x - m_lambda0) * m_MultX;

    y = Math.sin(y) * m_MultY;

    return new Coord3D(x, y, Double.NaN);
  }

  public Coord3D toGeoCoord(Coord3D xyz)
  {
    if (xyz == null)
      return null;

    double lon = xyz.getX();
    double lat = xyz.getY();
    lon = lon / m_MultX + m_lambda0;

    double temp = lat / m_MultY;


    lat = Math.asin(Util.Clip(temp, -1.0, 1.0));

    return new Coord3D(lon, lat, Double.NaN);
  }
}
