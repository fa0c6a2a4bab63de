/*
 * Process-wide string variables shared by all threads through a concurrent map; getValue returns
 * null for a name that is not set.
 */
package oracle.ops.verification.framework.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/** The variables of a verification session, by name (see CVUVariableConstants). */
public class CVUVariables
{
  private static final Map<String, String> s_values = new ConcurrentHashMap<String, String>();

  public static String getValue(String name)
  {
    return s_values.get(name);
  }

  public static void setValue(String name, String value)
  {
    // ConcurrentHashMap rejects null values, so setting null removes the variable instead.
    if (value == null)
      s_values.remove(name);
    else
      s_values.put(name, value);
  }
}
