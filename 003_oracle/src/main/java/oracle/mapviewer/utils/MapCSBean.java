/*
 * Builds a method name from the two srids, resolves it by reflection on this class and caches it.
 * Each resolved method ignores its z argument and forwards to the matching CSTransformUtils
 * projection, writing into the caller's out array; supported reports the same four pairs without
 * reflection.
 */
package oracle.mapviewer.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Looks up coordinate transformation methods by source and target srid
 * via reflection; the transformations delegate to CSTransformUtils.
 */
public class MapCSBean {

    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
    
    @SuppressWarnings("unused")
	private final String name = "MapCSBean";
    
    private static Class<MapCSBean> thisClass = MapCSBean.class;
    /**
     * Must match the (double, double, double, double[]) signature of the from_ methods exactly, or
     * getDeclaredMethod throws NoSuchMethodException.
     */
    private static Class<?>[] params = new Class[4];
    static {
    	params[0] = double.class; params[1]=double.class; params[2]=double.class;
    	try {
    		// "[D" is the JVM binary name for double[].
    		params[3] = Class.forName("[D"); // double array, looked up dynamically
    	}catch(Exception e)
    	{
    		// ignore
    	}
    }
    /**
     * Keyed by the built method name, so each pair is resolved by reflection once; failed lookups
     * are not stored, so an unsupported pair throws on every call.
     */
    static HashMap<String,Method> cache = new HashMap<String,Method>();
    
    public static Method getTransformMethod(String fromSrid, String toSrid) throws SecurityException, NoSuchMethodException
    {
    	// For example, "8307" and "3857" give from_8307_to_3857; the strings are used verbatim, so
    	// "08307" finds nothing.
    	String methodName="from_"+fromSrid+"_to_"+toSrid;
    	Method m = cache.get(methodName);
    	if(m!=null) return m;
    	
    	m = thisClass.getDeclaredMethod(methodName, params);
    	cache.put(methodName, m);
    	
    	return m;
    }
    
    public static void from_8307_to_3857(double x, double y, double z, double[] out)
    {
    	CSTransformUtils.toGoogleMercator(x, y, out);
    }

    public static void from_3857_to_8307(double x, double y, double z, double[] out)
    {
    	CSTransformUtils.inverseGoogleMercator(x, y, out);
    }

    public static void from_8307_to_54004(double x, double y, double z, double[] out)
    {
    	CSTransformUtils.geodeticToMercator(x, y, 8307, 54004, out);
    }

    public static void from_54004_to_8307(double x, double y, double z, double[] out)
    {
    	CSTransformUtils.mercatorToGeodetic(x, y, 54004, 8307, out);
    }

    
    /**
     * @param fromSrid source srid
     * @param toSrid target srid
     * @return whether a transformation between the two srids is available
     */
    public static boolean supported(int fromSrid, int toSrid)
    {
    	// True only for the four pairs that have a from_ method above.
    	if(fromSrid==8307)
    	{
    		return (toSrid==3857 || toSrid==54004);
    	} else if(toSrid==8307)
    	{
    		return (fromSrid==3857 || fromSrid==54004); 
    	}
    	return false;
    }
    
    public static boolean supported(String fromSrid, String toSrid)
    {
    	// Integer.parseInt throws NumberFormatException for a non-numeric srid.
    	return supported(Integer.parseInt(fromSrid),Integer.parseInt(toSrid));
    }
    
    public static void main(String[] args) {
    	// no-op
    }
}
