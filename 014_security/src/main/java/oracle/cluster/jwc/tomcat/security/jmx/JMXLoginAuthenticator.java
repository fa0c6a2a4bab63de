package oracle.cluster.jwc.tomcat.security.jmx;

import java.io.IOException;

import javax.management.remote.JMXAuthenticator;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * 
 * This class is an implementation of JMXAuthenticator uses LoginContext to
 * login using credentials provided by the client with Oracle Custom JAAS
 * Modules. There are two types of Oracle Custom JAAS Modules CRSCRED and
 * WALLET.
 * 
 * 
 */
public final class JMXLoginAuthenticator implements JMXAuthenticator {

	/**
	 * Log associated to JMXLoginAuthenticator class
	 */
	private static final Log log = LogFactory
			.getLog(JMXLoginAuthenticator.class);

	/**
	 * Property holding the login name
	 */
	public static final String LOGIN_NAME_PROP = "jmx.remote.x.login.name";

	/**
	 * Property holding the login configuration
	 */
	public static final String LOGIN_CONFIG_PROP = "jmx.remote.x.login.config";

	/**
	 * Name used in the config file
	 */
	private String m_loginConfigName = null;

	/**
	 * Configuration used for login module
	 */
	private Configuration m_configuration = null;

	/**
	 * Username provided by the client
	 */
	private String m_username = null;

	/**
	 * Password provided by the client
	 */
	private char[] m_password = null;

	/**
	 * 
	 * Default constructor
	 * 
	 * @param p_config
	 *            Configuration information
	 */
	public JMXLoginAuthenticator(LoginModuleConfig p_config) {
		log.debug("Loading authenticator.");

		// Validate if the object is null
		if (p_config == null) {
			throw new IllegalArgumentException(
					"The Login Module Configuration is missing");
		}

		// The context name is always LOGIN_MODULE, so the Configuration from LoginModuleConfig
		// answers with the entry for the configured credential store.
		this.m_loginConfigName = LoginModuleConfig.LOGIN_MODULE;
		m_configuration = p_config.getConfiguration();
	}

	@Override
	public synchronized Subject authenticate(Object p_credentials) {

		// Cleaning up previous values
		this.m_username = null;
		this.m_password = null;

		// Validate if the object is null
		if (p_credentials == null) {
			throw new IllegalArgumentException("The credentials are missing");
		}

		// Two forms are accepted: char[][] or String[], each holding exactly {username, password}.
		// A wrong length, a null element or any other type raises IllegalArgumentException before
		// a login is attempted.
		if (p_credentials instanceof char[][])
		{
			char[][] sCredentials = (char[][]) p_credentials;

			// Validations
			if (sCredentials.length != 2) {
				throw new IllegalArgumentException(
						"Credentials should have 2 elements, not "
								+ sCredentials.length);
			}

			if ((sCredentials[0] == null) || (sCredentials[1] == null)) {
				throw new IllegalArgumentException(
						"Username or password is null");
			}

			m_username = new String(sCredentials[0]);
			// The password array is kept as passed; the callback handler below hands this field to
			// the login module.
			m_password = sCredentials[1];

		} else if (p_credentials instanceof String[])
		{
			String[] sCredentials = (String[]) p_credentials;

			// Validations
			if (sCredentials.length != 2) {
				throw new IllegalArgumentException(
						"Credentials should have 2 elements, not "
								+ sCredentials.length);
			}

			if ((sCredentials[0] == null) || (sCredentials[1] == null)) {
				throw new IllegalArgumentException(
						"Username or password is null");
			}

			m_username = new String(sCredentials[0]);
			m_password = sCredentials[1].toCharArray();

		} else {
			throw new IllegalArgumentException(
					"Credentials should be char[][] or String[] instead of "
							+ p_credentials.getClass().getName());
		}

		LoginContext loginContext;
		try {
			// Each call uses a new Subject. The login module's commit adds the user and role
			// principals to it, and this Subject is returned to the JMX connector.
			loginContext = new LoginContext(this.m_loginConfigName,
					new Subject(), new JMXCallbackHandler(), m_configuration);

			loginContext.login();
			return loginContext.getSubject();
		} catch (LoginException e) {
			log.error(e);
			// JMXAuthenticator reports a rejected client through SecurityException, so every
			// LoginException is wrapped in one.
			throw new SecurityException(e.getMessage(), e);
		}

	}

	/**
	 * 
	 * This class is an implementation of CallbackHandler.
	 * 
	 * 
	 */
	private final class JMXCallbackHandler implements CallbackHandler {

		/**
		 * Default constructor
		 */
		public JMXCallbackHandler() {

		}

		@Override
		public void handle(Callback[] callbacks) throws IOException,
				UnsupportedCallbackException {

			// Name and password come from the enclosing authenticator's fields, set just before
			// login. Any other callback type aborts with UnsupportedCallbackException, which
			// BaseLoginModule.login turns into a LoginException.
			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					((NameCallback) callbacks[i])
							.setName(JMXLoginAuthenticator.this.m_username);
				} else if (callbacks[i] instanceof PasswordCallback) {
					((PasswordCallback) callbacks[i])
							.setPassword(JMXLoginAuthenticator.this.m_password);
				} else {
					throw new UnsupportedCallbackException(callbacks[i],
							"Unrecognized Callback");
				}
			}

		}

	}
}
