package oracle.lbs.mapcommon;

import java.io.Serializable;

import oracle.sdovis.JSDOGeometry;

/*****************************************************************************
*
*  This object describes all the attribute of an address. Also, when geocoded,
*  the object returns the geocoded location, match code and error messages.
*
*****************************************************************************/
public class GeocoderAddress implements Cloneable, Serializable
{
	/**
	 * Changing this value makes streams written with the current one fail to deserialize.
	 */
	static final long serialVersionUID = -1671644427210214498L;

    /* INPUT */
    /** ID of the address, e.g. feature id. */
    public int id;

    /**
    *  specify how aggressive the relax process should be
    *
    *  POSTALCODE
    *  EXACT
    *  ADMIN_BOUND
    *  RELAX_POSTAL_CODE
    *  RELAX_BUILTUP_AREA
    *  RELAX_STREET_TYPE
    *  RELAX_HOUSE_NUMBER
    *  RELAX_BASE_NAME
    *  RELAX_POI_NAME
    *  RELAX_ALL
    *  DEFAULT                  - If nothing specified, DEFAULT is used
    * */
    public String matchMode      = "DEFAULT";

    /**
     * Public field with no setter, so any value assigned is kept as is.
     */
    public String srsName      = "SDO:8265";

    /** Max number of guesses to generate for each matched address. */
    public int nMultiMatch     = 4;


    /* INPUT/OUTPUT */
    /** Name of a Point Of Interest Example: Home Depot. (PoI) */
    public String name         = null;

    /** Street or complete address. */
    public String street       = null;

    /** Intersecting street of an intersection address. */
    public String intersectStreet          = null;

    /** secondary_address - e.g. floor or unit number. */
    public String secUnit  = null;

    public String builtUpArea  = null;

    public String order8       = null;
    public String order2       = null;
    public String order1       = null;
    public String country      = null;
    public String postalCode   = null;
    public String postalAddonCode = null;

    /** Last line of the address. */
    public String lastline     = null;

    public String houseNumber  = null;
    public String baseName     = null;
    public String streetType   = null;    // AVE. Road. St. Way. Highway etc...
    public String streetPrefix = null;    // This is a little bit about the directional metrics, road before it, road after etc...
    public String streetSuffix = null;

    public int    rangeFrom     = 0;
    public int    rangeTo       = 1;

    /** Side: R or L Right or left **/
    public char     side       =  ' ';

    public double percent      = 0.0;

    public int    dca          = 0;

    public int    edgeId       = 0;  // Address geocode data.

    /**
     * the longitude and latitude 
     */
    public double[] coordinates = null;

  	/**
  	 * geometry of the edge
  	 */
  	public JSDOGeometry edgeGeometry = null;


    /* OUTPUT */
    /** Code of matching. */
    public int matchCode      = 0;

    /** Error message when geocoding. Can be empty (""). */
    public StringBuffer errorMessage = null;

    /** When relaxing the rules the rule is broken in pieces and the sequence # of the
     * word is stored here. so that it is easy to find the percentage match
     * */
    public int matchSequence = 0;

	public int stringScore = 0;


    public GeocoderAddress()
    {
    }

    /**
     * Each value passes through its setter, so non-null inputs are upper-cased and null ones leave
     * the field null. The secondary unit is not among the parameters.
     */
    public GeocoderAddress(
        final String inName,
        final String inStreet,
        final String inIntersectingStreet,
        final String inBuiltUpArea,
        final String inOrder8,
        final String inOrder2,
        final String inOrder1,
        final String inCountry,
        final String inPostalCode,
        final String inPostalAddonCode)
    {
    	setName(inName);
        setStreet(inStreet);
        setIntersectStreet(inIntersectingStreet);
		setBuiltUpArea(inBuiltUpArea);
        setOrder8(inOrder8);
        setOrder2(inOrder2);
        setOrder1(inOrder1);
        setCountry(inCountry);
        setPostalCode(inPostalCode);
        setPostalAddonCode(inPostalAddonCode);
    } //end Geocoder Address



    /**
     * A new object always has null coordinates at this point, so this always allocates. Index 0
     * holds x and index 1 holds y; toString prints them as longitude and latitude.
     */
    public GeocoderAddress( double inX, double inY)
    {
      if (coordinates == null)
       {
            coordinates = new double[2];
       }
       coordinates[0] = inX;
       coordinates[1] = inY;
    }


