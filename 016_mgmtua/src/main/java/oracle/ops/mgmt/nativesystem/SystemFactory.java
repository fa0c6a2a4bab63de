package oracle.ops.mgmt.nativesystem;

/**
 * Gives the NativeSystem of the platform this runs on.
 */
public class SystemFactory
{
   public NativeSystem CreateSystem()
   {
      // A missing os.name counts as not Windows.
      return new NativeSystem(System.getProperty("os.name", "").startsWith("Windows"));
   }
}
