/*
 * Converts between geographic coordinates in radians and Transverse Mercator plane coordinates,
 * with Gauss-Kruger, Danish and Finnish variations. init stores the ellipsoid, origin and offsets
 * in fields and precomputes the meridian-arc and footpoint series constants. toProjCoord and
 * toGeoCoord read only those fields, so init must run first. Each direction picks the spherical
 * Gauss-Kruger formulas when ind is nonzero, otherwise the ellipsoidal series in mdttmfell or
 * mdttmiell, which wrap the series in the Finnish affine step and the Danish complex polynomial.
 * Results carry NaN as z.
 */
package oracle.spatial.projection;

import java.awt.geom.Point2D;

public class TransverseMercator extends Projection {
  
  long id;
  long inzone;
  /* Transverse Mercator Private variables */
  CS_TM_VARIATION variation ;
  /**
   * m_MultY, m_Aprime, m_Bprime and m_Cprime give the forward meridian arc; m_Aprime2 through
   * m_Dprime2 give the inverse footpoint latitude; m_M0 is the arc at the origin latitude.
   */
  double m_eprime2, e2, m_k0, m_M0, m_MultY, m_Aprime, m_Bprime, m_Cprime,
    m_Aprime2, m_Bprime2, m_Cprime2, m_Dprime2 ;

  /*  These variables are saved in init because they are needed but are not
        passed in a subsequent call.
  */
  double r_major, r_minor, lon_center, lat_origin, false_northing, false_easting;
  /**
   * Used as a flag: 1 selects the spherical Gauss-Kruger formulas, 0 the ellipsoidal series.
   */
  double   ind ;

  /**
   * Only CSYS_TM_GAUSS_KRUGER can turn on the spherical branch; the Denmark and Finland values add
   * extra steps around the ellipsoidal series.
   */
  public enum CS_TM_VARIATION {
        CSYS_TM_GAUSS_KRUGER,
        CSYS_TM_DENMARK_S45B,
        CSYS_TM_DENMARK_S34J,
        CSYS_TM_DENMARK_S34S,
        CSYS_TM_FINLAND       /* TM with affine applied */
    }
  
  public TransverseMercator() {
    super();
    name="Transverse Mercator";
  }

