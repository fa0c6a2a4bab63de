/*
 * Checked exception that Version.getVersion throws for missing or malformed version text; being a
 * ClusterUtilException, handlers of that type also catch it.
 */
package oracle.ops.mgmt.database;

import oracle.ops.mgmt.has.ClusterUtilException;

/** A setting, such as a version, is missing or not valid. */
public class ConfigurationException extends ClusterUtilException
{
   public ConfigurationException(String message)
   {
      super(message);
   }

   public ConfigurationException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