	public int getId()
	{
    	return id;
    } // end getId


    public void setId(final int inId)
    {
    	id = inId;
    } // end setId


    /**
     * An existing array is reused, so anyone holding it from getCoordinates sees the new values.
     */
    public void setCoordinates(final double inX, final double inY)
    {
        if (coordinates == null)
        {
            coordinates = new double[2];
        }
        coordinates[0] = inX;
        coordinates[1] = inY;
    } //end setCoordinates


    /**
     * Returns the internal array; writes through it change this address.
     */
    public double[] getCoordinates()
    {
        return( this.coordinates );
    } //end getCoordinates


    public String getMatchMode()
    {
	    return this.matchMode;
    }


    /**
     * Matching ignores case: "relax_all" is stored as "RELAX_ALL". Null, empty and unknown modes,
     * including ones with surrounding spaces, fall back to "DEFAULT" without an error.
     */
    public synchronized void setMatchMode(String inMatchMode)
    {
        if((inMatchMode == null)||( inMatchMode.equals( "" ) ) )
        {
            this.matchMode = "DEFAULT";
            return;
        }

        inMatchMode = inMatchMode.toUpperCase();

        if (    inMatchMode.equals( "EXACT" ) ||
                inMatchMode.equals( "RELAX_STREET_TYPE" ) ||
                inMatchMode.equals( "RELAX_HOUSE_NUMBER" ) ||
                inMatchMode.equals( "RELAX_BASE_NAME" ) ||
                inMatchMode.equals( "RELAX_POSTAL_CODE" ) ||
                inMatchMode.equals( "RELAX_BUILTUP_AREA" ) ||
                inMatchMode.equals( "ADMIN_BOUND" ) ||
                inMatchMode.equals( "POSTALCODE" ) ||
                inMatchMode.equals( "RELAX_ALL" ) ||
                inMatchMode.equals( "RELAX_POI_NAME" ) ||
                inMatchMode.equals( "DEFAULT" ) )
       	{
       		this.matchMode =  inMatchMode.toUpperCase();
   		}
  		else
       	{
       		this.matchMode =  "DEFAULT";
   		}
    } //end setMatchMode


    public int getNMultiMatch()
    {
		return this.nMultiMatch;
    }


    /**
     * Values above 32 are ignored and the current value stays; no lower limit is checked.
     */
    public void setNMultiMatch(final int inNMultiMatch)
    {
    	if( inNMultiMatch <= 32 )
    	{
    		this.nMultiMatch =  inNMultiMatch;
    	}
    } //end setNMultiMatch


    public String getName()
    {
		return this.name;
    }


    /**
     * Like the other string setters, null leaves the current value in place, so a field can only
     * be cleared by assigning it directly. toUpperCase() follows the default locale.
     */
    public void setName(final String inName)
    {
        if (inName != null)
        {
            this.name = inName.toUpperCase();
        }
    }


    public String getStreet()
    {
	    return this.street;
    }


    public void setStreet(final String inStreet)
    {
        if (inStreet != null)
        {
            this.street = inStreet.toUpperCase();
        }
    }


    public String getIntersectStreet()
    {
		return this.intersectStreet;
    }


    public void setIntersectStreet(final String inIntersectStreet)
    {
        if (inIntersectStreet != null)
        {
            this.intersectStreet = inIntersectStreet.toUpperCase();
        }
    }


    public String getSecUnit()
    {
	    return this.secUnit;
    }


    public void setSecUnit(final String inSecUnit)
    {
        if (inSecUnit != null)
        {
            this.secUnit = inSecUnit.toUpperCase();
        }
    }


    /**
    * Returns Built Up Area of the address object
    */
    public String getBuiltUpArea()
    {
		return this.builtUpArea;
    }


    /**
    * Sets Built Up Area of the address object
    */
    public void setBuiltUpArea(final String inBuiltUpArea)
    {
        if (inBuiltUpArea != null)
        {
            this.builtUpArea = inBuiltUpArea.toUpperCase();
        }
    }


    public String getOrder8()
    {
		return this.order8;
    }


