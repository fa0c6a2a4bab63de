/*
 * Filters client IP addresses against allow and exclude tables read from the ip_monitor element of
 * a configuration DOM. loadFromConfig clears both tables and fills them from child elements that
 * list single addresses, last-segment wildcards or ranges. It switches filtering on only if either
 * table ends up with entries. allow then checks an address against the exclusion table before the
 * allow table. All state is static, so one configuration applies to the whole process.
 */
package oracle.lbs.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.util.LogFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IPMonitor {
	private static Logger log = oracle.mapviewer.share.util.LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

	private static final String IPS = "ips";
	private static final String IP_RANGE = "ip_range";
	private static final String IP_RANGE_EXCLUDE = "ip_range_exclude";
	private static final String IPS_EXCLUDE = "ips_exclude";
	public static boolean enabled = false;

	/**
	 * Keys are address strings or patterns such as "*" or "10.1.*". The values serve only as
	 * placeholders.
	 */
	public static Hashtable ipAllow = new Hashtable();
	public static Hashtable ipExclude = new Hashtable();

	static Integer dummy = new Integer(0);

	/**
	 * Exclusion wins, so an address in both tables is rejected. When filtering is on, an address
	 * found in neither table is also rejected, so a configuration with only exclusions rejects
	 * every address.
	 */
	public static boolean allow(String ip) {
		if (!enabled)
			return true; // no filter

		if (foundIP(ipExclude, ip))
			return false;
		// process inclusion
		if (foundIP(ipAllow, ip))
			return true;

		return false;
	}

	public static void clearAll() {
		enabled = false; // allow all if no ip_monitor specified
		ipAllow.clear();
		ipExclude.clear();
	}

	//
	// -------------------- Private Methods -----------------------------
	//
	private static boolean foundIP(Hashtable ht, String ip) {
		// Entries are matched in this order: a "*" entry, the exact address, then wildcards with
		// fewer and fewer segments.
		if (ip == null || ip.length() == 0)
			return false;

		if (ht.isEmpty()) // empty table
			return false;

		// process syntax of "allow all"
		if (ht.get("*") != null)
			return true;

		// process regular IP
		if (ht.get(ip) != null)
			return true;

		// process wild card at last segment (like 1.2.3.*)
		try {
			int dot = ip.lastIndexOf(".");
			while (dot > 0) {
				String wildcard = ip.substring(0, ip.lastIndexOf(".")) + ".*";
				if (ht.get(wildcard) != null)
					return true;

				ip = ip.substring(0, dot);
				dot = ip.lastIndexOf(".");
			}
		} catch (Exception e) {
			log.log(Level.FINER, e.getMessage(), e);
		}

		return false;
	}

	private static void putIP(String ip, Hashtable ht) {
		ht.put(ip, dummy);
	}

	private static void putIPs(String ips, Hashtable ht) {
		// Addresses may be separated by commas or whitespace. Tokens that fail validateIP are
		// dropped without any log.
		StringTokenizer st = new StringTokenizer(ips, ", \t\n\r\f");
		while (st.hasMoreTokens()) {
			String ip = st.nextToken();
			if (validateIP(ip)) {
				ht.put(ip, dummy);
			}
		}
	}

	private static void putIPRange(String ipr, Hashtable ht) {
		StringTokenizer st = new StringTokenizer(ipr, " -\t\n\r\f");
		int count = 0;
		String ip1 = null, ip2 = null;
		while (st.hasMoreTokens()) {
			if (count == 0) // first
				ip1 = st.nextToken();
			else if (count == 1) // second
				ip2 = st.nextToken();
			count++;
		}

		System.out.println("ip1=" + ip1 + ", ip2=" + ip2);

		if (validateIP(ip1) == false || validateIP(ip2) == false) {
			log.severe(MSBundle.getMsg("MAPVIEWER-00068"));
			return;
		}

		// parse the last segments of both ends
		int start, end;
		try {
			start = Integer.parseInt(ip1.substring(ip1.lastIndexOf(".") + 1, ip1.length()));
			end = Integer.parseInt(ip2.substring(ip2.lastIndexOf(".") + 1, ip2.length()));
		} catch (Exception e) {
			log.severe(MSBundle.getMsg("MAPVIEWER-00069"));
			return;
		}
		if (start > end) {
			log.severe(MSBundle.getMsg("MAPVIEWER-00070"));
			return;
		}

		// fill in the table
		String prefix = ip1.substring(0, ip1.lastIndexOf(".") + 1);
		for (int i = start; i <= end; i++) {
			String ip = prefix + i;
			ht.put(ip, dummy);
		}
	}

	public static void loadFromConfig(Document doc) throws Exception {

		enabled = false;
		clearAll();

		NodeList nl = doc.getElementsByTagName("ip_monitor");

		if (nl == null || nl.getLength() == 0)
			return;

		// Only the first ip_monitor element is read.
		Element e = (Element) nl.item(0);
		if (e == null)
			return;

		String value = null;
		nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			// Children with no content are skipped. For the rest, the first child's node value is
			// the text used.
			if (n.getFirstChild() == null)
				continue;
			String name = n.getNodeName().toLowerCase();
			value = n.getFirstChild().getNodeValue();

			System.out.println("value=" + value);
			if (name.equals(IPS))
				putIPs(value, ipAllow);
			else if (name.equals(IP_RANGE))
				putIPRange(value, ipAllow);
			else if (name.equals(IPS_EXCLUDE))
				putIPs(value, ipExclude);
			else if (name.equals(IP_RANGE_EXCLUDE))
				putIPRange(value, ipExclude);
		}

		if (!ipAllow.isEmpty() || !ipExclude.isEmpty())
			enabled = true;
	}

	/**
	 * validateIP only checks length and characters: 1 to 15 characters made of digits, dots and
	 * '*'. It does not check the value of each segment.
	 */
	static int maxLength = 15; // 255.255.255.255 : 15 chars
	static int minLength = 1;

	private static boolean validateIP(String ip) {
		if (ip == null || ip.length() < minLength || ip.length() > maxLength)
			return false;

		// A '*' after the first character must be the last character, so "10.*" passes. A lone "*"
		// also passes, and foundIP treats it as allow-all.
		int si = ip.lastIndexOf("*");
		if (si > 0 && si != ip.length() - 1)
			return false;

		for (int i = 0; i < ip.length(); i++) {
			char c = ip.charAt(i);
			if (!Character.isDigit(c) && c != '.' && c != '*')
				return false;
		}

		return true;
	}

	public static String print() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append("\nAllowed IPs:\n");
		Enumeration e = ipAllow.keys();
		while (e.hasMoreElements())
			sb.append("+ " + e.nextElement() + "\n");

		sb.append("Excluded IPs:\n");
		e = ipExclude.keys();
		while (e.hasMoreElements())
			sb.append("- " + e.nextElement() + "\n");

		return sb.toString();
	}
}