  /**
   * Always returns true; angles are expected in radians, as the clip bounds are converted from
   * degrees.
   */
  public boolean init(CS_TM_VARIATION type /* I: Variation of TM */, 
            double e2,     /* I: Eccentricity squared */ 
            double r_maj,   /* I: major axis */ 
            double r_min,   /* I: minor axis */ 
            double scale_fact,   /* I: scaling factor */ 
            double center_lon,  /* I: center longitude */ 
            double center_lat,  /* I: center latitude */ 
            double false_east,   /* I: x offset */ 
            double false_north   /* I: y offset */ 
        )  {
    double e4, e6;

    variation = type ;
    r_major = r_maj ;
    r_minor = r_min ;
    lon_center = center_lon ;
    lat_origin = center_lat ;
    false_northing = false_north ;
    false_easting = false_east ;

    /* Spherical Gauss Kruger formulas when the ellipsoid is nearly a sphere. */

    double temp = r_minor / r_major;
    // Example: r_min/r_maj = 0.999996 gives 1 - 0.999992 = 8e-6, below 1e-5, so a Gauss-Kruger
    // system on that ellipsoid uses spherical formulas.
    if ((variation == CS_TM_VARIATION.CSYS_TM_GAUSS_KRUGER) && 
        (1 - Math.pow(temp, 2.0) < 0.00001)) {
        ind = 1;
    } else {
        ind = 0;
    }

    /*  Clip the center longitude. */

    lon_center = Util.Clip( center_lon, Util.DegreeToRadian(-360.0), Util.DegreeToRadian(360.0)) ;

    /*  Eccentricity prime squared. */

    this.e2 = e2;
    // Second eccentricity squared; e2 = 0.00669438 gives about 0.0067395.
    m_eprime2 = (e2) / (1.0 - (e2));

    /*  Phi zero in radians. */

    double phi0 = Util.Clip( lat_origin, Util.DegreeToRadian(-90.0), Util.DegreeToRadian(90.0)) ;

    /*  Scale factor at natural origin. */

    m_k0 = scale_fact;
    // A zero scale is treated as 1, so the later divisions by m_k0 in the inverse stay finite.
    if (scale_fact == 0.0)
        m_k0 = 1.0;

    /*  Initialize constants. */

    e4 = e2 * e2;
    e6 = e2 * e4;
    // Meridian arc M(phi) = m_MultY*phi + A sin2phi + B sin4phi + C sin6phi; using sin4x = 2 sin2x
    // cos2x and sin6x = sin2x(4cos^2 2x - 1) it becomes sin2phi((A-C) + cos2phi(2B + 4C cos2phi)),
    // which is where the three primed constants come from.
    m_MultY = r_maj * ( 1.0 - (e2 / 4.0) - (3 * e4 / 64.0) - (5 * e6 / 256.0) );
    double A = r_maj * -( (3.0 * e2 / 8.0) + (3.0 * e4 / 32.0) + (45.0 * e6 / 1024.0) );
    double B = r_maj * ( (15.0 * e4 / 256.0) + (45.0 * e6 / 1024.0) );
    double C = r_maj * -35.0 * e6 / 3072.0;
    m_Aprime = A - C;
    m_Bprime = 2.0 * B;
    m_Cprime = 4.0 * C;

    /*  Compute phi-zero scaled computations. */

    double phi2 = (phi0 * 2.0);
    double cosphi2 = Math.cos(phi2);
    // Uses the clipped phi0, while the Gauss-Kruger branches use the stored lat_origin.
    m_M0 = (m_MultY * phi0) + ( Math.sin(phi2) * (
    m_Aprime + ( cosphi2 * ( m_Bprime + (cosphi2 * m_Cprime) ) ) ) );

    /*  Initialize constants for inverse. */

    temp = Math.sqrt(1.0 - e2);
    // Footpoint series mu + A sin2mu + B sin4mu + C sin6mu + D sin8mu, rewritten with sin8x =
    // sin2x(8cos^3 2x - 4cos2x) into the nested cos2mu form evaluated in mdttmiell.
    double e1 = (1.0 - temp) / (1.0 + temp);
    double e12 = e1 * e1;
    double e13 = e12 * e1;
    double e14 = e12 * e12;
    A = 3.0 * e1 / 2.0  -  27.0 * e13 / 32.0;
    B = 21.0 * e12 / 16.0  -  55.0 * e14 / 32.0;
    C = 151.0 * e13 / 96.0;
    double D = 1097.0 * e14 / 512.0;
    m_Aprime2 = A - C;
    m_Bprime2 = 2.0 * B - 4.0 * D;
    m_Cprime2 = 4.0 * C;
    m_Dprime2 = 8.0 * D;

    return true;
  }

  /**
   * Input x is longitude and y latitude, in radians; returns null for null input or when the
   * spherical projection is infinite.
   */
  @Override
  public Coord3D toProjCoord(Coord3D llh) {

    if (llh==null) return null;
    double lon=llh.getX();
    double lat=llh.getY();

    double delta_lon = Util.mdtadjust_lon( lon - lon_center) ;
    double cos_phi = Math.cos(lat) ;
    double x, y ;
    if (ind != 0)
    {   /* Gauss Kruger projection */
        /* for details see Snyder, Map Projections */
        double con = cos_phi * Math.sin(delta_lon) ;
        // con = ±1 makes the log below infinite; for example lat 0 and delta_lon = pi/2 give con =
        // 1 and a null result.
        if ( Math.abs( Math.abs(con) - 1.0) < 1.0e-10)
            return null ;
        x = .5 * r_major * m_k0 * Math.log((1. + con) / (1. - con)) ;
        // acos returns 0..pi, so the sign of the latitude restores the hemisphere.
        con = Math.acos( cos_phi * Math.cos(delta_lon) / Math.sqrt(1. - con*con)) ;
        if (lat < 0)
            con = -con ;
        y = r_major * m_k0 * (con - lat_origin) ;
        return new Coord3D(x,y,Double.NaN);
    }
    else
    {   // tranverse mercator
      return mdttmfell( lon, lat ) ;
    }
  }

