/*
 * Keeps a process-wide registry of non-spatial data providers keyed by id, ignoring case because
 * every id is upper-cased on entry and lookup. Providers are created by class name through
 * reflection, initialized with their parameters, and destroyed when replaced or removed.
 */
package oracle.sdovis;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.mapviewer.share.ext.NSDataProvider;

/**
 * Manages non-spatial data providers.
 */
public class NSDataProviderMgr {
    static Hashtable providers = new Hashtable(7);

    /**
     * The named class needs a public no-argument constructor; registering an id that is already
     * present destroys the provider it replaces.
     */
    public static void registerProvider(String id, String className,
            Properties params) throws Exception {
        Class cls = Class.forName(className);
        NSDataProvider provider = (NSDataProvider) cls.newInstance();
        provider.init(params);
        NSDataProvider p = (NSDataProvider) providers.put(id.toUpperCase(),
                provider);
        if (p != null)
            p.destroy();
    }

    public static void removeProvider(String id) {
        NSDataProvider p = (NSDataProvider) providers
                .remove(id.toUpperCase());
        if (p != null)
            p.destroy();
    }

    /**
     * Each provider is removed and destroyed before the table is cleared.
     */
    public static void removeAll() {
        Enumeration e = providers.keys();
        while (e.hasMoreElements()) {
            NSDataProvider p = (NSDataProvider) providers.remove(e.nextElement());
            if (p != null)
                p.destroy();
        }
        providers.clear();
    }

    public static NSDataProvider getProvider(String id) {
        return (NSDataProvider) providers.get(id.toUpperCase());
    }

    public static Hashtable getProviders() {
        // Returns the live table itself, so changes made through it skip the destroy calls done by
        // the methods above.
        return providers;
    }
}
