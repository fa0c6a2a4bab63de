/*
 * Builds new properties on every call, so callers may change the result freely; nothing is read
 * from or checked in the folder.
 */
package oracle.sdovis.util.cloudwallet;

import java.io.File;
import java.util.Properties;

/**
 * Connection properties for a cloud database reached through an auto-login (SSO) wallet: the
 * folder of the unzipped wallet is both the TNS admin folder and the wallet location.
 */
public class WalletUtils
{
  public static Properties createSSOConnectionProperties(File tnsAdminDirectory)
  {
    // The absolute path resolves a relative folder against the working directory at call time, and
    // that same path goes into both properties.
    String dir = tnsAdminDirectory.getAbsolutePath();
    Properties p = new Properties();
    p.setProperty("oracle.net.tns_admin", dir);
    p.setProperty("oracle.net.wallet_location",
                  "(SOURCE=(METHOD=FILE)(METHOD_DATA=(DIRECTORY=" + dir + ")))");
    return p;
  }
}
