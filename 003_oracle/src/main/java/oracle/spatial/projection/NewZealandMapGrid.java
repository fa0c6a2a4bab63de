package oracle.spatial.projection;

/**
 * The New Zealand Map Grid projection. It uses complex numbers and polynomial series
 * for the forward and inverse equations.
 */
public class NewZealandMapGrid extends Projection {
    double radius;          // The radius of the spheroid
    double m_phi0;          //degrees latitude at the projection center
    double m_lambda0;       //radians longitude at the projection center
    double FalseEasting;    //Easting value of the origin of the grid
    double FalseNorthing;   //Northing value of the origin of the grid
    int NUM_FORWARD_COEFFICIENTS = 11;

    double[] ForwardCoefficients =
	    {
	            0.0,
	            0.6399175073,
	            -0.1358797613,
	            0.063294409,
	            -0.02526853,
	            0.0117879,
	            -0.0055161,
	            0.0026906,
	            -0.001333,
	            0.00067,
	            -0.00034
	    };
    				  
    // These are the inverse coefficients
    int NUM_INVERSE_COEFFICIENTS = 10;
    double[] InverseCoefficients =
    {
      0.0,
      1.5627014243,
      0.5185406398,
      -0.03333098,
      -0.1052906,
      -0.0368594,
      0.007317,
      0.0122,
      0.00394,
      -0.0013
    };
  // These are used to calculate the scale factor.
  int NUM_SCALE_COEFFICIENTS = 8;
  double[] ScaleCoefficients =
  {
    1.3230946238,
    -0.8680281742,
    0.6629999306,
    -0.14371346,
    0.05551665,
    -0.00729966,
    0.001708,
    -0.00021
  };

  //
  // These are the forward complex B coefficients.
  //
  int NUM_B_ENTRIES = 7;
  ComplexDefinition[] B = 
  {
    new ComplexDefinition(0.0, 0.0),
    new ComplexDefinition(0.7557853228, 0.0),
    new ComplexDefinition(0.249204646, 0.003371507),
    new ComplexDefinition(-0.001541739, 0.04105856),
    new ComplexDefinition(-0.10162907, 0.01727609),
    new ComplexDefinition(-0.26623489, -0.36249218),
    new ComplexDefinition(-0.6870983, -1.1651967)
  };

  //
  // These are the inverse B coefficients.
  //
  ComplexDefinition[] b = 
  {
    new ComplexDefinition(0.0, 0.0),
    new ComplexDefinition(1.3231270439, 0.0),
    new ComplexDefinition(-0.577245789, -0.007809598),
    new ComplexDefinition(0.508307513, -0.112208952),
    new ComplexDefinition(-0.15094762, 0.18200602),
    new ComplexDefinition(1.01418179, 1.64497696),
    new ComplexDefinition(1.9660549, 2.5127645),
  };

  	public NewZealandMapGrid() {
  		name="New Zealand Map Grid";
  	}

	/**
	* Initializes the New Zealand Map Grid projection
	* @param radius the radius of the spheroid
	* @param center_lon the longitude value of the center of projection (in radians)
	* @param center_lat the latitude value of the center of projection (in radians)
	* @param false_easting x offset of the grid origin
	* @param false_northing y offset of the grid origin
	* @see Projection
	*/
    public boolean init(double radius, double center_lon, double center_lat, double false_easting, double false_northing)
    {
        this.radius = radius;
        // The longitude center stays in radians, clipped to +/-2*pi. The latitude center is stored
        // in degrees, clipped to +/-90.
        m_lambda0= Util.Clip(center_lon, Util.DegreeToRadian(-360), Util.DegreeToRadian(360));
        m_phi0 = Util.Clip(Util.RadianToDegree(center_lat), -90, 90);
        FalseEasting = false_easting;
        FalseNorthing = false_northing;
        return true;
  }

