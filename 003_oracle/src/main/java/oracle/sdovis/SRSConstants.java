/*
 * Holds lookup tables that turn named distance and angle units into conversion factors, filled
 * once in a static initializer, plus a process-wide screen DPI value. Distance factors are
 * relative to a meter, since METER and M map to 1, and angular factors are relative to a radian,
 * since RADIAN maps to 1. getDPI resolves the DPI lazily unless setDPI has already stored a
 * positive value.
 */
package oracle.sdovis;

import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

public class SRSConstants {

	private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    // Distance units and factors          
    public static Hashtable distUnitList = new Hashtable(79);

    // Angular units and factors
    public static Hashtable angularUnitList = new Hashtable(17);

    static {
    	//SRIDUnit
    	distUnitList.put("CENTIMETER",new Double(0.01));//1
    	// Several units have two keys, such as CM and CENTIMETER or M and METER, so either
    	// spelling gives the same factor.
    	distUnitList.put("CHAIN",new Double(20.1168));//2
    	distUnitList.put("CHN_BEN",new Double(20.1167825));//3
    	distUnitList.put("CHN_SRS",new Double(20.1167651));//4
    	distUnitList.put("CL_FT",new Double(0.304797265));//5
    	distUnitList.put("CM",new Double(0.01));//6
    	distUnitList.put("FATHOM",new Double(1.8288));//7
    	distUnitList.put("FOOT",new Double(0.3048));//8
    	distUnitList.put("INCH",new Double(0.0254));//9
    	distUnitList.put("IND_FT",new Double(0.304799518));//10
    	distUnitList.put("IND_YARD",new Double(0.914398554));//11
    	distUnitList.put("KILOMETER",new Double(1000.0));//12
    	distUnitList.put("KM",new Double(1000));//13
    	distUnitList.put("LINK",new Double(0.201166195));//14
    	distUnitList.put("LINK_BEN",new Double(0.201167651));//15
    	distUnitList.put("LINK_SRS",new Double(0.201167651));//16    	
    	distUnitList.put("M",new Double(1));//17
    	distUnitList.put("METER",new Double(1));//18    	    
    	distUnitList.put("MILE",new Double(1609.344));//19
    	distUnitList.put("MILLIMETER",new Double(0.001));//20
    	distUnitList.put("MM",new Double(0.001));//21
    	distUnitList.put("MOD_USFT",new Double(0.304812253));//22
    	distUnitList.put("NAUT_MILE",new Double(1852.0));//23
    	distUnitList.put("ROD",new Double(5.0292));//24
    	distUnitList.put("SRS_YARD",new Double(0.914398415));//25
    	distUnitList.put("SURVEY_FOOT",new Double(0.3048006));//26
    	distUnitList.put("YARD",new Double(0.9144));//27
        
        // These keys contain spaces, and getDistanceConversionFactor never reads this table, so
        // callers look angular units up directly.
        angularUnitList.put("DECIMAL DEGREE",new Double((Math.PI)/180.0)); //1
        angularUnitList.put("RADIAN",new Double(1.0)); //2
        angularUnitList.put("DECIMAL MINUTE",new Double(((Math.PI)/180.0)/60)); //3
        angularUnitList.put("DECIMAL SECOND",new Double(((Math.PI)/180.0)/3600)); //4
        // One gon is 0.9 degrees, so its factor is pi/180 times 0.9, about 0.0157 radians; GRAD is
        // the same value under another key.
        angularUnitList.put("GON",new Double(((Math.PI)/180.0)*.9)); //5
        angularUnitList.put("GRAD",new Double(((Math.PI)/180.0)*.9)); //6
    }

    /**
     * A negative value means not yet resolved; setDPI accepts only positive values, so once set
     * this sentinel cannot come back.
     */
    private static double dpi = -1;

    /**
     * Get the current system default dpi. Try to use Toolkit.getDefaultToolkit().getScreenResolution(), if that fails, return 96.0
     * @return the system dpi
     */
    public static double getDPI() {
        if(dpi < 0) {
            try {
                dpi = Toolkit.getDefaultToolkit().getScreenResolution();
                log.info("Using system default dpi: " + dpi);
            } catch(Throwable ex) {
                dpi = 96.0;
                log.info("Using 96.0 as default dpi.");
            }
        }
        return dpi;
    }

    /**
     * Set the dpi setting
     * @param newDefaultDPI the new dpi setting
     */
    public static void setDPI(double newDefaultDPI) {
        if(newDefaultDPI <= 0)
            throw new IllegalArgumentException("Invalid dpi number.");
        dpi = newDefaultDPI;
    }

	
	/**
	 * Get a distance's conversion factor 
	 * @param unitStr the length unit, case insensitive
	 * @return a valid conversion factor or null if the unit is unknown.
	 */
	public static Double getDistanceConversionFactor(String unitStr) {
		if (unitStr == null) {
			return null;
		}
		
		// Upper-casing makes lookup case-insensitive, so "foot" becomes FOOT and returns 0.3048,
		// while an unknown name yields null.
		unitStr = unitStr.toUpperCase();
		return (Double)distUnitList.get(unitStr);
	}

	/**
	 * Returns the shared table itself, so entries added or removed through it change what
	 * getDistanceConversionFactor returns.
	 */
	public static Hashtable getDistanceUnitList() {
		return distUnitList;
	}
	
	public static Hashtable getAngularUnitList() {
	    return angularUnitList;
	}

	
}
