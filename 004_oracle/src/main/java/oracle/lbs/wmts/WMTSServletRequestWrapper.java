/*
 * Wraps an HTTP request so that its parameters come from a private map that is copied once when
 * the wrapper is built. Callers can add or replace entries with addParameter. getParameter,
 * getParameterValues, getParameterNames and getParameterMap all read that map rather than the
 * wrapped request.
 */
package oracle.lbs.wmts;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import oracle.mapviewer.share.util.LogFactory;

public class WMTSServletRequestWrapper extends HttpServletRequestWrapper 
{
  // get an instance of the logger:
  private static Logger log =  LogFactory.getLogger(LogFactory.LoggerEnum.WMTS);
  
  /**
   * Maps each name to its value. The constructor stores String values and addParameter adds more,
   * but both lookups also accept String[] values.
   */
  private HashMap hmParams = null;
  
  public WMTSServletRequestWrapper(HttpServletRequest request)
  {
    super(request);
    
    // store a copy of the request parameters
    
    hmParams = new HashMap();

    Enumeration theNames = request.getParameterNames();
    while (theNames.hasMoreElements()) {
      String theParam = (String)theNames.nextElement(); 
      // getParameter gives only the first value of a multi-valued parameter, so for ?a=1&a=2 the
      // map stores "1".
      String theVal = request.getParameter(theParam);
      hmParams.put(theParam, theVal);
    }
    
  }
  
  
  /**
   * Returns the field itself, so entries added later show through it. Its values are single
   * Strings, not String arrays.
   */
  public Map getParameterMap()
  {
    return hmParams;
  }
  
  
  public String getParameter(String name)
  {
    Object value = null;
    
    value = hmParams.get(name);
    
    if (value == null) {
      return null;
    } 
    else if (value instanceof String){
      return (String)value;
    } 
    else if (value instanceof String[]) {
      // An array yields its first element.
      return ((String[])value)[0];
    } 
    else {
      return value.toString();
    }      
  }
  
  public Enumeration getParameterNames()
  {
    Enumeration theNames = null;
    // Copies the keys into a Vector, so the enumeration is a snapshot in HashMap order that later
    // addParameter calls do not change.
    Vector theVector = new Vector(hmParams.keySet());
    
    if (theVector != null) {
      theNames = theVector.elements();
    }
    
    return theNames;
  }
  
  public String[] getParameterValues(String name)
  {
    Object theValue = null;
    String[] theValuesArray = null;
    
    theValue = hmParams.get(name);
    if (theValue instanceof String[]) {
      return (String[])theValue;
    } 
    else if (theValue instanceof String) {
      // A single string is wrapped in a one-element array. A name that is not in the map gives
      // null.
      theValuesArray = new String[1];
      theValuesArray[0] = (String)theValue;
    } 
    
    return theValuesArray;
  }
    
  /**
   * Adds a value or overwrites the one the constructor copied for that name.
   */
  public void addParameter(String name,String value)
  {
    hmParams.put(name, value);
  }
  
}