    public void setOrder8(final String inOrder8)
    {
        if (inOrder8 != null)
        {
            this.order8 = inOrder8.toUpperCase();
        }
    }


    public String getOrder2()
    {
		return this.order2;
    }


    public void setOrder2(final String inOrder2)
    {
        if (inOrder2 != null)
        {
            this.order2 = inOrder2.toUpperCase();
        }
    }


    public String getOrder1()
    {
		return this.order1;
    }


    public void setOrder1(final String inOrder1)
    {
        if (inOrder1 != null)
        {
            this.order1 = inOrder1.toUpperCase();
        }
    }


    public String getCountry()
    {
	    return this.country;
    }


    public void setCountry(final String inCountry)
    {
        if (inCountry != null)
        {
            this.country = inCountry.toUpperCase();
        }
    }


    public String getPostalCode()
    {
	    return this.postalCode;
    }


    public void setPostalCode(final String inPostalCode)
    {
        if (inPostalCode != null)
        {
            this.postalCode = inPostalCode.toUpperCase();
        }
    }


    public String getPostalAddonCode()
    {
	    return this.postalAddonCode;
    }


    public void setPostalAddonCode(final String inPostalAddonCode)
    {
        if (inPostalAddonCode != null)
        {
            this.postalAddonCode = inPostalAddonCode.toUpperCase();
        }
    }


//*******************************************************************
//* Clone
//*******************************************************************

	@Override
	public Object clone()
	{
		// super.clone() copies fields shallowly; the mutable fields below are copied again so
		// changes to the clone do not reach this address.
		try
		{
	  	 	GeocoderAddress loc = (GeocoderAddress) super.clone();
        	loc.errorMessage = ( errorMessage == null ) ? null : new StringBuffer( errorMessage.toString() );

            if( coordinates == null )
         	{
            	loc.coordinates = null;
         	}
         	else
         	{
	            // Copies the two entries that setCoordinates fills.
	            loc.coordinates = new double[2];
	            loc.coordinates[0] = coordinates[0];
	            loc.coordinates[1] = coordinates[1];
         	}

        	if( edgeGeometry == null )
          {
            loc.edgeGeometry = null;
          }
          else
          {
            loc.edgeGeometry = (JSDOGeometry) edgeGeometry.clone();
          }

          return loc;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen while the class implements Cloneable.
			return null;
		}
	} // end clone


//*******************************************************************
//* toString
//*******************************************************************
    /**
     * returns the GeocoderAddress object as a String.
     */
	@Override
	public String toString()
    {
	  	// matchMode, srsName, nMultiMatch, lastline, stringScore and edgeGeometry are not
	  	// included.
	  	String s = "id = "+ this.id + "\n";
	     s += " seq = "+ this.matchSequence + "\n";
	  	s += " name = "+ this.name + "\n";
      s += " street = "+ this.street + "\n";
      s += " (houseNumber = "+this.houseNumber+" streetPrefix = "+this.streetPrefix+" baseName = "+this.baseName;
      s += " streetType = "+this.streetType+" streetSuffix = "+this.streetSuffix+" apt = "+this.secUnit+")\n";
      s += " intersecting_street = "+ this.intersectStreet + "\n";
      s += " builtUpArea = "+ this.builtUpArea + "\n";
      s += " order8_area = "+ this.order8 + "\n";
      s += " order2_area = "+ this.order2 + "\n";
      s += " order1_area = "+ this.order1 + "\n";
      s += " country = "+ this.country + "\n";
      s += " postalCode = "+ this.postalCode + "\n";
      s += " postalAddOnCode = "+ this.postalAddonCode + "\n";
      s += " edgeId = "+ this.edgeId +" side = "+this.side+" percent = "+this.percent+"\n";
      s += " rangeFrom = "+ this.rangeFrom +" rangeTo = "+this.rangeTo+"\n";

      if(this.coordinates != null)
      {
          s += " longitude = "+ this.coordinates[0] + "\n";
          s += " latitude = "+ this.coordinates[1] + "\n";
      }
      else
      {
          s += "Null Coords\n";
      }
      s += " matchCode = "+ this.matchCode + "\n";
      s += " errorMessage = "+ this.errorMessage + "\n";
      s += " dca = "+ this.dca;

      return (s);

    } //end toString

}