  /**
   * Snyder's ellipsoidal forward series; the variation adds input clipping, the Finnish affine
   * step and the Danish polynomial around it.
   */
  private Coord3D mdttmfell( double lon, double lat )
  {

    ComplexDefinition yx = null ;
    ComplexDefinition[] pEntries = null;
    int NumEntries = 0, i ;
    
    double destX = lon, destY = lat, a1, a2, a3, a4, a5, a6, M, tanphi, N, T, C,
        cosphi, sinphi, tau, d2 ;

    boolean bDenmark = false;

    if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S45B)  
    {
        destX = Util.Clip( lon, Util.CLIP_45B_MINX, Util.CLIP_45B_MAXX) ;
        destY = Util.Clip( lat, Util.CLIP_45B_MINY, Util.CLIP_45B_MAXY) ;
    }

    /*   The lines following are the equations in Snyder: */

    double phi = destY;  /* Latitude in radians */
    double phi2 = phi * 2.0;
    double cosphi2 = Math.cos((phi * 2.0));
    // Same nested form of the meridian arc as m_M0 in init, so M - m_M0 is the arc from the origin
    // latitude.
    M = (m_MultY * phi) + (Math.sin(phi2) * (m_Aprime + (cosphi2 * (m_Bprime + (cosphi2 * m_Cprime)))));
     
    if ((cosphi = Math.cos(phi)) == 0.0)
    {
        /* Poles are quiet points in TM projection. */
        destX = 0.0;
        destY = m_k0 * (M - m_M0);
    }
    else
    {

        sinphi = Math.sin(phi);
        N = r_major / Math.sqrt(1.0 - e2 * sinphi * sinphi);
        tanphi = Math.tan(phi);

        T = tanphi * tanphi;
        tau = T * T;
        C = m_eprime2 * cosphi * cosphi;
        d2 = C * C ;
        // Longitude difference from the central meridian times cos phi, raised to powers up to six
        // for the series terms.
        a1 = ((destX - lon_center) * cosphi);
        a2 = a1 * a1 ;
        a3 = a1 * a2 ;
        a4 = a2 * a2 ;
        a5 = a2 * a3 ;
        a6 = a3 * a3 ;

        destX = m_k0 * N * (a1 + (((1.0 - T + C) * a3) / 6.0)
            + (((5.0 - (18.0 * T) + tau + (72.0 * C) - (58.0 * m_eprime2)) * a5) / 120.0));

        destY = m_k0 * (M - m_M0 + N * tanphi * ((a2 / 2.0) + (((5.0 - T + (9.0 * C) + (4.0 * d2)) * a4) / 24.0) 
            + (((61.0 - (58.0 * T) + tau + (600.0 * C) - (330.0 * m_eprime2)) * a6) / 720.0)));
    }

    if (variation == CS_TM_VARIATION.CSYS_TM_FINLAND) 
       /* The Finnish grand projection uses a big false_easting, 
       and an affine transformation of x, y. */
    {
        // The affine step rotates and scales by Fin_a and Fin_b and shifts by Fin_dX and Fin_dY
        // while easting carries a 500000 offset, which is removed afterwards; mdttmiell inverts it
        // by dividing by Fin_a^2 + Fin_b^2.
        destX += 500000.0 ;
        Point2D destPt = new Point2D.Double(Util.Fin_b * destY + Util.Fin_a * destX + Util.Fin_dX - 500000.0,
        Util.Fin_a * destY - Util.Fin_b * destX + Util.Fin_dY);
        destX = destPt.getX();
        destY = destPt.getY();
    }

    // False offsets come after the Finnish step and before the Danish polynomial, whose reference
    // offsets are in this shifted frame.
    destX += false_easting;
    destY += false_northing;

