package oracle.cluster.jwc.tomcat.security.login;

import java.net.PasswordAuthentication;
import java.util.Map;

import javax.security.auth.login.LoginException;

import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig.CredStoreArgNames;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.cluster.jwccred.users.CredentialsControl;
import oracle.cluster.jwccred.users.CredentialsCtlImpl;
import oracle.cluster.jwccred.users.UserNotFoundException;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This class is responsible of authenticating the user, ensuring that the user
 * has a valid password maintained by the CRS password store.
 * 
 *
 * @see BaseLoginModule
 */
public class ClusterLoginModule
    extends BaseLoginModule {

    /**
     * Logger associated to ClusterLoginModule class
     */
    private static final Log log = LogFactory.getLog(ClusterLoginModule.class);

    @Override
    public void validationsByStore(Map<String, ?> p_options) {

        log.debug("Checks if the values provided are valid for CRSCRED");

        // DOMAIN must be present and non-empty. It comes from oracle.jmx.login.args, which
        // LoginModuleConfig requires for CRSCRED.
        if (!p_options.containsKey(CredStoreArgNames.DOMAIN.name())) {
            throw new IllegalArgumentException("DOMAIN is missing");
        }

        if (((String) p_options.get(CredStoreArgNames.DOMAIN.name())).isEmpty()) {
            throw new IllegalArgumentException("DOMAIN has no value");
        }
    }

    @Override
    protected char[] getSecret(String p_userName)
        throws LoginException {

        // Recover the domain information from the options and create a credential
        // manager
        String sDomain = (String) this.m_options.get(CredStoreArgNames.DOMAIN.name());

        log.debug("Domain : " + sDomain);

        // A new credential manager and control are built for every lookup; nothing is kept between
        // calls.
        CRSCredManager sCred = new CRSCredManager(sDomain);

        // Create the credentials control using the credential manager created
        CredentialsControl sCtrl = new CredentialsCtlImpl(sCred, new String[] { });

        PasswordAuthentication sPwd;
        try {

            sPwd = sCtrl.getAuthentication(p_userName);

        } catch (StoreException e) {
            // Store failures surface as "Unexpected error".
            log.error(e);
            throw new LoginException("Unexpected error: " + e.getMessage());
        } catch (UserNotFoundException e) {
            log.error(e);
            // An unknown user gets the same message as a wrong password in BaseLoginModule.login.
            throw new LoginException("Invalid username or password.");
        }

        log.debug("Get the secret was a success");

        return sPwd.getPassword();
    }

}
