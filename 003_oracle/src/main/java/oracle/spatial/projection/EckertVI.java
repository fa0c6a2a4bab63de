package oracle.spatial.projection;

/**
 * Eckert VI Sinusoidal Projection
 *
 * Forward Transformation
 * x = Rk1(lambda - lambda0)(1 + cos(theta))
 * y = 2Rk1theta
 * k1 = 1 / sqrt(2 + pi), theta is the auxiliary latitude
 * theta + sin(theta) = ((1 + pi / 2) * sin(phi))
 * Since theta cannot be solved analytically, a Newton iteration must be iterated until a precision is reached
 * d= (theta + sin(theta) - 2.5707963267948966*sin(phi)) / (1 + cos(theta))
 * Where 'd' is the actual correction for values close to and including zero, 'precision' has to be used.
 *
 * The inverse formula is given by
 * theta = y / (2Rk1)
 * phi = asin((theta + sin(theta))/(1 + pi / 2))
 * lambda = lambda0 + x / (Rk1(1 + cos(theta)))
 *
 * m_MultX holds R * k1
 */
@SuppressWarnings("serial")
public class EckertVI extends Projection {

  double   m_R;
  double m_lambda0;
  double m_MultX;    // R * k1
  double m_MultY;

  public EckertVI()
  {
    name = "Eckert VI";
  }

  public boolean init(double radius, double center_lon)
  {
    // The central longitude is clipped to plus or minus 2 pi, so it is in radians.
    m_lambda0 = Util.Clip(center_lon, Util.DegreeToRadian(-360),
                               Util.DegreeToRadian(360));
    m_R = radius;
    // k1 = 1/sqrt(2+pi), about 0.4410. m_MultY = 2Rk1 because y is proportional to theta itself,
    // not to its sine.
    m_MultX = m_R / (Math.sqrt(2 + Math.PI));
    m_MultY = 2 * m_MultX;
    return true;
  }

  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null)
      return null;

    double lambda = llh.getX();
    double phi = llh.getY();

    final double precision = 1e-7;
    double temp = (1 + Math.PI / 2.0) * Math.sin(phi);
    // Starting at theta = phi is exact at phi = 0.
    double theta = phi;    // First approximation of auxiliary latitude
    double costheta;
    double delta;
    double x;
    double y;

    do {
      costheta = Math.cos(theta);
      // Newton step. The denominator 1 + cos(theta) is the derivative of theta + sin(theta).
      delta = (theta + Math.sin(theta) - temp) / (1 + costheta);
      // The loop breaks before theta is updated, so costheta matches the theta used for x and y.
      if (delta > -precision && delta < precision)
        break;
      theta = theta - delta;
    }
    // Iterate until we have reached the desired precision
    while (true);
    x = m_MultX * (lambda - m_lambda0) * (1 + costheta);
    y = m_MultY * theta;

    return new Coord3D(x, y, Double.NaN);
  }

  public Coord3D toGeoCoord(Coord3D xyz)
  {
    if (xyz == null)
      return null;

    double lon = xyz.getX();
    double lat = xyz.getY();

    double theta; // The auxiliary latitude in radians
    double temp = lat / m_MultY;

    // Just a precaution in case we get slightly out of range due to precision
    theta = Util.Clip(temp, -Math.PI / 2.0, Math.PI / 2.0);
    temp = (theta + Math.sin(theta)) / (1 + Math.PI / 2.0);

    // Just a precaution in case we get slightly out of range due to precision
    lat = Math.asin(Util.Clip(temp, -1.0, 1.0));
    lon = m_lambda0 + lon / (m_MultX * (1 + Math.cos(theta)));

    return new Coord3D(lon, lat, Double.NaN);
  }
}
