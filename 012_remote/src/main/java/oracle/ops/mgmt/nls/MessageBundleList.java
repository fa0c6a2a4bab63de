/*
 * Maps each facility name to the package of its message bundle class. MessageBundle's constructor
 * calls find with its facility name to choose that package.
 */
package oracle.ops.mgmt.nls;

/**
 * The facilities whose message bundles are found by name, each with the package of its bundle
 * class <package>.<facility>Msg.
 */
public class MessageBundleList
{
   public enum FacilityList
   {
      NK("oracle.nodeKillCA.resources"),
      Mgtua("oracle.cluster.mgmtua.resources"),
      Mgtca("oracle.cluster.mgmtca.resources"),
      /**
       * Prvh, Prvf and Prvg share one package and differ only in the name of their bundle class.
       */
      Prvh("oracle.ops.verification.resources"),
      Prvf("oracle.ops.verification.resources"),
      Prvg("oracle.ops.verification.resources"),
      Prkc("oracle.ops.mgmt.resources");

      private final String m_package;

      FacilityList(String pkg)
      {
         m_package = pkg;
      }

      public String getPackage()
      {
         return m_package;
      }

      /** The facility of that name, or null when none is listed. */
      public static FacilityList find(String facility)
      {
         // The scan is linear and case-sensitive: "Prkc" finds Prkc, while "PRKC" gives null.
         for (FacilityList f : values())
         {
            if (f.name().equals(facility))
               return f;
         }
         return null;
      }
   }
}
