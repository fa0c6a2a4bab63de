/*
 * Static helpers with no shared state: the local host name, a development-mode flag read from a
 * system property, and joining strings.
 */
package oracle.ops.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Small helpers shared by the cluster tools.
 */
public class Utils
{
   /** The host name of this machine, as the cluster knows its local node. */
   public static String getLocalNodeName() throws UnknownHostException
   {
      // Resolves the local host through the name service, which throws UnknownHostException when
      // the host cannot be resolved.
      return InetAddress.getLocalHost().getHostName();
   }

   /**
    * True in a development environment: set by the system property oracle.ops.development=true.
    */
   public static boolean isDevelopmentEnv()
   {
      // Only the value "true", in any case, counts; an absent property gives false.
      return Boolean.getBoolean("oracle.ops.development");
   }

   /** The strings joined by the separator; null for a null array. */
   public static String getString(String[] strs, String separator)
   {
      // {"a","b"} with "," gives "a,b", and an empty array gives "".
      return (strs == null) ? null : String.join(separator, strs);
   }
}
