/*
 * Looks up per-node values of system parameters in a static, thread-safe cache keyed by the
 * parameter type's string form, a colon and the name.
 */
package oracle.ops.verification.framework.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.ops.verification.framework.engine.factory.data.SystemParamType;

/** System parameters already collected from nodes in this session, by kind and name. */
public class SystemUtil
{
  private static final Map<String, Map<String, String>> s_collected = new ConcurrentHashMap<String, Map<String, String>>();

  /** The value of the parameter on each node where it was collected. */
  public static Map<String, String> getParamNodeValueMap(String name, SystemParamType type)
  {
    Map<String, String> values = s_collected.get(type + ":" + name);
    // Returns a copy, empty when nothing was collected, so callers may change the map without
    // touching the cache.
    return values == null ? new HashMap<String, String>() : new HashMap<String, String>(values);
  }
}