    /* Denmark -- TM followed by a complex polynomial transformation of x, y. */
    if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S34J)
    {
        // Each Danish system subtracts its own fixed reference point and picks its own forward
        // coefficient table.
        yx = new ComplexDefinition( destY - 6231000.0, destX - 53000.0 );
        NumEntries = Util.NUM_S34J_ENTRIES ;
        pEntries = Util.ForwardS34J ;
        bDenmark = true;
    }
    else if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S34S)
    {
        yx = new ComplexDefinition( destY - 6131000.0, destX - 678000.0 );
        NumEntries = Util.NUM_S34S_ENTRIES ;
        pEntries = Util.ForwardS34S ;
        bDenmark = true;
    }
    else if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S45B)
    {
        yx = new ComplexDefinition( destY - 6100000.0, destX - 500000.0 ) ;
        NumEntries = Util.NUM_S45B_ENTRIES ;
        pEntries = Util.ForwardS45B ;
        bDenmark = true;
    }

    if (bDenmark)
    {
        ComplexDefinition PQ = new ComplexDefinition();
        ComplexDefinition temp = null ;

        // Horner's rule over the coefficient table from the highest index down; the real part
        // becomes northing and the imaginary part easting.
        for (i = NumEntries - 1; i >= 0; i--)
        {
            temp = PQ.multiply(yx);
            PQ = pEntries[i].add(temp);
        }
        destX = PQ.imag;
        destY = PQ.real;
    }
     
    double x = destX ;
    double y = destY ;
    return new Coord3D(x,y,Double.NaN);
  }

  @Override
  public Coord3D toGeoCoord(Coord3D xyz) {

    long max_iter = 6;

    if (xyz==null) return null;
    double x=xyz.getX();
    double y=xyz.getY();

    // Inverse spherical Gauss-Kruger: g is sinh of the scaled easting and h the cosine of the
    // angular distance along the meridian.
    if (ind != 0 )
    {   
        /* Gauss Kruger */
        double f = Math.exp(x / (r_major * m_k0));
        double g = 0.5 * (f - 1 / f);
        double temp = lat_origin + y / (r_major * m_k0);
        double h = Math.cos(temp);
        double con = Math.sqrt((1 - h * h) / (1 + g * g));
        // Latitude comes from con through Util.mdtasinz; the sign of temp then gives the
        // hemisphere.
        double lat = Util.mdtasinz(con);
        double lon = Double.NaN;
        if (temp < 0.0)
            lat = -lat;
        // With g and h both zero atan2 has no direction, so the central meridian is returned.
        if (g == 0 && h == 0)
        {
            lon = lon_center;
            return new Coord3D(lon,lat,Double.NaN);
        }
        // Example: x = 0, y = 0 and lat_origin = 0 give g = 0, h = 1, lat = 0 and lon =
        // lon_center.
        lon = Util.mdtadjust_lon(Math.atan2(g, h) + lon_center);
        return new Coord3D(lon,lat,Double.NaN);
    }
    else
    {
        /* ellipsoidal transverse mercator */
        return mdttmiell( x, y ) ;
    }
}
    /* ------------------------------------------------------------------- */
    /*      Inverse transformation:                                        */
    /*      Transform projected coordinates to geographic coordinates      */
    /*      using the series equations in Snyder.                          */
    /* ------------------------------------------------------------------- */

