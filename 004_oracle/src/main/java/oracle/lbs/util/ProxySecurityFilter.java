/*
 * A servlet filter that lets a request through only when its Authorization header matches one
 * fixed Basic credential. init builds the expected header "Basic " plus Base64 of "name:password"
 * and stores its SHA-256 digest and hashCode in instance fields. The name and password come from a
 * credential store reached by reflection when both trust properties are set, and otherwise from
 * system properties. doFilter digests each incoming header and compares it with the stored digest,
 * passing matches down the chain and sending 401 for everything else. Until init has set both
 * fields, every request is rejected.
 */
package oracle.lbs.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Base64;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.mapviewer.share.util.LogFactory;

public class ProxySecurityFilter implements Filter {

	private static final Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
	private static final String CSF_MAP_KEY_PARAM = "oracle.mapviewer.trust.mapkey";
	private static final String CSF_CUSTOM_MAPS_KEY_PARAM = "oracle.mapviewer.trust.key";
	private static final String DESKTOP_USER_NAME_PARAM = "oracle.mapviewer.param.sysuser.name";
	private static final String DESKTOP_USER_CRED_PARAM = "oracle.mapviewer.param.sysuser.cred";
	
	/**
	 * Both fields stay at their defaults when no credential was found or digesting failed, and
	 * doFilter reads that as "not configured".
	 */
	private int authorizationHash = 0;
	private byte[] authorizationDigest = null;

	public ProxySecurityFilter() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		log.fine("Initializing ProxySecurityFilter...");
		// The credential store is used only when both properties are set; their values serve as
		// the map and key arguments of getCredential.
		String trustMap = System.getProperty(CSF_MAP_KEY_PARAM);
		String trustUser = System.getProperty(CSF_CUSTOM_MAPS_KEY_PARAM);

		String systemUserName = null;
		char[] systemUserPassword = null;
		
		//first try to read system credentials from Credential Store
		// by calling JPS stuff through reflection,
		// as that may not be on classpath
		if (trustMap != null && trustUser != null) {
			log.fine("Trust map and user not null. Loading credentials...");
			// The class loads, the service-locator lookup and getCredential all go through the
			// context class loader and reflection. A missing class surfaces as a RuntimeException.
			// Other reflective failures come back wrapped in PrivilegedActionException and are
			// rethrown below, so any failure aborts init.
			PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
				@Override
				public Object run() throws Exception {
					try {
						Class<?> jslClass = Thread.currentThread().getContextClassLoader()
								.loadClass("oracle.security.jps.service.JpsServiceLocator");
						Method getServiceLocatorMethod = jslClass
								.getMethod("getServiceLocator");
						Object locator = getServiceLocatorMethod.invoke(null);
						Method lookupMethod = jslClass.getMethod("lookup",
								Class.class);
						Class<?> csClass = Thread.currentThread().getContextClassLoader()
								.loadClass("oracle.security.jps.service.credstore.CredentialStore");
						Object store = lookupMethod
								.invoke(locator, csClass);
						Method getCredentialMethod = csClass.getMethod(
								"getCredential", String.class, String.class);
						return getCredentialMethod
								.invoke(store, trustMap, trustUser);
					} catch (ClassNotFoundException ex) {
						throw new RuntimeException("Couldn't load JPS jars.",
								ex);
					}
				}
			};

			Object credentials;
			try {
				credentials = AccessController.doPrivileged(action);
			} catch (PrivilegedActionException ex) {
				throw new RuntimeException(
						"Couldn't get system user credentials.", ex);
			}

