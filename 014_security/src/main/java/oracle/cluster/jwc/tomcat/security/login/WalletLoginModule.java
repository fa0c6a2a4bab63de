package oracle.cluster.jwc.tomcat.security.login;

import java.util.Map;

import javax.security.auth.login.LoginException;

import oracle.cluster.jwccred.helpers.OraPKIUtil;
import oracle.cluster.jwccred.helpers.OraPKIUtilException;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * This class is responsible of authenticating the user, ensuring that the user
 * has a valid password maintained by the wallet password store.
 * 
 * 
 *
 * @see BaseLoginModule Class utilized a base class.
 */
public class WalletLoginModule
    extends BaseLoginModule {

    /**
     * Logger associated to WalletLoginModule class
     */
    private static final Log log = LogFactory.getLog(WalletLoginModule.class);

    @Override
    public void validationsByStore(Map<String, ?> p_options) {

        log.debug("Checks if the values provided are valid for WALLET");

        // The key must be present with a non-null value. LoginModuleConfig always adds it for
        // WALLET, so an unset wallet path fails on the second check.
        if (!p_options.containsKey(LoginModuleConfig.WALLET_PATH)) {
            throw new IllegalArgumentException(LoginModuleConfig.WALLET_PATH + " is missing");
        }

        if (p_options.get(LoginModuleConfig.WALLET_PATH) == null) {
            throw new IllegalArgumentException(LoginModuleConfig.WALLET_PATH + " has no value");
        }

    }

    @Override
    protected char[] getSecret(String p_userName)
        throws LoginException {

        char[] sPwd = null;

        try {
            // The wallet path is read from the options on every lookup. Wallet errors become a
            // LoginException with "Unexpected error".
            sPwd = OraPKIUtil.getSecret((String) this.m_options.get(LoginModuleConfig.WALLET_PATH),
                                        p_userName);
        } catch (OraPKIUtilException e) {

            log.error(e);

            throw new LoginException("Unexpected error: " + e.getMessage());
        }

        return sPwd;
    }

}
