package oracle.sdovis.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * This class is used to store URL for which login/password authentication
 * is needed along with the appropriate PasswordAuthentication.
 */
public class WSAuthenticator extends Authenticator {
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    /**
     * The store is static and shared by every user of the single instance. Keys are lower-cased
     * URLs used as prefixes.
     */
    private static HashMap<String, PasswordAuthentication> credStore = new HashMap<String, PasswordAuthentication>();
    /**
     * Creating the instance at class initialisation installs it as the JVM-wide default
     * authenticator through the constructor.
     */
    private static final WSAuthenticator instance = new WSAuthenticator();

    PasswordAuthentication proxyAuthentication = null;

    private WSAuthenticator() {
        Authenticator.setDefault(this);
    }

    public static WSAuthenticator getInstance() {
        return instance;
    }

    /**
     * Can be used to reactivate this authenticator as the default one for
     * HTTP authentication. 
     */
    public void reactivate() {
        // Another component may have replaced the default with Authenticator.setDefault. This call
        // restores this instance.
        Authenticator.setDefault(instance);
    }

    /**
     * Clears the URL/credential store. 
     */
    public void clear() {
        credStore.clear();
    }

    /**
     * Adds authentication mapping (URL - > PasswordAuthentication)
     * 
     * @param url protected URL for which authentication is granted.
     * @param userName user logon user name.
     * @param password user logon password.
     *
     * @throws IllegalArgumentException
     */
    public final synchronized void addProtectedURL( String url, 
                                                    String userName, 
                                                    String password )
    {
        if(url == null || userName == null || password == null) {
            throw new IllegalArgumentException("Invalid url or credential.");
        }

        // The URL is lower-cased so that lookups match it regardless of case.
        String key = url.toLowerCase();
        PasswordAuthentication pa = new PasswordAuthentication(userName, password.toCharArray());
        credStore.put(key, pa);
    }

    /**
     * Removes authentication mapping (URL - > PasswordAuthentication)
     * 
     * @param url protected URL.
     *
     * @throws IllegalArgumentException
     */
    public final synchronized void removeProtectedURL(String url) {
        if(url == null) {
            throw new IllegalArgumentException("Invalid url.");
        }

        String key = url.toLowerCase();
        credStore.remove(key);
    }

    /**
     * Returns the PasswordAuthentication to use for authenticating the current request.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        try {
            // Any exception in this lookup, such as a missing requesting URL, makes the method
            // return null, so no credentials are supplied.
            String u = super.getRequestingURL().toString().toLowerCase();

            // Proxy requests only ever get the proxy credentials, never an entry from the URL
            // store.
            if (this.getRequestorType() == RequestorType.PROXY) {
                log.finest("Entity requesting authentication is HTTP proxy server");

                if (proxyAuthentication == null) {
                    log.info("Oops, cannot get required credential for proxy server.");
                    return null;
                } else {
                    log.finest("Got required credential for proxy server");
                    return proxyAuthentication;
                }
            }
            else if (this.getRequestorType() == RequestorType.SERVER) {
                log.finest("Entity requesting authentication is HTTP origin server");
            }

            // The longest stored prefix of the URL wins, so the most specific entry is used.
            String best = null;
            for (Iterator itr = credStore.keySet().iterator(); itr.hasNext();) {
                String key = (String)itr.next();

                  if (u.startsWith(key) && (best == null || key.length() > best.length())) {
                        best = key;
                  }
            }
            if (best != null) {
                log.finest("Got required credential for URL: " + u + ".");
                return (PasswordAuthentication) credStore.get(best);
            }
            log.info("Oops, cannot get required credential for URL: " + u + ".");
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Sets proxy authentication credentials.
     * 
     * @param userName user logon user name.
     * @param password user logon password.
     * @throws IllegalArgumentException
     */
    public final synchronized void setProxyAuthentication(String userName, String password) {
        if(userName == null || password == null) {
            // Null input clears any earlier proxy credentials before the exception is thrown.
            proxyAuthentication = null;
            throw new IllegalArgumentException("Invalid credentials for proxy authentication.");
        }

        proxyAuthentication = new PasswordAuthentication(userName, password.toCharArray());
    }
}
