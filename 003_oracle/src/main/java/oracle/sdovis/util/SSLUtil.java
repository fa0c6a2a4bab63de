/*
 * Keeps a static registry of trust stores keyed by upper-cased server host name, each paired with
 * a TLS socket factory that trusts the certificates in that store. addKeyStore builds and
 * registers an entry, and the getters look it up by host. destory releases every entry and empties
 * the registry.
 */
package oracle.sdovis.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtil {
    /* server hostname to key store entry mapping */
    private static Map<String, KeyStoreEntry> keyStores = new HashMap<String, KeyStoreEntry>();

    /**
     * Loads the store file with the password and builds trust managers from it. It then creates a
     * TLS context with no key managers and keeps that context's socket factory. A later call for
     * the same host replaces the earlier entry.
     */
    public static void addKeyStore(String serverHostName, String file, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        FileInputStream fis = new FileInputStream(new File(file));
        ks.load(fis, password.toCharArray());
        fis.close();
        //1. create TrustManagerFactory from this KeyStore
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        //SSLContext is needed...
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        //2. here is our SSLSocketFactory
        SSLSocketFactory sslFactory = ctx.getSocketFactory();
        KeyStoreEntry ent = new KeyStoreEntry();
        ent.keyStore = ks;
        ent.socketFactory = sslFactory;
        ent.password = password;
        keyStores.put(serverHostName.toUpperCase(), ent);
    }

    public static KeyStore getKeyStore(String serverName) {
        // Exact match only; a null name throws on toUpperCase.
        KeyStoreEntry ent = keyStores.get(serverName.toUpperCase());
        return ent == null ? null : ent.keyStore;
    }

    public static void removeKeyStore(String serverHostName) {
        if (serverHostName == null)
            return;
        keyStores.remove(serverHostName.toUpperCase());
    }

    public static SSLSocketFactory getSSLSocketFactory(String serverHostName) {
        // Tries an exact match first, then any registered name that is a suffix, so a registered
        // CORP.LOCAL matches gis.corp.local. If several names match, the first one the HashMap
        // iteration yields wins.
        String serverHostNameU = serverHostName.toUpperCase();
        KeyStoreEntry ent = keyStores.get(serverHostNameU);
        if (ent == null) {
            // see if serverHostName ends with a key in keyStores
            Iterator iter = keyStores.keySet().iterator();
            while (iter.hasNext()) {
                String registeredHostName = (String) iter.next();
                if (serverHostNameU.endsWith(registeredHostName)) {
                    ent = keyStores.get(registeredHostName);
                    break;
                }
            }
        }
        return ent == null ? null : ent.socketFactory;
    }

    /**
     * Clears each entry's store and factory before dropping all entries.
     */
    public static void destory() {
        for (KeyStoreEntry ent: keyStores.values()) {
            ent.destory();
        }
        keyStores.clear();
    }

    public static final class KeyStoreEntry {
        public KeyStore keyStore;
        public SSLSocketFactory socketFactory;
        public String password;

        public void destory() {
            socketFactory = null;
            keyStore = null;
        }
    }
}
