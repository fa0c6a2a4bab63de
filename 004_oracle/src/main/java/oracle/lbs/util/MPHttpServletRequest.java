/*
 * Rebuilds one logical request that was sent as several HTTP requests, each carrying a part number
 * in "pn", with the last marked by an "e" prefix such as "e3". Each call to mergeRequest stores
 * that part's parameters. Once the count of stored parts equals the last part's number,
 * processParameters sorts the parts and joins them into one parameter map. Until then getParameter
 * falls back to the most recent raw request. Single requests without "pn" simply use their own
 * parameter map.
 */
package oracle.lbs.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Multi-Parts Http Request Wrapper.
 */
public class MPHttpServletRequest {

    HttpServletRequest request = null;
    boolean multiParts = false;
    String callBackId = null;
    int totalPartNumber = 0;
    /**
     * Each entry is an Object[] of {Integer part number, HashMap of that part's parameters}, kept
     * in arrival order.
     */
    ArrayList partsList = new ArrayList(50);
    PartComparator comparator = new PartComparator();
    Map parameters = null;
    /**
     * Stays -1 until a part arrives, then holds the number of the most recently merged part.
     */
    int partNumber = -1;
    long timestamp = 0;

    public MPHttpServletRequest(HttpServletRequest req, String jsCallBackId) {
	timestamp = System.currentTimeMillis();
	callBackId = jsCallBackId;
	request = req;
	// The presence of "pn", with any value, switches to multi-part mode, and this first part is
	// merged at once.
	String pnStr = request.getParameter("pn");
	if (pnStr != null) {
	    multiParts = true;
	    mergeRequest(req);
	} else
	    parameters = req.getParameterMap();
    }

    public void mergeRequest(HttpServletRequest req) {
	request = req;
	String pnStr = req.getParameter("pn");
	boolean lastPart = false;
	// A leading "e" marks the final part, and its number becomes the expected part count, so "e3"
	// means three parts. If the rest is not numeric, parseInt throws NumberFormatException.
	if (pnStr.startsWith("e")) {
	    pnStr = pnStr.substring(1);
	    lastPart = true;
	}
	partNumber = Integer.parseInt(pnStr);

	if (lastPart) {
	    totalPartNumber = partNumber;
	}
	Object[] partInfo = new Object[] { new Integer(partNumber), new HashMap() };
	Map map = req.getParameterMap();

	Set set = map.entrySet();
	Iterator it = set.iterator();
	while (it.hasNext()) {
	    Map.Entry e = (Map.Entry) it.next();
	    String[] val = (String[]) e.getValue();
	    ((HashMap) partInfo[1]).put(e.getKey(), val);
	}
	partsList.add(partInfo);
	// Completion is decided by count alone. While the final part is unknown the total is 0 and
	// never matches. Parts may arrive in any order: 2, then e3, then 1 completes on the third
	// call.
	if (partsList.size() == totalPartNumber) {
	    // there are total number of parts we should have, now process them
	    // to build the parameters map for future retrieval
	    processParameters();
	}
    }

    public String getJSCallBackId() {
	return callBackId;
    }

    public HttpServletRequest getOriginalRequest() {
	return request;
    }

    public String getServletPath() {
	return request.getServletPath();
    }

    public String getParameter(String key) {
	if (parameters != null) {
	    Object p = parameters.get(key);
	    if (p == null)
		return null;
	    if (p instanceof String[]) {
		// For a multi-valued parameter, only its first value is returned.
		return ((String[]) p)[0];
	    } else if (p instanceof String) {
		return (String) p;
	    } else {
		return null;
	    }
	} else {
	    // Before all parts have arrived, this reads only from the latest part's request.
	    if (request != null)
		return request.getParameter(key);
	    else
		return null;
	}
    }

    public boolean isInstanceIdRequest() {
	// Always false for multi-part requests.
	return (!multiParts && request.getParameter("getinstid") != null);
    }

    public boolean isUserInRole(String role) {
	return request.isUserInRole(role);
    }

