package oracle.cluster.jwc.tomcat.security.login;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import oracle.cluster.jwc.tomcat.utl.JWCProperties;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This class is utilized to obtain the configuration information for the Oracle
 * Login Module. All this information is obtained from the properties.
 * 
 * The properties that contain the main information are:
 * 
 * oracle.jmx.login.credstore : Contains the credential store type.
 * oracle.jmx.login.args : Contains the arguments that the Login Module utilized to
 * obtain the secret.
 * 
 * java.security.auth.login.config must not be set.
 * 
 */
public class LoginModuleConfig {

	/**
	 * Property of a JAAS login configuration file, which is not allowed.
	 */
	public static final String LOGIN_FILE = "java.security.auth.login.config";

	/**
	 * Property holding the credential store type.
	 */
	public static final String LOGIN_CREDSTORE = "oracle.jmx.login.credstore";

	/**
	 * Property holding the Login Module arguments.
	 */
	public static final String LOGIN_ARGS = "oracle.jmx.login.args";

	/**
	 * This path is read only from system properties, never from JWCProperties.
	 */
	public static final String WALLET_PATH = "oracle.jwc.wallet.path";

	/**
	 * These two names are the only ones getConfiguration accepts.
	 */
	public static final String LOGIN_MODULE = "JWCLoginModule";

	public static final String KRB5LOGIN_MODULE = "Krb5LoginModule";

	/**
	 * This enum represent an option for the store, mapping each store option
	 * to the Login Module class utilized for it.
	 * 
	 * 
	 */
	public enum CredStoreType {
		/**
		 * JAAS loads these class names by reflection. Renaming either login module class requires
		 * updating its string here.
		 */
		CRSCRED("oracle.cluster.jwc.tomcat.security.login.ClusterLoginModule"), WALLET(
				"oracle.cluster.jwc.tomcat.security.login.WalletLoginModule");

		/**
		 * Pointer to the custom Login Module to load.
		 */
		private String m_ClassName = "";

		/**
		 * Public Constructor.
		 * 
		 * @param p_ClassName
		 *            Fully qualified name of the custom Login Module
		 */
		CredStoreType(String p_ClassName) {

			this.m_ClassName = p_ClassName;
		}

		/**
		 * Gets the fully qualified name of the custom Login Module to be used.
		 * 
		 * @return The fully qualified name of the custom Login Module
		 */
		public String getClassName() {
			return m_ClassName;
		}

		/**
		 * Validates if the name specified exists. The validation is
		 * case-insensitive.
		 * 
		 * @param p_name
		 *            Name of the credential store type
		 * @return If the credential store type exists
		 */
		public static boolean exist(String p_name) {

			CredStoreType[] sValues = CredStoreType.values();

			for (CredStoreType sType : sValues) {

				if (sType.name().equalsIgnoreCase(p_name)) {
					return true;
				}
			}

			// Not found
			return false;
		}
	}

	/**
	 * This enum represent an option for the argument required for maintain the
	 * consistency between argument provided in the custom Login Modules.
	 * 
	 * 
	 */
	public static enum CredStoreArgNames {
		/**
		 * The enum names double as option keys. getConfiguration adds CREDSTORE; the others come
		 * from oracle.jmx.login.args.
		 */
		CREDSTORE, DOMAIN, CACHE_ENABLED, CACHE_EXPIRATION
	}

	/**
	 * Logger associated to LoginModuleConfig class
	 */
	private static final Log s_log = LogFactory.getLog(LoginModuleConfig.class);

	/**
	 * Pattern that divides all the arguments provided.
	 */
	private static final String LOGIN_ARGS_PATTERN = " ";

	/**
	 * Pattern that divides specific arguments.
	 */
	private static final String LOGIN_ARG_PATTERN = "(.+)=(.+|\\([^)]*\\))";

	/**
	 * Credential store type to be used.
	 */
	private CredStoreType m_credStoreType = null;

	/**
	 * Additional arguments.
	 */
	private Map<String, String> m_arguments = null;

