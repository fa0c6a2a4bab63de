package oracle.spatial.projection;

/**
 * Eckert IV Equal-Area Projection
 * Forward Transformation
 * x = Rk3(lambda - lambda0)(1 + cos(theta))
 * y = Rk2sin(theta)
 * k3 = 2 / sqrt(pi * (4 + pi))
 * k2 = 2sqrt(pi / (4 + pi))
 * Where theta is the auxiliary latitude
 * theta + sin(theta)cos(theta) + 2sin(theta) = ((2 + pi / 2) sin(phi)
 *
 * Since theta cannot be solved analytically, a Newton iteration must be iterated until a precision is reached
 * d = (theta + sin(theta)*(cos(theta) + 2) - 3.5707963267948966*sin(phi)) / (2*cos(theta)*(1 + cos(theta)))
 * theta = theta - d
 * Where ‘d’ is the actual correction for values close to and including zero, ‘precision’ has to be used
 *
 * The inverse formula is given by
 * theta = asin(y / (Rk2))
 * phi = asin((theta + sin(theta)*(cos(theta)+2)) / ((2+pi/2)))
 * lambda = lambda0 + x / (Rk3(1+cos(theta)))
 *
 * m_MultX holds R * k3
 * m_MultY holds R * k2
 */
@SuppressWarnings("serial")
public class EckertIV extends Projection {

  double   m_R;
  double m_lambda0;
  double m_MultX;  // R * k3
  double m_MultY;  // R * k2

  public EckertIV()
  {
    name = "Eckert IV";
  }

  public boolean init(double radius, double center_lon)
  {
    // The central longitude is clipped to plus or minus 2 pi, so it is in radians.
    m_lambda0 = Util.Clip(center_lon, Util.DegreeToRadian(-360),
                               Util.DegreeToRadian(360));
    m_R = radius;
    // k3 = 2/sqrt(pi(4+pi)), about 0.4222, and k2 = 2 sqrt(pi/(4+pi)), about 1.3265.
    m_MultX = (2 * m_R) / (Math.sqrt(Math.PI * (4 + Math.PI)));
    m_MultY = (2 * m_R) * (Math.sqrt(Math.PI / (4 + Math.PI)));
    return true;
  }

  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null)
      return null;

    double lambda = llh.getX();
    double phi = llh.getY();

    final double precision = 1e-7;
    double temp = (2 + Math.PI / 2.0) * Math.sin(phi);
    double theta = phi / 2; //First approximation of auxiliary latitude
    double sintheta;
    double costheta;
    double delta;
    double x;
    double y;

    // Newton step for f(theta) = theta + sin(theta)(cos(theta)+2) - temp. The denominator is
    // f'(theta) = 2cos(theta)(1+cos(theta)).
    do {
      sintheta = Math.sin(theta);
      costheta = Math.cos(theta);
      delta = (theta + sintheta * (costheta + 2) - temp) / (2 * costheta
          * (1 + costheta));
      // The loop breaks before theta is updated, so sintheta and costheta below belong to the
      // accepted theta. At phi = 0, delta is 0 on the first pass and the result is y = 0.
      if (delta > -precision && delta < precision)
        break;
      theta = theta - delta;
    }
    // Iterate until we have reached the desired precision
    while (true);
    x = m_MultX * (lambda - m_lambda0) * (1 + costheta);
    y = m_MultY * sintheta;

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
    // Just a precaution in
    // case we get slightly out of range due to precision
    theta = Math.asin(Util.Clip(temp, -1.0, 1.0));

    double costheta = Math.cos(theta);
    // Same auxiliary equation as the forward loop, solved here for sin(phi).
    temp = (theta + Math.sin(theta) * (costheta + 2)) / (2 + Math.PI / 2.0);
    // Just a precaution in
    // case we get slightly out of range due to precision
    lat = Math.asin(Util.Clip(temp, -1.0, 1.0));
    lon = m_lambda0 + lon / (m_MultX * (1 + costheta));

    return new Coord3D(lon, lat, Double.NaN);
  }
}