    public String getServerName() {
	return request.getServerName();
    }

    public int getServerPort() {
	return request.getServerPort();
    }

    public StringBuffer getRequestURL() {
	return request.getRequestURL();
    }

    public String getRequestURI() {
	return request.getRequestURI();
    }

    public String getRemoteAddr() {
	return request.getRemoteAddr();
    }

    public HttpSession getSession(boolean create) {
	return request.getSession(create);
    }

    public String getContextPath() {
	return request.getContextPath();
    }

    public String getProtocol() {
	return request.getProtocol();
    }

    public long getDateHeader(String name) {
	return request.getDateHeader(name);
    }

    public Locale getLocale() {
	return request.getLocale();
    }

    public String getHeader(String name) {
	return request.getHeader(name);
    }

    public int getPartNumber() {
	return partNumber;
    }

    public boolean isMultiPartsRequest() {
	return multiParts;
    }

    public boolean isEndOfMultiPartsRequest() {
	// Looks only at the request most recently passed to mergeRequest, not at the whole set of
	// parts.
	String partNumber = request.getParameter("pn");
	return (partNumber != null && partNumber.startsWith("e"));
    }

    public boolean isComplete() {
	return multiParts && (totalPartNumber == partsList.size());
    }

    public String getAllParameters() {
	StringBuilder sb = new StringBuilder(1024);
	Iterator it = null;
	if (parameters != null)
	    it = parameters.entrySet().iterator();
	else
	    it = request.getParameterMap().entrySet().iterator();
	while (it.hasNext()) {
	    Map.Entry entry = (Map.Entry) it.next();

	    String[] value = (String[]) entry.getValue();

	    // Lists only the first value of each parameter, as one "key: value" line per key.
	    String valueString = value[0];
	    sb.append(entry.getKey() + ": " + valueString + "\n");
	}
	return sb.toString();
    }

    public Map getParameterMap() {
	return parameters;
    }

    public long getAgeInSeconds() {
	// Whole seconds since construction, truncated, so 2999 ms gives 2.
	return (System.currentTimeMillis() - timestamp) / 1000;
    }

    private void processParameters() {
	Object[][] pArray = new Object[totalPartNumber][2];
	partsList.toArray(pArray);
	// Sorting by part number puts the lowest-numbered part first. Its map becomes the result and
	// supplies the pn and callback_id values.
	java.util.Arrays.sort(pArray, comparator);
	parameters = (Map) pArray[0][1];
	// now start to collect info from sorted parameters maps
	for (int i = 1; i < pArray.length; i++) {
	    Map pMap = (Map) pArray[i][1];
	    Iterator it = pMap.entrySet().iterator();
	    while (it.hasNext()) {
		Map.Entry entry = (Map.Entry) it.next();
		String key = (String) entry.getKey();
		if (key.equals("pn") || key.equals("callback_id"))
		    continue;
		String[] val = (String[]) entry.getValue();
		String[] pVal = (String[]) parameters.get(key);
		// Each later part's first value is appended to the first value already held, so q="ab" in
		// part 1 and q="cd" in part 2 give "abcd". A key first seen in a later part is added as it
		// is.
		if (pVal != null)
		    pVal[0] += val[0];
		else
		    parameters.put(key, val);
	    }
	    // Each merged part is emptied and its slots nulled once it has been read; only pArray[0]'s
	    // map stays in use.
	    pMap.clear();
	    pArray[i][0] = null;
	    pArray[i][1] = null;
	}
    }

    /**
     * Orders the {number, map} part entries by ascending part number.
     */
    private class PartComparator implements Comparator {
	public int compare(Object o1, Object o2) {
	    Object[] p1 = (Object[]) o1;
	    Object[] p2 = (Object[]) o2;
	    if ((Integer) p1[0] == (Integer) p2[0])
		return 0;
	    else if (((Integer) p1[0]).intValue() < ((Integer) p2[0]).intValue())
		return -1;
	    else
		return 1;
	}
    }
}
