/*
 * Keeps one static table of provider instances keyed by the upper-cased ID, so registration and
 * lookup meet at the same entry whatever case the ID is written in. Each provider is created by
 * reflection through its no-argument constructor. It must accept its parameters before it
 * replaces, and destroys, the provider stored under the same ID.
 */
package oracle.sdovis;

import java.util.Hashtable;
import java.util.Properties;

import oracle.mapviewer.share.ext.SDataProvider;

/**
 * Manages the spatial data providers (the sources of custom geometry themes): each is made from
 * its class by name, initialized with its parameters and kept under its ID (any case).
 */
public class SDataProviderMgr
{
  static Hashtable<String, SDataProvider> providers = new Hashtable<String, SDataProvider>(7);

  /**
   * Makes the provider of the class (loaded by the class loader, this class's when null) and keeps
   * it under the ID in place of an earlier one; false when it refuses its parameters.
   */
  public static boolean registerProvider(String id, String className, ClassLoader loader,
                                         Properties params) throws Exception
  {
    Class cls = loader == null ? Class.forName(className) : Class.forName(className, true, loader);
    // Needs an accessible no-argument constructor and a class that implements SDataProvider;
    // otherwise the exception goes to the caller.
    SDataProvider provider = (SDataProvider) cls.getDeclaredConstructor().newInstance();
    // A provider that refuses its parameters is dropped without destroy, and the earlier provider
    // stays registered.
    if (!provider.init(params))
      return false;
    SDataProvider p = providers.put(id.toUpperCase(), provider);
    if (p != null)
      p.destroy();
    return true;
  }

  /** The IDs of the registered providers. */
  public static String[] getProvidersID()
  {
    // The IDs come back upper-cased, in the table's iteration order.
    return providers.keySet().toArray(new String[0]);
  }

  public static SDataProvider getProviderInstance(String id)
  {
    return id == null ? null : providers.get(id.toUpperCase());
  }
}
