/*
 * Wraps a request so that parameter lookups are answered from a map filled at construction, which
 * addParameter can extend with entries the downstream code will see. Each copied entry holds one
 * String, the value getParameter reported, so getParameterValues returns a one-element array for
 * it and any further values of a repeated parameter are not kept.
 */
package oracle.lbs.webmapserver;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import oracle.mapviewer.share.util.LogFactory;

/**
 * This class wraps the servlet request object, so that a 
 * modified map of parameters can be inserted. 
 */
public class WMSServletRequestWrapper extends HttpServletRequestWrapper {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.WMS);

  /**
   * Map of key,value parameters
   */
  private HashMap parameterMap = new HashMap();

  /**
   * Constructor Does a little pre-processing. Copies the value of all
   * parameters to a hash map
   * @param request
   */

  public WMSServletRequestWrapper (HttpServletRequest request) {
    super (request);
    Enumeration theNames = request.getParameterNames ();
    while (theNames.hasMoreElements ()) {
      String theParam = (String)theNames.nextElement ();
      String theValue = request.getParameter (theParam);
      parameterMap.put (theParam,theValue);
      log.finest (theParam +"=" + theValue);
    }
  }

  /**
   * return map of parameters.
   * @return a map of parameters
   */

  @Override
  public Map getParameterMap () {
    // This is the live internal map, so changes made through it are seen by every other method
    // here.
    return parameterMap;
  }

  /**
   * Returns the value of a request parameter as a String, or null if
   * the parameter does not exist.
   * @param name
   * @return value
   */

  @Override
  public String getParameter (String name) {
    Object value = null;
    value = parameterMap.get (name);
    if (value == null)
      return null;
    // Only Strings are stored by this class; String[] and other values can arrive only through the
    // map returned by getParameterMap.
    if (value instanceof String) {
      return (String)value;
    } else if (value instanceof String[]) {
      return ((String[])value)[0]; // return the first value
    }
    return value.toString (); // numbers, etc
  }

  /**
   * Get an enumeration of parameter names.
   * @return an enumeration object
   */

  @Override
  public Enumeration getParameterNames () {
    Enumeration theNames = null;
    // The keys are copied into a Vector, so names added after the call are not in the enumeration.
    Vector theVector = new Vector (parameterMap.keySet ());
    if (theVector != null) {
      theNames = theVector.elements ();
    }
    return theNames;
  }

  /**
   * Calling this method returns an array of String objects containing all
   * of the values the given request parameter has, or null if the
   * parameter does not exist.
   * @param name
   * @return the resultant array.
   */
  public String[] getParameterValues (String name) {
    Object theValue = null;
    String theValuesArray[] = null;

    theValue = parameterMap.get (name);
    if (theValue instanceof String[]) {
      return ((String[])theValue);
    }
    if (theValue instanceof String) {
      theValuesArray = new String[1];
      theValuesArray[0] = (String)theValue;
    }
    return theValuesArray;
  }


  /**
   * Add parameter to the map
   * @param name
   * @param value
   */
  public void addParameter (String name, String value) {
    // Replaces any existing value of the same name; names are case-sensitive here, unlike in
    // WMSServletFilter's lookups.
    parameterMap.put (name,value);
  }
}
