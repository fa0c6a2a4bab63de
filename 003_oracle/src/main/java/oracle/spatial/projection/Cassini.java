/*
 * Converts geographic coordinates in radians to Cassini easting/northing on an ellipsoid, and
 * back. init must run first. It stores the axis, eccentricity, reference point and false offsets.
 * It also precomputes the meridian arc coefficients m_C1..m_C4 and the arc m_M0 at the reference
 * latitude, which toProjCoord and toGeoCoord both read. toProjCoord subtracts m_M0 from the
 * point's arc length, and toGeoCoord adds it back to the northing to find the footpoint latitude.
 * Both return a Coord3D whose height is NaN.
 */
package oracle.spatial.projection;

@SuppressWarnings("serial")
public class Cassini extends Projection {

  double m_e2;         /* square of eccentricity */
  double m_a;          /* max axis */
  double m_Lambda0;   /* reference longitude */
  double m_Phi0;      /* reference latitude */
  double m_e;          /* eccentricity */
  double m_FalseEasting; /* False Easting */
  double m_FalseNorthing; /* False Northing */

  /**
   * Series coefficients set by init. The meridian arc length of latitude phi is m_a*(m_C1*phi +
   * m_C2*sin 2phi + m_C3*sin 4phi + m_C4*sin 6phi).
   */
  double m_C1;
  double m_C2;
  double m_C3;
  double m_C4;
  /**
   * Arc length at m_Phi0, so the northing is zero at the reference latitude before the false
   * northing is added.
   */
  double m_M0;


  public Cassini()
  {
    name = "Cassini (Ellipsoidal form)";
  }

  public boolean init(double r_major, double e2,
		      double center_lon, double center_lat,
		      double FalseEasting, double FalseNorthing)
  {
    m_a = r_major;
    m_e2 = e2;
    m_e = Math.sqrt(m_e2);
    m_Lambda0 = Util.Clip(center_lon, Util.DegreeToRadian(-180), 
			       Util.DegreeToRadian(180));
    m_Phi0 = Util.Clip(center_lat, Util.DegreeToRadian(-90), 
			Util.DegreeToRadian(90));
    m_FalseEasting = FalseEasting;
    m_FalseNorthing = FalseNorthing;

    double e4 = m_e2 * m_e2;
    double e6 = e4 * m_e2;

    /* coefficients of the meridian arc length series */
    m_C1 = 1.0 - m_e2/4.0 - 3.0*e4/64.0 - 5.0*e6/256.0;
    m_C2 = -(3.0*m_e2/8 + 3.0*e4/32.0 + 45.0*e6/1024.0);
    m_C3 = 15.0*e4/256.0 + 45.0*e6/1024.0;
    m_C4 = -(35.0*e6/3072.0);

    // With e2 = 0 the coefficients reduce to C1 = 1 and C2 = C3 = C4 = 0, so m_M0 = m_a*m_Phi0,
    // the spherical arc.
    m_M0 = m_a*(m_C1*m_Phi0 + m_C2*Math.sin(2.0*m_Phi0) + 
		m_C3*Math.sin(4.0*m_Phi0) +
		m_C4*Math.sin(6.0*m_Phi0));

    return true;
  }



  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null)
      return null;

    double lon = llh.getX();
    double lat = llh.getY();

    // The input is bounded with DegreeToRadian limits, so X is taken as longitude and Y as
    // latitude, both in radians.
    double lambda = Util.Clip(lon, Util.DegreeToRadian(-180), 
			      Util.DegreeToRadian(180));
    double phi = Util.Clip(lat, Util.DegreeToRadian(-90), 
			   Util.DegreeToRadian(90));

    double sinPhi = Math.sin(phi);
    double cosPhi = Math.cos(phi);
    double tanPhi = sinPhi/cosPhi;

    double A = (lambda - m_Lambda0) * cosPhi;
    double N = m_a/(Math.sqrt(1-m_e2*Math.pow(sinPhi, 2)));
    double T = Math.pow(tanPhi, 2);
    double C = m_e2 * Math.pow(cosPhi, 2)/(1-m_e2);

    double M = m_a*(m_C1*phi + m_C2*Math.sin(2.0*phi) + 
		    m_C3*Math.sin(4.0*phi) + 
		    m_C4*Math.sin(6.0*phi));

    double A2 = A*A;
    double A3 = A2 * A;
    double A4 = A2 * A2;
    double A5 = A4 * A;
    
    double x = N * (A - T*A3/6 - (8-T+8*C) * T * A5/120) + m_FalseEasting;
    double y = M - m_M0 + N*tanPhi*(A2/2 + (5-T+6*C)*A4/24) + m_FalseNorthing;

    return new Coord3D(x, y, Double.NaN);
  }

  public Coord3D toGeoCoord(Coord3D xyz)
  {
    if (xyz == null)
      return null;

    double x = xyz.getX() - m_FalseEasting;
    double y = xyz.getY() - m_FalseNorthing;;

    double e2 = m_e2;

    double e4 = m_e2 * m_e2;
    double e6 = e4 * m_e2;
    
    // Adding m_M0 undoes the subtraction done in toProjCoord, giving the full arc length from the
    // equator.
    double M1 = m_M0 + y;

    /* "mu1" is the approximate footpoint latitude. It is in radians. */
    double mu1 = M1/(m_a*(1.0 - e2/4.0 - 3.0*e4/64.0 - 5.0*e6/256.0));

    /* Calculate e1, A, B, C, D and phi1. Values are in radians. */
    double temp = Math.sqrt(1-e2);
    double e1 = (1 - temp)/(1+temp);
    double e1sq = e1 * e1;
    double A = 3.0*e1/2.0 - 27.0*e1*e1sq/32.0;
    double B = 21.0*e1sq/16.0 - 55.0*e1sq*e1sq/32.0;
    double C = 151.0*e1*e1sq/96.0;
    double D = 1097.0*e1sq*e1sq/512.0;

    /* Now calculate phi1, the footprint latitude. It is in radians. */
    double sin2mu1 = Math.sin(2.0*mu1);
    double cos2mu1 = Math.cos(2.0*mu1);

    double Aprime = A-C;
    double Bprime = 2.0*B - 4.0*D;
    double Cprime = 4.0*C;
    double Dprime = 8.0*D;

    double phi1 = mu1 + sin2mu1*(Aprime + cos2mu1*(Bprime + cos2mu1*(
		         Cprime + Dprime*cos2mu1)));

    /* Now calculate N, T, R and D */
    double sinPhi1 = Math.sin(phi1);
    double cosPhi1 = Math.cos(phi1);
    double N1 = m_a/(Math.sqrt(1.0 - e2*Math.pow(sinPhi1,2.0)));
    double T1 = Math.pow(Math.tan(phi1), 2.0);
    double RR1 = m_a*(1.0-e2)/Math.pow((1.0 - e2*Math.pow(sinPhi1,2.0)), 1.5);

    /* Finally calculate latitude and longitude */
    D = x/N1;
    double lat = phi1 - (N1*Math.tan(phi1)/RR1) * (Math.pow(D,2.0)/2.0 - 
            (1.0 + 3.0*T1)*D*D*D*D/24.0);
    double lon = m_Lambda0 + (D - T1*D*D*D/3.0 + 
			      (1+3.0*T1)*T1*D*D*D*D*D/15.0)/cosPhi1;

    return new Coord3D(lon, lat, Double.NaN);
  }

}