  @Override
  public Coord3D toProjCoord(Coord3D llh)
  {
    if (llh == null) return null;
    double lon =  llh.getX() ;
    double lat =  llh.getY() ;
    double x,y;

    /* Forward equations
    ----------------- */


// Clamp to within 15 degrees of the projection center
    x = Util.Clip(lon, m_lambda0-Util.DegreeToRadian(15), m_lambda0+Util.DegreeToRadian(15));
    // Points outside the window are moved to its edge rather than rejected, so they give a
    // boundary result, not null.
    y = Util.Clip(lat, Util.DegreeToRadian(m_phi0-15), Util.DegreeToRadian(m_phi0+15));

    double phi = Util.RadianToDegree(y);
    // The latitude offset is taken in degrees times 0.036, so 10 degrees north of center gives
    // 0.36. toGeoCoord divides by the same 0.036.
    double deltaphi = (phi - m_phi0) * 0.036;
    double lambda = x;
    double deltalambda = lambda - m_lambda0;

    // Multiply the deltaphi by each one and sum 'em.
    double deltaphipow = 1;
    double deltapsi = ForwardCoefficients[0];
    // This is a power series in deltaphi. The loop bound must not exceed the array length of 11.
    // The zero first coefficient leaves no constant term.
    for (int i=1; i<NUM_FORWARD_COEFFICIENTS; i++)
    {
    	deltaphipow *= deltaphi;
    	deltapsi += ForwardCoefficients[i] * deltaphipow;
    }

    // The real part is the series result and the imaginary part is the longitude offset in
    // radians.
    ComplexDefinition zeta = new ComplexDefinition(deltapsi, deltalambda);

    ComplexDefinition zetapow = new ComplexDefinition(1, 0);
    ComplexDefinition z_ = B[0];
    // This computes z = sum of B[i] * zeta^i for i = 1..6. NUM_B_ENTRIES must match the length of
    // both B and b.
    for (int i=1; i<NUM_B_ENTRIES; i++)
    {
    	ComplexDefinition temp = zetapow;
    	zetapow = temp.multiply(zeta);
    	
    	ComplexDefinition temp2 = z_;
    	temp = B[i].multiply(zetapow);
    	z_ = temp2.add(temp);
    }

    ComplexDefinition temp = new ComplexDefinition(radius, 0);
    ComplexDefinition temp2 = z_;
    z_ = temp.multiply(temp2);

    // The real part is the northing and the imaginary part the easting, so x and y are swapped
    // here.
    y = z_.real;
    x = z_.imag;

    x += FalseEasting;
    y += FalseNorthing;
    return new Coord3D(x, y, Double.NaN);
  }

  @Override
  public Coord3D toGeoCoord(Coord3D xyz)
  {
    if (xyz == null) return null;
    double x =  xyz.getX();
    double y =  xyz.getY();

    double lon = x;
    double lat = y;

    lon -= FalseEasting;
    lat -= FalseNorthing;

    // This uses the same layout as the forward result: northing in the real part, easting in the
    // imaginary part, scaled back by the radius.
    ComplexDefinition z_ = new ComplexDefinition(lat / radius, lon / radius);
    ComplexDefinition zpow = new ComplexDefinition(1, 0);

    // Initial estimate of zeta from the inverse series in b

    ComplexDefinition zeta = b[0];
    for (int i=1; i<NUM_B_ENTRIES; i++)
    {
    	ComplexDefinition temp1 = zpow;
    	zpow = z_.multiply(temp1);
    	
    	ComplexDefinition temp2 = zpow;
    	temp1 = b[i].multiply(temp2);
    	
    	ComplexDefinition temp3 = zeta;
    	zeta = temp3.add(temp1);
    }

    ComplexDefinition zetapow = new ComplexDefinition(1, 0);

    // Refine zeta with a Newton-Raphson step on the forward series.
    ComplexDefinition numer = z_;
    ComplexDefinition denom = B[1];

    // numer gathers the (i-1)-weighted terms B[i]*zeta^i and denom the derivative terms
    // (i+1)*B[i+1]*zeta^i. That makes numer/denom a single Newton step, and no further iterations
    // are made.
    for (int i=1; i<NUM_B_ENTRIES; i++)
    {
    	ComplexDefinition temp1 = zetapow;
    	zetapow = zeta.multiply(temp1);

    	if (i > 1)
    	{
    		temp1 = zetapow.multiplyN(i - 1);
    		ComplexDefinition temp2 = temp1.multiply(B[i]);
    		numer = numer.add(temp2);
    	}
    	
    	if (i+1 < NUM_B_ENTRIES)
    	{
    		temp1 = zetapow.multiplyN(i + 1);
    		ComplexDefinition temp2 = temp1.multiply(B[i+1]);
    		denom = denom.add(temp2);
    	}

    }

    //now divide the numerator by the denominator
    zeta = numer.divide(denom);
    double deltapsi = zeta.real;
    double deltalambda = zeta.imag;
    double deltapsipow = 1;
    double deltaphi = InverseCoefficients[0];
    // This inverse series gives the scaled latitude offset, which is divided by 0.036 below to get
    // degrees again.
    for (int i=1; i<NUM_INVERSE_COEFFICIENTS; i++)
    {
    	deltapsipow *= deltapsi;
    	deltaphi += InverseCoefficients[i] * deltapsipow;
    }
    // Unlike toProjCoord, no clamping is applied here, so results may fall outside the 15-degree
    // window.
    lon = m_lambda0 + deltalambda;
    lat = Util.DegreeToRadian((m_phi0 + (deltaphi/0.036)));
    return new Coord3D(lon, lat, Double.NaN);
  }
  
  
}
