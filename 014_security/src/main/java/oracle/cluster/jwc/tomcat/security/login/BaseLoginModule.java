package oracle.cluster.jwc.tomcat.security.login;

import java.io.IOException;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import oracle.cluster.jwc.tomcat.security.JWCRoles;
import oracle.cluster.jwc.tomcat.security.OracleRolePrincipal;
import oracle.cluster.jwc.tomcat.security.OracleUserPrincipal;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig.CredStoreArgNames;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig.CredStoreType;
import oracle.cluster.jwc.tomcat.utl.JWCCache;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This class is responsible of authenticating the user, ensuring that the user
 * has a valid password maintained by the CRS or Wallet password store.
 * 
 * 
 */
public abstract class BaseLoginModule
    implements LoginModule {

    /**
     * Logger associated to BaseLoginModule class
     */
    private static final Log log = LogFactory.getLog(BaseLoginModule.class);

    /**
     * The subject that is to be authenticated.
     */
    private Subject m_subject = null;

    /**
     * Indicator if login succeeded
     */
    private boolean m_succeeded = false;

    /**
     * Indicator if commit succeeded
     */
    private boolean m_commitSucceeded = false;

    /**
     * The User's principal
     */
    private OracleUserPrincipal m_user = null;

    /**
     * The Roles's principal
     */
    private List<OracleRolePrincipal> m_roles = null;

    /**
     * Callback handler
     */
    private CallbackHandler m_handler = null;

    /**
     * Credential store type for configuration
     */
    private CredStoreType m_credStore = null;

    /**
     * Options provided by client
     */
    Map<String, ?> m_options = null;

    /**
     * User associated to the admin role.
     */
    public static final String ADMIN_USER = "jwcadmin";

    /**
     * Credentials cache shared by all login modules; null while disabled.
     */
    private static JWCCache<String, PasswordAuthentication> m_credCache;

    /**
     * Time each cache entry will stay in memory.
     */
    private static final int CACHE_EXPIRATION_DEFAULT = 180;

    /**
     * Name of the cache.
     */
    private static final String CACHE_NAME = "CredentialsCache";

    /**
     * Rules: subject and handler must be non-null and options non-empty. CREDSTORE must name a
     * CredStoreType, ignoring case. Store-specific checks run before the cache options are parsed.
     */
    @Override
    public void initialize(Subject p_subject,
                           CallbackHandler p_handler,
                           Map<String, ?> p_sharedState,
                           Map<String, ?> p_options) {

        log.debug("Initializing Oracle Login Module.");

        // Validate if the object is null
        if (p_subject == null) {
            throw new IllegalArgumentException("The Subject is missing");
        }

        this.m_subject = p_subject;

        // Validate if the object is null
        if (p_handler == null) {
            throw new IllegalArgumentException("The CallbackHandler is missing");
        }

        this.m_handler = p_handler;

        // Validations of the options provided
        if ((p_options == null) || (p_options.isEmpty())) {
            throw new IllegalArgumentException("Missing configuration for the login module");
        }

        this.m_options = p_options;

        log.debug("Options for this Login Module :" + p_options.toString());

        // Checks if the credential store is valid
        if (!p_options.containsKey(CredStoreArgNames.CREDSTORE.name())) {
            throw new IllegalArgumentException("CREDSTORE is missing");
        }

        String sCredStore = (String) p_options.get(CredStoreArgNames.CREDSTORE.name());

        if (!CredStoreType.exist(sCredStore)) {
            throw new IllegalArgumentException("CREDSTORE has an invalid value");
        }

        // exist() ignores case but valueOf does not, so the value is upper-cased first; "wallet"
        // passes exist() and maps to WALLET.
        m_credStore = CredStoreType.valueOf(sCredStore.toUpperCase());

        // Checks if the values provided are valid for the credential store type
        validationsByStore(p_options);

        boolean sCacheEnabled = Boolean.FALSE;

        // Checks if the cache flag is properly defined
        if (p_options.containsKey(CredStoreArgNames.CACHE_ENABLED.name())) {
            String sValue = (String) p_options.get(CredStoreArgNames.CACHE_ENABLED.name());

            if ((sValue == null) || (sValue.isEmpty())) {
                throw new IllegalArgumentException("CACHE_ENABLED is empty");
            }

            // Only "true" or "false" in any case is accepted. A misspelled value fails here
            // instead of being parsed as false.
            if ((!sValue.equalsIgnoreCase("true")) && (!sValue.equalsIgnoreCase("false"))) {
                throw new IllegalArgumentException("CACHE_ENABLED must be 'true' or 'false'");
            }

            sCacheEnabled = Boolean.parseBoolean(sValue);
        }

        // Define the expiration time for the cache
        int sExpDate = CACHE_EXPIRATION_DEFAULT;

        if (p_options.containsKey(CredStoreArgNames.CACHE_EXPIRATION.name())) {
            String sValue = (String) p_options.get(CredStoreArgNames.CACHE_EXPIRATION.name());

            if ((sValue == null) || (sValue.isEmpty())) {
                throw new IllegalArgumentException("CACHE_EXPIRATION is empty");
            }

            try {
                sExpDate = Integer.parseInt(sValue);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("CACHE_EXPIRATION must be a number");
            }

            // The accepted range is 1 to 600 inclusive; 600 passes and 601 fails. Without the
            // option the value is 180.
            if (sExpDate < 1) {
                throw new IllegalArgumentException("CACHE_EXPIRATION must be greater than 0");
            }

            if (sExpDate > 600) {
                throw new IllegalArgumentException("CACHE_EXPIRATION must be less than 600");
            }
        }
        
        // The cache is static and created only once. The first module initialized with caching
        // enabled fixes its expiration. Later initializations with another CACHE_EXPIRATION, or
        // with caching disabled, neither change nor remove it.
        if ((m_credCache==null) && (sCacheEnabled)){

            log.debug("Attempting to initialize Credentials cache.");
            m_credCache = new JWCCache<String, PasswordAuthentication>(CACHE_NAME, sExpDate);

            log.debug("Credential's cache was created.");
        }

        log.debug("Oracle Login Module was loaded.");
    }

    /**
     * Checks if the values provided are valid for the credential store type
     * 
     * @param p_options
     *            Information provided in the configuration
     */
    public abstract void validationsByStore(Map<String, ?> p_options);

    @Override
    public boolean login()
        throws LoginException {

        log.debug("A user is attempting to login.");

        // The callbacks supported
        Callback[] callbacks = new Callback[2];
        // The handler fills these in order. The casts below rely on index 0 being the name and
        // index 1 the password.
        callbacks[0] = new NameCallback("login");
        callbacks[1] = new PasswordCallback("password", false);

        try {
            // Execute the callbacks
            this.m_handler.handle(callbacks);

            // Get the username
            String sUser = ((NameCallback) callbacks[ 0 ]).getName();

            if (sUser == null) {
                throw new LoginException("The user is missing.");
            }

            // Get the password
            char[] sPassword = ((PasswordCallback) callbacks[ 1 ]).getPassword();

            if (sPassword == null) {
                throw new LoginException("The password is missing.");
            }

            // Attempts to validate the password provided
            if (!validatePassword(sUser, sPassword)) {
                // A rejected password ends login with an exception rather than returning false.
                throw new LoginException("Invalid username or password.");
            }

            // The validation of the password was a success. Adds the user into the
            // subject
            this.m_user = new OracleUserPrincipal(sUser);

            // Principals are only held here; they reach the subject in commit.
            this.m_roles = new ArrayList<OracleRolePrincipal>();

            // Adds each role provided
            for (String role : getRoles(sUser)) {
                this.m_roles.add(new OracleRolePrincipal(role));
            }

            this.m_succeeded = true;
            return true;

        } catch (IOException | UnsupportedCallbackException e) {
            log.error(e);
            throw new LoginException("Unexpected error: " + e.getMessage());
        }
    }

    /**
     * Validate the password provided against the password from the credential
     * store
     * 
     * @param p_userName
     *            Username
     * @param p_pwd
     *            Password to validate
     * @return If the validation was a success
     * @throws LoginException
     *             If some unexpected issue occurs
     */
    private boolean validatePassword(String p_userName,
                                     char[] p_pwd)
        throws LoginException {

        // With the cache enabled, the credential store is read on a miss, or on a hit whose cached
        // password does not match. Without the cache, every login reads the store.
        boolean sResult = Boolean.FALSE;

        // Validates if the cache is enabled
        if (m_credCache != null) {

            // Validates if the user is on cache
            PasswordAuthentication sPwdAuth =
                m_credCache.get(p_userName);

            if (sPwdAuth == null) {

                 // On a miss the secret is cached before comparing, so it stays cached even if the
                 // supplied password is wrong.
                 sPwdAuth = new PasswordAuthentication(p_userName, getSecret(p_userName));

                 m_credCache.put(p_userName, sPwdAuth);

                // Validates if the password is the same
                if (Arrays.equals(sPwdAuth.getPassword(), p_pwd)) {
                    sResult = Boolean.TRUE;
                }
            } else {

                // Validates if the password is the same
                if (Arrays.equals(sPwdAuth.getPassword(), p_pwd)) {
                    sResult = Boolean.TRUE;
                } else {

                    // Might be on credential's store, get the new value or remove it if not
                    // found
                    try {

                     // Re-reading the store lets a password changed there be accepted before the
                     // cached entry expires. A failed lookup removes the entry and rethrows.
                     sPwdAuth = new PasswordAuthentication(p_userName, getSecret(p_userName));

                     m_credCache.put(p_userName, sPwdAuth);

                        // Validates if the password is the same
                    if (Arrays.equals(sPwdAuth.getPassword(), p_pwd)) {
                            sResult = Boolean.TRUE;
                        }

                    } catch (LoginException e) {

                        // Something is going on with the user, then remove from the cache
                        m_credCache.remove(p_userName);

                        throw e;
                    }

                }
            }

        } else {

            // Validates if the password is the same
            if (Arrays.equals(getSecret(p_userName), p_pwd)) {
                sResult = Boolean.TRUE;
            }

        }

        return sResult;
    }

    @Override
    public boolean commit()
        throws LoginException {

        log.debug("Attempting to commit");

        // If the login didn't succeed, the module must not
        if (!m_succeeded) {
            // Returning false tells the LoginContext to ignore this module.
            return false;
        }

        // Adds the both user and role principal into the subject
        this.m_subject.getPrincipals().add(this.m_user);
        this.m_subject.getPrincipals().addAll(this.m_roles);

        this.m_commitSucceeded = true;

        log.debug("Commit action completed.");

        return true;
    }

    @Override
    public boolean abort()
        throws LoginException {

        log.debug("Attempting to abort");

        // If the login didn't succeed, the module must not
        if (!m_succeeded) {
            // There are three states. Login failed: nothing to undo. Login succeeded but commit
            // did not: drop the pending user. Both succeeded: another module failed afterwards, so
            // do a full logout.
            return false;
        }
        // This was a login failure
        else if (m_succeeded && !m_commitSucceeded) {
            // The overall authentication failed, clean out state
            m_succeeded = false;
            m_user = null;
        } else {
            // Overall authentication succeeded and commit succeeded,
            // but someone's commit failed.
            // Clean this up and its state.
            logout();
        }

        log.debug("Abort action completed.");

        return false;
    }

    @Override
    public boolean logout()
        throws LoginException {
        log.debug("Attempting to logout");

        // Clean the subject and approriate flags
        this.m_subject.getPrincipals().clear();
        this.m_user = null;
        this.m_succeeded = false;
        this.m_commitSucceeded = false;

        log.debug("Logout action completed.");

        return true;
    }

    /**
     * Gets the secret associated to the user specified.
     * 
     * @param p_userName
     *            The user's name
     * @return The secret associated to the user specified
     * @throws LoginException
     *             in case something goes wrong.
     */
    protected abstract char[] getSecret(String p_userName)
        throws LoginException;

    /**
     * Gets the roles associated to the user specified.
     * 
     * @param p_userName
     *            The user's name
     * @return The roles associated to the user specified
     */
    protected String[] getRoles(String p_userName) {

        // Verifies if the user is the administrator
        String sRole = ((ADMIN_USER.equals(p_userName)) ? JWCRoles.JWC_ADMIN.name() : JWCRoles.JWC_USER.name());

        // Exactly one role is returned. ADMIN_USER gets JWC_ADMIN and every other user gets
        // JWC_USER.
        return new String[] { sRole };
    }
}