	/**
	 * Default constructor.
	 * 
	 * @throws IOException
	 *             in case something goes wrong.
	 *
	 * @see JWCProperties Utilized to read properties.
	 */
	public LoginModuleConfig() throws IOException {

		// For both properties read below, a system property takes precedence over the
		// JWCProperties value.
		s_log.debug("Loading configuration");

		JWCProperties sProp = JWCProperties.getInstance();

		// Validates if java.security.auth.login exists
		if (System.getProperty(LoginModuleConfig.LOGIN_FILE) != null) {
			// Startup fails whenever this property is set, whatever its value.
			throw new IllegalArgumentException(
					"java.security.auth.login.config is not allowed");
		}

		String sValue = System.getProperty(LoginModuleConfig.LOGIN_CREDSTORE,
				sProp.getProperty(LoginModuleConfig.LOGIN_CREDSTORE));

		// Validates if the property exists
		if (sValue == null) {
			throw new IllegalArgumentException(
					"oracle.jmx.login.credstore is missing");
		}

		// Validates if the value is a valid value
		if (!CredStoreType.exist(sValue)) {
			throw new IllegalArgumentException(
					"oracle.jmx.login.credstore has a not valid value");
		}

		// Upper-cased because exist() ignores case but valueOf does not.
		this.m_credStoreType = CredStoreType.valueOf(sValue.toUpperCase());

		s_log.debug("Credential Store Type : " + m_credStoreType.name());

		this.m_arguments = new HashMap<>();

		sValue = System.getProperty(LoginModuleConfig.LOGIN_ARGS,
				sProp.getProperty(LoginModuleConfig.LOGIN_ARGS));

		s_log.debug("Arguments : " + (sValue == null ? "" : sValue));

		// Validation of the property for CRSCRED
		if (CredStoreType.CRSCRED.name().equals(this.m_credStoreType.name())) {

			// Validates if the property exists
			if ((sValue == null) || (sValue.isEmpty())) {
				// CRSCRED needs arguments so that DOMAIN can be supplied; WALLET may have none.
				throw new IllegalArgumentException(
						"oracle.jmx.login.args is missing");
			}

		} else if (CredStoreType.WALLET.name().equals(
				this.m_credStoreType.name())) {

			// The key is stored even when the property is absent, mapping to null.
			// WalletLoginModule then rejects it with "has no value".
			this.m_arguments.put(LoginModuleConfig.WALLET_PATH,
					System.getProperty(LoginModuleConfig.WALLET_PATH));

		}

		// Reads all the arguments provided
		if (sValue != null) {
			// Splits the arguments
			String[] sArgs = sValue.split(LOGIN_ARGS_PATTERN);

			s_log.debug(Arrays.toString(sArgs));

			// Tokens are separated by single spaces; empty tokens and tokens without '=' add
			// nothing. The greedy key group splits at the last '=': "DOMAIN=abc" gives DOMAIN→abc,
			// and "a=b=c" gives key "a=b" with value "c". A repeated key keeps its last value, and
			// an argument named after WALLET_PATH overrides the entry above.
			for (String arg : sArgs) {

				// Split each argument
				Pattern sPatternLogin = Pattern
						.compile(LOGIN_ARG_PATTERN);

				// Gets all the groups from each argument
				Matcher sMatcherLogin = sPatternLogin.matcher(arg);

				while (sMatcherLogin.find()) {
					this.m_arguments.put(sMatcherLogin.group(1),
							sMatcherLogin.group(2));
				}
			}
		}

		s_log.debug("Arguments : " + m_arguments.toString()
				+ "\nThe configuration was loaded");

	}

	/**
	 * Gets the credential store type
	 * 
	 * @return The credential store type
	 */
	public CredStoreType getCredentiaStoreType() {
		return m_credStoreType;
	}

	/**
	 * Gets the credential store arguments
	 * 
	 * @return The credential store argument
	 */
	public Map<String, String> getCredentiaStoreArgs() {
		return m_arguments;
	}

	/**
	 * Creates a configuration for the JAAS.
	 * 
	 * @return The configuration
	 */
	public Configuration getConfiguration() {
		// Each call returns a new Configuration that reads the store type and arguments when an
		// entry is requested.
		return new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(
					String p_loginModuleName) {

				Map<String, Object> loginProps = new HashMap<>();

				s_log.debug("login module name : " + p_loginModuleName);

				if (LoginModuleConfig.LOGIN_MODULE.equals(p_loginModuleName)) {

					loginProps.put(CredStoreArgNames.CREDSTORE.name(),
							m_credStoreType.name());

					// Arguments are added after CREDSTORE, so an argument with that key replaces
					// it.
					loginProps.putAll(m_arguments);

					AppConfigurationEntry configEntry = new AppConfigurationEntry(
							m_credStoreType.getClassName(),
							AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
							loginProps);

					return new AppConfigurationEntry[] { configEntry };

				} else if (LoginModuleConfig.KRB5LOGIN_MODULE.equals(p_loginModuleName)) {
                    
                    HashMap<String,String> krbopt = new HashMap<>(); 

                    try 
                    {
                       // Kerberos options come from the file named by RHP_KRB_CONF_FILE. If the
                       // property is unset or empty, the module gets no options.
                       String krbfile = System.getProperty("RHP_KRB_CONF_FILE");
                       String value = "";
                       if ((null != krbfile) && (!krbfile.isEmpty())) 
                       {
                           try (BufferedReader br = new BufferedReader(new FileReader(krbfile)))
                           {
                           String line;
                           while ((line = br.readLine()) != null) 
                           {
                             if (line.contains("=")) {
                               // Each line splits at its first '=', with both sides trimmed. A
                               // leading quote is removed along with everything from the last
                               // quote on, so "\"abc\"" gives abc. A repeated key keeps its last
                               // value.
                               String[] lineParts = line.split("=", 2);
                               if (lineParts.length >= 2) {
                                 String key = lineParts[0].trim();
                                 String value2 = lineParts[1].trim();
                                 if (value2.startsWith("\"")) {
                                   value2 = value2.substring(1, value2.lastIndexOf("\""));
                                 }
                                 krbopt.put(key, value2);
                                 s_log.debug("line: " + line);
                               }
                             } else {
                               s_log.debug("ignoring line: " + line);
                            }
                          }
                           }
                       }
                    } catch (IOException e) 
                        { 
                          // A read error, such as a missing file, is only logged. Options read
                          // before the error are still used.
                          s_log.debug("ignoring exception: " + e.getMessage());
                       }
                    
					AppConfigurationEntry configEntry = new AppConfigurationEntry(
							"com.sun.security.auth.module.Krb5LoginModule",
							AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, krbopt);
					return new AppConfigurationEntry[] { configEntry };

				} else {
					// Any other name fails here rather than yielding no entries.
					throw new IllegalArgumentException(
							"The login module's name must be either  JWCLoginModule or Krb5LoginModule");
				}

			}
		};
	}
}