			// A null credential leaves name and password null, which leads to the warning branch
			// further down.
			if (credentials != null) {
				try {
					// The returned object is treated as a PasswordCredential. If the class or
					// methods are missing, or a cast fails, init aborts.
					Class<?> pcClass = Thread.currentThread().getContextClassLoader()
							.loadClass("oracle.security.jps.service.credstore.PasswordCredential");
					Method getNameMethod = pcClass.getMethod("getName");
					Method getPasswordMethod = pcClass.getMethod("getPassword");

					systemUserName = (String) getNameMethod.invoke(credentials);
					systemUserPassword = (char[]) getPasswordMethod
							.invoke(credentials);
				} catch (Exception ex) {
					throw new RuntimeException(
							"Couldn't generate Authorization header from system user credential.",
							ex);
				}
			}
		}
		
		// otherwise read authentication data
		//from Desktop parameters instead
		else {
			log.info("Credential Store parameters not found. Will read Desktop parameters instead...");
			String desktopSystemUser = System.getProperty(DESKTOP_USER_NAME_PARAM);
			String desktopSystemPassword = System.getProperty(DESKTOP_USER_CRED_PARAM);
			if (desktopSystemUser != null && desktopSystemPassword != null) {
				log.fine("Desktop params not null. Loading values...");
				// The desktop properties hold the names of other system properties. The actual
				// user name and password are read from the properties they name.
				systemUserName = System.getProperty(desktopSystemUser);
				if (System.getProperty(desktopSystemPassword) != null)
					systemUserPassword = System.getProperty(desktopSystemPassword).toCharArray();
			}
			else {
				log.warning("Desktop params not found!");
			}
		}

		// generate hash of Authorization header
		if (systemUserName != null && !systemUserName.isEmpty()
				&& systemUserPassword != null
				&& systemUserPassword.length != 0) {
			// For example, name "u" and password "p" give "u:p", whose Base64 form is "dTpw", so
			// the expected header is "Basic dTpw". getBytes() here uses the platform default
			// charset.
			StringBuilder sb = new StringBuilder();
			sb.append(systemUserName).append(":");
			sb.append(systemUserPassword);
			String basicAuth = sb.toString();
			byte[] bytes = Base64.getEncoder().encode(
					basicAuth.getBytes());
			try {
				String expectedHeader = "Basic " + new String(bytes, "UTF-8");
				authorizationDigest = digest(expectedHeader);
				authorizationHash = expectedHeader.hashCode();
			} catch (UnsupportedEncodingException ex) {
				log.warning("Unsupported encoding exception while generating authorization hash.");
			} catch (NoSuchAlgorithmException ex) {
				log.warning("Digest algorithm not available while generating authorization hash.");
			}

			// The password array is overwritten even when digesting failed, so it is not reused
			// after init.
			Arrays.fill(systemUserPassword, '0');
		} else {
			log.warning("ProxySecurityFilter parameters not found. Authentication will fail for all requests in /firewall endpoint.");
		}
	}
	
	/**
	 * SHA-256 over the UTF-8 bytes of the whole header string, used for both the stored and the
	 * received value.
	 */
	private static byte[] digest(String value) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(
				value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		String basicAuthHeader = httpRequest.getHeader("Authorization");
		if (basicAuthHeader != null) {
			// With no configured credential, any header falls through to the 401 below.
			if(authorizationHash == 0 || authorizationDigest == null) {
				log.info("Rejecting request as it failed to be validated correctly. ProxySecurityFilter will always fail.");
			}else{
				// compare digest of the received header with the stored one
				byte[] receivedDigest;
				try {
					receivedDigest = digest(basicAuthHeader);
				} catch (NoSuchAlgorithmException ex) {
					throw new ServletException(ex);
				}
				// The whole header text is compared, so the scheme word, spacing and Base64
				// padding must match exactly.
				if (MessageDigest.isEqual(receivedDigest, authorizationDigest)) {
					log.info("Request accepted by ProxySecurityFilter.");
					chain.doFilter(request, response);
					return;
				}
				log.info("Rejecting request as it failed to be validated correctly. Invalid credentials.");
			}
		}
		else {
			log.info("Rejecting request as it failed to be validated correctly. No authentication provided.");
		}
		// Every path that does not match ends here; the accepted path returns before this line.
		httpResponse.sendError(401);
	}
}