private Coord3D  mdttmiell( double x, double y )
  {
    // Undoes mdttmfell in reverse order: Danish polynomial, false offsets, Finnish affine, then
    // the footpoint series.
    ComplexDefinition yx = null ;
    ComplexDefinition[] pEntries = null;
    int NumEntries = 0, i ;
    double destX = x, destY = y, M, mu, mu2, cosmu2, temp, N1, RR1, D, d2, d3, d4, d5, d6, tanphi1, T1, 
          T12, phi1, sinphi1, C1, C12, cosphi1;
    
    boolean bDenmark = false;

    /* Denmark -- complex polynomial transformation of x, y back to TM. */

    if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S34J)
    {
      // The inverse tables use their own reference offsets, distinct from the forward ones.
      yx = new ComplexDefinition( destY - 200000.0, destX + 200000.0  ) ;
      NumEntries = Util.NUM_S34J_ENTRIES ;
      pEntries = Util.InverseS34J ;
      bDenmark = true;
    }
    else if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S34S ) {
      yx = new ComplexDefinition( destY - 200000.0, destX + 200000.0 ) ;
      NumEntries = Util.NUM_S34S_ENTRIES ;
      pEntries = Util.InverseS34S ;
      bDenmark = true;
    }
    else if (variation == CS_TM_VARIATION.CSYS_TM_DENMARK_S45B ) {
      yx = new ComplexDefinition( destY - 50000.0, destX + 50000.0 ) ;
      NumEntries = Util.NUM_S45B_ENTRIES ;
      pEntries = Util.InverseS45B ;
      bDenmark = true;
    }

    if (bDenmark)
    {
      ComplexDefinition PQ = new ComplexDefinition();
      ComplexDefinition tmp = null ;
    for (i = NumEntries - 1; i >= 0; i--)
    {
      tmp = PQ.multiply(yx);
        PQ = tmp.add(pEntries[i]);
    }
    destX = PQ.imag;
    destY = PQ.real;
    }

    destX -= false_easting;
    destY -= false_northing;
    // Bounds the northing so the arc and footpoint steps get a finite value.
    destY = Util.Clip( destY, -1.0e9, 1.0e9 ) ;

    if (variation == CS_TM_VARIATION.CSYS_TM_FINLAND )
    {
      /* The Finnish grand projection uses a big false_easting, 
       and an affine transformation of x, y. */

      temp = Util.Fin_a * Util.Fin_a + Util.Fin_b * Util.Fin_b ;

      destY = destY - Util.Fin_dY ;
      destX += 500000.0 - Util.Fin_dX ;
      
      Point2D destPt = new Point2D.Double((-Util.Fin_b * destY + Util.Fin_a * destX) / temp - 500000.0,
            (Util.Fin_a * destY + Util.Fin_b * destX) / temp);
      
      destX = destPt.getX();
      destY = destPt.getY();
    }


    // Arc from the equator, then rectifying latitude mu, then footpoint latitude phi1 from the
    // nested series prepared in init.
    M = m_M0 + destY / m_k0;
    mu = ((M) / (m_MultY));
    mu2 = 2.0 * mu;
    cosmu2 = Math.cos(mu2);
    phi1 = mu + (Math.sin(mu2) 
       * ( m_Aprime2 + (cosmu2 
       * ( m_Bprime2 + (cosmu2 
       * ( m_Cprime2 + (cosmu2
       * m_Dprime2))))) ));


    if ((cosphi1 = Math.cos(phi1)) == 0.0 )
    {
      /* Poles are quiet points in TM projection. */
      destX = lon_center;
      // At the pole the longitude is undefined, so the central meridian is returned and the sign
      // of northing picks which pole.
      destY = ( destY > 0.0 )? ( Math.PI / 2.0 ): -( Math.PI / 2.0 );
    } 
    else 
    {
      C1 = m_eprime2 * cosphi1 * cosphi1;
      C12 = C1 * C1;
      tanphi1 = Math.tan(phi1);
      T1 = tanphi1 * tanphi1;
      T12 = T1 * T1;
      sinphi1 = Math.sin(phi1);
      temp = 1.0 - (e2) * sinphi1 * sinphi1;
      N1 = r_major / Math.sqrt(temp);
      RR1 = r_major * (1.0 - (e2)) / Math.pow(temp,1.5);
      D = destX / (N1 * m_k0);
      d2 = D * D;
      d3 = D * d2;
      d4 = d2 * d2;
      d5 = d2 * d3;
      d6 = d3 * d3;

      // Snyder's series in D = x/(N1*k0) gives the latitude correction from phi1 and the longitude
      // offset divided by cos phi1.
      destY = phi1 - (N1 * tanphi1 / RR1)
             * ( (d2 / 2.0)
             - ((5.0 + (3.0 * T1) + (10.0 * C1) - (4.0 * C12) - (9.0 * m_eprime2)) * d4 / 24.0 )
             + ((61.0 + (90.0 * T1) + (298.0 * C1) + (45.0 * T12)
                - (252.0 * m_eprime2) - (3.0 * C12)) * d6 / 720.0) );
               
      destX = lon_center + ( D - ((1.0 + (2.0 * T1) + C1) * d3 / 6.0)
             + ((5.0 - (2.0 * C1) + (28.0 * T1) - (3.0 * C12) + (8.0 * m_eprime2)
               + (24.0 * T12)) * d5 / 120.0 ) ) / cosphi1;
    }

    double lon = destX ;
    double lat = destY ;

    return new Coord3D(lon,lat,Double.NaN);
  }
}
