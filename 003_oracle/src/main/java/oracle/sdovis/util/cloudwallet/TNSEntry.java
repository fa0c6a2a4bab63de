/*
 * Holds one named connect descriptor and the connection details read from it. Long-form entries
 * keep the descriptor text and extract host, port, service name, SID, proxy and protocol with
 * keyword regexes. The four-string constructor instead builds a short-form descriptor and sets
 * those fields directly. toSpecUrl and toJDBCUrl turn either form into a thin-driver URL.
 * withProxy rewrites the descriptor by regex into a new entry and leaves this one unchanged.
 */
package oracle.sdovis.util.cloudwallet;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TNSEntry extends SimpleTNSParameter {

	// Enums =======================================================================================================

	public enum SpecFormat {
		SHORT,
		LONG
	}


	// Fields ======================================================================================================

	private final static int MISSING_ORDINAL = -1;

	private static final Pattern PORT_PATTERN = buildKeywordValuePattern("PORT");

	private static final Pattern HOST_PATTERN = buildKeywordValuePattern("HOST");

	private static final Pattern SID_PATTERN = buildKeywordValuePattern("SID");

	private static final Pattern SERVICE_NAME_PATTERN = buildKeywordValuePattern("SERVICE_NAME");

	/**
	 * Does not match inside (HTTPS_PROXY_PORT=...), because the keyword must be followed by
	 * optional spaces and an equals sign.
	 */
	private static final Pattern HTTPS_PROXY_PATTERN = buildKeywordValuePattern("HTTPS_PROXY");

	private static final Pattern HTTPS_PROXY_PORT_PATTERN = buildKeywordValuePattern("HTTPS_PROXY_PORT");

	private static final Pattern PROTOCOL_PATTERN = buildKeywordValuePattern("PROTOCOL");

	/**
	 * Group 1 captures the whole opening, spaces included, so withProxy can re-insert it as $1
	 * ahead of the new parameters.
	 */
	private static final Pattern ADDRESS_PATTERN = Pattern.compile("(?i)(\\(\\s*ADDRESS\\s*=)");

	private final int ordinal;

	private final SpecFormat specFormat;

	private String hostname = null;

	private String portNumber = null;

	private String sid = null;

	private String serviceName = null;

	private String proxyAddress;

	private String proxyPortNumber;

	private String protocol = null;

	// Constructors ================================================================================================

	public TNSEntry(String name, String descriptor) {
		this(name, descriptor, MISSING_ORDINAL);
	}

	public TNSEntry(String name, String descriptor, int ordinal) {
		// Delegating
		this(name, descriptor, SpecFormat.LONG, ordinal);
	}

	public TNSEntry(String name, String descriptor, SpecFormat specFormat, int ordinal) {
		// Superclass constructor
		super(validateSpecFormatAndReturnName(name, specFormat), descriptor);

		this.specFormat = specFormat;

		// Any negative ordinal collapses to -1, so -5 becomes -1 while 0 is kept.
		this.ordinal = ordinal >= 0 ? ordinal : MISSING_ORDINAL;

		// Runs after super, so getDescriptor already returns the text to parse.
		parseDescriptor();

	}

	public TNSEntry(String hostname, String portNumber, String serviceName, String sid) {
		super("BASIC", buildBasicDescriptor(hostname, portNumber, serviceName, sid));

		specFormat = SpecFormat.SHORT;
		ordinal = MISSING_ORDINAL;
		// Basic initialization
		this.portNumber = portNumber;
		this.hostname = hostname;
		// A null service name or SID becomes an empty string, which toSpecUrl's isEmpty checks
		// need; host and port are stored as given.
		this.serviceName = serviceName!=null ? serviceName : "";
		this.sid = sid!=null ? sid : "";
		proxyAddress = "";
		proxyPortNumber = "";
		protocol = "TCP";
	}

	private static String buildBasicDescriptor(String hostname, String portNumber, String serviceName, String sid) {
		StringBuilder sb = new StringBuilder();
		sb.append("(DESCRIPTION=")
		  .append("(ADDRESS=")
		  .append("(PROTOCOL=TCP)")
		  .append("(HOST=").append(hostname).append(")")
		  .append("(PORT=").append(portNumber).append(")")
		  .append(")");
		// Service name wins over SID, and with neither no CONNECT_DATA is added. Host db, port
		// 1521 and service orcl give
		// (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=db)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=orcl))).
		if (serviceName != null) {
			sb.append("(CONNECT_DATA=")
			  .append("(SERVICE_NAME=").append(serviceName).append("))");
		} else if (sid != null) {
			sb.append("(CONNECT_DATA=")
			  .append("(SID=").append(sid).append("))");
		}
		sb.append(")");
		return sb.toString();
	}

	// Initialization ==============================================================================================

	private static String validateSpecFormatAndReturnName(String name, SpecFormat specFormat) {
		return name;
	}

	private static Pattern buildKeywordValuePattern(String keyword) {
		// Case-insensitive; group 1 takes the value up to whitespace or a closing parenthesis, so
		// ( port = 1521 ) yields 1521.
		return Pattern.compile("(?i)\\(\\s*" + keyword + "\\s*=\\s*([^\\s)]+)\\s*\\)");
	}


	/**
	 * Each field takes the first match anywhere in the descriptor, so with several ADDRESS blocks
	 * only the first host and port are kept. An absent keyword leaves an empty string, never null.
	 */
	private void parseDescriptor() {

		String descriptor = getDescriptor();

		// Finding port
		portNumber = getValueForKeyword(descriptor, PORT_PATTERN);

		// Finding host
		hostname = getValueForKeyword(descriptor, HOST_PATTERN);

		// Finding service name (optional)
		serviceName = getValueForKeyword(descriptor, SERVICE_NAME_PATTERN);

		// Finding SID  (optional)
		sid = getValueForKeyword(descriptor, SID_PATTERN);

		proxyAddress = getValueForKeyword(descriptor, HTTPS_PROXY_PATTERN);

		proxyPortNumber = getValueForKeyword(descriptor, HTTPS_PROXY_PORT_PATTERN);

		protocol = getValueForKeyword(descriptor, PROTOCOL_PATTERN);
	}

	private static String getValueForKeyword(String descriptor, Pattern pattern) {
		Matcher match = pattern.matcher(descriptor);
		if (match.find()) {
			return descriptor.substring(match.start(1), match.end(1));
		}
		return "";
	}

	// Public ======================================================================================================

	// Final ---------------------------------------------------------------------------------------------------

	public String toJDBCUrl() {
		// Sanity check
		String specUrl = toSpecUrl();
		// A null spec URL stays null, so toString then shows name=null.
		if (specUrl != null) {
			return "jdbc:oracle:thin:@" + specUrl;
		}
		return null;
	}

	public String toSpecUrl() {
		String specUrl = null;
		if (specFormat == SpecFormat.SHORT) {
			// Prefers the service name: host db and port 1521 give //db:1521/orcl for service
			// orcl, or db:1521:XE for SID XE; with both empty the result is null.
			if (!serviceName.isEmpty()) {
				specUrl = "//" + hostname + ":" + portNumber + "/" + serviceName;
			} else if (!sid.isEmpty()) {
				specUrl = hostname + ":" + portNumber + ":" + sid;
			}
		} else if (specFormat == SpecFormat.LONG) {
			// The long form passes the whole descriptor through unchanged.
			specUrl = getDescriptor();
		}
		return specUrl;
	}

	public SpecFormat getSpecFormat() {
		return specFormat;
	}

	public String getHostname() {
		return hostname;
	}

	public String getPortNumber() {
		return portNumber;
	}

	public String getSid() {
		return sid;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getProxyAddress() {
		return proxyAddress;
	}

	public String getProxyPortNumber() {
		return proxyPortNumber;
	}

	public String getProtocol() {
		return protocol;
	}

	@Override
	public String toString() {
		return getName() + "=" + toJDBCUrl();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		TNSEntry tnsEntry = (TNSEntry) o;
		// The extracted fields are not compared, and the getClass test keeps a subclass instance
		// unequal to a TNSEntry.
		return ordinal == tnsEntry.ordinal &&
				Objects.equals(getName(), tnsEntry.getName()) &&
				Objects.equals(getDescriptor(), tnsEntry.getDescriptor()) &&
				specFormat == tnsEntry.specFormat;
	}

	@Override
	public int hashCode() {
		return Objects.hash(ordinal, getName(), getDescriptor(), specFormat);
	}

	// Modifiable ------------------------------------------------------------------------------------------

	public boolean hasProxy() {
		// True if either proxy part was found, so a lone HTTPS_PROXY_PORT also counts.
		return !getProxyAddress().isEmpty() || !getProxyPortNumber().isEmpty();
	}

	private boolean hasProtocol() {
		return !getProtocol().isEmpty();
	}

	/**
	 * Builds an entry whose addresses go through the given HTTPS proxy over TCPS,
	 * or, if no proxy is given, an entry without proxy settings
	 *
	 * @param proxy   Proxy host
	 * @param port    Proxy port
	 * @return New TNS Service instance with adjusted descriptor
	 */
	public TNSEntry withProxy(final String proxy, final String port) {
		String descriptorCleaned = getDescriptor();
		// Adding a proxy needs both values; if either is null, the branch below strips any
		// existing proxy instead.
		if (proxy != null && port != null) {

			if (hasProxy()) {
				descriptorCleaned = buildDescriptorWithoutProxy(descriptorCleaned);
			}

			if (hasProtocol()) {
				// The old first PROTOCOL is dropped, so the inserted TCPS one replaces it rather
				// than repeating it.
				descriptorCleaned = buildDescriptorWithoutProtocol(descriptorCleaned);
			}

			StringBuilder matcherRegEx = new StringBuilder();
			matcherRegEx.append("$1");
			// quoteReplacement makes any $ or backslash in the given values literal, while $1
			// stays live to re-insert the matched (ADDRESS= opening.
			matcherRegEx.append(Matcher.quoteReplacement("(HTTPS_PROXY=" + proxy.trim() + ")"));
			matcherRegEx.append(Matcher.quoteReplacement("(HTTPS_PROXY_PORT=" + port.trim() + ")"));
			matcherRegEx.append(Matcher.quoteReplacement("(PROTOCOL=TCPS)"));

			// Every ADDRESS opening gets the parameters: (ADDRESS=(PROTOCOL=TCP)(HOST=h)(PORT=1))
			// with proxy p and port 8080 becomes
			// (ADDRESS=(HTTPS_PROXY=p)(HTTPS_PROXY_PORT=8080)(PROTOCOL=TCPS)(HOST=h)(PORT=1)).
			String descriptorWithNewProxy = ADDRESS_PATTERN.matcher(descriptorCleaned)
														   .replaceAll(matcherRegEx.toString());

			// The two-argument constructor gives the copy LONG format and ordinal -1, whatever
			// this entry had, so it is unequal to an original that has an ordinal.
			return new TNSEntry(getName(), descriptorWithNewProxy);
		}
		if (hasProxy()) {
			return new TNSEntry(getName(), buildDescriptorWithoutProxy(descriptorCleaned));
		}
		// With nothing to add or remove, the same instance is returned.
		return this;
	}

	private static String buildDescriptorWithoutProxy(String descriptor) {
		StringBuilder descriptorBuilder = new StringBuilder(descriptor);
		Matcher match = HTTPS_PROXY_PATTERN.matcher(descriptorBuilder);
		if (match.find()) {
			descriptorBuilder.delete(match.start(0), match.end(0));
		}
		// A fresh matcher is needed because the first deletion shifted the buffer; each pattern
		// removes only its first occurrence.
		match = HTTPS_PROXY_PORT_PATTERN.matcher(descriptorBuilder);
		if (match.find()) {
			descriptorBuilder.delete(match.start(0), match.end(0));
		}

		return descriptorBuilder.toString();
	}

	private static String buildDescriptorWithoutProtocol(String descriptor) {
		StringBuilder descriptorBuilder = new StringBuilder(descriptor);
		Matcher match = PROTOCOL_PATTERN.matcher(descriptorBuilder);
		if (match.find()) {
			descriptorBuilder.delete(match.start(0), match.end(0));
		}

		return descriptorBuilder.toString();
	}
}
